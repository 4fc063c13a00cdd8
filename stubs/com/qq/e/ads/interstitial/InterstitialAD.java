// Stand-in for Tencent GDT's InterstitialAD: no ad network here, so every load ends in onNoAD.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(new AdError("no ad"));
        });
    }

    /**
     * show does nothing in this stub, unlike GDT, which displays a received interstitial.
     */
    public void show() {
    }

    public void closePopupWindow() {
    }

    public void destroy() {
        listener = null;
    }
}
