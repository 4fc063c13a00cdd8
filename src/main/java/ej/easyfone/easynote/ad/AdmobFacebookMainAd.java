/*
 * Manages two Google/Facebook interstitial pairs, one shown around note editing and one on leaving
 * the app, and forwards their SDK events to an AdInterface. Init methods are per network, so a
 * pair needs both of its init methods before its show method runs. showEditAd and showExitAd check
 * that either ad of the pair is loaded, then a random yes/no from NoteUtils, then hand the pair to
 * a helper that picks a network at random. Only the edit pair rebuilds itself after a dismiss.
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
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.common.PackageNameVer;

import java.util.Random;

public class AdmobFacebookMainAd {
    //编辑器广告
    private com.google.android.gms.ads.InterstitialAd googleEditInterstitialAd;
    /**
     * Edit-note pair, read by showEditAd and rebuilt by its own dismiss listeners.
     */
    private InterstitialAd facebookEditNoteAd;

    /**
     * Unlike showExitAd, tells the caller nothing about whether an ad appeared.
     */
    public void showEditAd() {
        if (((null != googleEditInterstitialAd && googleEditInterstitialAd.isLoaded())
                || (null != facebookEditNoteAd && facebookEditNoteAd.isAdLoaded())) && NoteUtils.randomYesOrNoTwo()) {
            //有广告加载好了，并且随机允许显示
            choseAdMobFacebookAdAdToShow(googleEditInterstitialAd, facebookEditNoteAd);
        }
    }

    //返回true表示加载好了广告;false，广告还没有加载好，需要导航
    public boolean showExitAd() {
        // Returns false both when nothing is loaded and when the random draw declines, even though
        // an ad may be ready.
        if ((googleExitAppInterstitialAd != null && googleExitAppInterstitialAd.isLoaded()) ||
                (facebookExitAppAd != null && facebookExitAppAd.isAdLoaded())) {

            if (NoteUtils.randomYesOrNoTwo()) {
                choseAdMobFacebookAdAdToShow(googleExitAppInterstitialAd, facebookExitAppAd);
                return true;
            }
        }
        return false;
    }

    //随机选择谷歌或Facebook广告显示
    private void choseAdMobFacebookAdAdToShow(com.google.android.gms.ads.InterstitialAd admobAd,
                                             InterstitialAd facebookAd) {
        // Both arguments are dereferenced without null checks, so both ads of the pair must exist.
        // Each pass draws 0 for Google or 1 for Facebook; if the drawn ad is not loaded it
        // recurses and draws again, and the outer check guarantees one ad is ready. Example: only
        // Facebook loaded, first draw 0 recurses, second draw 1 shows Facebook; with both loaded,
        // one pass always suffices.
        if (admobAd.isLoaded() || facebookAd.isAdLoaded()) {
            Random random = new Random();
            int result = random.nextInt(2);
            Log.i("choseAdToShow", "choseAdToShow:" + result);
            if (0 == result) {
                if (admobAd.isLoaded()) {
                    admobAd.show();
                } else {
                    choseAdMobFacebookAdAdToShow(admobAd, facebookAd);
                }
            } else if (1 == result) {
                if (facebookAd.isAdLoaded()) {
                    facebookAd.show();
                } else {
                    choseAdMobFacebookAdAdToShow(admobAd, facebookAd);
                }
            }
        }
    }

    //退出确认广告
    private com.google.android.gms.ads.InterstitialAd googleExitAppInterstitialAd;
    /**
     * Exit pair; its listeners never reload, so each ad is shown at most once per init call.
     */
    private InterstitialAd facebookExitAppAd;

    public void initFacebookExitAppAd(Context context, final AdInterface adInterface) {
        facebookExitAppAd = new InterstitialAd(context, PackageNameVer.getExitAppFacebookAdId(context));
        facebookExitAppAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                adInterface.adShow(false);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adInterface.adDismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("FacebookExitAppAd", "adError:" + adError.getErrorMessage());
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adInterface.adLoaded();
                Log.i("FacebookExitAppAd", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                adInterface.adClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookExitAppAd.loadAd();
        Log.i("FacebookExitAppAd", "start load facebook exit app ad");
    }

    public void initFacebookEditNoteAd(final Context context, final AdInterface adInterface) {
        //编辑笔记广告
        facebookEditNoteAd = new InterstitialAd(context, PackageNameVer.getEditNoteFacebookAdId(context));
        facebookEditNoteAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                adInterface.adShow(false);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Here adDismiss runs before the rebuild, the reverse of the Google edit
                // listener's order.
                adInterface.adDismiss();
                // Rather than reloading the dismissed ad, the whole init runs again, creating a
                // new object and listener and starting a new load.
                AdmobFacebookMainAd.this.initFacebookEditNoteAd(context, adInterface);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adInterface.adLoadFailed();
                Log.i("FacebookEditNoteAd", "adError:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adInterface.adLoaded();
                Log.i("FacebookEditNoteAd", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                adInterface.adClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookEditNoteAd.loadAd();
        Log.i("FacebookEditNoteAd", "start load facebook edit note ad");
    }


    public void initExitAppGoogleAd(Context context, final AdInterface adInterface) {
        // MobileAds.initialize runs on every Google init in this class; initEditGoogleAd repeats
        // it each time it rebuilds itself.
        MobileAds.initialize(context, PackageNameVer.getGoogleAppId(context));
        //点击退出后谷歌广告
        googleExitAppInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        googleExitAppInterstitialAd.setAdUnitId(PackageNameVer.getExitAppGoogleAdId(context));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        googleExitAppInterstitialAd.loadAd(adRequest);
        // This listener forwards only the close; load success, load failure and opening never
        // reach adInterface.
        googleExitAppInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adInterface.adDismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                LogUtils.i("Google ad", "onAdFailedToLoad:" + i);
            }
        });
        Log.i("ExitAppGoogleAd", "start load admob exit app ad");
    }


    public void initEditGoogleAd(final Context context, final AdInterface adInterface) {
        MobileAds.initialize(context, PackageNameVer.getGoogleAppId(context));
        googleEditInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        googleEditInterstitialAd.setAdUnitId(PackageNameVer.getEditNoteGoogleAdId(context));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        googleEditInterstitialAd.loadAd(adRequest);
        googleEditInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The rebuild starts before adDismiss, so when the caller hears of the close a new
                // edit ad is already loading.
                AdmobFacebookMainAd.this.initEditGoogleAd(context, adInterface);
                adInterface.adDismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adInterface.adLoadFailed();
                LogUtils.i("Google ad", "onAdFailedToLoad:" + i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adInterface.adShow(false);
            }
        });
        Log.i("EditGoogleAd", "start load admob edit note ad");
    }


    /**
     * Only the Facebook ads are destroyed; the Google exit and edit fields keep their objects.
     */
    public void releaseMainAdmobAD() {
        if (facebookExitAppAd != null) {
            facebookExitAppAd.destroy();
        }
        if (facebookEditNoteAd != null) {
            facebookEditNoteAd.destroy();
        }
    }
}
