package ej.xnote.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

/** Asks for the name of a copy of the note; confirm hands the name on. */
public class SaveAsDialogFragment extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm(String name);
    }

    private String message;
    private String tips;
    private OnConfirmListener listener;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public void setTheme(String theme) { }
    public void setOnConfirmListener(OnConfirmListener l) { listener = l; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText edit = new EditText(requireContext());
        edit.setText(message);
        return new AlertDialog.Builder(requireContext()).setTitle(tips).setView(edit)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onConfirm(edit.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
