/*
 * Listener for the daily remind dialog. Its onConfirm ignores the confirmed event.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CalendarEvent
import ej.xnote.weight.DailyRemindDialogFragment

internal class RecordDailyCalendarRemindConfirmListener : DailyRemindDialogFragment.OnConfirmListener {
    override fun onConfirm(calendarEvent: CalendarEvent) {
        // Confirmation needs no further handling here.
    }
}
