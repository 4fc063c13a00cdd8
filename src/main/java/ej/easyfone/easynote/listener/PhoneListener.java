package ej.easyfone.easynote.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Watches the phone: a ringing or answered call is passed on to the callback. */
public class PhoneListener {
    public interface PhoneStateCallback {
        void onCallRinging();
    }

    private final TelephonyManager telephonyManager;
    private PhoneStateCallback phoneStateCallback;
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE && phoneStateCallback != null) phoneStateCallback.onCallRinging();
        }
    };

    public PhoneListener(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setPhoneStateCallback(PhoneStateCallback callback) {
        this.phoneStateCallback = callback;
        try {
            telephonyManager.listen(listener, callback == null ? PhoneStateListener.LISTEN_NONE : PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        setPhoneStateCallback(null);
    }
}
