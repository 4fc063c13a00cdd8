/*
 * Wraps one Google and one Facebook interstitial for a single placement, with a separate show
 * method per network so the caller chooses which to display. Each init method creates its ad,
 * forwards SDK events to the given AdInterface and starts loading; neither listener reloads after
 * a dismiss, so each ad is shown at most once per init. releaseAdmob tears both down.
 */
package ej.easyfone.easynote.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.common.PackageNameVer;

public class AdmobFacebookMoveLeftAd {
    private com.google.android.gms.ads.InterstitialAd googleAd;
    private InterstitialAd facebookAd;

    /**
     * Silent no-op when the ad was never initialized, was released or is not yet loaded; the
     * caller gets no result telling whether anything appeared.
     */
    public void showGoogleAd() {
        if (null != googleAd && googleAd.isLoaded()) {
            googleAd.show();
        }
    }

    public void showFacebookAd() {
        if (null != facebookAd && facebookAd.isAdLoaded()) {
            facebookAd.show();
        }
    }

    public void initGoogleAd(Context context, final AdInterface adInterface) {
        // MobileAds.initialize is repeated on every call, and loading starts before the listener
        // is attached below.
        MobileAds.initialize(context, PackageNameVer.getGoogleAppId(context));

        googleAd = new com.google.android.gms.ads.InterstitialAd(context);
        googleAd.setAdUnitId(PackageNameVer.getMoveLeftGoogleAdId(context));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        googleAd.loadAd(adRequest);
        googleAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adInterface.adDismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                LogUtils.i("MoveLeftAdActivity", "onAdFailedToLoad:" + i);
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adInterface.adShow(false);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adInterface.adClick();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adInterface.adLoaded();
            }
        });
        Log.i("MoveLeftAdActivity", "start load admob ad");
    }


    public void initFacebookAd(Context context, final AdInterface adInterface) {
        facebookAd = new InterstitialAd(context, PackageNameVer.getMoveLeftFacebookAdId(context));
        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                adInterface.adShow(false);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // No reload here, so after dismissal showFacebookAd stays a no-op until
                // initFacebookAd runs again.
                adInterface.adDismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("MoveLeftAdActivity", "adError:" + adError.getErrorMessage());
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("MoveLeftAdActivity", "onAdLoaded");
                adInterface.adLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                adInterface.adClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookAd.loadAd();
        Log.i("MoveLeftAdActivity", "start load facebook ad");
    }


    /**
     * Facebook is destroyed through the SDK while Google is only dropped by nulling the field;
     * afterwards showGoogleAd is a no-op until initGoogleAd runs again.
     */
    public void releaseAdmob(){
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        if (googleAd != null) {
            googleAd = null;
        }
    }

}
