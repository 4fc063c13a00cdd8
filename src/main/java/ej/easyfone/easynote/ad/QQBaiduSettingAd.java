/*
 * Holds one QQ and one Baidu interstitial for a support-us action. Both init methods forward ad
 * events to an AdInterface. When an ad closes, its init method calls itself again, so a new ad
 * object is built and loaded for the next request. showSupportQQBaiduAd picks a network through
 * NoteUtils.isShowQQAD() when at least one ad is ready, and shows a toast when neither is.
 */
package ej.easyfone.easynote.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyjoy.easynote.R;

public class QQBaiduSettingAd {

    private InterstitialAD qqSupportUsAd;
    private InterstitialAd baiduSupportUsAd;
    /**
     * True from a QQ receive until that ad closes. The Baidu ad needs no flag because isAdReady()
     * is asked directly.
     */
    private boolean isQQSupportAdLoaded = false;

    /**
     * Returns true only from a direct show. The result of a recursive retry is not passed back, so
     * a show made on a retry still ends with this call returning false.
     */
    public boolean showSupportQQBaiduAd(final Activity activity) {
        if ((qqSupportUsAd != null && isQQSupportAdLoaded) || (baiduSupportUsAd != null && baiduSupportUsAd.isAdReady())) {
            // When the randomly chosen network can't show, choose again
            if (NoteUtils.isShowQQAD()) {
                if (isQQSupportAdLoaded) {
                    qqSupportUsAd.show();
                    return true;
                } else {
                    showSupportQQBaiduAd(activity);
                }
            } else {
                if (baiduSupportUsAd.isAdReady()) {
                    baiduSupportUsAd.showAd(activity);
                    return true;
                } else {
                    showSupportQQBaiduAd(activity);
                }
            }
        } else {
            // Reached only when neither ad is ready at the start of the call. The message comes
            // from the support_us_ad_no_fill string resource.
            Toast.makeText(activity, activity.getResources().getString(R.string.support_us_ad_no_fill), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public void initBaiduSupportUs(final Activity activity, final AdInterface adInterface) {
        AdView.setAppSid(activity, "YOUR_BAIDU_APP_SID");
        baiduSupportUsAd = new InterstitialAd(activity, "YOUR_BAIDU_MOVE_LEFT_POS_ID");
        baiduSupportUsAd.setListener(new InterstitialAdListener() {
            public void onAdClick(InterstitialAd ad) {
                adInterface.adClick();
            }

            public void onAdDismissed() {
                adInterface.adDismiss();
                // Running init again replaces baiduSupportUsAd with a new object and starts its
                // load, so the next show checks the readiness of the new ad.
                initBaiduSupportUs(activity, adInterface);
            }

            public void onAdFailed(String reason) {
                adInterface.adLoadFailed();
                Log.i("Baidu Ad", "-----------support onAdFailed----------\n" + reason);
            }

            public void onAdReady() {
                Log.i("Baidu Ad", "-----------support onADReceive----------");
                adInterface.adLoaded();
            }

            public void onAdPresent() {
                adInterface.adShow(true);
            }
        });
        baiduSupportUsAd.loadAd();
    }

    public void initQQAdSupport(final Activity activity, final AdInterface adInterface) {
        qqSupportUsAd = new InterstitialAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_SUPPORT_POS_ID");
        qqSupportUsAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i("QQ Ad", "-----------support onADReceive----------");
                isQQSupportAdLoaded = true;
                adInterface.adLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                adInterface.adLoadFailed();
                Log.i("QQ Ad", "-----------support onNoAD----------\n" + adError.getErrorMsg());
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                adInterface.adDismiss();
                // The flag is cleared before init builds the new QQ ad, so the QQ ad counts as not
                // ready until the new ad's onADReceive sets the flag again.
                isQQSupportAdLoaded = false;
                initQQAdSupport(activity, adInterface);
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                adInterface.adClick();
                qqSupportUsAd.closePopupWindow();
            }
        });
        qqSupportUsAd.loadAD();
    }

    /**
     * Null checks allow release when only one init method, or neither, has been called.
     */
    public void releaseQQBaiduAD() {
        if (qqSupportUsAd != null)
            qqSupportUsAd.destroy();
        if (baiduSupportUsAd != null)
            baiduSupportUsAd.destroy();
    }
}
