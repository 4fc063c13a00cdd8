package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ej.xnote.vo.Record;

/** Asks to show the note on the home-screen widget; confirm hands on the widget bit of the note's type. */
public class WidgetDialogFragment extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm(int widgetState);
    }

    private Record record;
    private OnConfirmListener listener;

    public Record getRecord() { return record; }
    public void setRecord(Record record) { this.record = record; }
    public void setTheme(String theme) { }
    public void setOnConfirmListener(OnConfirmListener l) { listener = l; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Integer type = record == null ? null : record.noteType;
        int state = type == null ? 0x10 : type == 1 ? 0x01 : type == 2 ? 0x100 : 0x10;
        return new AlertDialog.Builder(requireContext()).setMessage("添加到桌面小部件？")
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onConfirm(state);
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
