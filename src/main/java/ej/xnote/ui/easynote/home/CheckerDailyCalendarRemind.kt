/*
 * Handles daily reminders with the same flow as the checker remind. The first calendar event of
 * the checklist item's record and its reminder minutes are read off the main thread, then handled
 * on the main thread. An event with reminders is passed to updateCalendarEvent with the index of
 * the matching minute value. An event without reminders opens the single-choice remind dialog, and
 * a missing event leads to setDailyCalendarRemind.
 */
package ej.xnote.ui.easynote.home

import android.provider.CalendarContract
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun loadCheckerDailyCalendarRemind(activity: RecordActivity, checkItem: CheckItem) {
    val calendarEvents: List<CalendarEvent>? = activity.homeViewModel.getCalendarEvents(checkItem.recordId ?: "", 1)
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
            calendarEventReminds = ArrayList()
            while (cursor.moveToNext()) {
                val minutes = cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES))
                val remind = CalendarEventRemind(minutes, 0)
                calendarEventReminds.add(remind)
            }
        }
    }
    withContext(Dispatchers.Main) {
        showCheckerDailyCalendarRemindResult(activity, calendarEvent, calendarEventReminds)
    }
}

private fun showCheckerDailyCalendarRemindResult(activity: RecordActivity, calendarEvent: CalendarEvent?, calendarEventReminds: ArrayList<CalendarEventRemind>?) {
    if (calendarEvent != null) {
        // Starts at REMIND_MINUTES.size, the index the handler below treats as adding no reminder,
        // and keeps that value when the first reminder's minutes match no entry. For example, a
        // 7-minute reminder checked against entries that lack 7 leaves it at the size.
        var checkedItem = CalendarRemindHelper.REMIND_MINUTES.size
        if (calendarEventReminds != null && calendarEventReminds.isNotEmpty()) {
            val calendarEventRemind = calendarEventReminds[0]
            for (index in CalendarRemindHelper.REMIND_MINUTES.indices) {
                val minutes = CalendarRemindHelper.REMIND_MINUTES[index]
                if (minutes == calendarEventRemind.minutes) {
                    checkedItem = index
                    break
                }
            }
            updateCalendarEvent(activity, calendarEvent, calendarEventReminds, checkedItem)
        } else {
            val dialogBuilder = ArrayDialogBuilder(activity)
            dialogBuilder.setTitle(activity.appStrings["xn_calendar_check_item_reminds"])
                .setItems(CalendarRemindHelper.getReminds(activity), checkedItem) { dialogInterface, _, which ->
                    showLoadingDialog(activity, -1)
                    CoroutineHelpers.launch {
                        // deleteRemind with -1 runs first whatever was picked. Then either the
                        // extra option resets addType to 0 and saves the event, or a new reminder
                        // with the picked minutes and flag 1 is added.
                        CalendarRemindHelper.deleteRemind(activity, calendarEvent, -1)
                        if (which == CalendarRemindHelper.REMIND_MINUTES.size) {
                            calendarEvent.addType = 0
                            activity.homeViewModel.updateCalendarEvent(calendarEvent)
                        } else {
                            val minutes = CalendarRemindHelper.REMIND_MINUTES[which]
                            val calendarEventRemind = CalendarEventRemind(minutes, 1)
                            CalendarRemindHelper.addRemind(activity, calendarEvent, calendarEventRemind)
                        }
                        delay(500)
                        // The choice dialog and the loading dialog close only after the 500 ms
                        // delay, still inside the launched coroutine.
                        dialogInterface.dismiss()
                        closeLoadingDialog(activity)
                    }
                }
            dialogBuilder.create().show()
        }
    } else {
        setDailyCalendarRemind(activity)
    }
}
