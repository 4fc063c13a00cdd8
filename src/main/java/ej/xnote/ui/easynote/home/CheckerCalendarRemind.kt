/*
 * Loads a checklist item's first calendar event and its reminder minutes off the main thread, then
 * decides what to show on the main thread. An event with reminders goes to updateCalendarEvent, an
 * event with none gets a single-choice remind dialog, and no event at all falls through to
 * setCalendarRemind. Only the first entry of the reminder list is ever consulted.
 */
package ej.xnote.ui.easynote.home

import android.provider.CalendarContract
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun loadCheckerCalendarRemind(activity: RecordActivity, checkItem: CheckItem) {
    val calendarEvents: List<CalendarEvent>? =
        activity.homeViewModel.getCalendarEvents(checkItem.recordId ?: "", 1)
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
        showCheckerCalendarRemindResult(activity, calendarEvent, calendarEventReminds)
    }
}

private fun showCheckerCalendarRemindResult(activity: RecordActivity, calendarEvent: CalendarEvent?, calendarEventReminds: ArrayList<CalendarEventRemind>?) {
    if (calendarEvent != null) {
        // The default is REMIND_MINUTES.size, one past the last index, which the dialog handler
        // below treats as the choice that adds no reminder. For example, with five minute values
        // it is 5, and it stays 5 if the first reminder matches none of them.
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
                    showLoadingDialog(activity, 1)
                    CoroutineHelpers.launch {
                        // deleteRemind with -1 runs first for every choice, before either adding
                        // the picked reminder or resetting addType.
                        CalendarRemindHelper.deleteRemind(activity, calendarEvent, -1)
                        if (which != CalendarRemindHelper.REMIND_MINUTES.size) {
                            val minutes = CalendarRemindHelper.REMIND_MINUTES[which]
                            val calendarEventRemind = CalendarEventRemind(minutes, 1)
                            CalendarRemindHelper.addRemind(activity, calendarEvent, calendarEventRemind)
                        } else {
                            // The extra option adds no reminder. Instead it sets addType to 0 and
                            // saves the event through the view model.
                            calendarEvent.addType = 0
                            activity.homeViewModel.updateCalendarEvent(calendarEvent)
                        }
                        // Both dialogs are dismissed only 500 ms after the calendar work finishes,
                        // inside the launched coroutine.
                        delay(500)
                        dialogInterface.dismiss()
                        closeLoadingDialog(activity)
                    }
                }
            dialogBuilder.create().show()
        }
    } else {
        setCalendarRemind(activity)
    }
}
