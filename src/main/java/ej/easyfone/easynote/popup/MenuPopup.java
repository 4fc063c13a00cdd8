/*
 * Builds a dropdown menu on BasePopup whose six clickable entries report an int code to a
 * MenuClickCallback. createDialogView inflates the menu, wires every entry to this class's
 * onClick, resets the date arrow to down and highlights the all-files entry; it must run before
 * any other method here that reads mView. Tapping the date entry flips the isDateDown flag and its
 * arrow before reporting DATE. setNoteNumber writes counts from a note list into the entry labels,
 * and setMenuItemBackground moves the highlight to a chosen entry. Under any package name but one
 * literal, singleApkMode hides most entries.
 */
package ej.easyfone.easynote.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyjoy.easynote.R;

import java.util.List;

public class MenuPopup extends BasePopup implements View.OnClickListener {

    /**
     * Root of the inflated menu. It stays null until createDialogView runs, and every method that
     * looks up views through it throws NullPointerException before then.
     */
    private View mView;
    /**
     * Direction of the date arrow: true goes with the down image, false with the up image, and
     * each tap on the date entry flips it.
     */
    private boolean isDateDown = true;
    private MenuClickCallback menuClickCallback;
    private ImageView dateImage;

    public MenuPopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // any container here.
        mView =  inflater.inflate(R.layout.popup_hint_menu, null);
        // All six entries share this instance as their listener; onClick tells them apart by view
        // id.
        mView.findViewById(com.facebook.ads.R.id.dark).setOnClickListener(this);
        mView.findViewById(R.id.all_files).setOnClickListener(this);
        mView.findViewById(com.facebook.ads.R.id.disableHome).setOnClickListener(this);
        mView.findViewById(R.id.progress).setOnClickListener(this);
        mView.findViewById(R.id.check_list).setOnClickListener(this);
        mView.findViewById(R.id.enterAlwaysCollapsed).setOnClickListener(this);
        dateImage = (ImageView) mView.findViewById(R.id.date);
        // Setting the flag and the arrow image together keeps them in step whenever this method
        // runs.
        isDateDown = true;
        dateImage.setBackgroundResource(R.mipmap.down);
        // Starts with the all-files entry highlighted; mView is assigned above, which
        // setMenuItemBackground needs.
        setMenuItemBackground(MenuClickCallback.ALL_FILES);

