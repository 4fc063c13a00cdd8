package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Asks to confirm a delete that can't be undone. */
public class DeleteRecordDialogFragment extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private String title;
    private String message;
    private OnConfirmListener listener;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public void setTheme(String theme) { }
    public void setOnConfirmListener(OnConfirmListener l) { listener = l; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onConfirm();
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
