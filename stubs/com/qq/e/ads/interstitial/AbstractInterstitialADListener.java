// Stand-in for Tencent GDT's interstitial listener: receive and no-ad must be handled, the rest do nothing by default.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError adError);

    public void onADClosed() {
    }

    public void onADClicked() {
    }

    public void onADOpened() {
    }

    public void onADExposure() {
    }
}