        Log.i("","---------------------->>" + context.getPackageName());
        // Any package name other than this exact literal, including one with a different suffix,
        // hides the file-type entries through singleApkMode.
        if (!context.getPackageName().equals("ej.easyjoy.easynote.cn")) {
            singleApkMode();
        }
        return mView;
    }

    @Override
    protected void onDismissDialog() {

    }

    public void setMenuClickCallback(MenuClickCallback menuClickCallback){
        this.menuClickCallback = menuClickCallback;
    }

    public boolean isDateDown() {
        return isDateDown;
    }

    @Override
    public void onClick(View v) {
        // The highlight is not moved here; a caller that wants the tapped entry highlighted has to
        // call setMenuItemBackground with the reported code. Without a callback, every entry does
        // nothing except the date entry, whose arrow still flips.
        switch (v.getId()) {
            case com.facebook.ads.R.id.dark:
                // The flag and image change before the callback runs, so the callback sees the new
                // direction through isDateDown(): starting from true, one tap reports DATE with
                // isDateDown() returning false.
                if (isDateDown()) {
                    isDateDown = false;
                    dateImage.setBackgroundResource(R.mipmap.up);
                } else {
                    isDateDown = true;
                    dateImage.setBackgroundResource(R.mipmap.down);
                }
                if(menuClickCallback!=null)menuClickCallback.clickType(MenuClickCallback.DATE);
                break;
            case R.id.all_files:
                if(menuClickCallback!=null)menuClickCallback.clickType(MenuClickCallback.ALL_FILES);
                break;
            case com.facebook.ads.R.id.disableHome:
                if(menuClickCallback!=null)menuClickCallback.clickType(MenuClickCallback.DOCUMENT);
                break;
            case R.id.progress:
                if(menuClickCallback!=null)menuClickCallback.clickType(MenuClickCallback.RECORD);
                break;
            case R.id.check_list:
                if(menuClickCallback!=null)menuClickCallback.clickType(MenuClickCallback.CHECK_LIST);
                break;
            case R.id.enterAlwaysCollapsed:
                if(menuClickCallback!=null)menuClickCallback.clickType(MenuClickCallback.CALENDER);
                break;
        }
    }

    /**
     * Each label is its string resource followed by a count in parentheses, e.g. 12 notes append
     * "(12)" to the all-files label. An empty list gives "(0)" there, and a null list throws at
     * size(). The other three counts come from NoteUtils helpers over the same list.
     */
    public void setNoteNumber(List<NoteItemModel> noteDatas){
        ((TextView)mView.findViewById(R.id.all_notes_text)).setText(context.getResources().getString(R.string.all_files) + "(" + noteDatas.size() + ")");
        ((TextView)mView.findViewById(R.id.all_texts_text)).setText(context.getResources().getString(R.string.document) + "(" + NoteUtils.getAllDocNumber(noteDatas) + ")");
        ((TextView)mView.findViewById(R.id.all_voices_text)).setText(context.getResources().getString(R.string.rate_easynote) + "(" + NoteUtils.getAllRecordNumber(noteDatas) + ")");
        ((TextView)mView.findViewById(R.id.all_checker_text)).setText(context.getResources().getString(R.string.check_list_only) + "(" + NoteUtils.getAllCheckNumber(noteDatas) + ")");
    }
    
    /**
     * Reads the stored theme mode from the database service, logs it and returns it unchanged.
     */
    private String getThemeTag(){
        String theme =  NoteApplication.getmInstance().getDbService().getThemeMode();
        Log.i("MenuPopup","getthemetag:" + theme);
        return theme;
    }

    /**
     * One of the five entries gets the focus drawable and a black label; the other four get the
     * normal drawable and the color state list. Each call therefore fully replaces the previous
     * highlight. DATE, or any other code with no branch, leaves everything as it was.
     */
    public void setMenuItemBackground(int type){
        if(type == MenuClickCallback.ALL_FILES){
            // Entries and labels pair by position: all_files with all_notes_text, disableHome with
            // all_texts_text, progress with all_voices_text, check_list with all_checker_text and
            // enterAlwaysCollapsed with enter_calender. Every branch keeps this pairing.
            mView.findViewById(R.id.all_files).setBackgroundResource(R.drawable.click_background_menu_focus);
            mView.findViewById(com.facebook.ads.R.id.disableHome).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.progress).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.check_list).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.enterAlwaysCollapsed).setBackgroundResource(R.drawable.click_background_menu);
            ((TextView)mView.findViewById(R.id.all_notes_text)).setTextColor(Color.BLACK);
            ((TextView)mView.findViewById(R.id.all_texts_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_voices_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_checker_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.enter_calender)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
        }else if(type == MenuClickCallback.DOCUMENT){
            mView.findViewById(R.id.all_files).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(com.facebook.ads.R.id.disableHome).setBackgroundResource(R.drawable.click_background_menu_focus);
            mView.findViewById(R.id.progress).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.check_list).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.enterAlwaysCollapsed).setBackgroundResource(R.drawable.click_background_menu);
            ((TextView)mView.findViewById(R.id.all_notes_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            // A plain int color rather than a state list keeps the selected label black in every
            // press state.
            int color = Color.BLACK;
            ((TextView)mView.findViewById(R.id.all_texts_text)).setTextColor(color);
            ((TextView)mView.findViewById(R.id.all_voices_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_checker_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.enter_calender)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
        }else if(type == MenuClickCallback.RECORD){
            mView.findViewById(R.id.all_files).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(com.facebook.ads.R.id.disableHome).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.progress).setBackgroundResource(R.drawable.click_background_menu_focus);
            mView.findViewById(R.id.check_list).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.enterAlwaysCollapsed).setBackgroundResource(R.drawable.click_background_menu);
            ((TextView)mView.findViewById(R.id.all_notes_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_texts_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            int color = Color.BLACK;
            ((TextView)mView.findViewById(R.id.all_voices_text)).setTextColor(color);
            ((TextView)mView.findViewById(R.id.all_checker_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.enter_calender)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
        }else if(type == MenuClickCallback.CHECK_LIST){
            mView.findViewById(R.id.all_files).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(com.facebook.ads.R.id.disableHome).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.progress).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.check_list).setBackgroundResource(R.drawable.click_background_menu_focus);
            mView.findViewById(R.id.enterAlwaysCollapsed).setBackgroundResource(R.drawable.click_background_menu);
            ((TextView)mView.findViewById(R.id.all_notes_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_texts_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_voices_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            int color = Color.BLACK;
            ((TextView)mView.findViewById(R.id.all_checker_text)).setTextColor(color);
            ((TextView)mView.findViewById(R.id.enter_calender)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
        }else if(type == MenuClickCallback.CALENDER){
            mView.findViewById(R.id.all_files).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(com.facebook.ads.R.id.disableHome).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.progress).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.check_list).setBackgroundResource(R.drawable.click_background_menu);
            mView.findViewById(R.id.enterAlwaysCollapsed).setBackgroundResource(R.drawable.click_background_menu_focus);
            ((TextView)mView.findViewById(R.id.all_notes_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_texts_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_voices_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            ((TextView)mView.findViewById(R.id.all_checker_text)).setTextColor(context.getResources().getColorStateList(R.color.click_background_menu_text));
            int color = Color.BLACK;
            ((TextView)mView.findViewById(R.id.enter_calender)).setTextColor(color);
        }
    }

    /**
     * Hides four of the five highlightable entries and several related views. The dark and
     * enterAlwaysCollapsed entries are not touched, so they stay visible. Only visibility changes
     * here, so the current highlight and isDateDown are kept.
     */
    public void singleApkMode(){
        mView.findViewById(R.id.all_files).setVisibility(View.GONE);
        mView.findViewById(com.facebook.ads.R.id.disableHome).setVisibility(View.GONE);
        mView.findViewById(R.id.progress).setVisibility(View.GONE);
        mView.findViewById(R.id.check_list).setVisibility(View.GONE);
        mView.findViewById(R.id.all_files_line).setVisibility(View.GONE);
        mView.findViewById(R.id.documents).setVisibility(View.GONE);
        mView.findViewById(com.facebook.ads.R.id.progress_circular).setVisibility(View.GONE);

        mView.findViewById(R.id.date_image).setVisibility(View.GONE);
    }

    /**
     * Codes sent through clickType and accepted by setMenuItemBackground. All six values differ,
     * and DATE is only reported, never highlighted.
     */
    public interface MenuClickCallback {
        int ALL_FILES = 2;
        int DATE = 1;
        int CALENDER = 0;
        int DOCUMENT = 3;
        int RECORD = 4;
        int CHECK_LIST = 5;
        
        void clickType(int type);
        
    }
}
