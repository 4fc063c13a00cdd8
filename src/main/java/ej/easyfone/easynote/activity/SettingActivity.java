/*
 * Builds the settings screen and wires each row to an action: opening sub-screens with request
 * codes, toggling the fingerprint lock through a confirmation activity, showing a backup popup,
 * importing a picked file, rating and sharing. One main-looper Handler runs the delayed work (a
 * shake animation, ad setup and the support runnable), and onDestroy clears everything still
 * queued on it. The fingerprint state is read from the database in onCreate and written back only
 * in onActivityResult, after the confirmation screen returns its extras. Touch down and onPause
 * call removeRest8SecondAd, while touch up and onResume call setRest8SecondAd.
 */
package ej.easyfone.easynote.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.ad.AdInterface;
import ej.easyfone.easynote.ad.QQBaiduSettingAd;
import ej.easyfone.easynote.common.PackageNameVer;
import ej.easyfone.easynote.common.RejectFirstClickListener;
import ej.easyfone.easynote.database.DatabaseHelper;
import ej.easyfone.easynote.popup.BackUpPopup;
import ej.easyfone.easynote.popup.SupportUsPopup;
import ej.easyfone.easynote.task.ImportException;
import ej.easyfone.easynote.task.ImportRunnable;
import ej.easyfone.easynote.task.TaskManager;
import ej.easyfone.easynote.task.TaskProgressCall;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyfone.easynote.view.PullToRefreshLayout;
import ej.easyfone.easynote.view.SwitchButton;
import ej.xnote.ui.settings.AboutUsActivity;
import ej.xnote.ui.settings.FingerPrintPasswordActivity;
import ej.xnote.ui.settings.TagActivity;
import ej.easyjoy.easynote.R;

import java.util.Locale;

public class SettingActivity extends BaseCheckFingerPrintActivity {

    /**
     * Mirrors the stored fingerprint state. It is reverted both in its own listener and in
     * onActivityResult when a change is not confirmed.
     */
    private SwitchButton switchButton;
    /**
     * Created on the first tap of the spacer view; supportUsRunnable dereferences it and is only
     * posted after that creation.
     */
    private SupportUsPopup supportUsPopup;
    /**
     * Created lazily on the first backup tap and checked by onKeyDown to decide how the back key
     * behaves.
     */
    private BackUpPopup backUpPopup;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Request code for the file picker, distinct from the numeric codes used for the other screens
     * so onActivityResult can tell the results apart.
     */
    private final int SELECT_BACK_UP_FILE = 11100;
    /**
     * The ACTION_DOWN position, kept for the swipe test in dispatchTouchEvent.
     */
    private int settingMoveX;
    private int settingMoveY;

