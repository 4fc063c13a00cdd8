/*
 * Holds interstitial ads for two moments, leaving the app and editing a note, each served by one
 * QQ ad and one Baidu ad. Separate init methods create and load each of the four ads and forward
 * their listener events to the AdInterface passed in. The show paths choose a network through
 * NoteUtils.isShowQQAD() and call themselves again when the chosen ad cannot be shown. QQ
 * readiness is tracked in local flags, while Baidu readiness is asked from the SDK, and
 * releaseQQBaiduAD destroys whatever ads exist.
 */
package ej.easyfone.easynote.ad;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.Utils.NoteUtils;

public class QQBaiduMainAd {

    private InterstitialAD qqExitApp, qqEditApp;
    private InterstitialAd baiduExitAd, baiduEditAd;
    /**
     * Set by the exit QQ listener's onADReceive. Unlike the edit flag, nothing in this class sets
     * it back to false.
     */
    private boolean isQQExitAppLoaded = false;
    private boolean isQQEditAppLoaded = false;

    /**
     * Returns true when either exit ad is ready at the time of the call, after handing off to
     * showExitAppQQBaiduPicAd. False means no exit ad was ready and nothing was shown.
     */
    public boolean showQQBaiduAdOrFinish(Activity activity) {
        if ((qqExitApp != null && isQQExitAppLoaded) || (baiduExitAd != null && baiduExitAd.isAdReady())) {
            showExitAppQQBaiduPicAd(activity);
            return true;
        }
        return false;
    }

    public void showEditNoteQQBaiduPicAd(final Activity activity) {
        // An edit ad is shown only when NoteUtils.randomYesOrNoTwo() returns true and at least one
        // edit ad is ready. Because && binds tighter than ||, the check reads isQQEditAppLoaded ||
        // (baiduEditAd != null && baiduEditAd.isAdReady()).
        if (NoteUtils.randomYesOrNoTwo() && (isQQEditAppLoaded || baiduEditAd != null && baiduEditAd.isAdReady())) {
            // When the randomly chosen network can't show, choose again
            if (NoteUtils.isShowQQAD()) {
                if (qqEditApp != null) {
                    qqEditApp.show();
                } else {
                    // A retry re-enters the whole method, so randomYesOrNoTwo() and isShowQQAD()
                    // are both drawn again.
                    showEditNoteQQBaiduPicAd(activity);
                }
            } else {
                if (baiduEditAd.isAdReady()) {
                    baiduEditAd.showAd(activity);
                } else {
                    showEditNoteQQBaiduPicAd(activity);
                }
            }
        }
    }

    /**
     * Uses the same network choice as the edit path but without the random gate;
     * showQQBaiduAdOrFinish has already checked that an exit ad is ready.
     */
    private void showExitAppQQBaiduPicAd(Activity activity) {
        if (isQQExitAppLoaded || (baiduExitAd != null && baiduExitAd.isAdReady())) {
            if (NoteUtils.isShowQQAD()) {
                if (qqExitApp != null) {
                    qqExitApp.show();
                } else {
                    showExitAppQQBaiduPicAd(activity);
                }
            } else {
                if (baiduExitAd.isAdReady()) {
                    baiduExitAd.showAd(activity);
                } else {
                    showExitAppQQBaiduPicAd(activity);
                }
            }
        }
    }


