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
import ej.xnote.vo.Record;

/** Picks the time of a note's daily reminder; confirm writes it to the calendar and hands on the event. */
public class DailyRemindDialogFragment extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm(CalendarEvent calendarEvent);
    }

    private Record record;
    private CalendarEvent calendarEvent;
    private List<CalendarEventRemind> calendarEventReminds;
    private OnConfirmListener listener;

    public Record getRecord() { return record; }
    public void setRecord(Record record) { this.record = record; }
    public CalendarEvent getCalendarEvent() { return calendarEvent; }
    public void setCalendarEvent(CalendarEvent calendarEvent) { this.calendarEvent = calendarEvent; }
    public List<CalendarEventRemind> getCalendarEventReminds() { return calendarEventReminds; }
    public void setCalendarEventReminds(List<CalendarEventRemind> reminds) { this.calendarEventReminds = reminds; }
    public void setTheme(String theme) { }
    public void setOnConfirmListener(OnConfirmListener l) { listener = l; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePicker picker = new TimePicker(requireContext());
        return new AlertDialog.Builder(requireContext()).setTitle("每日提醒").setView(picker)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    CalendarEvent event = calendarEvent != null ? calendarEvent : new CalendarEvent();
                    if (record != null) event.recordId = record.recordId;
                    event.type = 0;
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, picker.getHour());
                    c.set(Calendar.MINUTE, picker.getMinute());
                    c.set(Calendar.SECOND, 0);
                    CheckerRemindWriter.write(requireContext(), event, record == null ? "" : record.title, c.getTimeInMillis(), true,
                            calendarEventReminds != null ? calendarEventReminds : new ArrayList<>());
                    if (listener != null) listener.onConfirm(event);
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
