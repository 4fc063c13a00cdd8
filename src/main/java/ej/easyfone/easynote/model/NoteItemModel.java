package ej.easyfone.easynote.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/** A note of the old layer: one row of its notes table. */
public class NoteItemModel implements Cloneable, Parcelable {
    /** Column names of the notes table, in the order of the fields below (after ID). */
    public static final String[] COLUMNS = {"title", "date", "time", "noteType", "modifyTime", "fileSize",
            "fileName", "textContent", "colorData", "noteTag", "recordDate", "recordTime", "recordSize",
            "recordRuntime", "checkListAchieveState", "locationData"};

    private Integer id;
    private String[] values = new String[COLUMNS.length];

    /** 1 for the native-ad row the list inserts, 0 for a note (not stored). */
    private int isAd;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public int getIsAd() { return isAd; }
    public void setIsAd(int isAd) { this.isAd = isAd; }
    /** The ad an ad row (isAd 1) shows; not stored or parcelled. */
    private transient com.facebook.ads.NativeAd nativeAd;
    public void setNativeAd(com.facebook.ads.NativeAd nativeAd) { this.nativeAd = nativeAd; }
    public String getTitle() { return values[0]; }
    public void setTitle(String v) { values[0] = v; }
    public String getDate() { return values[1]; }
    public void setDate(String v) { values[1] = v; }
    public String getTime() { return values[2]; }
    public void setTime(String v) { values[2] = v; }
    public int getNoteType() { return values[3] == null ? 0 : Integer.parseInt(values[3]); }
    public void setNoteType(int v) { values[3] = String.valueOf(v); }
    public String getModifyTime() { return values[4]; }
    public void setModifyTime(String v) { values[4] = v; }
    public String getFileSize() { return values[5]; }
    public void setFileSize(String v) { values[5] = v; }
    public String getFileName() { return values[6]; }
    public void setFileName(String fileName) { values[6] = fileName; }
    public String getTextContent() { return values[7]; }
    public void setTextContent(String v) { values[7] = v; }
    public String getColorData() { return values[8]; }
    public void setColorData(String v) { values[8] = v; }
    public String getNoteTag() { return values[9]; }
    public void setNoteTag(String noteTag) { values[9] = noteTag; }
    public String getRecordDate() { return values[10]; }
    public void setRecordDate(String v) { values[10] = v; }
    public String getRecordTime() { return values[11]; }
    public void setRecordTime(String v) { values[11] = v; }
    public String getRecordSize() { return values[12]; }
    public void setRecordSize(String v) { values[12] = v; }
    public String getRecordRuntime() { return values[13]; }
    public void setRecordRuntime(String v) { values[13] = v; }
    public int getCheckListAchieveState() { return values[14] == null || values[14].isEmpty() ? 0 : Integer.parseInt(values[14]); }
    public void setCheckListAchieveState(int v) { values[14] = String.valueOf(v); }
    public String getLocationData() { return values[15]; }
    public void setLocationData(String v) { values[15] = v; }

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

    public NoteItemModel() {
    }

    protected NoteItemModel(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        isAd = in.readInt();
        values = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(isAd);
        dest.writeStringArray(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteItemModel> CREATOR = new Creator<NoteItemModel>() {
        public NoteItemModel createFromParcel(Parcel in) { return new NoteItemModel(in); }
        public NoteItemModel[] newArray(int size) { return new NoteItemModel[size]; }
    };

    @Override
    public String toString() {
        return "NoteItemModel{id=" + id + ", " + getDbData() + "}";
    }
}
