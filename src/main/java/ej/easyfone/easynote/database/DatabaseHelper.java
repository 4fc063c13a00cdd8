package ej.easyfone.easynote.database;

/** Names of the old layer's database: the settings table and the fixed ids of its rows. */
public class DatabaseHelper {
    public static final String SETTING_TABLE = "settings";
    /** Prefix of a background that is a paper of the assets (followed by its file name). */
    public static final String ASSET_BACKGROUND = "pkg_ej_easyjoy_easynote_easy_note_assets_background:";

    public interface SettingColumns {
        interface SettingItem {
            int COLUMN_FINGER_ID = 1;
            int BACKGROUND_PATH_ID = 2;
            int FONT_COLOR_ID = 3;
            int FONT_SIZE_ID = 4;
            int THEME_ID = 5;
            int TAG_LIST_ID = 6;
        }
    }
}
