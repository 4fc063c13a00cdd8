package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ej.xnote.vo.Record;

/** The details of a note: title, dates, and for a checklist its item counts. */
public class RecordDetailsDialogFragment extends DialogFragment {
    private Record record;

    public Record getRecord() { return record; }
    public void setRecord(Record record) { this.record = record; }
    public void setTheme(String theme) { }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = "";
        if (record != null) {
            text = record.title + "\n" + record.date + " " + record.time + "\n" + record.modifyTime;
            if (record.noteType != null && record.noteType == 3) {
                text += "\n已完成 " + record.checkedCount + " / 未完成 " + record.unCheckCount;
            }
        }
        return new AlertDialog.Builder(requireContext()).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
