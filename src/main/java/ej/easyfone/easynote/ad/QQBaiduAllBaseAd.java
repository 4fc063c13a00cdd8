/*
 * Manages two pairs of interstitial ads, an 8-second pair and a screen-off pair, each made of one
 * QQ ad and one Baidu ad. Each init method creates both ads of its pair, sends their listener
 * events to the caller's AdInterface and starts loading them at once. The show methods prefer the
 * QQ ad when its loaded flag is set and fall back to the Baidu ad when the SDK reports it ready.
 * QQ readiness is kept in the two boolean fields, while Baidu readiness is asked from the SDK on
 * every call. An init method must run before its show method can display anything, and
 * releaseQQBaiduAD destroys whichever ads were created.
 */
package ej.easyfone.easynote.ad;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.Utils.NoteUtils;

public class QQBaiduAllBaseAd {
    private InterstitialAd baidu8SAd, baiduScreenOffAd;
    private InterstitialAD qq8SAd, qqScreenOffAd;
    /**
     * Set to true by the 8-second QQ listener's onADReceive and read only by show8SecondQQBaidu.
     */
    private boolean isQQ8sAdLoaded = false;
    /**
     * True from a screen-off QQ receive until that ad closes. It is cleared just before the next
     * loadAD, so a show in that gap falls through to the Baidu ad.
     */
    private boolean isQQScreenOffAdLoaded = false;

    /**
     * Returns true only when an ad was actually shown. It returns false when
     * NoteUtils.shouldShowAD() declines, when the caller says an ad is already showing, or when
     * neither ad is ready, and the caller cannot tell these cases apart by the result.
     */
    public boolean show8SecondQQBaidu(final Activity activity, boolean isAlreadyShowAD) {
        if (NoteUtils.shouldShowAD()) {
            if (!isAlreadyShowAD) {
                // QQ is tried first and its readiness comes from the local flag. Baidu is the
                // fallback, and its readiness is asked from the SDK through isAdReady().
                if (qq8SAd != null && isQQ8sAdLoaded) {
                    qq8SAd.show();
                } else if (baidu8SAd != null && baidu8SAd.isAdReady()) {
                    baidu8SAd.showAd(activity);
                } else {
                    LogUtils.i("show8SecondQQBaidu", "没有加载好，等待一段时间检查广告");
                    return false;
                }
                return true;
            }
        } else {
            LogUtils.i("show8SecondQQBaidu", "概率不显示");
        }
        return false;
    }

    /**
     * Follows the same decision order as show8SecondQQBaidu, but for the screen-off pair. Unlike
     * that method, the already-shown case logs a warning before returning false.
     */
    public boolean showScreenOffQQBaidu(final Activity activity, boolean isAlreadyShowAD) {
        if (NoteUtils.shouldShowAD()) {
            if (!isAlreadyShowAD) {
                if (qqScreenOffAd != null && isQQScreenOffAdLoaded) {
                    qqScreenOffAd.show();
                } else if (baiduScreenOffAd != null && baiduScreenOffAd.isAdReady()) {
                    baiduScreenOffAd.showAd(activity);
                } else {
                    Log.w("ScreenListener", "还没有锁屏广告可以显示");
                    return false;
                }
                return true;
            } else {
                Log.w("ScreenListener", "isAlreadyShowAD :no need for this");
            }
        } else {
            Log.w("ScreenListener", "概率不显示锁屏广告");
        }
        return false;
    }

