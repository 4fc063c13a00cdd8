/*
 * Lets the user type a reminder time as text. On OK it inserts an event and an alert into the
 * device calendar through the calendar provider, and stores the new event id and the time on the
 * record. It then reports both the record and a calendar event to the listener. A record must be
 * set before OK, and a calendar event, if set, is reused.
 */
package ej.xnote.weight;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ej.xnote.vo.CalendarEvent;
import ej.xnote.vo.CalendarEventRemind;
import ej.xnote.vo.Record;

/** Sets a calendar reminder for a note: an event titled as the note, at the time typed (an hour from now to start with), with an alert at that time, in Android's calendar. */
public class RemindDialogFragment extends TextDialogFragment {
    /**
     * Times are read to the minute in the device's time zone, and Locale.US keeps the digits
     * ASCII.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private OnConfirmListener listener;
    private Record record;
    private CalendarEvent calendarEvent;
    private List<CalendarEventRemind> calendarEventReminds;
    private EditText timeView;

    /** Screens take the record with its reminder set; the checker's record menu takes the calendar event. */
    public interface OnConfirmListener {
        /**
         * Both methods have empty defaults, so a listener implements only the one it needs; onOk
         * calls both.
         */
        default void onConfirm(Record record) { }

        default void onConfirm(CalendarEvent calendarEvent) { }
    }

    public RemindDialogFragment() { title = "提醒"; }

    public Record getRecord() { return record; }
    public void setRecord(Record record) { this.record = record; }
    public CalendarEvent getCalendarEvent() { return calendarEvent; }
    public void setCalendarEvent(CalendarEvent calendarEvent) { this.calendarEvent = calendarEvent; }
    public List<CalendarEventRemind> getCalendarEventReminds() { return calendarEventReminds; }
    public void setCalendarEventReminds(List<CalendarEventRemind> reminds) { this.calendarEventReminds = reminds; }

    public void setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; }

    @Override
    protected View createView() {
        timeView = new EditText(requireContext());
        // The field starts one hour ahead: at 14:20 it shows today's date with 15:20.
        timeView.setText(FORMAT.format(System.currentTimeMillis() + 3600_000L));
        return timeView;
    }

    @Override
    protected void onOk() {
        try {
            // Text that does not match the pattern throws ParseException, which is caught below,
            // so the dialog closes with nothing saved or reported.
            long start = FORMAT.parse(timeView.getText().toString()).getTime();
            // The id is 0 when the insert returned no uri.
            record.calendarRemindId = addEvent(requireContext().getContentResolver(), record.title, start);
            record.remindTime = start;
            CalendarEvent event = calendarEvent != null ? calendarEvent : new CalendarEvent();
            event.recordId = record.recordId;
            event.calendarSystemId = record.calendarRemindId;
            if (listener != null) {
                listener.onConfirm(record);
                listener.onConfirm(event);
            }
        } catch (ParseException ignored) {
        }
    }

    /** Adds the event and its alert to the first calendar; the new event's id. */
    static long addEvent(ContentResolver resolver, String title, long start) {
        // Calendar id 1 is used when the query returns no cursor or no rows; otherwise the id of
        // the first row returned is used.
        long calendarId = 1;
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) calendarId = c.getLong(0);
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        // Each event lasts ten minutes from its start.
        event.put(CalendarContract.Events.DTEND, start + 600_000L);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) return 0;
        // The provider returns the new row's uri, whose last segment is the event id.
        long eventId = Long.parseLong(uri.getLastPathSegment());
        ContentValues remind = new ContentValues();
        remind.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // Zero minutes fires the alert at the start time itself.
        remind.put(CalendarContract.Reminders.MINUTES, 0);
        remind.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, remind);
        return eventId;
    }
}
