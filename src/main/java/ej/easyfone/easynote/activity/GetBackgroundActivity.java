/*
 * Previews the note appearance: a sample text from assets is drawn over a background image, and
 * three bottom menus (background paper, font color, theme color) take turns in one FrameLayout.
 * The curMenu field and setMenuClickBackground track which menu is open and which icon is
 * highlighted. Each menu previews its choice at once, but nothing is stored until the top-right
 * button is tapped. That button writes the font color and theme, then either stores an asset paper
 * id or saves a snapshot of a gallery picture through SaveBackgroundPicTask before finishing. A
 * picked gallery image arrives through onActivityResult, which loads it and switches the
 * background menu to custom type 3.
 */
package ej.easyfone.easynote.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.AnimUtils;
import ej.easyfone.easynote.Utils.ImageUtil;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.Utils.StatusBarUtils;
import ej.easyfone.easynote.Utils.WordUtils;
import ej.easyfone.easynote.common.RejectFirstClickListener;
import ej.easyfone.easynote.database.DatabaseHelper;
import ej.easyfone.easynote.popup.TaskPopup;
import ej.easyfone.easynote.task.SaveBackgroundPicTask;
import ej.easyfone.easynote.view.BgChangeBackgroundMenuView;
import ej.easyfone.easynote.view.BgFontColorMenuView;
import ej.easyfone.easynote.view.BgThemeColorMenuView;
import ej.easyfone.easynote.view.CommonTitleBar;
import ej.easyfone.easynote.view.TextNoteEditText;
import ej.easyjoy.easynote.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用于从本地获取背景的类。
 */
public class GetBackgroundActivity extends BaseCheckFingerPrintActivity {
    /**
     * Created on the first custom-picture save and reused afterwards; while it is showing,
     * onKeyDown swallows the back key.
     */
    private TaskPopup taskPopup;
    private ImageView imageView;
    /**
     * The font color and theme menus are built the first time their button is tapped, so a null
     * here means the user never opened that menu and the save button leaves that setting
     * untouched.
     */
    private BgFontColorMenuView bgFontColorMenuView;
    private BgChangeBackgroundMenuView bgChangeBackgroundMenuView;
    private BgThemeColorMenuView bgThemeColorMenuView;

    private ImageView fontColor;
    private ImageView themeColor;
    private ImageView backgroundPic;
    private FrameLayout menuArea;

    /**
     * Bound to the main looper and used only for the delayed removeAllViews in hideThemeArea;
     * opening a menu clears its queue so a pending removal cannot empty the newly added menu 200
     * ms later.
     */
    private Handler handler;

    /**
     * Asset papers are decoded on first selection, reused on later taps and recycled in onDestroy.
     */
    private Bitmap pagerOneBp;
    private Bitmap pagerTwoBp;

    /**
     * 0 means no menu is open, 1 font color, 2 theme color, 3 background; only
     * setMenuClickBackground changes it.
     */
    private int curMenu;

    public GetBackgroundActivity(){
        pagerOneBp = null;
        pagerTwoBp = null;
        curMenu = 0;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ((NoteApplication) getApplication()).addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_background_old);

        //根据路径从本地文件中读出背景内容
        String path = NoteApplication.getmInstance().getDbService().getBackgroundPath();
        Log.i("NoteTextActivity","backgroundPath:"+path);

        imageView = (ImageView) findViewById(R.id.icon);


        //从本地选择背景菜单栏
        bgChangeBackgroundMenuView = new BgChangeBackgroundMenuView(this);
        // Paper types 1 and 2 show a cached asset bitmap, type 4 clears the image, and any other
        // type opens the gallery picker; the pick returns through onActivityResult with request
        // code 10013.
        bgChangeBackgroundMenuView.setListener(new BgChangeBackgroundMenuView.PaperChangeListener() {
            @Override
            public void changePaper(int type) {
                if(type == 1){
                    if (pagerOneBp == null) {
                        pagerOneBp = ImageUtil.getImageFromAssetsFile(GetBackgroundActivity.this,"paper_one.png");
                    }
                    imageView.setImageBitmap(pagerOneBp);
                    imageView.setAlpha(0xff);
                }else if(type == 2){
                    if (pagerTwoBp == null) {
                        pagerTwoBp = ImageUtil.getImageFromAssetsFile(GetBackgroundActivity.this,"paper_two.png");
                    }
                    imageView.setImageBitmap(pagerTwoBp);
                    imageView.setAlpha(0xff);
                }else if(type == 4){
                    //设置无背景
                    imageView.setImageBitmap(null);
                    imageView.setAlpha(0xff);
                }else{
                    //选择自定义图片
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResultNoFingerprint(i, 10013);
                    logAction("setting background");
                }
            }
            @Override
            public void changeAlph(int type, int i) {
                // Only the custom-picture type 3 follows the transparency slider; the asset papers
                // stay opaque.
                if(type == 3){
                    Log.i("SettingActivity","i:"+i);
                    imageView.setAlpha(i);
                }
            }
        });
        // Runs after the background menu exists because setBackground reads that menu's alpha
        // progress.
        setBackground(path);


