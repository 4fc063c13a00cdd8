/*
 * Gathers a record, the first calendar event linked to it and that event's reminder offsets in
 * minutes from the system calendar provider, then opens the fragment's daily remind dialog with
 * them. Every query runs on the caller's dispatcher, and only the dialog call moves to Main.
 */
package ej.xnote.ui.easynote.home

import android.provider.CalendarContract
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RecordDailyCalendarRemindLoader(private val fragment: NoteCheckerFragment) {
    private suspend fun applyIO(record: Record?, calendarEvents: CalendarEvent?, reminders: ArrayList<CalendarEventRemind>?) {
        withContext(Dispatchers.Main) {
            // No dialog is shown for a missing record. A null event or null reminder list is
            // passed through unchanged.
            record?.let { fragment.showRecordDailyCalendarRemindDialog(record, calendarEvents, reminders) }
        }
    }

    suspend fun load() {
        // These assertions throw if the fragment has no userId or mRecordId yet.
        val userId = fragment.userId!!
        val recordId = fragment.mRecordId!!
        val record = fragment.homeViewModel.getRecordByRecordId(userId, recordId)
        // Without a record, the event lookup receives an empty id.
        val recId = record?.recordId ?: ""
        var calendarEvent: CalendarEvent? = null
        var reminders: ArrayList<CalendarEventRemind>? = null
        val calendarEvents = fragment.homeViewModel.getCalendarEvents(recId, 0)
        if (calendarEvents != null && calendarEvents.isNotEmpty()) {
            // Any events after the first are ignored.
            calendarEvent = calendarEvents[0]
        }
        if (calendarEvent != null) {
            val selection = "(" + CalendarContract.Reminders.EVENT_ID + " = ?)"
            // The reminder query filters on the event's calendarSystemId, converted to text for
            // the placeholder.
            val selectionArgs = arrayOf(calendarEvent.calendarSystemId.toString())
            val remindersCursor = fragment.requireContext().contentResolver.query(
                CalendarContract.Reminders.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null)
            // A null cursor leaves reminders null. Otherwise it holds one entry per reminder row,
            // so two rows give two entries.
            if (remindersCursor != null) {
                reminders = ArrayList()
                while (remindersCursor.moveToNext()) {
                    val ci = remindersCursor.getColumnIndex(CalendarContract.Reminders.MINUTES)
                    val minute = remindersCursor.getLong(ci)
                    reminders.add(CalendarEventRemind(minute, 0))
                }
            }
        }
        applyIO(record, calendarEvent, reminders)
    }
}
