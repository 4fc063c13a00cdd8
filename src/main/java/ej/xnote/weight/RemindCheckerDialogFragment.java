/*
 * Shows a time picker and, on OK, turns the chosen hour and minute into the next moment of that
 * time. It fills a calendar event through prepare, passes it with its title to
 * CheckerRemindWriter, then hands the same event to the listener. title, daily and prepare are the
 * hooks a subclass overrides. The event and its remind list come from the setters or are made new.
 */
package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ej.xnote.vo.CalendarEvent;
import ej.xnote.vo.CalendarEventRemind;
import ej.xnote.vo.CheckItem;

/** Picks the time of a check item's one-off reminder; confirm writes it to the calendar and hands on the event. */
public class RemindCheckerDialogFragment extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm(CalendarEvent calendarEvent);
    }

    private CheckItem checkItem;
    private CalendarEvent calendarEvent;
    private List<CalendarEventRemind> calendarEventReminds;
    private OnConfirmListener listener;

    public CheckItem getCheckItem() { return checkItem; }
    public void setCheckItem(CheckItem checkItem) { this.checkItem = checkItem; }
    public CalendarEvent getCalendarEvent() { return calendarEvent; }
    public void setCalendarEvent(CalendarEvent calendarEvent) { this.calendarEvent = calendarEvent; }
    public List<CalendarEventRemind> getCalendarEventReminds() { return calendarEventReminds; }
    public void setCalendarEventReminds(List<CalendarEventRemind> reminds) { this.calendarEventReminds = reminds; }
    public void setOnConfirmListener(OnConfirmListener l) { listener = l; }

    protected String title() { return "待办提醒"; }

    protected boolean daily() { return false; }

    /** Ties the event to what is reminded of (here the check item, which keeps the time) and gives the event's title. */
    protected String prepare(CalendarEvent event, long time) {
        // Without a check item, only the type is set and the title is empty. Otherwise the event
        // takes the item's record id and the item keeps the chosen time.
        event.type = 1;
        if (checkItem == null) return "";
        event.recordId = checkItem.recordId;
        checkItem.remindTime = time;
        return checkItem.checkContent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePicker picker = new TimePicker(requireContext());
        return new AlertDialog.Builder(requireContext()).setTitle(title()).setView(picker)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // An event set beforehand is filled in place, so the caller's own object is
                    // what gets written and handed back.
                    CalendarEvent event = calendarEvent != null ? calendarEvent : new CalendarEvent();
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, picker.getHour());
                    c.set(Calendar.MINUTE, picker.getMinute());
                    c.set(Calendar.SECOND, 0);
                    // A time already past today moves to tomorrow: at 18:30, picking 08:00 gives
                    // 08:00 the next day, while 19:00 stays today.
                    if (c.getTimeInMillis() < System.currentTimeMillis()) c.add(Calendar.DAY_OF_MONTH, 1);
                    List<CalendarEventRemind> reminds = calendarEventReminds != null ? calendarEventReminds : new ArrayList<>();
                    // prepare runs before the write, so the event already carries its type and
                    // record id, and the returned title names it.
                    String title = prepare(event, c.getTimeInMillis());
                    CheckerRemindWriter.write(requireContext(), event, title, c.getTimeInMillis(), daily(), reminds);
                    if (listener != null) listener.onConfirm(event);
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
