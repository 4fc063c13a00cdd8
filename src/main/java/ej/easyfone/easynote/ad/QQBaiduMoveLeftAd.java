/*
 * Wraps one QQ and one Baidu interstitial for a move-left action. Each ad has its own init method
 * that creates it, forwards its events to an AdInterface and starts loading. Unlike the other ad
 * classes here, this class keeps no loaded flag and makes no network choice; the caller decides
 * which show method to call. releaseQQBaiduAD destroys both ads.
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

public class QQBaiduMoveLeftAd {

    private InterstitialAd baiduMoveAd;
    private InterstitialAD qqMoveAd;

    /**
     * The call is guarded only by a null check, since this class keeps no loaded flag for the QQ
     * ad.
     */
    public void showQQAd() {
        if (qqMoveAd != null) {
            qqMoveAd.show();
        }
    }

    /**
     * Does nothing if the Baidu ad is missing or not ready yet, so an early call is skipped
     * without any feedback.
     */
    public void showBaiduAd(Activity activity) {
        if (baiduMoveAd != null && baiduMoveAd.isAdReady()) {
            baiduMoveAd.showAd(activity);
        }
    }

    public void initQQMoveAD(final Activity activity, final AdInterface adInterface) {
        qqMoveAd = new InterstitialAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_MOVE_LEFT_POS_ID");
        qqMoveAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.w("QQ Ad", "-----------move onADReceive----------");
                // The QQ listener here reports a load to the caller but never reports adShow; only
                // the Baidu listener does.
                adInterface.adLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.w("QQ Ad", "-----------move onNoAD----------\n" + adError.getErrorMsg());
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
                // The popup is closed right after the click is reported to the caller.
                qqMoveAd.closePopupWindow();
            }
        });
        qqMoveAd.loadAD();
    }

    public void initBaiduMoveAD(final Activity activity, final AdInterface adInterface) {
        // setAppSid runs before the InterstitialAd is constructed.
        AdView.setAppSid(activity, "YOUR_BAIDU_APP_SID");
        baiduMoveAd = new InterstitialAd(activity, "YOUR_BAIDU_MOVE_LEFT_POS_ID");
        baiduMoveAd.setListener(new InterstitialAdListener() {
            public void onAdClick(InterstitialAd ad) {
                adInterface.adClick();
            }

            public void onAdDismissed() {
                adInterface.adDismiss();
            }

            public void onAdFailed(String reason) {
                Log.w("Baidu Ad", "-----------move onAdFailed----------\n" + reason);
                adInterface.adLoadFailed();
            }

            public void onAdReady() {
                Log.w("Baidu Ad", "-----------move onADReceive----------");
                adInterface.adLoaded();
            }

            public void onAdPresent() {
                adInterface.adShow(true);
            }
        });
        // The ad is loaded once per init call, because neither listener starts a new load after
        // its ad is dismissed.
        baiduMoveAd.loadAd();
    }

    public void releaseQQBaiduAD() {
        if (qqMoveAd != null) {
            qqMoveAd.destroy();
        }
        if (baiduMoveAd != null) {
            baiduMoveAd.destroy();
        }
    }
}
