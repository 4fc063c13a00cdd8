/*
 * Opens the record calendar remind dialog only when a record is given, casting the untyped remind
 * list to CalendarEventRemind without checking its elements.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.Record

fun NoteCheckerFragment.showRecordCalendarRemindIfRecord(record: Record?, calendarEvent: CalendarEvent?, calendarEventReminds: List<*>?) {
    if (record != null) {
        @Suppress("UNCHECKED_CAST")
        showRecordCalendarRemindDialog(record, calendarEvent, calendarEventReminds as List<CalendarEventRemind>?)
    }
}
