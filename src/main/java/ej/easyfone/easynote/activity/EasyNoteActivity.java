/*
 * Runs the main note screen: it builds a title bar, a left settings drawer and a right drawer, and
 * switches between a note list page and a calendar page in one container. onCreate registers the
 * activity with the theme registry and runs initTitleBar before setupSideMenus, because the title
 * bar setup assigns drawerLayout and the side menus then attach a listener to it. Popups, drawer
 * buttons and the back key reach the shown page through showPage, which tracks currentPage. Menu
 * item highlighting goes through MainHandler messages, and settings screens report back through
 * onActivityResult, which saves the fingerprint choice.
 */
package ej.easyfone.easynote.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.ScreenListener;
import ej.easyfone.easynote.Utils.ScreenUtils;
import ej.easyfone.easynote.Utils.StatusBarUtils;
import ej.easyfone.easynote.Utils.ThemeUtils;
import ej.easyfone.easynote.common.DebouncedClickListener;
import ej.easyfone.easynote.common.PackageNameVer;
import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.database.DatabaseHelper;
import ej.easyfone.easynote.database.DatabaseManager;
import ej.easyfone.easynote.model.TagData;
import ej.easyfone.easynote.popup.BasePopup;
import ej.easyfone.easynote.popup.MenuPopup;
import ej.easyfone.easynote.popup.TagSelectPopup;
import ej.easyfone.easynote.popup.VoiceFileTypePopup;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyfone.easynote.view.SwitchButton;
import ej.easyjoy.easynote.cn.R;
import ej.newad.AdManager;
import ej.xnote.ThemeSupport;
import ej.xnote.ThemeSupport.ThemeManager;
import ej.xnote.ui.settings.AboutUsActivity;
import ej.xnote.ui.settings.FingerPrintPasswordActivity;
import ej.xnote.ui.settings.TagActivity;

import ej.easyfone.easynote.fragment.CalenderFragment;
import ej.easyfone.easynote.fragment.NoteListFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Random;

/**
 * Implements MenuPopup.MenuClickCallback so the menu popup created in the title bar can report the
 * chosen list type back through clickType.
 */
public class EasyNoteActivity extends BaseCheckFingerPrintActivity implements MenuPopup.MenuClickCallback{

    /**
     * The page the back key returns to. With the value 1, a back press on page 2 shows page 1
     * again instead of leaving the activity.
     */
    private int defaultPage = 1;

    private DrawerLayout drawerLayout;

    /**
     * Popups are created lazily on first use and then reused, so their state, such as the selected
     * tag, survives between openings.
     */
    private MenuPopup menuPopup;
    private TagSelectPopup tagSelectPopup;
    private VoiceFileTypePopup voiceFileTypePopup;

    /**
     * Created in onCreate and released and nulled in onDestroy.
     */
    private ScreenListener screenListener = null;


    /**
     * Built while the activity's fields are set up, so its messages are delivered on the thread
     * that created the activity.
     */
    @SuppressLint("HandlerLeak")
    private final MainHandler mainHandler = new MainHandler(this);

    /**
     * All three callbacks are empty. The listener is only begun with them in onCreate and
     * unregistered in onDestroy.
     */
    private ScreenListener.ScreenStateListener screenCallback = new ScreenListener.ScreenStateListener() {
        @Override
        public void onScreenOn() {

        }

        @Override
        public void onScreenOff() {

        }

        @Override
        public void onUserPresent() {

        }
    };

    /**
     * Each fragment is created on first display in showPage and kept afterwards, so switching
     * pages hides and shows them instead of rebuilding them.
     */
    private NoteListFragment noteListFragment;
    private CalenderFragment pageFragment;

