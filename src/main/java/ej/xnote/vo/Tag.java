/*
 * A Room entity for a tag whose primary key combines id and userId, so the same id may appear once
 * per user. Room uses the empty constructor; the six-argument one sets sort to 0.
 */
package ej.xnote.vo;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** A user's tag; deleteState 1 marks a deleted tag. */
@Entity(tableName = "tag", primaryKeys = {"id", "userId"})
public class Tag {
    public long id;
    public String name;
    public int color;
    // userId is part of the primary key, which Room requires to be non-null; the constructor maps
    // null to the same default.
    @androidx.annotation.NonNull
    public String userId = "";
    public long updateTime;
    public int deleteState;
    public int sort;

    public Tag() {
    }

    @Ignore
    public Tag(long id, String name, int color, String userId, long updateTime, int deleteState) {
        // Leaves sort at 0.
        this(id, name, color, userId, updateTime, deleteState, 0);
    }

    @Ignore
    public Tag(long id, String name, int color, String userId, long updateTime, int deleteState, int sort) {
        this.id = id; this.name = name; this.color = color; this.userId = userId == null ? "" : userId;
        this.updateTime = updateTime; this.deleteState = deleteState; this.sort = sort;
    }
}
