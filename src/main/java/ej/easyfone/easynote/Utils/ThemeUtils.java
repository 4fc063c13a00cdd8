/*
 * Maps a theme name to resource ids for the note UI. The three click-background setters choose
 * among cyan, red, orange and a default drawable by exact string match; every other method returns
 * one fixed id and never reads theme, so the same art is used whatever theme is active. Some
 * return R.color ids and others R.drawable ids, and getSharePictureBg returns an asset file name,
 * so callers must resolve each kind in its own way.
 */
package ej.easyfone.easynote.Utils;

import android.view.View;

import ej.easyjoy.easynote.R;

public class ThemeUtils {

    /**
     * theme must be non-null, since equals is called on it; any name other than the three listed
     * falls to the normal background.
     */
    public static void setItemClickBackground(View view,String theme) {
            if (theme.equals("cyan_theme")) {
                view.setBackgroundResource(R.drawable.click_background_list_item_cyan);
            } else if (theme.equals("red_theme")) {
                view.setBackgroundResource(R.drawable.click_background_list_item_red);
            } else  if (theme.equals("orange_theme")) {
                view.setBackgroundResource(R.drawable.click_background_list_item_org);
            } else {
                view.setBackgroundResource(R.drawable.click_background_list_item_normal);
            }
    }

    /**
     * Same choice as setItemClickBackground, using frameless drawables.
     */
    public static void setItemClickBackgroundNoFrame(View view,String theme) {
        if (theme.equals("cyan_theme")) {
            view.setBackgroundResource(R.drawable.click_list_item_background_no_frame_cyan);
        } else if (theme.equals("red_theme")) {
            view.setBackgroundResource(R.drawable.click_list_item_background_no_frame_red);
        } else  if (theme.equals("orange_theme")) {
            view.setBackgroundResource(R.drawable.click_list_item_background_no_frame_org);
        } else {
            view.setBackgroundResource(R.drawable.click_list_item_background_no_frame_normal);
        }
    }

    /**
     * Variant for the top row of a list, with the same name matching and the same fallback.
     */
    public static void setItemClickBackgroundTop(View view, String theme) {
        if (theme.equals("cyan_theme")) {
            view.setBackgroundResource(R.drawable.click_background_list_item_top_cyan);
        } else if (theme.equals("red_theme")) {
            view.setBackgroundResource(R.drawable.click_background_list_item_top_red);
        } else if (theme.equals("orange_theme")) {
            view.setBackgroundResource(R.drawable.click_background_list_item_top_org);
        } else {
            view.setBackgroundResource(R.drawable.click_background_list_item_top_normal);
        }
    }