    /**
     * Static, and it holds the activity only weakly, so queued messages do not keep a destroyed
     * activity alive. A message whose activity has been collected is ignored.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<EasyNoteActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            EasyNoteActivity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity != null) {
                // What 101 and 102 set the right title button active or inactive. What 103 passes
                // arg1, a list show type, to the menu popup so it highlights that item, and it is
                // skipped while the popup has not been created yet.
                if (msg.what == 101) {
                    activity.mainTitleBar.setRightButtonActive(true);
                } else if (msg.what == 102) {
                    activity.mainTitleBar.setRightButtonActive(false);
                } else if (msg.what == 103) {
                    if (activity.menuPopup != null) {
                        activity.menuPopup.setMenuItemBackground(msg.arg1);
                    }
                }
            }
        }

        private MainHandler(EasyNoteActivity activity) {
            this.activityRef = new WeakReference(activity);
        }
    }

    /**
     * The order is fixed: registry and active flag first, then super, then layout, then title bar
     * before side menus. The receiver registered at the end is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((ThemeSupport) getApplication()).addActivity(EasyNoteActivity.this);
        ThemeManager.getInstance().setMainActivityActive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_note);

        final FrameLayout userTipsView = findViewById(R.id.user_tips_view);
        SharedPreferences sharedPreferences = getSharedPreferences("easy_note_setting", Context.MODE_PRIVATE);

        // Any value other than 0 means the tips overlay was already shown once.
        int key_first_ful_screen = sharedPreferences.getInt("user_tips", 0);

        if (key_first_ful_screen == 0) { //首次
            // Uses commit rather than apply so the flag is written before continuing. On the next
            // launch the stored 1 keeps the overlay hidden.
            sharedPreferences.edit().putInt("user_tips", 1).commit();
            userTipsView.setVisibility(View.VISIBLE);
        } else {
            userTipsView.setVisibility(View.GONE);
        }

        // Any touch hides the overlay. Returning false leaves the touch unconsumed by this
        // listener.
        userTipsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTipsView.setVisibility(View.GONE);
                return false;
            }
        });

        Random random = new Random();
        int randomInt = random.nextInt(100);

        screenListener = new ScreenListener(this);
        screenListener.begin(screenCallback);

        AdManager.Companion.init();

        String themeName = ThemeManager.getInstance().getSettings().getThemeName();
        // Must run before setupSideMenus, because setupMainTitleBar assigns drawerLayout and
        // setupSideMenus adds a drawer listener to it.
        initTitleBar(themeName);
        setupSideMenus(themeName);

        NoteUtils.init();

        logAction("open app");

        //监听系统语言变化
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, intentFilter);
    }

    /**
     * Forwards every system locale change to ThemeManager while the activity is alive.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeManager.getInstance().onLocaleChanged();
        }
    };

    /**
     * Re-applies the current theme to the drawer background, the three title bars, the right menu
     * and the status bar, then tells the list fragment. It relies on initTitleBar and
     * setupSideMenus having already assigned these fields.
     */
    @Override
    public void notifyByThemeChanged() { // 主题切换回调
        super.notifyByThemeChanged();
        String themeName = ThemeManager.getInstance().getSettings().getThemeName();

        drawerLayout.setBackgroundResource(ThemeUtils.getDrawerBackground(themeName));

        mainTitleBar.setRootBackgroundColor(ThemeUtils.getTitleBarColor(themeName));
        settingsTitleBar.setRootBackgroundColor(ThemeUtils.getTitleBarColor(themeName));
        rightMenu.setBackgroundResource(ThemeUtils.getMenuBackground(themeName));
        rightTitleBar.setRootBackgroundColor(ThemeUtils.getTitleBarColor(themeName));

        StatusBarUtils.setStatusBarColor(this, ThemeUtils.getTitleBarColor(themeName));

        noteListFragment.onThemeChanged(themeName);
    }

    /**
     * Request code 2 is the storage read permission. On API 23 and above, a denial asks again. A
     * grant, or an older API, runs the same setup steps onCreate runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED)){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    String themeName = ThemeManager.getInstance().getSettings().getThemeName();
                    initTitleBar(themeName);
                    setupSideMenus(themeName);

                    NoteUtils.init();

                    logAction("open app");

                    //监听系统语言变化
                    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                    registerReceiver(localeReceiver, intentFilter);
                }
            } else {
                String themeName = ThemeManager.getInstance().getSettings().getThemeName();
                initTitleBar(themeName);
                setupSideMenus(themeName);

                NoteUtils.init();

                logAction("open app");

                //监听系统语言变化
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(localeReceiver, intentFilter);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Hands the handler to the list fragment again each time the activity becomes visible,
     * alongside starting the delayed ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (noteListFragment != null) {
            noteListFragment.setActivityHandle(mainHandler); //添加一个handler变量
        }
        setRest8SecondAd();
    }

    /**
     * Lets the list fragment react to the pause first, then cancels the delayed ad that onResume
     * set up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (getNoteListFragment() != null) {
            getNoteListFragment().onHostPause();
        }
        removeRest8SecondAd();
    }

    /**
     * Releases what onCreate set up: the screen listener, the database connection, the main
     * activity flag and the theme registry entry.
     */
    @Override
    protected void onDestroy() {
        if (screenListener != null) {
            screenListener.unregisterListener();
            screenListener = null;
        }
        DatabaseManager.getInstance().close();
        ThemeManager.getInstance().setMainActivityActive(false);
        ((ThemeSupport) getApplication()).removeActivity(EasyNoteActivity.this);
        super.onDestroy();
        removeRest8SecondAd();
        //移除广播接收器
        unregisterReceiver(localeReceiver);

        // Drops any queued 101–103 messages so none runs against this destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);

        System.gc();
    }


