package ej.xnote.ui.easynote.home

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CalendarEventRemind
import ej.xnote.weight.CheckerDailyRemindDialogFragment
import ej.xnote.weight.RemindCheckerDialogFragment
import kotlinx.coroutines.launch

/** The alarms of a calendar event in Android's calendar provider: the preset choices, removing and adding. */
object CalendarRemindHelper {
    /** Minutes before the event of each preset; the picker's extra last entry is "no reminder". */
    val REMIND_MINUTES = listOf(0L, 5L, 15L, 30L, 60L, 1440L)

    /**
     * The labels follow REMIND_MINUTES, so picker index i means REMIND_MINUTES[i] and the last
     * index means none. 1440 is labelled in hours (1440 / 60 = 24), and 5 in minutes.
     */
    fun getReminds(context: Context): Array<String> =
        (REMIND_MINUTES.map { if (it == 0L) "准时" else if (it < 60) "提前${it}分钟" else "提前${it / 60}小时" } + "不提醒").toTypedArray()

    /** Removes the event's alarms of [minutes] before it, or all of them for -1. */
    fun deleteRemind(context: Context, calendarEvent: CalendarEvent, minutes: Long) {
        // The event's id in the calendar provider goes in as a selection argument, not spliced
        // into the SQL.
        var where = "${CalendarContract.Reminders.EVENT_ID} = ?"
        var args = arrayOf("${calendarEvent.calendarSystemId}")
        // Any other value adds the minutes filter; 15 removes only the 15-minute alarms.
        if (minutes != -1L) { where += " AND ${CalendarContract.Reminders.MINUTES} = ?"; args += "$minutes" }
        context.contentResolver.delete(CalendarContract.Reminders.CONTENT_URI, where, args)
    }

    fun addRemind(context: Context, calendarEvent: CalendarEvent, remind: CalendarEventRemind) {
        // Writing needs calendar write permission; without it the provider throws a
        // SecurityException.
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, calendarEvent.calendarSystemId)
            put(CalendarContract.Reminders.MINUTES, remind.minutes)
            put(CalendarContract.Reminders.METHOD, remind.method)
        })
    }
}

/** A checker item's event that already has alarms: its time and alarms are edited in the reminder dialog. */
internal fun updateCalendarEvent(activity: RecordActivity, calendarEvent: CalendarEvent, reminds: List<CalendarEventRemind>, checkedItem: Int) =
    showCheckerRemindDialog(activity, RemindCheckerDialogFragment(), calendarEvent, reminds)

/** No event yet for the item: the one-off reminder dialog makes it. */
internal fun setCalendarRemind(activity: RecordActivity) = showCheckerRemindDialog(activity, RemindCheckerDialogFragment(), null, null)

/**
 * The daily dialog is a RemindCheckerDialogFragment too, so it gets the same setup.
 */
internal fun setDailyCalendarRemind(activity: RecordActivity) = showCheckerRemindDialog(activity, CheckerDailyRemindDialogFragment(), null, null)

private fun showCheckerRemindDialog(activity: RecordActivity, dialog: RemindCheckerDialogFragment, calendarEvent: CalendarEvent?, reminds: List<CalendarEventRemind>?) {
    dialog.checkItem = activity.mRemindCheckItem
    dialog.calendarEvent = calendarEvent
    dialog.calendarEventReminds = reminds
    // Every confirmed event gets addType 1. A null calendarEvent means add; otherwise the existing
    // event is updated.
    dialog.setOnConfirmListener { event ->
        event.addType = 1
        // Runs in the activity's scope, so it is cancelled if the screen is destroyed before it
        // finishes.
        activity.lifecycleScope.launch {
            if (calendarEvent == null) activity.homeViewModel.addCalendarEvent(event) else activity.homeViewModel.updateCalendarEvent(event)
        }
    }
    dialog.show(activity.supportFragmentManager, "remind")
}

internal fun showLoadingDialog(activity: RecordActivity, type: Int) = activity.showWaitDialog()

internal fun closeLoadingDialog(activity: RecordActivity) = activity.dismissWaitDialog()
