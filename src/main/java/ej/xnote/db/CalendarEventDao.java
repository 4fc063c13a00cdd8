/*
 * Room data access for calendar events. insert replaces a row with the same key and returns its
 * row id. getCalendarEvents lists the events of one record and type, or an empty list when none
 * match.
 */
package ej.xnote.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import ej.xnote.vo.CalendarEvent;

import java.util.List;

@Dao
public interface CalendarEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CalendarEvent event);

    @Update
    void update(CalendarEvent event);

    @Query("SELECT * FROM calendar_event WHERE recordId = :recordId AND type = :type")
    List<CalendarEvent> getCalendarEvents(String recordId, int type);
}
