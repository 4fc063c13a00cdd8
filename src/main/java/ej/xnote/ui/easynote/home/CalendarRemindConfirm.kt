/*
 * Fetches the first calendar event linked to a note record and collects that event's reminder
 * minutes from the system calendar's Reminders table. It then passes both to the activity's remind
 * dialog on the main thread.
 */
package ej.xnote.ui.easynote.home

import android.provider.CalendarContract
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun confirmCalendarRemind(activity: RecordActivity, noteRecord: Record) {
    val calendarEvents: List<CalendarEvent>? =
        activity.homeViewModel.getCalendarEvents(noteRecord.recordId ?: "", 0)
    var calendarEvent: CalendarEvent? = null
    var calendarEventReminds: ArrayList<CalendarEventRemind>? = null
    if (calendarEvents != null && calendarEvents.isNotEmpty()) {
        calendarEvent = calendarEvents[0]
        val calendarId = "${calendarEvent.calendarSystemId}"
        val cursor = activity.contentResolver.query(
            CalendarContract.Reminders.CONTENT_URI, null, "(${CalendarContract.Reminders.EVENT_ID} = ?)",
            arrayOf(calendarId), null
        )
        if (cursor != null) {
            // The list stays null when no event or no cursor was found, and is empty when the
            // event has no reminder rows.
            calendarEventReminds = ArrayList()
            while (cursor.moveToNext()) {
                val minutes = cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES))
                val remind = CalendarEventRemind(minutes, 0)
                calendarEventReminds.add(remind)
            }
        }
    }
    withContext(Dispatchers.Main) {
        activity.showCalendarRemindDialog(noteRecord, calendarEvent, calendarEventReminds)
    }
}
