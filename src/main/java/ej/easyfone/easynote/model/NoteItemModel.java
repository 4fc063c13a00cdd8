package ej.easyfone.easynote.model;

import android.content.ContentValues;
import android.database.Cursor;

/** A note of the old layer: one row of its notes table. */
public class NoteItemModel implements Cloneable {
    /** Column names of the notes table, in the order of the fields below (after ID). */
    public static final String[] COLUMNS = {"title", "date", "time", "noteType", "modifyTime", "fileSize",
            "fileName", "textContent", "colorData", "noteTag", "recordDate", "recordTime", "recordSize",
            "recordRuntime", "checkListAchieveState", "locationData"};

    private Integer id;
    private String[] values = new String[COLUMNS.length];

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getTitle() { return values[0]; }
    public int getNoteType() { return values[3] == null ? 0 : Integer.parseInt(values[3]); }
    public String getFileName() { return values[6]; }
    public void setFileName(String fileName) { values[6] = fileName; }
    public String getNoteTag() { return values[9]; }
    public void setNoteTag(String noteTag) { values[9] = noteTag; }

    /**
     * Reads a row of a notes table: a column is looked up under its name, or under the v3.5 name
     * (EASYNOTE_ and the upper-case name, modifyTime as EASYNOTE_MODITY_TIME).
     */
    public NoteItemModel setModelData(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("ID");
        if (idIndex >= 0) id = cursor.getInt(idIndex);
        for (int i = 0; i < COLUMNS.length; i++) {
            String old = COLUMNS[i].equals("modifyTime") ? "EASYNOTE_MODITY_TIME"
                    : "EASYNOTE_" + COLUMNS[i].replaceAll("([A-Z])", "_$1").toUpperCase();
            int index = cursor.getColumnIndex(COLUMNS[i]);
            if (index < 0) index = cursor.getColumnIndex(old);
            if (index >= 0) values[i] = cursor.getString(index);
        }
        return this;
    }

    public ContentValues getDbData() {
        ContentValues cv = new ContentValues();
        if (id != null) cv.put("ID", id);
        for (int i = 0; i < COLUMNS.length; i++) cv.put(COLUMNS[i], values[i]);
        return cv;
    }

    @Override
    public Object clone() {
        try {
            NoteItemModel copy = (NoteItemModel) super.clone();
            copy.values = values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "NoteItemModel{id=" + id + ", " + getDbData() + "}";
    }
}
