package ej.xnote.weight;

import ej.xnote.vo.CalendarEvent;
import ej.xnote.vo.Record;

/** Picks the time of a note's daily reminder: the check items' daily dialog for a record. */
public class DailyRemindDialogFragment extends CheckerDailyRemindDialogFragment {
    public interface OnConfirmListener extends RemindCheckerDialogFragment.OnConfirmListener {
    }

    private Record record;

    public Record getRecord() { return record; }
    public void setRecord(Record record) { this.record = record; }
    public void setTheme(String theme) { }

    @Override
    protected String prepare(CalendarEvent event, long time) {
        // With no record, recordId is left as it was and the title is empty. Type 0 here, where
        // the check-item dialog sets 1.
        if (record != null) event.recordId = record.recordId;
        event.type = 0;
        return record == null ? "" : record.title;
    }
}
