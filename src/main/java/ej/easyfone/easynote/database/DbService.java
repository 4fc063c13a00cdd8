package ej.easyfone.easynote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ej.easyfone.easynote.model.NoteItemModel;

/** The old layer's notes database (table notes, one row per NoteItemModel). */
public class DbService extends SQLiteOpenHelper {
    public static final String TABLE = "notes";

    public DbService(Context context) {
        super(context, "EasyNoteDBa.db", null, 1);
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

    public boolean getFingerPrintState() {
        return "ON".equals(getSetting(DatabaseHelper.SettingColumns.SettingItem.COLUMN_FINGER_ID, "OFF"));
    }

    /** True for a background named from the app's assets (not a picture file). */
    public static boolean isAssetBackground(String path) {
        return path != null && path.startsWith("pkg_ej_easyjoy_easynote_easy_note_assets_background:");
    }
}
