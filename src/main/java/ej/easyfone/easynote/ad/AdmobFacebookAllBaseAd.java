/*
 * Holds two Google/Facebook interstitial pairs, one for screen on/off and one for an eight-second
 * wait, and routes their SDK events to a caller-supplied AdInterface. Each init method builds both
 * ads of a pair, attaches listeners that forward events, and starts loading; the matching show
 * method must run after it. Show methods try the Google ad first and fall back to Facebook,
 * returning true only when they called show(). releaseAdmobAD tears down both pairs.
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

import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.common.PackageNameVer;

public class AdmobFacebookAllBaseAd {

    //锁屏
    private com.google.android.gms.ads.InterstitialAd screenOffOnAdGoogle;
    /**
     * Screen on/off pair; both fields stay null until initScreenOnOffAdmobAd runs, which the null
     * checks in showScreenOffAdmob rely on.
     */
    private InterstitialAd screenOffOnAdFacebook;

    /**
     * Three gates in order: NoteUtils.shouldShowAD, then the caller's isAlreadyShowAD flag, then
     * whichever ad is loaded; each failed gate logs and ends in false. When both ads are loaded,
     * Google wins.
     */
    public boolean showScreenOffAdmob(boolean isAlreadyShowAD) {
        if (NoteUtils.shouldShowAD()) {
            if (!isAlreadyShowAD) {
                if (null != screenOffOnAdGoogle && screenOffOnAdGoogle.isLoaded()) {
                    screenOffOnAdGoogle.show();
                    return true;
                } else if (null != screenOffOnAdFacebook && screenOffOnAdFacebook.isAdLoaded()) {
                    screenOffOnAdFacebook.show();
                    return true;
                } else {
                    Log.w("ScreenListener", "还没有锁屏广告可以显示");
                }
            } else {
                Log.w("ScreenListener", "isAlreadyShowAD :no need for this");
            }
        } else {
            Log.w("ScreenListener", "概率不显示锁屏广告");
        }
        return false;
    }

    /**
     * Both listeners reload their own ad after it is dismissed, so this pair keeps refilling
     * itself and needs only one init call.
     */
    public void initScreenOnOffAdmobAd(Context context, final AdInterface adInterface) {
        //屏幕开关广告
        screenOffOnAdGoogle = new com.google.android.gms.ads.InterstitialAd(context);
        screenOffOnAdGoogle.setAdUnitId(PackageNameVer.getScreenOnOffGoogleAdId(context));
        screenOffOnAdGoogle.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adInterface.adDismiss();
                AdRequest adRequest = new AdRequest.Builder().build();
                // The same Google object is reused with a fresh request, so the next screen event
                // can find a loaded ad.
                screenOffOnAdGoogle.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                LogUtils.i("ScreenOnOffGoogleAd", "reset onAdFailedToLoad:" + i);
                // Failure is only reported; nothing in this class reloads the Google ad until
                // initScreenOnOffAdmobAd runs again.
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adInterface.adShow(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The boolean returned by adLoaded is ignored.
                adInterface.adLoaded();
            }
        });
        screenOffOnAdGoogle.loadAd(new AdRequest.Builder().build());
        Log.i("ScreenOnOffGoogleAd", "start load admob ad");
        //sd屏幕开关广告
        screenOffOnAdFacebook = new InterstitialAd(context, PackageNameVer.getScreenOnOffFacebookAdId(context));
        screenOffOnAdFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                adInterface.adShow(false);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The Facebook ad is reloaded before the caller hears of the dismissal, the
                // reverse of the Google listener's order.
                screenOffOnAdFacebook.loadAd();
                adInterface.adDismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("ScreenOnOffGoogleAd", " adError:" + adError.getErrorMessage());
                // As with Google, a load error is reported but not retried here.
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adInterface.adLoaded();
                Log.i("ScreenOnOffGoogleAd", " onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                adInterface.adClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        screenOffOnAdFacebook.loadAd();
        Log.i("ScreenOnOffGoogleAd", "start load facebook ad");
    }

    //等待8s广告
    private com.google.android.gms.ads.InterstitialAd googleWait8SAd;
    /**
     * Eight-second wait pair; neither of its listeners reloads after a dismiss, so each ad is
     * shown at most once per initWaiting8SAdmobAd call.
     */
    private InterstitialAd facebookWait8SAd;

    /**
     * Same gates as showScreenOffAdmob, except a true isAlreadyShowAD returns false without
     * logging. The Facebook ad is read without a null check, so initWaiting8SAdmobAd must have run
     * before this is called whenever the Google ad is not ready.
     */
    public boolean show8SecondAdmob(boolean isAlreadyShowAD) {
        if (NoteUtils.shouldShowAD()) {
            if (!isAlreadyShowAD) {
                if (null != googleWait8SAd && googleWait8SAd.isLoaded()) {
                    googleWait8SAd.show();
                    return true;
                } else if (facebookWait8SAd.isAdLoaded()) {
                    facebookWait8SAd.show();
                    return true;
                } else {
                    LogUtils.i("show8SecondAdmob", "没有加载好，等待一段时间检查广告");
                }

            }
        } else {
            LogUtils.i("show8SecondAdmob", "概率不显示");
        }
        return false;
    }

    public void initWaiting8SAdmobAd(Context context, final AdInterface adInterface) {
        googleWait8SAd = new com.google.android.gms.ads.InterstitialAd(context);
        googleWait8SAd.setAdUnitId(PackageNameVer.getWaiting8SGoogleAdId(context));
        // Loading starts before the listener is attached, and this listener has no onAdLoaded, so
        // Google load success is never passed to adInterface.
        AdRequest adRequest = new AdRequest.Builder().build();
        googleWait8SAd.loadAd(adRequest);
        googleWait8SAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adInterface.adDismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                LogUtils.i("SettingActivity", "reset onAdFailedToLoad:" + i);
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adInterface.adShow(false);
            }
        });
        Log.i("SettingActivity", "start load reset admob ad");
        facebookWait8SAd = new InterstitialAd(context, PackageNameVer.getWaiting8SFacebookAdId(context));
        facebookWait8SAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // This is the only adShow call in the class that passes true; every other listener
                // passes false.
                adInterface.adShow(true);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adInterface.adDismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("SettingActivity", "reset adError:" + adError.getErrorMessage());
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("SettingActivity", "reset onAdLoaded");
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
        facebookWait8SAd.loadAd();
        Log.i("SettingActivity", "start load reset facebook ad");

    }

    /**
     * Facebook ads are destroyed through the SDK, while the Google interstitials are only dropped
     * by nulling their fields; the Facebook fields keep their destroyed objects.
     */
    public void releaseAdmobAD() {
        if (screenOffOnAdFacebook != null) {
            screenOffOnAdFacebook.destroy();
        }
        if (facebookWait8SAd != null) {
            facebookWait8SAd.destroy();
        }
        if (googleWait8SAd != null) {
            // Afterwards both show methods skip their Google branch because of its null check.
            googleWait8SAd = null;
        }
        if (screenOffOnAdGoogle != null) {
            screenOffOnAdGoogle = null;
        }

    }

}
