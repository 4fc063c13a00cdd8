// Stand-in for Baidu Mobads' InterstitialAdListener.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdReady();

    void onAdPresent();
}
