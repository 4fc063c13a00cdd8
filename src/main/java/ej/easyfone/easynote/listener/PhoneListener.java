package ej.easyfone.easynote.listener;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Watches the phone: a ringing or answered call, and the end of a call, are passed on to the listener. */
public class PhoneListener {
    public interface PhoneStateListener {
        void onCallRinging();

        default void onCallOver() {
        }
    }

    /** The newer screens' name for the same listener. */
    public interface PhoneStateCallback extends PhoneStateListener {
    }

    private final TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateCallback;
    private int lastState = TelephonyManager.CALL_STATE_IDLE;
    private final android.telephony.PhoneStateListener listener = new android.telephony.PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (phoneStateCallback != null) {
                if (state != TelephonyManager.CALL_STATE_IDLE) phoneStateCallback.onCallRinging();
                else if (lastState != TelephonyManager.CALL_STATE_IDLE) phoneStateCallback.onCallOver();
            }
            lastState = state;
        }
    };

    public PhoneListener(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setPhoneStateCallback(PhoneStateListener callback) {
        this.phoneStateCallback = callback;
        try {
            telephonyManager.listen(listener, callback == null ? android.telephony.PhoneStateListener.LISTEN_NONE
                    : android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void begin(PhoneStateListener l) {
        setPhoneStateCallback(l);
    }

    public void release() {
        setPhoneStateCallback(null);
    }

    public void unregisterListener() {
        release();
    }
}
