/*
 * Receives the calendar event confirmed in the daily-remind dialog's confirm callback.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CalendarEvent
import ej.xnote.weight.CheckerDailyRemindDialogFragment

class DailyCalendarRemindConfirmListener() :
    CheckerDailyRemindDialogFragment.OnConfirmListener {

    override fun onConfirm(calendarEvent: CalendarEvent) {

    }
}
