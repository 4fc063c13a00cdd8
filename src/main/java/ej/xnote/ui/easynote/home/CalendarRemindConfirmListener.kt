/*
 * Receives the calendar event confirmed in the remind-checker dialog's confirm callback.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CalendarEvent
import ej.xnote.weight.RemindCheckerDialogFragment

class CalendarRemindConfirmListener() :
    RemindCheckerDialogFragment.OnConfirmListener {

    override fun onConfirm(calendarEvent: CalendarEvent) {

    }
}
