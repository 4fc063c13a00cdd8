/*
 * Builds one set of event values and either updates the event whose id the CalendarEvent already
 * holds or inserts a new one and stores the id it gets back. On update, the event's old reminder
 * rows are deleted first. Then one reminder row is inserted for each CalendarEventRemind. Any
 * exception from the resolver is printed and swallowed, so callers can tell an insert failed only
 * by calendarSystemId staying at 0 or less.
 */
package ej.xnote.weight;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.List;
import java.util.TimeZone;

import ej.xnote.vo.CalendarEvent;
import ej.xnote.vo.CalendarEventRemind;

/** Writes a check item's reminder into the system calendar: the event (once, or daily) and its alarms. */
final class CheckerRemindWriter {
    private CheckerRemindWriter() {
    }

    /** Creates or updates the event at start; calendarSystemId gets the calendar's event id (kept on failure). */
    static void write(Context context, CalendarEvent event, String title, long start, boolean daily,
                      List<CalendarEventRemind> reminds) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Every event goes into the calendar with id 1.
        values.put(CalendarContract.Events.CALENDAR_ID, 1L);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // An empty or null reminder list writes 0 here.
        values.put(CalendarContract.Events.HAS_ALARM, reminds != null && !reminds.isEmpty() ? 1 : 0);
        if (daily) {
            // A repeating event takes DURATION instead of DTEND, so a daily event lasts one hour
            // through PT1H.
            values.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            values.put(CalendarContract.Events.DURATION, "PT1H");
        } else {
            // 3600000 ms is one hour, so a 09:00 event ends at 10:00.
            values.put(CalendarContract.Events.DTEND, start + 3600000L);
            // Nulling RRULE and DURATION turns an existing daily event back into a one-time event
            // on update.
            values.putNull(CalendarContract.Events.RRULE);
            values.putNull(CalendarContract.Events.DURATION);
        }
        try {
            if (event.calendarSystemId > 0) {
                resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.calendarSystemId), values, null, null);
                // Removing old reminder rows makes the new list replace the old alarms rather than
                // add to them.
                resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?",
                        new String[]{String.valueOf(event.calendarSystemId)});
            } else {
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
                // The new event's id is the last segment of the returned URI; a null URI leaves
                // the id unchanged.
                if (uri != null) event.calendarSystemId = ContentUris.parseId(uri);
            }
            // An insert that returned no id skips the reminders, because they would have no event
            // to point at.
            if (reminds != null && event.calendarSystemId > 0) {
                for (CalendarEventRemind remind : reminds) {
                    ContentValues r = new ContentValues();
                    r.put(CalendarContract.Reminders.EVENT_ID, event.calendarSystemId);
                    r.put(CalendarContract.Reminders.MINUTES, remind.minutes);
                    r.put(CalendarContract.Reminders.METHOD, remind.method);
                    resolver.insert(CalendarContract.Reminders.CONTENT_URI, r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
