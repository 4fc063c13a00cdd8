/*
 * Finds the first calendar event stored for a check item's record, reads that event's reminder
 * minutes from the system calendar provider, and opens the remind dialog on the main thread with
 * both. No event or a null cursor gives a null list rather than an empty one.
 */
package ej.xnote.ui.easynote.home

import android.database.Cursor
import android.provider.CalendarContract

import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.CheckItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载提醒。
 */
internal suspend fun NoteCheckerFragment.loadCalendarRemind(checkItem: CheckItem) {
    val calendarEvents = homeViewModel.getCalendarEvents(
        checkItem.recordId ?: "",
        1
    )
    val calendarEvent = if (calendarEvents.isNullOrEmpty()) null else calendarEvents[0]
    val remindList =
        if (calendarEvent != null) {
            // Reminders are matched on the provider's event id, taken from calendarSystemId.
            val selectionArgs = arrayOf(calendarEvent.calendarSystemId.toString())
            val cursor: Cursor? = requireContext().contentResolver.query(
                CalendarContract.Reminders.CONTENT_URI,
                null,
                "(event_id = ?)",
                selectionArgs,
                null
            )
            if (cursor != null) {
                val list = ArrayList<CalendarEventRemind>()
                while (cursor.moveToNext()) {
                    val minutes = cursor.getLong(
                        cursor.getColumnIndex(CalendarContract.Reminders.MINUTES)
                    )
                    // Only the reminder minutes are read; the second field is always 0.
                    list.add(CalendarEventRemind(minutes, 0L))
                }
                cursor.close()
                list
            } else {
                null
            }
        } else {
            null
        }
    // The query ran on the caller's context, but the dialog must be shown on the main thread.
    withContext(Dispatchers.Main) {
        showCheckerCalendarRemindDialog(checkItem, calendarEvent, remindList)
    }
}
