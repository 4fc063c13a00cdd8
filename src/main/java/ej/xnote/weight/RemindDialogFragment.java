package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.TimeZone;

import ej.xnote.vo.Record;

/** Picks a time today for a calendar reminder of the note; confirm writes the event and sets calendarRemindId. */
public class RemindDialogFragment extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm(Record record);
    }

    private Record record;
    private OnConfirmListener listener;

    public Record getRecord() { return record; }
    public void setRecord(Record record) { this.record = record; }
    public void setTheme(String theme) { }
    public void setOnConfirmListener(OnConfirmListener l) { listener = l; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePicker picker = new TimePicker(requireContext());
        return new AlertDialog.Builder(requireContext()).setView(picker)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (record == null) return;
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, picker.getHour());
                    c.set(Calendar.MINUTE, picker.getMinute());
                    c.set(Calendar.SECOND, 0);
                    long start = c.getTimeInMillis();
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Events.CALENDAR_ID, 1L);
                    values.put(CalendarContract.Events.TITLE, record.title);
                    values.put(CalendarContract.Events.DTSTART, start);
                    values.put(CalendarContract.Events.DTEND, start + 3600000L);
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                    values.put(CalendarContract.Events.HAS_ALARM, 1);
                    Uri uri = null;
                    try {
                        uri = requireContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                    } catch (Exception ignored) {
                    }
                    if (uri != null) record.calendarRemindId = Long.parseLong(uri.getLastPathSegment());
                    record.remindTime = start;
                    if (listener != null) listener.onConfirm(record);
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
