/*
 * Backs a support-us action with a Google rewarded video and a Facebook interstitial as fallback,
 * and remembers why no ad is available so it can show a matching toast. Both init methods must run
 * before showSettingSupportUsAdmobAD, which reads both ads without null checks. The listeners
 * share the NO_AD_REASON field: closes reset it to AD_LOADING, load failures set AD_ERROR or
 * NO_ADD, and the last event wins. Both ads reload themselves after being closed.
 */
package ej.easyfone.easynote.ad;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import ej.easyfone.easynote.common.PackageNameVer;
import ej.easyjoy.easynote.R;

public class AdmobFacebookSettingAd {
    //设置页面广告
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * The rewarded video is tried first; this interstitial is used only when the video is not
     * loaded.
     */
    private InterstitialAd interstitialAd;



    /**
     * Codes stored in NO_AD_REASON; each selects the toast that explains a missing ad.
     */
    private final int AD_LOADING = 1;
    private final int AD_ERROR = 2;
    private final int NO_ADD = 3;

    /**
     * Starts as AD_LOADING so a show attempt before any load result reports that ads are still
     * loading. Load success never writes it; only closes and failures do.
     */
    private int NO_AD_REASON = AD_LOADING;

    public void releaseSettingAdmobAD(Context context) {
        //destroy
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(context);
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    //返回false表示没有广告可以显示
    public boolean showSettingSupportUsAdmobAD(Context context) {
        // Returns true as soon as show() is called on a loaded ad; otherwise toasts by the current
        // reason and returns false. Example: Google failed with no fill (NO_ADD), then Facebook
        // errored (AD_ERROR): the error toast appears, since the Facebook callback wrote last.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            if (NO_AD_REASON == AD_LOADING) {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.support_us_ad_is_loading), Toast.LENGTH_SHORT).show();
            } else if (NO_AD_REASON == AD_ERROR) {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.support_us_ad_ad_error), Toast.LENGTH_SHORT).show();
            } else if (NO_AD_REASON == NO_ADD) {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.support_us_ad_no_fill), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Forwards the host's resume to the rewarded ad; like googleADOnPause, a no-op before
     * initSettingGoogleAd.
     */
    public void googleADOnResume(Context context) {
        //rewarded video ad onResume
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(context);
        }
    }


    public void googleADOnPause(Context context) {
        //rewarded video ad onPause
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(context);
        }
    }

    public void initSettingGoogleAd(Context context, final AdInterface adInterface) {
        MobileAds.initialize(context, PackageNameVer.getGoogleAppId(context));
        // The rewarded ad is fetched from MobileAds rather than constructed, and its ad unit id is
        // passed per load in loadSettingRewardedVideoAd, not set here.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("SettingActivity", "onRewardedVideoAdLoaded");
                adInterface.adLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i("SettingActivity", "onRewardedVideoAdOpened");
                adInterface.adShow(false);
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i("SettingActivity", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reload starts and the reason resets to AD_LOADING before the caller hears of the
                // close.
                loadSettingRewardedVideoAd(context);
                NO_AD_REASON = AD_LOADING;
                adInterface.adDismiss();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The support_us_hint toast appears on the Google path only when a reward is
                // granted, whereas the Facebook path shows it on every dismiss.
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.support_us_hint), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.i("SettingActivity", "onRewardedVideoAdFailedToLoad:" + i);
                // Only the Google no-fill code maps to NO_ADD; every other Google failure, and
                // every Facebook error, maps to AD_ERROR.
                if (i == AdRequest.ERROR_CODE_NO_FILL) {
                    NO_AD_REASON = NO_ADD;
                } else {
                    NO_AD_REASON = AD_ERROR;
                }
                adInterface.adLoadFailed();
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.i("SettingActivity", "onRewardedVideoCompleted");
            }
        });
        loadSettingRewardedVideoAd(context);
    }

    /**
     * Requires initSettingGoogleAd to have set mRewardedVideoAd; the close listener also calls
     * this to fetch the next video.
     */
    public void loadSettingRewardedVideoAd(Context context) {
        mRewardedVideoAd.loadAd(PackageNameVer.getSupportUsGoogleAdId(context),
                new AdRequest.Builder().build());
    }


    public void initSettingFacebookAd(final Context context, final AdInterface adInterface) {
        interstitialAd = new InterstitialAd(context, PackageNameVer.getSupportUsFacebookAdId(context));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                adInterface.adShow(false);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
                NO_AD_REASON = AD_LOADING;
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.support_us_hint), Toast.LENGTH_SHORT).show();
                adInterface.adDismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("SettingActivity", "onError:" + adError.getErrorMessage());
                NO_AD_REASON = AD_ERROR;
                adInterface.adLoadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("SettingActivity", "onAdLoaded");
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
        interstitialAd.loadAd();
        Log.i("SettingActivity", "initFacebookAd");
    }


}
