package ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ej.easyjoy.easynote.cn.R;

/** A spinner shown while an opened file is copied. cancelable is applied when the dialog is made. */
public class WaitDialog extends DialogFragment {
    public boolean cancelable = true;
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read only when the dialog is built, so set cancelable before show.
        setCancelable(cancelable);
        // A default ProgressBar is indeterminate, so it spins with no progress to report.
        dialog = new AlertDialog.Builder(requireContext()).setMessage(R.string.please_wait)
                .setView(new ProgressBar(requireContext())).create();
        return dialog;
    }
}