        final CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.time_current);
        titleBar.setTitleThinAndBigWithColor(getResources().getString(R.string.file_path));
        titleBar.setTitleLeftBtnListener(R.mipmap.exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLeft(null, 10005);
            }
        });

        menuArea = (FrameLayout) findViewById(R.id.location_text);

        //根据保存的字体颜色调整字体颜色
        final TextNoteEditText editText = (TextNoteEditText) findViewById(R.id.fixed_width);
        // The color is stored as a decimal int string, e.g. "-16777216" gives opaque black; null
        // or blank keeps the layout color, and a non-number falls back to 0xff000000.
        String fontColorData = NoteApplication.getmInstance().getDbService().getFontColor();
        if(fontColorData != null) {
            try {
                if (!fontColorData.trim().isEmpty()) {
                    editText.setTextColor(Integer.valueOf(fontColorData));
                }
            }catch (Exception e){
                e.printStackTrace();
                editText.setTextColor(0xff000000);
            }
        }

        //右上角按钮的点击监听：保存当前设置
        findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bgFontColorMenuView != null) {
                    NoteApplication.getmInstance().getDbService().updateFontColor(bgFontColorMenuView.getCurColor());
                }
                if(bgThemeColorMenuView != null) {
                    switchCurrentThemeTag(bgThemeColorMenuView.getCurTheme());
                    NoteApplication.getmInstance().notifyByThemeChanged();
                }

                // Any type other than 3 stores a fixed asset id for papers 1 and 2, or an empty
                // value for no background, in the BACKGROUND_PATH setting row and finishes at
                // once.
                if(bgChangeBackgroundMenuView.getCurPaperType() != 3){
                    //恢复不透明度
                    imageView.setAlpha(0xff);

                    String data = "";
                    if(bgChangeBackgroundMenuView.getCurPaperType() == 1){
                        data = "pkg_ej_easyjoy_easynote_easy_note_assets_background:paper_one.png";
                    }else if(bgChangeBackgroundMenuView.getCurPaperType() == 2){
                        data = "pkg_ej_easyjoy_easynote_easy_note_assets_background:paper_two.png";
                    }


                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ID", DatabaseHelper.SettingColumns.SettingItem.BACKGROUND_PATH_ID);
                    contentValues.put("SETTING_KEY", "BACKGROUND_PATH");
                    contentValues.put("SETTING_VALUE", data);
                    NoteApplication.getmInstance().getDbService().updateSettingById(contentValues);

                    Intent intent = new Intent();
                    finishLeft(intent, 10005);
                    Toast.makeText(getApplicationContext(),GetBackgroundActivity.this.getResources().getString(R.string.already_save),Toast.LENGTH_SHORT).show();

                }else{
                    //设置不透明度，自定义图片需要保存在本地
                    imageView.setAlpha(bgChangeBackgroundMenuView.getCurAlphProgress());
                    // The alpha from the slider is applied first, then the view's drawing cache is
                    // captured and handed to the save task; the activity only finishes in
                    // saveOver, after the popup is dismissed.
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageView.getDrawingCache();
                    SaveBackgroundPicTask saveBackgroundPicTask = new SaveBackgroundPicTask(bitmap, new SaveBackgroundPicTask.SaveListener() {
                        @Override
                        public void saveOver() {
                            taskPopup.dismissDialog();
                            Intent intent = new Intent();
                            finishLeft(intent, 10005);
                            Toast.makeText(getApplicationContext(),GetBackgroundActivity.this.getResources().getString(R.string.already_save),Toast.LENGTH_SHORT).show();

                        }
                    });


                    // The popup is built once, with back-button dismissal turned off through its
                    // setter, and then runs the save task.
                    if(taskPopup == null){
                        taskPopup = new TaskPopup(GetBackgroundActivity.this);
                        taskPopup.setBackBtnDismissDisenble();
                    }
                    taskPopup.startTask(saveBackgroundPicTask);

                }
            }
        });

        backgroundPic = (ImageView) findViewById(R.id.background_pic);
        // Tapping the button of the menu already open closes it; otherwise pending removals are
        // cancelled, the area is shown, and this menu's view replaces whatever was in it with a
        // slide-in animation. The font and theme buttons follow the same pattern.
        backgroundPic.setOnClickListener(new RejectFirstClickListener(500) {
            @Override
            protected void rejectFirstClick(View v) {
                if(curMenu == 3){
                    hideThemeArea();
                    setMenuClickBackground(0);
                }else {
                    handler.removeCallbacksAndMessages(null);
                    menuArea.setVisibility(View.VISIBLE);
                    setMenuClickBackground(3);
                    menuArea.removeAllViews();
                    menuArea.addView(bgChangeBackgroundMenuView);
                    bgChangeBackgroundMenuView.setAnimation(AnimUtils.moveToViewInBottom());
                }
            }
        });

        fontColor =  (ImageView) findViewById(R.id.five_button);
        fontColor.setOnClickListener(new RejectFirstClickListener(500) {
            @Override
            protected void rejectFirstClick(View v) {
                if(curMenu == 1){
                    hideThemeArea();
                    setMenuClickBackground(0);
                }else {
                    handler.removeCallbacksAndMessages(null);
                    menuArea.setVisibility(View.VISIBLE);
                    setMenuClickBackground(1);
                    if (bgFontColorMenuView == null) {
                        bgFontColorMenuView = new BgFontColorMenuView(GetBackgroundActivity.this);
                        // Only previews the color on the sample text; the value is read back
                        // through getCurColor on save.
                        bgFontColorMenuView.setFontColorListener(new BgFontColorMenuView.FontColorListener() {
                            @Override
                            public void changeFontColor(int tempColor) {
                                editText.setTextColor(tempColor);
                            }
                        });
                    }
                    menuArea.removeAllViews();
                    menuArea.addView(bgFontColorMenuView);
                    bgFontColorMenuView.setAnimation(AnimUtils.moveToViewInBottom());
                }
            }
        });

        themeColor = (ImageView) findViewById(R.id.tag_transition_group);
        themeColor.setOnClickListener(new RejectFirstClickListener(500) {
            @Override
            protected void rejectFirstClick(View v) {
                if(curMenu == 2){
                    hideThemeArea();
                    setMenuClickBackground(0);
                }else {
                    handler.removeCallbacksAndMessages(null);
                    menuArea.setVisibility(View.VISIBLE);
                    setMenuClickBackground(2);
                    if (bgThemeColorMenuView == null) {
                        bgThemeColorMenuView = new BgThemeColorMenuView(GetBackgroundActivity.this);
                        // Previews the theme on the status bar, title bar and save button text;
                        // the chosen theme is applied through switchCurrentThemeTag only on save.
                        bgThemeColorMenuView.setThemeColorListener(new BgThemeColorMenuView.ThemeColorListener() {
                            @Override
                            public void changeThemeColor(int tempColor) {
                                StatusBarUtils.setStatusBarColorInt(GetBackgroundActivity.this, tempColor);
                                titleBar.setBackgroundColor(tempColor);
                                ((TextView) findViewById(R.id.right_menu)).setTextColor(tempColor);
                            }
                        });
                    }
                    menuArea.removeAllViews();
                    menuArea.addView(bgThemeColorMenuView);
                    bgThemeColorMenuView.setAnimation(AnimUtils.moveToViewInBottom());
                }
            }
        });

        // Value 4 falls into the reset branch, so the screen starts with every icon unselected and
        // curMenu at 0.
        setMenuClickBackground(4);
        titleBar.setTitleTextVisible(View.VISIBLE);

        //根据是否使用自定义背景调整显示的不透明度
        if(bgChangeBackgroundMenuView.getCurPaperType() != 3) {
            imageView.setAlpha(255);
        }else{
            imageView.setAlpha(127);
        }

        try {
            // The whole asset is read in one read call sized by available() and decoded as UTF-8;
            // an IOException leaves the sample text empty.
            InputStream is = GetBackgroundActivity.this.getAssets().open(NoteUtils.getBackgroundFileName(GetBackgroundActivity.this));
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            String result = new String(buffer, "utf8");
            editText.setText(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sample text is for display only, so editing, selection and the keyboard are turned
        // off.
        WordUtils.setEditTextCLickKeyboard(this, editText, false);
        editText.setTextIsSelectable(false);
        editText.setEnabled(false);
    }

    /**
     * A null or blank path, or a file that NoteUtils cannot decode, leaves the current image and
     * alpha as they are.
     */
    private void setBackground(String path){
        if (path != null && !path.trim().isEmpty()) {
            Bitmap bp = NoteUtils.readEasyNoteBackgroundFile(this,path);
            if (bp != null) {
                imageView.setImageBitmap(bp);
                //使用当前设置的不透明度
                imageView.setAlpha(bgChangeBackgroundMenuView.getCurAlphProgress());
            }
        }
    }

    /**
     * Does nothing when no menu is attached. The area is hidden at once with a slide-out
     * animation, but its children are removed only 200 ms later, so getChildCount stays above 0
     * during that gap.
     */
    private void hideThemeArea(){
        if(menuArea.getChildCount() > 0) {
            menuArea.setVisibility(View.GONE);
            menuArea.setAnimation(AnimUtils.moveToViewBottom());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuArea.removeAllViews();
                }
            }, 200);
        }
    }

    /**
     * 处理选择文件后的结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 选择文件的文件路径信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set on every return from the picker, including a cancel with null data.
        if (requestCode == 10013) {
            isUpdateAndNoNeedCheckFingerprint = true;
            if (data == null) {
                Log.e("SettingActivity", "get image failed");
            } else {
                Uri uri = data.getData();
                String path;
                // Build.VERSION.SDK is parsed as an integer; level 19 and above use
                // getPath_above19, older levels getFilePath_below19.
                if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 19) {
                    path = PathUtils.getPath_above19(this, uri);
                } else {
                    path = PathUtils.getFilePath_below19(this, uri);
                }

                setBackground(path);
                // Only a non-blank path marks the menu as custom type 3 and enables its slider,
                // even if setBackground could not decode the file.
                if (path != null && !path.trim().isEmpty()) {
                    bgChangeBackgroundMenuView.clickSetBackground(3);
                    bgChangeBackgroundMenuView.setCurAlphProgressEnable(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        ((NoteApplication) getApplication()).removeActivity(this);
        super.onDestroy();
        // The drawing cache enabled for the custom save is turned off, and the cached asset
        // bitmaps are recycled and cleared.
        imageView.setDrawingCacheEnabled(false);
        if (pagerOneBp != null){
            pagerOneBp.recycle();
            pagerOneBp = null;
        }
        if (pagerTwoBp != null){
            pagerTwoBp.recycle();
            pagerTwoBp = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it does nothing while the save popup shows, closes an open
        // menu, or finishes with the same 10005 code as the exit button. Other keys go to the
        // superclass.
        boolean super_rt = true;
        if(KeyEvent.KEYCODE_BACK == keyCode ){
            if (taskPopup != null && taskPopup.isShowing()){
                return super_rt;
            }else {
                if (menuArea.getChildCount() > 0) {
                    hideThemeArea();
                    setMenuClickBackground(0);
                } else {
                    finishLeft(null, 10005);
                }
            }
        }else{
            super_rt = super.onKeyDown(keyCode, event);
        }

        return super_rt;

    }

    /**
     * Values 1 to 3 select the matching menu and highlight its icon; any other value resets
     * curMenu to 0 and unselects all three.
     */
    private void setMenuClickBackground(int menu){
        if(menu == 1){
            curMenu = 1;
            fontColor.setImageResource(R.mipmap.font_color_p);
            themeColor.setImageResource(R.mipmap.theme_color_n);
            backgroundPic.setImageResource(R.mipmap.pre_picture_n);
        }else if(menu == 2) {
            curMenu = 2;
            fontColor.setImageResource(R.mipmap.font_color_n);
            themeColor.setImageResource(R.mipmap.theme_color_p);
            backgroundPic.setImageResource(R.mipmap.pre_picture_n);
        }else if(menu == 3){
         curMenu = 3;
            fontColor.setImageResource(R.mipmap.font_color_n);
            themeColor.setImageResource(R.mipmap.theme_color_n);
            backgroundPic.setImageResource(R.mipmap.pre_picture_p);
        }else{
            curMenu = 0;
            fontColor.setImageResource(R.mipmap.font_color_n);
            themeColor.setImageResource(R.mipmap.theme_color_n);
            backgroundPic.setImageResource(R.mipmap.pre_picture_n);
        }
    }
}
