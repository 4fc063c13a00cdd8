package ej.xnote.vo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A reminder put in the system calendar for a record or check item (type tells which). */
@Entity(tableName = "calendar_event")
public class CalendarEvent {
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String recordId;
    public int type;
    public long calendarSystemId;
    public int addType;
}
