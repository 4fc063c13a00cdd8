/*
 * Turns system broadcasts about the display, unlocking and the home key into calls on one
 * listener. Each begin overload builds a receiver that maps actions to its listener's methods, and
 * register swaps it in for any earlier receiver, so only the latest listener hears events. The
 * filter always asks for all four actions, and each receiver ignores the ones its listener has no
 * method for. The receiver stays registered on the context until unregisterListener is called.
 */
package ej.easyfone.easynote.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells a screen when the display goes on or off, the user unlocks, or the home key is pressed. */
public class ScreenListener {
    public interface ScreenEventListener {
        void onScreenOn();

        void onHomeClick();

        void onScreenOff();
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private BroadcastReceiver receiver;

    public ScreenListener(Context context) {
        this.context = context;
    }

    public void begin(ScreenEventListener listener) {
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff();
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                        && "homekey".equals(intent.getStringExtra("reason"))) {
                    listener.onHomeClick();
                }
            }
        });
    }

    public void begin(ScreenStateListener listener) {
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    listener.onUserPresent();
                }
            }
        });
    }

    private void register(BroadcastReceiver newReceiver) {
        // Dropping the previous receiver first keeps a second begin call from leaving the old one
        // registered and delivering every event twice.
        unregisterListener();
        receiver = newReceiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterListener() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field makes a repeated call do nothing, since unregistering the same
            // receiver twice throws IllegalArgumentException.
            receiver = null;
        }
    }
}
