/*
 * Builds an AlertDialog from public fields that the caller fills before showing it. The positive
 * button calls sureCall.onCall(true), and the negative one calls cancelCall.onCall(false).
 */
package ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Asks for a permission: title, content and the two buttons are set by the caller before show. */
public class PermissionDialog extends DialogFragment {
    public boolean cancelable = true;
    public Dialog dialog;
    public String title;
    public String content;
    public String okStr;
    public String cancelStr;
    public PermissionCall sureCall;
    public PermissionCall cancelCall;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read when the dialog is built, so changing cancelable afterwards has no effect until the
        // dialog is built again.
        setCancelable(cancelable);
        dialog = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(content)
                .setPositiveButton(okStr, (d, which) -> sureCall.onCall(true))
                .setNegativeButton(cancelStr, (d, which) -> cancelCall.onCall(false)).create();
        // The dialog is kept in the public dialog field as well as returned.
        return dialog;
    }
}
