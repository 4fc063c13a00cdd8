/*
 * A Room entity for a note that is parcelled by reflection rather than field by field. FIELDS
 * lists the non-static declared fields once, when the class loads. writeToParcel writes each value
 * with writeValue in that list's order, and CREATOR reads them back in the same order into a fresh
 * Record, so values line up by position. Adding a field needs no parcel code, since it joins
 * FIELDS automatically. copy() gives a shallow clone.
 */
package ej.xnote.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A note of any type (1 text, 2 voice, 3 checklist). The constructor takes every stored column in
 * declaration order, as the screens call it; it travels in intents as a Parcelable.
 */
@Entity(tableName = "record")
public class Record implements Parcelable, Cloneable {
    /**
     * A null id lets Room generate one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    public String title;
    public String date;
    public String time;
    public Integer noteType;
    public String modifyTime;
    public String fileSize;
    public String fileName;
    public String textContent;
    public String colorData;
    public String noteTag;
    public long noteTagId;
    public int noteTagColor;
    public int checkListAchieveState;
    public long stateChangeTime;
    public String recordTime;
    public String recordDate;
    public String recordSize;
    public String recordRuntime;
    public Integer recorderRate;
    /**
     * Starts at 0 for rows built with the empty constructor, but the long constructor may set
     * null.
     */
    public Integer deleteState = 0;
    public int top;
    public String locationData;
    public int widgetState;
    public String recordUserId = "";
    public String recordId;
    public String groupId;
    public long calendarRemindId;
    public int checkCount;
    public long topTime;
    public long deleteTime;
    public long syncTime;
    public long uploadTime;
    public String audioConvertTaskId;
    public Integer checkedCount;
    public Integer unCheckCount;
    public long remindTime;
    public int checkerCustomSortState;

    public Record() {
    }

    @Ignore
    public Record(Integer id, String title, String date, String time, Integer noteType, String modifyTime,
                  String fileSize, String fileName, String textContent, String colorData, String noteTag,
                  long noteTagId, int noteTagColor, int checkListAchieveState, long stateChangeTime,
                  String recordTime, String recordDate, String recordSize, String recordRuntime,
                  Integer recorderRate, Integer deleteState, int top, String locationData, int widgetState,
                  String recordUserId, String recordId, String groupId, long calendarRemindId, int checkCount,
                  long topTime, long deleteTime, long syncTime, long uploadTime, String audioConvertTaskId,
                  Integer checkedCount, Integer unCheckCount, long remindTime, int checkerCustomSortState) {
        this.id = id; this.title = title; this.date = date; this.time = time; this.noteType = noteType;
        this.modifyTime = modifyTime; this.fileSize = fileSize; this.fileName = fileName;
        this.textContent = textContent; this.colorData = colorData; this.noteTag = noteTag;
        this.noteTagId = noteTagId; this.noteTagColor = noteTagColor;
        this.checkListAchieveState = checkListAchieveState; this.stateChangeTime = stateChangeTime;
        this.recordTime = recordTime; this.recordDate = recordDate; this.recordSize = recordSize;
        this.recordRuntime = recordRuntime; this.recorderRate = recorderRate; this.deleteState = deleteState;
        this.top = top; this.locationData = locationData; this.widgetState = widgetState;
        this.recordUserId = recordUserId; this.recordId = recordId; this.groupId = groupId;
        this.calendarRemindId = calendarRemindId; this.checkCount = checkCount; this.topTime = topTime;
        this.deleteTime = deleteTime; this.syncTime = syncTime; this.uploadTime = uploadTime;
        this.audioConvertTaskId = audioConvertTaskId; this.checkedCount = checkedCount;
        this.unCheckCount = unCheckCount; this.remindTime = remindTime;
        this.checkerCustomSortState = checkerCustomSortState;
    }

    public Record copy() {
        try {
            // super.clone copies fields shallowly, so the copy shares the field objects of this
            // record.
            return (Record) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The stored fields, in declaration order: the parcel carries them in this order. */
    private static final List<Field> FIELDS = new ArrayList<>();

    static {
        for (Field f : Record.class.getDeclaredFields()) {
            // Dropping static fields keeps CREATOR and FIELDS itself out of the parcel.
            if (!Modifier.isStatic(f.getModifiers())) FIELDS.add(f);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // writeValue tags each value with its type, so boxed primitives and null Integers both
            // survive the round trip.
            for (Field f : FIELDS) dest.writeValue(f.get(this));
        } catch (IllegalAccessException e) {
            // Every instance field of Record is public, so this catch is not expected to run.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            Record record = new Record();
            try {
                for (Field f : FIELDS) {
                    // The class loader lets readValue rebuild values whose types it must look up.
                    Object value = in.readValue(Record.class.getClassLoader());
                    // Field.set throws when given null for a primitive field, so a null there
                    // leaves the default; wrapper fields such as id or checkedCount take the null.
                    if (value != null || !f.getType().isPrimitive()) f.set(record, value);
                }
            } catch (IllegalAccessException e) {
                // All fields being set are public, so this is not expected to run.
                throw new AssertionError(e);
            }
            return record;
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