    /** Background of a theme's filled button (one plain colour for every theme: the themes' art is not in the repository). */
    public static int getButtonBackground(String theme) { return R.drawable.settings_button_background; }
    // The themes' art is not in the repository: every theme gets the same plain placeholders.
    public static int getTitleBarBackground(String theme) { return R.color.text_title_bar; }
    /**
     * Same colour id as getTitleBarBackground, so the status bar and the title bar always match.
     */
    public static int getStatusBarColor(String theme) { return R.color.text_title_bar; }
    /**
     * A colour id, not a drawable; getDrawerBackground and getMenuBackground return this same id.
     */
    public static int getRootBackground(String theme) { return R.color.text_root; }
    public static int getTitleTextColor(String theme) { return R.color.text_title_text; }
    /**
     * Same id as getSaveIcon, so the editor's save button and the other save icons cannot differ.
     */
    public static int getEditSaveIcon(String theme) { return R.drawable.theme_icon_save; }
    /**
     * The back icon is also returned by getLeftIconRes, getTitleLeftIcon, getTitleBackIcon,
     * getShareLogo and getWaterMark.
     */
    public static int getBackIcon(String theme) { return R.drawable.theme_icon_back; }
    public static int getLeftIconRes(String theme) { return R.drawable.theme_icon_back; }
    /**
     * Same menu icon as getRightBtnIcon.
     */
    public static int getMenuIcon(String theme) { return R.drawable.theme_icon_menu; }
    public static int getRightIconRes(String theme) { return R.drawable.theme_icon_more; }
    public static int getLeftBtnIcon(String theme) { return R.drawable.theme_icon_edit; }
    public static int getRightBtnIcon(String theme) { return R.drawable.theme_icon_menu; }
    /**
     * Both recycle-bin buttons return the same disabled text icon, a different drawable from the
     * theme_icon_disabled used by the disabled buttons below.
     */
    public static int getRecyclerBinLeftBtnIcon(String theme) { return R.drawable.text_icon_disabled; }
    public static int getRecyclerBinRightBtnIcon(String theme) { return R.drawable.text_icon_disabled; }
    public static int getTitleLeftIcon(String theme) { return R.drawable.theme_icon_back; }
    public static int getTitleRightIcon(String theme) { return R.drawable.theme_icon_more; }
    public static int getSaveIcon(String theme) { return R.drawable.theme_icon_save; }
    public static int getEditIcon(String theme) { return R.drawable.theme_icon_edit; }
    public static int getMoreIcon(String theme) { return R.drawable.theme_icon_more; }
    public static int getDisabledLeftBtnIcon(String theme) { return R.drawable.theme_icon_disabled; }
    public static int getDisabledRightBtnIcon(String theme) { return R.drawable.theme_icon_disabled; }
    /**
     * Tip icons, one per kind; neither changes with the theme.
     */
    public static int getRemindTipsIcon(String theme) { return R.drawable.theme_icon_remind; }
    public static int getWidgetTipsIcon(String theme) { return R.drawable.theme_icon_widget; }
    public static int getCheckItemBackground(String theme) { return R.drawable.check_item_background; }
    /**
     * Colour ids for the share picture's title and background.
     */
    public static int getShareTitleColor(String theme) { return R.color.share_title_color; }
    public static int getShareBgColor(String theme) { return R.color.share_bg_color; }
    /** Asset name of the share picture's background paper. */
    public static String getSharePictureBg(String theme) { return "paper_default.png"; }
    /**
     * context is not read; the id is the back icon, as is getWaterMark's.
     */
    public static int getShareLogo(android.content.Context context, String theme) { return R.drawable.theme_icon_back; }
    public static int getWaterMark(android.content.Context context, String theme) { return R.drawable.theme_icon_back; }
    // Voice screen art. No per-theme art is in the tree, so every theme gets the same placeholder of each kind.
    public static int getBottomRightIcon(String theme) { return R.drawable.voice_icon_share; }
    /**
     * Rename and share icons sit bottom-left and bottom-right; their disabled forms share one
     * voice_icon_disabled drawable.
     */
    public static int getBottomLeftIcon(String theme) { return R.drawable.voice_icon_rename; }
    public static int getStopIcon(String theme) { return R.drawable.voice_icon_stop; }
    public static int getPlayLeftIcon(String theme) { return R.drawable.voice_icon_play_left; }
    public static int getPlayRightIcon(String theme) { return R.drawable.voice_icon_play_right; }
    public static int getPlayIcon(String theme) { return R.drawable.voice_icon_play; }
    public static int getRecordIcon(String theme) { return R.drawable.voice_icon_record; }
    public static int getPauseIcon(String theme) { return R.drawable.voice_icon_pause; }
    /**
     * One icon per audio file type: mp3, wav and pcm.
     */
    public static int getMp3TypeIcon(String theme) { return R.drawable.voice_icon_mp3; }
    public static int getWavTypeIcon(String theme) { return R.drawable.voice_icon_wav; }
    public static int getPcmTypeIcon(String theme) { return R.drawable.voice_icon_pcm; }
    public static int getTitleBackIcon(String theme) { return R.drawable.theme_icon_back; }
    public static int getTitleMoreIcon(String theme) { return R.drawable.theme_icon_more; }
    /**
     * Play-off and record-off both return voice_icon, and both on states return voice_icon_on, so
     * the circle button looks the same in play mode and record mode.
     */
    public static int getCirclePlayOffIcon(String theme) { return R.drawable.voice_icon; }
    public static int getCircleOffIcon(String theme) { return R.drawable.voice_icon; }
    /** The seek bar's track: grey, the played part filled (a clip of the voice colour). */
    public static int getSeekBarProgressDrawable(String theme) { return R.drawable.voice_seek_bar_progress; }
    /**
     * Paired with getSeekBarProgressDrawable for the voice seek bar.
     */
    public static int getSeekBarThumb(String theme) { return R.drawable.voice_seek_bar_thumb; }
    public static int getBottomLeftDisableIcon(String theme) { return R.drawable.voice_icon_disabled; }
    public static int getBottomRightDisableIcon(String theme) { return R.drawable.voice_icon_disabled; }
    public static int getCirclePlayOnIcon(String theme) { return R.drawable.voice_icon_on; }
    public static int getCircleOnIcon(String theme) { return R.drawable.voice_icon_on; }
    /**
     * Colour ids, unlike the icon getters around them.
     */
    public static int getTitleBarColor(String theme) { return R.color.voice_title_bar; }
    public static int getPlayTimeColor(String theme) { return R.color.voice_text; }

    /** The "+" menu's icons: 1 text, 2 voice, 3 checklist. */
    public static int getAddIconRes(int type, String theme) {
        // Any type other than 1 or 2, not only 3, gets the edit icon.
        return type == 1 ? R.drawable.text_icon : type == 2 ? R.drawable.voice_icon : R.drawable.theme_icon_edit;
    }
    /**
     * The close icon reuses theme_icon_disabled, the same id as the disabled buttons.
     */
    public static int getCloseIconRes(String theme) { return R.drawable.theme_icon_disabled; }
    public static int getDrawerBackground(String theme) { return R.color.text_root; }
    public static int getMenuBackground(String theme) { return R.color.text_root; }
}
