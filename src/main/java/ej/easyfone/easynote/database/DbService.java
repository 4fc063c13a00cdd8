package ej.easyfone.easynote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/** The old layer's notes database (table notes, one row per NoteItemModel) and its settings rows. */
public class DbService extends SQLiteOpenHelper {
    public static final String TABLE = "notes";
    private final Context context;

    public DbService(Context context) {
        super(context, "EasyNoteDBa.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : NoteItemModel.COLUMNS) sql.append(", ").append(column).append(" TEXT");
        db.execSQL(sql.append(")").toString());
        db.execSQL("CREATE TABLE " + DatabaseHelper.SETTING_TABLE + " (ID INTEGER PRIMARY KEY, SETTING_KEY TEXT, SETTING_VALUE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts a note row; returns its id (-1 on failure). */
    public long insert(ContentValues values) {
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public int updateById(ContentValues values, Integer id) {
        return getWritableDatabase().update(TABLE, values, "ID=?", new String[]{String.valueOf(id)});
    }

    public int deleteById(int id) {
        return getWritableDatabase().delete(TABLE, "ID=?", new String[]{String.valueOf(id)});
    }

    /** The note with this id, or null. */
    public NoteItemModel findById(int id) {
        List<NoteItemModel> list = query("ID=?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The file of the note with this id, or null. */
    public String getFilePathById(int id) {
        NoteItemModel model = findById(id);
        return model == null ? null : model.getFileName();
    }

    /** All notes, newest modification first. */
    public List<NoteItemModel> findAll(Context context) {
        return query(null);
    }

    /** The notes made on a day (date as yyyy/MM/dd). */
    public List<NoteItemModel> getNoteByDate(Context context, String date) {
        return query("date=?", date);
    }

    public int getNoteNumberByDate(Context context, String date) {
        return getNoteByDate(context, date).size();
    }

    public int getNoteNumberByTag(Context context, String tag) {
        return query("noteTag=?", tag).size();
    }

    private List<NoteItemModel> query(String where, String... args) {
        List<NoteItemModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, where, where == null ? null : args,
                null, null, "modifyTime DESC, ID DESC")) {
            while (cursor.moveToNext()) list.add(new NoteItemModel().setModelData(cursor));
        }
        return list;
    }

    /** Writes a settings row (ID, SETTING_KEY, SETTING_VALUE), replacing the row of that ID. */
    public void updateSettingById(ContentValues values) {
        getWritableDatabase().insertWithOnConflict(DatabaseHelper.SETTING_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String getSetting(int id, String defaultValue) {
        try (Cursor cursor = getReadableDatabase().query(DatabaseHelper.SETTING_TABLE, new String[]{"SETTING_VALUE"},
                "ID=?", new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
        }
    }

    private void putSetting(int id, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("SETTING_KEY", key);
        values.put("SETTING_VALUE", value);
        updateSettingById(values);
    }

    public boolean getFingerPrintState() {
        return "ON".equals(getSetting(DatabaseHelper.SettingColumns.SettingItem.COLUMN_FINGER_ID, "OFF"));
    }

    /** "" (none), the asset marker of a paper, or a picture file. */
    public String getBackgroundPath() {
        return getSetting(DatabaseHelper.SettingColumns.SettingItem.BACKGROUND_PATH_ID, "");
    }

    /** The text colour as a decimal int, "" for the layout's own. */
    public String getFontColor() {
        return getSetting(DatabaseHelper.SettingColumns.SettingItem.FONT_COLOR_ID, "");
    }

    public void updateFontColor(int color) {
        putSetting(DatabaseHelper.SettingColumns.SettingItem.FONT_COLOR_ID, "FONT_COLOR", String.valueOf(color));
    }

    /** smaller, small, middle, big or bigger. */
    public String getFontSize() {
        return getSetting(DatabaseHelper.SettingColumns.SettingItem.FONT_SIZE_ID, "middle");
    }

    public void updateFontSize(String size) {
        putSetting(DatabaseHelper.SettingColumns.SettingItem.FONT_SIZE_ID, "FONT_SIZE", size);
    }

    /** light, red_theme, cyan_theme or orange_theme. */
    public String getThemeMode() {
        return getSetting(DatabaseHelper.SettingColumns.SettingItem.THEME_ID, "light");
    }

    public void updateThemeMode(String theme) {
        putSetting(DatabaseHelper.SettingColumns.SettingItem.THEME_ID, "THEME", theme);
    }

    /** The tags as JSON [{tag_id, tag_string}], the three default tags until a list is stored. */
    public String getTagListData() {
        return getSetting(DatabaseHelper.SettingColumns.SettingItem.TAG_LIST_ID, TagModel.getDefaultSettingTagList(context));
    }

    public void updateTagListData(String tags) {
        putSetting(DatabaseHelper.SettingColumns.SettingItem.TAG_LIST_ID, "TAG_LIST", tags);
    }

    /** True for a background named from the app's assets (not a picture file). */
    public static boolean isAssetBackground(String path) {
        return path != null && path.startsWith("pkg_ej_easyjoy_easynote_easy_note_assets_background:");
    }
}