    /**
     * Bound to the main looper so posted runnables touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate and released at the end of onDestroy.
     */
    private QQBaiduSettingAd qqBaiduSettingAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ((NoteApplication) getApplication()).addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.select_tag);
        pullToRefreshLayout.setPullDownEnable(true);
        pullToRefreshLayout.setPullUpEnable(true);
        // canRefresh returns false and canOnLoadMore true while both callbacks are empty, so a
        // pull starts no work here. dispatchTouchEvent finishes both pull states on every touch
        // release.
        pullToRefreshLayout.setOnPullRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public boolean canRefresh() {
                return false;
            }

            @Override
            public boolean canOnLoadMore() {
                return true;
            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.set_font_black);
        // The minimum height is the screen height minus the status bar and title heights; for
        // example 2000 - 60 - 150 = 1790, then set to 1791, one pixel more than that space.
        int minHeight = NoteUtils.getHeight(this) - NoteUtils.getStatusBarHeight(this) - (int) getResources().getDimension(R.dimen.title_height);
        //为了将该线性布局变为垂直居中
        linearLayout.setMinimumHeight(minHeight + 1);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.time_current);
        commonTitleBar.setTitleTextVisible(View.GONE);
        commonTitleBar.setTitleBoldWithColor(getResources().getString(R.string.s4));
        commonTitleBar.setTitleLeftBtnListener(R.mipmap.exit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishSetting(null, 10002);
                    }
                }
        );
        LinearLayout switchBackground = (LinearLayout) findViewById(R.id.src_in);
        switchBackground.setOnClickListener(new RejectFirstClickListener(1000) {
            @Override
            protected void rejectFirstClick(View v) {
                Intent intent = new Intent(SettingActivity.this, GetBackgroundActivity.class);
                startActivityForResultLeft(intent, 10005);
            }
        });
        //检测手机是否支持指纹识别
        final FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(SettingActivity.this);
        // Hardware is checked once here, while enrollment is checked again on every toggle.
        if (!managerCompat.isHardwareDetected()) {
            //手机不支持指纹识别时隐藏指纹设置项
            Log.e("SettingActivity", "not support finger print,cannot open");
            View fillVertical = findViewById(R.id.fill_vertical);
            fillVertical.setVisibility(View.GONE);
        }

        // 从数据库中查询指纹设置状态并反馈给switch
        boolean isFinger = NoteApplication.getmInstance().getDbService().getFingerPrintState();
        switchButton = (SwitchButton) findViewById(R.id.standard);
        // The stored state is applied before the listener is attached, so the initial value cannot
        // reach the checked callback.
        switchButton.setSwitch(isFinger);
        switchButton.setOnCheckedListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void checkedChanged(SwitchButton view, boolean state) {
                //若当前手机无指纹或没添加指纹,显示提示信息
                if (!managerCompat.hasEnrolledFingerprints()) {
                    Log.e("SettingActivity", "no finger print,cannot open");
                    Toast.makeText(SettingActivity.this, SettingActivity.this.getResources().getString(R.string.move_left_ad_failed), Toast.LENGTH_SHORT).show();
                    // Without enrolled fingerprints the switch is flipped back to its previous
                    // position, and nothing is written.
                    switchButton.setSwitch(!state);
                } else {
                    Log.e("SettingActivity", "state:" + state);
                    logAction("setting finger print:" + !state);
                    // Both directions open the same confirmation activity with request code 10001
                    // and differ only in the boolean extra. The database is not touched here;
                    // onActivityResult decides.
                    if (state) {
                        Intent intent = new Intent(SettingActivity.this, FingerPrintPasswordActivity.class);
                        intent.putExtra("open_finger_print", true);
                        startActivityForResultNoFingerprint(intent, 10001);
                        Log.i("SettingActivity", "open-start check:");
                    } else {
                        Intent intent = new Intent(SettingActivity.this, FingerPrintPasswordActivity.class);
                        intent.putExtra("close_finger_print", true);
                        startActivityForResultNoFingerprint(intent, 10001);
                        Log.i("SettingActivity", "close-start check:");
                    }
                    Log.i("SettingActivity", "state:" + state);
                }
            }
        });

        /**
         * 关于我的版本
         */
        findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                    startActivityForResultLeft(intent, 10006);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.support_us_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, TagActivity.class);
                intent.putExtra("tag_from_setting", true);
                startActivityForResultLeft(intent, 10010);
            }
        });

        PackageNameVer.differVerShouldShowThisView(SettingActivity.this, findViewById(R.id.share_action));
        findViewById(R.id.share_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, ShortcutActivity.class);
                startActivityForResultLeft(intent, 10013);
            }
        });

        //设置备份
        findViewById(R.id.back_up).setOnClickListener(new RejectFirstClickListener(1000) {
            @Override
            protected void rejectFirstClick(View v) {
                logAction("setting backup");
                if (backUpPopup == null) {
                    backUpPopup = new BackUpPopup(SettingActivity.this);
                }
                // The base-class ad call is made before the popup appears, as it is on the support
                // tap.
                removeRest8SecondAd();
                backUpPopup.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
            }
        });
        findViewById(R.id.select_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker accepts any MIME type but only openable content. Its result returns
                // under SELECT_BACK_UP_FILE through the plain startActivityForResult rather than
                // the base-class helpers.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型 ，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, SELECT_BACK_UP_FILE);
                logAction("setting import");
            }
        });

        //打开应用市场评分
        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A missing handler for the market URI lands in the catch block and only
                    // prints the trace.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is set whether or not the market launch succeeded, as in the share
                // handler and the import result.
                isUpdateAndNoNeedCheckFingerprint = true;
            }
        });

        // Posted on the shared handler, so onDestroy cancels it if the screen closes within 1250
        // ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.shake_anim_v);
                findViewById(R.id.spacer).startAnimation(animation);
            }
        }, 1250);

        //根据不同应用设置不同固定文字内容
        TextView rateUsText = (TextView) findViewById(R.id.privacy_policy);
        // Packages matching none of the three names keep the layout's text.
        if (getPackageName().equals("ej.easyjoy.easynote.text.cn")) {
            rateUsText.setText(getResources().getString(R.string.path_password_strike_through));
        } else if (getPackageName().equals("ej.easyjoy.easyrecorder.cn")) {
            rateUsText.setText(getResources().getString(R.string.path_password_eye_mask_visible));
        } else if (getPackageName().equals("ej.easyjoy.easychecker.cn")) {
            rateUsText.setText(getResources().getString(R.string.path_password_eye_mask_strike_through));
        }

        findViewById(R.id.spacer).setOnClickListener(new RejectFirstClickListener(1000) {
            @Override
            protected void rejectFirstClick(View v) {
                if (supportUsPopup == null) {
                    supportUsPopup = new SupportUsPopup(SettingActivity.this);
                    supportUsPopup.setOutsideTouchable(true);
                    supportUsPopup.setBackBtnDismiss();
                    supportUsPopup.setOutSideDismiss();
                }
                removeRest8SecondAd();
                supportUsPopup.setRotateAnim();
                supportUsPopup.showDialogAtCenterWithBackground(R.style.Widget_Design_ScrimInsetsFrameLayout);
                // Pending runs are removed before re-posting, so repeated taps leave only one run,
                // timed 2500 ms after the last tap.
                handler.removeCallbacks(supportUsRunnable);
                handler.postDelayed(supportUsRunnable, 2500);
            }
        });

        //根据不同应用设置不同固定文字内容
        TextView shareToFriendText = (TextView) findViewById(R.id.share);
        // Same per-package text choice as above; other packages keep the layout text.
        if (getPackageName().equals("ej.easyjoy.easynote.text.cn")) {
            shareToFriendText.setText(getResources().getString(R.string.select));
        } else if (getPackageName().equals("ej.easyjoy.easyrecorder.cn")) {
            shareToFriendText.setText(getResources().getString(com.facebook.ads.R.string.search_menu_title));
        } else if (getPackageName().equals("ej.easyjoy.easychecker.cn")) {
            shareToFriendText.setText(getResources().getString(R.string.search));
        }
        findViewById(R.id.setting_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                String ver = Locale.getDefault().getLanguage();
                // The default language code is compared case-insensitively with ZH to pick one of
                // two store pages for the shared text.
                if (ver.toUpperCase().equals("ZH")) {
                    textIntent.putExtra(Intent.EXTRA_TEXT, "http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
                } else {
                    textIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                }
                // The chooser is titled with the app name. The flag is set after launching,
                // whatever target the user picks.
                startActivity(Intent.createChooser(textIntent, getResources().getString(R.string.app_name)));
                isUpdateAndNoNeedCheckFingerprint = true;
            }
        });

        qqBaiduSettingAd = new QQBaiduSettingAd();
        // Each ad source's dismiss callback clears isAlreadyShowAD so supportUsRunnable may show
        // an ad again.
        qqBaiduSettingAd.initQQAdSupport(this, new AdInterface() {
            @Override
            public void adDismiss() {
                super.adDismiss();
                isAlreadyShowAD = false;
            }
        });
        qqBaiduSettingAd.initBaiduSupportUs(this, new AdInterface() {
            @Override
            public void adDismiss() {
                super.adDismiss();
                isAlreadyShowAD = false;
            }
        });
        // The base-class ad setup is delayed by 1500 ms on the shared handler, so onDestroy
        // cancels it if the screen closes sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initWaiting8SAd();
            }
        }, 1500);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("SettingActivity", "触摸去除广告任务");
            settingMoveX = (int) ev.getX();
            settingMoveY = (int) ev.getY();
            removeRest8SecondAd();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            Log.i("SettingActivity", "触摸抬起新建广告任务");
            setRest8SecondAd();
            pullToRefreshLayout.loadmoreFinish(0);
            pullToRefreshLayout.refreshFinish(0);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = ev.getX();
            float moveY = ev.getY();
            if (settingMoveX - moveX > 150.0f && Math.abs(settingMoveY - moveY) < 40.0f) {
                Log.i("SettingActivity", "右滑退出设置");
                finishSetting(null, 10002);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Updates the settings row found by the fingerprint ID column, writing key FINGER_PRINT with
     * the given value ("ON" or "OFF" from onActivityResult).
     */
    private void setFingerPrintState(String stateValue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", DatabaseHelper.SettingColumns.SettingItem.COLUMN_FINGER_ID);
        contentValues.put("SETTING_KEY", "FINGER_PRINT");
        contentValues.put("SETTING_VALUE", stateValue);
        NoteApplication.getmInstance().getDbService().updateSettingById(contentValues);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras must be non-null, or nothing is written and the switch stays where the user
        // left it. An openState of not_this_fun marks the close flow: OFF is stored, and any other
        // closeState turns the switch back on.
        if (requestCode == 10001) {
            if (data != null) {
                String closeState = data.getStringExtra("close_finger_print");
                String openState = data.getStringExtra("open_finger_print");
                if (closeState != null && openState != null) {
                    if (openState.equals("not_this_fun")) {
                        if (closeState.equals("OFF")) {
                            setFingerPrintState("OFF");
                            Log.i("SettingActivity", "close-start check ok:");
                        } else {
                            switchButton.setSwitch(true);
                            Log.i("SettingActivity", "close-start check false:");
                        }
                    }
                }
                // Mirror of the block above: a closeState of not_this_fun marks the open flow,
                // where ON is stored and any other value turns the switch back off.
                if (closeState != null && openState != null) {
                    if (closeState.equals("not_this_fun")) {
                        if (openState.equals("ON")) {
                            setFingerPrintState("ON");
                            Log.i("SettingActivity", "open-start check ok:");

                        } else {
                            switchButton.setSwitch(false);
                            Log.i("SettingActivity", "open-start check false:");
                        }
                    }
                }
            }
        } else if (requestCode == SELECT_BACK_UP_FILE) {
            // Set before the null check, so a cancelled pick also sets it.
            isUpdateAndNoNeedCheckFingerprint = true;
            if (null == data) return;
            Uri uri = data.getData();
            String path = null;
            // The SDK string is parsed, and API 19 chooses between the two PathUtils helpers.
            if (Integer.valueOf(Build.VERSION.SDK) >= 19) {
                path = PathUtils.getPath_above19(SettingActivity.this, uri);
            } else {
                path = PathUtils.getFilePath_below19(SettingActivity.this, uri);
            }
            if (path != null) {
                logAction("setting import" + path);
                ImportRunnable importRunnable = new ImportRunnable(path);
                // The progress callbacks are empty. Only ImportException type 1 shows a toast, and
                // other errors are only logged.
                importRunnable.setProgressCall(new TaskProgressCall() {
                    @Override
                    public void onProgressChange(int currentSize, int allSize) {

                    }

                    @Override
                    public void onProgressOver() {

                    }

                    @Override
                    public void onError(Exception e) {
                        if (e instanceof ImportException) {
                            ImportException importException = (ImportException) e;
                            Log.e("ImportException", "error type:" + importException.getType());
                            if (importException.getType() == 1) {
                                // Posted through the main-looper handler so the toast runs on the
                                // UI thread, whatever thread reports the error.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SettingActivity.this.getApplicationContext(), SettingActivity.this.getResources().getString(R.string.old_import_failed), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
                // The import runs through TaskManager instead of inside this callback.
                TaskManager.getManager().executeTask(importRunnable);
            } else {
                Toast.makeText(SettingActivity.this.getApplicationContext(), SettingActivity.this.getResources().getString(R.string.old_import_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause: resume calls setRest8SecondAd and pause calls removeRest8SecondAd.
        setRest8SecondAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeRest8SecondAd();
    }

    @Override
    protected void onDestroy() {
        ((NoteApplication) getApplication()).removeActivity(this);
        // Clears every pending runnable, including supportUsRunnable, before the ad helper is
        // released. This keeps showSupportQQBaiduAd from running afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        qqBaiduSettingAd.releaseQQBaiduAD();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the support popup. While the backup popup shows, the key is
            // consumed with no other action. Otherwise the screen finishes. The back key is always
            // consumed.
            if (supportUsPopup != null && supportUsPopup.isShowing()) {
                supportUsPopup.dismissDialog();
                removeRest8SecondAd();
            } else if (backUpPopup != null && backUpPopup.isShowing()) {

            } else {
                finishSetting(null, 10002);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs 2500 ms after a support tap. If no ad is marked as showing, it asks the helper to show
     * one and stores the returned flag, then dismisses the popup if it is still visible.
     */
    private Runnable supportUsRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAlreadyShowAD) {
                isAlreadyShowAD = qqBaiduSettingAd.showSupportQQBaiduAd(SettingActivity.this);
                if (supportUsPopup.isShowing()) {
                    supportUsPopup.dismissDialog();
                }
            }
        }
    };

    @Override
    public void notifyByThemeChanged() {
        super.notifyByThemeChanged();
        // recreate rebuilds the activity under the new theme. This passes through onDestroy, which
        // unregisters it and clears the handler.
        recreate();
        Log.i("SettingActivity", "notifyByThemeChanged");
    }
}
