/*
 * A Room entity for one checklist row that also travels as a Parcelable and can be copied
 * shallowly. The long constructor sets all twenty stored columns, and the short one fills the last
 * twelve with 0 or null. The parcel carries no field names, so writeToParcel and CREATOR must keep
 * exactly the same order: every value written is read back in turn and passed to the long
 * constructor. batchCheck is neither stored nor parcelled, so it comes back false after a parcel
 * trip, while copy() keeps it.
 */
package ej.xnote.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One line of a checklist, tied to its record by recordId. batchCheck is screen state only (not
 * stored).
 */
@Entity(tableName = "check_item")
public class CheckItem implements Parcelable, Cloneable {
    /**
     * Room treats a checkId of 0 as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long checkId;
    public String checkContent;
    public int achieved;
    public long createTime;
    public long modifyTime;
    public long checkedTime;
    public int createOrder;
    public String recordId;
    public long tagId;
    public int tagColor;
    public String tagName;
    public long calendarRemindId;
    public long remindTime;
    public long deleteTime;
    public String recordUserId;
    public String groupId;
    public String remark;
    public long syncTime;
    public int deleteState;
    public int customOrder;
    @Ignore
    public boolean batchCheck;

    public CheckItem() {
    }

    @Ignore
    public CheckItem(long checkId, String checkContent, int achieved, long createTime, long modifyTime,
                     long checkedTime, int createOrder, String recordId) {
        // Tags, reminders, times and orders default to 0, and tagName, recordUserId, groupId and
        // remark default to null.
        this(checkId, checkContent, achieved, createTime, modifyTime, checkedTime, createOrder, recordId,
                0L, 0, null, 0L, 0L, 0L, null, null, null, 0L, 0, 0);
    }

    @Ignore
    public CheckItem(long checkId, String checkContent, int achieved, long createTime, long modifyTime,
                     long checkedTime, int createOrder, String recordId, long tagId, int tagColor,
                     String tagName, long calendarRemindId, long remindTime, long deleteTime,
                     String recordUserId, String groupId, String remark, long syncTime, int deleteState,
                     int customOrder) {
        this.checkId = checkId; this.checkContent = checkContent; this.achieved = achieved;
        this.createTime = createTime; this.modifyTime = modifyTime; this.checkedTime = checkedTime;
        this.createOrder = createOrder; this.recordId = recordId; this.tagId = tagId;
        this.tagColor = tagColor; this.tagName = tagName; this.calendarRemindId = calendarRemindId;
        this.remindTime = remindTime; this.deleteTime = deleteTime; this.recordUserId = recordUserId;
        this.groupId = groupId; this.remark = remark; this.syncTime = syncTime;
        this.deleteState = deleteState; this.customOrder = customOrder;
    }

    public boolean isBatchCheck() {
        return batchCheck;
    }

    public void setBatchCheck(boolean batchCheck) {
        this.batchCheck = batchCheck;
    }

    /**
     * super.clone copies fields shallowly; strings are shared, which does no harm since they are
     * immutable.
     */
    public CheckItem copy() {
        try {
            return (CheckItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this catch is not expected to run.
            throw new AssertionError(e);
        }
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        // Changing, adding or removing a write here needs the same change at the same position in
        // createFromParcel.
        d.writeLong(checkId); d.writeString(checkContent); d.writeInt(achieved); d.writeLong(createTime);
        d.writeLong(modifyTime); d.writeLong(checkedTime); d.writeInt(createOrder); d.writeString(recordId);
        d.writeLong(tagId); d.writeInt(tagColor); d.writeString(tagName); d.writeLong(calendarRemindId);
        d.writeLong(remindTime); d.writeLong(deleteTime); d.writeString(recordUserId); d.writeString(groupId);
        d.writeString(remark); d.writeLong(syncTime); d.writeInt(deleteState); d.writeInt(customOrder);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the flag value.
        return 0;
    }

    public static final Creator<CheckItem> CREATOR = new Creator<CheckItem>() {
        @Override
        public CheckItem createFromParcel(Parcel s) {
            // Reads follow the order of writeToParcel, and argument order matches the long
            // constructor, which has the same order.
            return new CheckItem(s.readLong(), s.readString(), s.readInt(), s.readLong(), s.readLong(),
                    s.readLong(), s.readInt(), s.readString(), s.readLong(), s.readInt(), s.readString(),
                    s.readLong(), s.readLong(), s.readLong(), s.readString(), s.readString(), s.readString(),
                    s.readLong(), s.readInt(), s.readInt());
        }

        @Override
        public CheckItem[] newArray(int size) {
            // newArray lets the framework build typed arrays of CheckItem when reading parcelled
            // lists.
            return new CheckItem[size];
        }
    };
}