    /**
     * Both screen-off ads reload themselves after they are dismissed, so the pair can be shown
     * again on a later screen-off without another init call.
     */
    public void initScreenOnOffQQBaiduAd(final Activity activity, final AdInterface adInterface) {
        qqScreenOffAd = new InterstitialAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_SCREEN_OFF_POS_ID");
        qqScreenOffAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i("QQ Ad", "-----------ScreenOff onADReceive----------");
                // The flag is set before the caller is notified, so a show call made from adLoaded
                // already sees the QQ ad as ready.
                isQQScreenOffAdLoaded = true;
                adInterface.adLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("QQ Ad", "-----------ScreenOff onNoAD----------\n" + adError.getErrorMsg());
                adInterface.adLoadFailed();
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                adInterface.adDismiss();
                // Clearing the flag before loadAD keeps the show method from calling show() on an
                // ad that was already displayed. The flag turns true again at the next
                // onADReceive.
                isQQScreenOffAdLoaded = false;
                qqScreenOffAd.loadAD();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                adInterface.adClick();
                // The QQ popup is closed as soon as a click is reported to the caller.
                qqScreenOffAd.closePopupWindow();
            }
        });
        qqScreenOffAd.loadAD();
        // The Baidu app id is registered with setAppSid before the InterstitialAd is constructed.
        AdView.setAppSid(activity, "YOUR_BAIDU_APP_SID");
        baiduScreenOffAd = new InterstitialAd(activity, "YOUR_BAIDU_SCREEN_OFF_POS_ID");
        baiduScreenOffAd.setListener(new InterstitialAdListener() {
            public void onAdClick(InterstitialAd ad) {
                adInterface.adClick();
            }

            public void onAdDismissed() {
                adInterface.adDismiss();
                // The Baidu screen-off ad is loaded again after dismissal. Its readiness comes
                // from isAdReady(), so there is no flag to reset.
                baiduScreenOffAd.loadAd();
            }

            // This only logs; adLoadFailed is not called for the Baidu screen-off ad.
            public void onAdFailed(String reason) {
                Log.i("Baidu Ad", "-----------ScreenOff onAdFailed----------\n" + reason);
            }

            public void onAdReady() {
                Log.i("Baidu Ad", "-----------ScreenOff onADReceive----------");
                adInterface.adLoaded();
            }

            public void onAdPresent() {
                adInterface.adShow(true);
            }
        });
        baiduScreenOffAd.loadAd();
    }

    /**
     * Sets up the 8-second pair the same way as initScreenOnOffQQBaiduAd. The difference is that
     * neither listener calls loadAD or loadAd again after its ad closes, so a fresh load needs
     * another init call.
     */
    public void initWaiting8SQQBaiduAd(final Activity activity, final AdInterface adInterface) {
        qq8SAd = new InterstitialAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_8S_POS_ID");
        qq8SAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i("QQ Ad", "-----------8s onADReceive----------");
                isQQ8sAdLoaded = true;
                adInterface.adLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("QQ Ad", "-----------8s onNoAD----------\n" + adError.getErrorMsg());
                adInterface.adLoadFailed();
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                adInterface.adDismiss();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                adInterface.adClick();
                qq8SAd.closePopupWindow();
            }
        });
        qq8SAd.loadAD();
        AdView.setAppSid(activity, "YOUR_BAIDU_APP_SID");
        baidu8SAd = new InterstitialAd(activity, "YOUR_BAIDU_8S_POS_ID");
        baidu8SAd.setListener(new InterstitialAdListener() {
            public void onAdClick(InterstitialAd ad) {
                adInterface.adClick();
            }

            public void onAdDismissed() {
                adInterface.adDismiss();
            }

            public void onAdFailed(String reason) {
                // Unlike the screen-off Baidu listener, this one reports a load failure to the
                // caller before logging it.
                adInterface.adLoadFailed();
                Log.i("Baidu Ad", "-----------8s onAdFailed----------\n" + reason);
            }

            public void onAdReady() {
                Log.i("Baidu Ad", "-----------8s onADReceive----------");
                adInterface.adLoaded();
            }

            public void onAdPresent() {
                adInterface.adShow(true);
            }
        });
        baidu8SAd.loadAd();
    }

    /**
     * Each destroy is guarded by a null check, so release is safe to call when only one init
     * method, or neither, has run.
     */
    public void releaseQQBaiduAD() {
        if (qq8SAd != null) {
            qq8SAd.destroy();
        }
        if (baidu8SAd != null) {
            baidu8SAd.destroy();
        }
        if (qqScreenOffAd != null) {
            qqScreenOffAd.destroy();
        }
        if (baiduScreenOffAd != null) {
            baiduScreenOffAd.destroy();
        }
    }
}
