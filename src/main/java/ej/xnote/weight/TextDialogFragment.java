/*
 * Assembles an alert from the protected fields when the dialog is created, so the setters must run
 * before it is shown. Subclasses supply createView for a custom view, onOk for the positive
 * button, and hasCancel to drop the cancel button.
 */
package ej.xnote.weight;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A dialog with a title, a message and OK/cancel, in the screen's theme; subclasses add a view and the OK action. */
public class TextDialogFragment extends DialogFragment {
    protected String title = "";
    protected String message = "";
    protected String theme = "";
    protected String confirmText;
    protected String cancelText;

    public void setTheme(String theme) { this.theme = theme; }
    public void setTitle(String title) { this.title = title; }
    public void setMessage(String message) { this.message = message; }
    public void setConfirmText(String text) { this.confirmText = text; }
    public void setCancelText(String text) { this.cancelText = text; }

    protected View createView() { return null; }

    protected void onOk() {}

    protected boolean hasCancel() { return true; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setView(createView());
        // Without confirmText, the platform's OK label is used. cancelText works the same way for
        // the cancel button, which only closes the dialog.
        if (confirmText != null) builder.setPositiveButton(confirmText, (d, w) -> onOk());
        else builder.setPositiveButton(android.R.string.ok, (d, w) -> onOk());
        if (hasCancel() && cancelText != null) builder.setNegativeButton(cancelText, null);
        else if (hasCancel()) builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