    /**
     * Assigned in initTitleBar and also read by MainHandler and notifyByThemeChanged.
     */
    private CommonTitleBar mainTitleBar;

    private void setupMainTitleBar(String themeName) {
        mainTitleBar.setLeftTagText(getResources().getString(R.string.all_tag_files));
        // A second click less than 800 ms after the stored time scrolls the list to the top. Only
        // a slow click resets the time. For example, clicks at 1000 ms and 1500 ms scroll, and a
        // click at 2000 ms (1000 ms later) stores 2000 instead.
        mainTitleBar.setDoubleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 800) {
                    if (getNoteListFragment() != null) {
                        getNoteListFragment().scrollToTop();
                    }
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                if (noteListFragment != null) {
                    noteListFragment.hideAllAddNewButton();
                }
            }
        });

        mainTitleBar.setLeftTagVisible(true);

        mainTitleBar.setRootBackgroundColor(ThemeUtils.getTitleBarColor(themeName));
        int leftIcon = ThemeUtils.getTitleLeftIcon(themeName);
        // The drawer field is read when the click happens, so assigning drawerLayout at the end of
        // this method is early enough.
        mainTitleBar.setLeftButton(leftIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
                if (noteListFragment != null) {
                    noteListFragment.hideAllAddNewButton();
                }
            }
        });

        int rightMenuIcon = ThemeUtils.getTitleRightIcon(themeName);
        // Places the menu under the title bar at the right edge. y is the status bar height plus
        // the title height plus 10. x is screen width minus popup width minus 30, so a 1080 px
        // screen and a 400 px popup give x = 650.
        mainTitleBar.setRightButton(rightMenuIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteListFragment != null) {
                    noteListFragment.hideAllAddNewButton();
                }
                if (menuPopup == null) {
                    menuPopup = new MenuPopup(EasyNoteActivity.this);
                    menuPopup.setMenuClickCallback(EasyNoteActivity.this);
                }

                int statusBarHeight = NoteUtils.getStatusBarHeight(EasyNoteActivity.this);
                int toolBarHeight = (int)getResources().getDimension(ej.easyjoy.common.R.dimen.title_height) + 10;
                int dialogY =  statusBarHeight + toolBarHeight;

                int width = menuPopup.getWidth();

                int dialogX = NoteUtils.getScreenWidth(EasyNoteActivity.this) - width - 30;

                menuPopup.showDialog(dialogX, dialogY, R.style.dialog_anim_right_top);

            }
        });

        // Opens the tag popup centered under the title bar, preloaded with all tags and the list
        // adapter's current tag and sort order. A 1080 px screen and a 600 px popup give x = 240.
        mainTitleBar.setTagButtonVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteListFragment != null) {
                    noteListFragment.hideAllAddNewButton();
                }

                initTagSelectPopup();

                int statusBarHeight = NoteUtils.getStatusBarHeight(EasyNoteActivity.this);
                int toolBarHeight = (int)getResources().getDimension(ej.easyjoy.common.R.dimen.title_height) + 10;
                int dialogY =  statusBarHeight + toolBarHeight;

                int width = tagSelectPopup.getPopupWidth();

                tagSelectPopup.setTags(TagData.getTags(EasyNoteActivity.this));
                // Relies on the list fragment and its adapter existing, which showPage(1) in
                // initTitleBar ensures before any click can arrive.
                tagSelectPopup.setSelectedTag(getNoteListFragment().getAdapter().getTagModel());
                tagSelectPopup.setSortMode(getNoteListFragment().getAdapter().isDateDown());
                int dialogX = (NoteUtils.getScreenWidth(EasyNoteActivity.this) - width)/2;

                tagSelectPopup.showDialog(dialogX, dialogY, R.style.dialog_anim_center);
            }
        });

        drawerLayout = (DrawerLayout)findViewById(R.id.drawerlayout);
        drawerLayout.setBackgroundResource(ThemeUtils.getDrawerBackground(themeName));

    }


    /**
     * Finds the title bar, wires it, and shows the note list as the first page, which also creates
     * noteListFragment.
     */
    private void initTitleBar(String themeName) {
        mainTitleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        setupMainTitleBar(themeName);
        showPage(1);
    }

    /**
     * Builds the tag popup once. Selecting a tag dismisses it and returns to page 1. A null tag is
     * the entry for editing tags and opens the tag screen with request code 10010.
     */
    private void initTagSelectPopup() {
        if (tagSelectPopup == null) {
            tagSelectPopup = new TagSelectPopup(this);
            tagSelectPopup.setEditable(true);
            tagSelectPopup.setOnTagSelectListener(new TagSelectPopup.OnTagSelectListener() {
                @Override
                public void onTagSelected(TagData tagData) {

                    tagSelectPopup.dismissDialog();
                    showPage(1);
                    if (tagData == null) {
                        Intent intent = new Intent(EasyNoteActivity.this, TagActivity.class);
                        intent.putExtra("tag_from_setting", false);
                        EasyNoteActivity.this.startActivityForResult(intent, 10010);
                    } else {
                        if (getNoteListFragment() != null) {
                            getNoteListFragment().selectTag(tagData);
                        }
                        // The tag with this fixed sentinel name stands for all notes, so the title
                        // shows the shared all-tags label instead of the tag's own name.
                        if (tagData.getName().equals("all_files_without_tags_by_our_________")) {
                            mainTitleBar.setLeftTagText(getResources().getString(R.string.all_tag_files));
                        } else {
                            mainTitleBar.setLeftTagText(tagData.getName());
                        }
                    }
                }
            });
        }
    }


    private void initVoiceFilePopup() {
        if (voiceFileTypePopup == null) {
            voiceFileTypePopup = new VoiceFileTypePopup(EasyNoteActivity.this);
        }
    }

    /**
     * Called after returning from the screens with request codes 10003, 10004, 10009 and 10012.
     */
    private void randomAdCheck() {
        Random random = new Random();
        int randomInt = random.nextInt(100);
        if (randomInt > 30) {
        }
    }


    /**
     * Assigned in setupSideMenus and reused by notifyByThemeChanged and the drawer listener.
     */
    private CommonTitleBar settingsTitleBar;
    private CommonTitleBar rightTitleBar;
    private ScrollView settingsScrollView;
    private LinearLayout rightMenu;

    /**
     * Its state is kept in line with the stored fingerprint setting by onActivityResult after the
     * password screen returns.
     */
    private SwitchButton fingerPrintSwitch;


    /**
     * Sizes both drawers to the width and height from ScreenUtils, themes their title bars, and
     * wires every settings row. Some rows are shown or hidden by comparing the package name with
     * fixed values.
     */
    private void setupSideMenus(final String themeName) {
        LinearLayout leftMenu = (LinearLayout)findViewById(R.id.left_menu);
        rightMenu = (LinearLayout)findViewById(R.id.right_menu);
        rightMenu.setBackgroundResource(ThemeUtils.getMenuBackground(themeName));

        LinearLayout leftAdView = (LinearLayout)findViewById(R.id.settings_banner_ad_view);
        LinearLayout rightAdView = (LinearLayout)findViewById(R.id.right_banner_ad_view);

        LinearLayout rightInAdView1 = (LinearLayout)findViewById(R.id.right_native_ad_view_1);
        LinearLayout rightInAdView2 = (LinearLayout)findViewById(R.id.right_native_ad_view_2);

        ViewGroup.LayoutParams leftLayoutParams = leftMenu.getLayoutParams();
        ViewGroup.LayoutParams rightLayoutParams = rightMenu.getLayoutParams();

        leftLayoutParams.width = ScreenUtils.Companion.getMenuWidth(this);
        leftLayoutParams.height = ScreenUtils.Companion.getMenuHeight(this);

        rightLayoutParams.width = ScreenUtils.Companion.getMenuWidth(this);
        rightLayoutParams.height = ScreenUtils.Companion.getMenuHeight(this);

        leftMenu.setLayoutParams(leftLayoutParams);
        rightMenu.setLayoutParams(rightLayoutParams);

        settingsTitleBar = (CommonTitleBar)findViewById(R.id.left_titlebar);
        settingsScrollView = (ScrollView)findViewById(R.id.settings_scrollview);

        rightTitleBar = (CommonTitleBar)findViewById(R.id.right_titlebar);

        settingsTitleBar.setRootBackgroundColor(ThemeUtils.getTitleBarColor(themeName));
        settingsTitleBar.setTitleText("设置");
        settingsTitleBar.setLeftButton(ThemeUtils.getBackIcon(themeName), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        rightTitleBar.setRootBackgroundColor(ThemeUtils.getTitleBarColor(themeName));
        rightTitleBar.setTitleText("晴云记事本");
        rightTitleBar.setLeftButton(ThemeUtils.getBackIcon(themeName), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        // Sliding either drawer hides the list's add buttons. Closing the left drawer scrolls the
        // settings back to the top, so it opens at the top next time.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (noteListFragment != null) {
                    noteListFragment.hideAllAddNewButton();
                }
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerView == leftMenu) {
                    settingsScrollView.scrollTo(0, 0);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                if (drawerView == rightMenu) {
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        LinearLayout backgroundView = (LinearLayout)findViewById(R.id.background_view);
        // The debounced listener rejects repeated clicks within 1000 ms, so one tap opens the
        // background screen only once.
        backgroundView.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            protected void rejectFirstClick(View v) {
                Intent intent = new Intent(EasyNoteActivity.this, GetBackgroundActivity.class);
                startActivityForResultLeft(intent, 10005);
            }
        });

        final FingerprintManagerCompat fingerPrintChecker = FingerprintManagerCompat.from(this);
        // Devices without a fingerprint sensor never see the fingerprint row.
        if (!fingerPrintChecker.isHardwareDetected()) {
            findViewById(R.id.finger_print_view).setVisibility(View.GONE);
        }

        fingerPrintSwitch = (SwitchButton)findViewById(R.id.finger_print_switch);
        fingerPrintSwitch.setSwitch(NoteApplication.getmInstance().getDbService().getFingerPrintState());
        // Without enrolled fingerprints it only shows a toast and starts nothing. Otherwise it
        // opens the password screen with an open or close extra, and the result comes back under
        // REQUEST_SETTING.
        fingerPrintSwitch.setOnCheckedListener(new SwitchButton.OnCheckedListener() {
            @Override
            public void checkedChanged(SwitchButton buttonView, boolean isChecked) {

                if (!fingerPrintChecker.hasEnrolledFingerprints()) {
                    Toast.makeText(EasyNoteActivity.this, getResources().getString(R.string.no_finger_print),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                logAction("setting finger print:" + !isChecked);

                if (isChecked) {
                    Intent intent = new Intent(EasyNoteActivity.this, FingerPrintPasswordActivity.class);
                    intent.putExtra("open_finger_print", true);
                    startActivityForResultNoFingerprint(intent, REQUEST_SETTING);
                } else {
                    Intent intent = new Intent(EasyNoteActivity.this, FingerPrintPasswordActivity.class);
                    intent.putExtra("close_finger_print", true);
                    startActivityForResultNoFingerprint(intent, REQUEST_SETTING);
                }
            }
        });


        findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(EasyNoteActivity.this, AboutUsActivity.class);
                    startActivityForResultLeft(intent, 10006);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.change_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EasyNoteActivity.this, TagActivity.class);
                intent.putExtra("tag_from_setting", true);
                startActivityForResultLeft(intent, 10010);
            }
        });

        PackageNameVer.differVerShouldShowThisView(EasyNoteActivity.this, findViewById(R.id.short_cut));
        findViewById(R.id.short_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EasyNoteActivity.this, ShortcutActivity.class);
                startActivityForResultLeft(intent, 10013);
            }
        });

        // Voice import appears only for these two package names.
        if (getPackageName().equals("ej.easyjoy.easyrecorder.cn") || getPackageName().equals("ej.easyjoy.easynote.cn")) {
            findViewById(R.id.import_voice).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.import_voice).setVisibility(View.GONE);
        }

        findViewById(R.id.import_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVoiceFilePopup();
                voiceFileTypePopup.showDialogAtCenter(R.style.dialog_anim_center);
            }
        });


        findViewById(R.id.rate_easynote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The label is replaced only for the three listed package names. Any other package keeps
        // the layout's text.
        TextView rateEasynote = (TextView)findViewById(R.id.rate_easynote_text);
        if (getPackageName().equals("ej.easyjoy.easynote.text.cn")) {
            rateEasynote.setText(getResources().getString(R.string.rate_easynote_text));
        } else if (getPackageName().equals("ej.easyjoy.easyrecorder.cn")) {
            rateEasynote.setText(getResources().getString(R.string.rate_easynote_record));
        } else if (getPackageName().equals("ej.easyjoy.easychecker.cn")) {
            rateEasynote.setText(getResources().getString(R.string.rate_easynote_checker));
        }

        rightInAdView1.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            protected void rejectFirstClick(View v) {
            }
        });

        TextView shareToFriend = (TextView) findViewById(R.id.share_to_friend_text);
        if (getPackageName().equals("ej.easyjoy.easynote.text.cn")) {
            shareToFriend.setText(getResources().getString(R.string.share_to_friend_text));
        } else if (getPackageName().equals("ej.easyjoy.easyrecorder.cn")) {
            shareToFriend.setText(getResources().getString(R.string.share_to_friend_record));
        } else if (getPackageName().equals("ej.easyjoy.easychecker.cn")) {
            shareToFriend.setText(getResources().getString(R.string.share_to_friend_checker));
        }

        // The share text is a store page address for this package. When the default language
        // upper-cased equals ZH, one store's address is used, and for any other language another
        // store's address is used.
        findViewById(R.id.share_to_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (Locale.getDefault().getLanguage().toUpperCase().equals("ZH")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                }

                startActivity(Intent.createChooser(intent, getResources().getString(com.umeng.umzid.R.string.app_name)));
            }
        });

        // Only one package name keeps the recommend row visible.
        if (!getPackageName().equals("ej.easyjoy.easynote.cn")) {
            findViewById(R.id.recommend_app).setVisibility(View.GONE);
        }

        findViewById(R.id.recommend_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Time of the last slow click on the title bar, used for the double-click check in
     * setupMainTitleBar.
     */
    private long lastClickTime = 0;

    /**
     * -1 means no page is shown yet, so the first showPage call is never skipped.
     */
    private int currentPage = -1;

    /**
     * Applies the chosen type to the list with the popup's sort direction. Type 0 switches to the
     * calendar page with menu item 0 highlighted, and any other type shows the list page.
     * menuPopup is not null here because only the popup calls back.
     */
    @Override
    public void clickType(int type) {
        removeRest8SecondAd();
        Log.i("clickType:", "type:" + type);
        if (getNoteListFragment() != null) {
            getNoteListFragment().clickType(type, menuPopup.isDateDown());
        }
        if (type == 0) {
            menuPopup.setMenuItemBackground(0);
            showPage(2);
        } else {
            showPage(1);
        }

        menuPopup.dismissDialog();
    }


    /**
     * Request codes 10003, 10004 and 10009 leave the list's edit mode if it is on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003 || requestCode == 10004 || requestCode == 10009) {
            if (getNoteListFragment() != null && getNoteListFragment().isEditMode()) {
                getNoteListFragment().setEditMode(false);
            }
            randomAdCheck();
        } else if (requestCode == 10012) {
            randomAdCheck();
        } else if (requestCode == REQUEST_SETTING) {
            // Both extras must be present. The marker value in one extra tells which flow ran. A
            // marker in open means the close flow ran, so OFF is saved and anything else turns the
            // switch back on. A marker in close means the open flow ran, so ON is saved and
            // anything else resets the switch to the stored state.
            if (data != null) {
                String closeFingerPrint = data.getStringExtra("close_finger_print");
                String openFingerPrint = data.getStringExtra("open_finger_print");
                if (closeFingerPrint != null && openFingerPrint != null) {
                    if (openFingerPrint.equals("not_this_fun")) {
                        if (closeFingerPrint.equals("OFF")) {
                            saveFingerPrintState("OFF");
                        } else {
                            fingerPrintSwitch.setSwitch(true);
                        }
                    }
                }
                if (closeFingerPrint != null && openFingerPrint != null) {
                    if (closeFingerPrint.equals("not_this_fun")) {
                        if (openFingerPrint.equals("ON")) {
                            saveFingerPrintState("ON");
                        } else {
                            fingerPrintSwitch.setSwitch(NoteApplication.getmInstance().getDbService().getFingerPrintState());
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by the fingerprint switch when starting the password screen and by onActivityResult
     * when reading its answer.
     */
    private static final int REQUEST_SETTING = 10001;

    /**
     * Writes the fingerprint setting row, found by its fixed ID and FINGER_PRINT key, with the
     * given value through the theme settings store. Callers pass ON or OFF.
     */
    private void saveFingerPrintState(String openOrClose) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", DatabaseHelper.SettingColumns.SettingItem.COLUMN_FINGER_ID);
        contentValues.put("SETTING_KEY", "FINGER_PRINT");
        contentValues.put("SETTING_VALUE", openOrClose);
        ThemeManager.getInstance().getSettings().update(contentValues);
    }


    /**
     * Queues message 103 rather than calling the popup directly, so the highlight is applied on a
     * later loop pass after the current work, such as a fragment transaction being built.
     */
    private void postHandlerMessage(int backgroundType) {
        Message msg = new Message();
        msg.what = 103;
        msg.arg1 = backgroundType;
        mainHandler.sendMessage(msg);
    }


    public NoteListFragment getNoteListFragment() {
        return noteListFragment;
    }

    /**
     * Hides both fragments, then adds the wanted one on first use or shows it, all in one fade
     * transaction. currentPage is set before commit, so a repeated call with the same page returns
     * at once.
     */
    public void showPage(int pageNumber) {
        if (pageNumber == currentPage) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        currentPage = pageNumber;
        hideFragments(transaction);

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        switch (pageNumber) {
            case 1:
                if (noteListFragment == null) {
                    noteListFragment = new NoteListFragment();
                    noteListFragment.setActivityHandle(mainHandler); //添加一个handler变量
                    transaction.add(R.id.note_container, noteListFragment);
                } else {
                    transaction.show(noteListFragment);
                }

                // The adapter can still be null for a fragment that was just added, so no
                // highlight is posted on the first display.
                if (noteListFragment != null && noteListFragment.getAdapter() != null) {
                    postHandlerMessage(noteListFragment.getAdapter().getShowType());
                }
                break;
            case 2:
                if (pageFragment == null) {
                    pageFragment = new CalenderFragment();
                    transaction.add(R.id.note_container, pageFragment);
                } else {
                    transaction.show(pageFragment);
                }
                // Uses the list adapter's show type, so the highlight matches the list even while
                // the calendar is shown.
                postHandlerMessage(noteListFragment.getAdapter().getShowType());
                break;
            default:
                break;
        }
        transaction.commit();
    }


    /**
     * Hides only the fragments that exist, so showPage can call this before either has been
     * created.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (noteListFragment != null) {
            transaction.hide(noteListFragment);
        }

        if (pageFragment != null) {
            transaction.hide(pageFragment);
        }
    }

    /**
     * Overwrites the saved fragment state entry with null so a restore does not bring back old
     * fragments. showPage then creates new ones, since its fields start null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * Handles back in a fixed order: open left drawer, open right drawer, any popup, the list's
     * own back action on page 1, then a switch to defaultPage. Each step that acts stops the rest.
     */
    @Override
    public void onBackPressed() {
        if (noteListFragment != null) {
            noteListFragment.hideAllAddNewButton();
        }
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }

        if (dismissPopupIfShowing()) {
            return;
        }

        // super runs only when neither the list fragment nor the page switch takes the back
        // press.
        if (getCurrentPage() == 1) {
            if (getNoteListFragment() != null && getNoteListFragment().backBtnAction()) {
                return;
            }
        }

        if (defaultPage == 1) {
            if (getCurrentPage() == 2) {
                showPage(1);
                return;
            }
        } else {
            if (getCurrentPage() == 1) {
                showPage(2);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Checks the menu popup, then the tag popup, then the list fragment's popups. It returns true
     * when one was dismissed, and the result of hideAllPopup otherwise.
     */
    private boolean dismissPopupIfShowing() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismissDialog();
            return true;
        }

        if (tagSelectPopup != null && tagSelectPopup.isShowing()) {
            tagSelectPopup.dismissDialog();
            return true;
        }

        return getNoteListFragment().hideAllPopup();
    }

    /**
     * Returns -1 before the first showPage call, otherwise the page number last passed in.
     */
    public int getCurrentPage() {
        return currentPage;
    }
}
