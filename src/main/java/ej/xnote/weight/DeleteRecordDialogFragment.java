/*
 * Builds a yes/no alert from the title and message set beforehand. OK calls the confirm listener
 * and cancel only closes. The setters must run before the dialog is created, because
 * onCreateDialog reads the fields at that point.
 */
package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/** Asks before a record (or a check item) is deleted. */
public class DeleteRecordDialogFragment extends ThemedDialogFragment {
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
    public void setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons close the alert by default, so with no listener set, OK just closes it.
        return new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> { if (listener != null) listener.onConfirm(); }).create();
    }
}
