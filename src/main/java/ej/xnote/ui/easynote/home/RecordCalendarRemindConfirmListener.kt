package ej.xnote.ui.easynote.home

import ej.xnote.vo.CalendarEvent
import ej.xnote.weight.RemindDialogFragment

/**
 * Passed wherever a confirm listener is required; confirming triggers nothing here.
 */
internal class RecordCalendarRemindConfirmListener : RemindDialogFragment.OnConfirmListener {
    override fun onConfirm(calendarEvent: CalendarEvent) {
        // Confirmation needs no further handling here.
    }

}