    /**
     * Creates and loads only the QQ exit ad; pairing it with initBaiduAdExitApp is up to the
     * caller. The listener forwards receive, failure and close events, but not click or open.
     */
    public void initQQAdExitApp(final Activity activity, final AdInterface adInterface) {
        qqExitApp = new InterstitialAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_EXIT_POS_ID");
        qqExitApp.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.i("QQ Ad", "-----------exit onADReceive----------");
                isQQExitAppLoaded = true;
                adInterface.adLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.i("QQ Ad", "-----------exit onNoAD----------\n" + adError.getErrorMsg());
                adInterface.adLoadFailed();
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                adInterface.adDismiss();
            }
        });
        qqExitApp.loadAD();
    }

    public void initQQAdEditApp(final Activity activity, final AdInterface adInterface) {
        qqEditApp = new InterstitialAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_EDIT_POS_ID");
        qqEditApp.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.i("QQ Ad", "-----------edit onADReceive----------");
                adInterface.adLoaded();
                // Here the flag is set after adLoaded is called. A show triggered synchronously
                // from adLoaded would therefore still see the QQ edit ad as not loaded.
                isQQEditAppLoaded = true;
            }

            @Override
            public void onNoAD(AdError adError) {
                adInterface.adLoadFailed();
                LogUtils.i("QQ Ad", "-----------edit onNoAD----------\n" + adError.getErrorMsg());
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                adInterface.adDismiss();
                // The flag is cleared on close, so afterwards the gate in showEditNoteQQBaiduPicAd
                // passes only if the Baidu edit ad is ready. No new loadAD is issued here.
                isQQEditAppLoaded = false;
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                adInterface.adClick();
                qqEditApp.closePopupWindow();
            }

            @Override
            public void onADOpened() {
                super.onADOpened();
                // This is the only QQ listener in the file that reports adShow(true); it does so
                // when the ad opens.
                adInterface.adShow(true);
            }

            @Override
            public void onADExposure() {
                super.onADExposure();
            }
        });
        qqEditApp.loadAD();
    }

    /**
     * Builds and loads the Baidu exit ad. showExitAppQQBaiduPicAd reads its readiness directly
     * from isAdReady(), and nothing here reloads it after it is dismissed.
     */
    public void initBaiduAdExitApp(final Activity activity, final AdInterface adInterface) {
        baiduExitAd = new InterstitialAd(activity, "YOUR_BAIDU_EXIT_POS_ID");
        baiduExitAd.setListener(new InterstitialAdListener() {
            public void onAdClick(InterstitialAd ad) {
                adInterface.adClick();
            }

            public void onAdDismissed() {
                adInterface.adDismiss();
            }

            public void onAdFailed(String reason) {
                adInterface.adLoadFailed();
                LogUtils.i("Baidu Ad", "-----------exit onAdFailed----------\n" + reason);
            }

            public void onAdReady() {
                LogUtils.i("Baidu Ad", "-----------exit onADReceive----------");
                adInterface.adLoaded();
            }

            public void onAdPresent() {
                adInterface.adShow(true);
            }
        });
        baiduExitAd.loadAd();
    }

    /**
     * The edit counterpart of initBaiduAdExitApp, forwarding click, dismiss, failure, ready and
     * present events in the same way.
     */
    public void initBaiduAdEditApp(final Activity activity, final AdInterface adInterface) {
        baiduEditAd = new InterstitialAd(activity, "YOUR_BAIDU_EDIT_POS_ID");
        baiduEditAd.setListener(new InterstitialAdListener() {
            public void onAdClick(InterstitialAd ad) {
                adInterface.adClick();
            }

            public void onAdDismissed() {
                adInterface.adDismiss();
            }

            public void onAdFailed(String reason) {
                adInterface.adLoadFailed();
                LogUtils.i("Baidu Ad", "-----------edit onAdFailed----------\n" + reason);
            }

            public void onAdReady() {
                LogUtils.i("Baidu Ad", "-----------edit onADReceive----------");
                adInterface.adLoaded();
            }

            public void onAdPresent() {
                adInterface.adShow(true);
            }
        });
        baiduEditAd.loadAd();
    }

    /**
     * Null checks let this run when only some of the four init methods were called.
     */
    public void releaseQQBaiduAD() {
        if (qqExitApp != null) {
            qqExitApp.destroy();
        }
        if (qqEditApp != null) {
            qqEditApp.destroy();
        }
        if (baiduExitAd != null) {
            baiduExitAd.destroy();
        }
        if (baiduEditAd != null) {
            baiduEditAd.destroy();
        }
    }
}
