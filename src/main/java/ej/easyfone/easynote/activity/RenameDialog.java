package ej.easyfone.easynote.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/** Asks for a new name; OK hands the typed text to the listener. */
public class RenameDialog {
    public interface NameChangeListener {
        void nameChange(String name);
    }

    private final AlertDialog dialog;
    private final EditText editText;

    public RenameDialog(Context context, String name, NameChangeListener listener) {
        editText = new EditText(context);
        editText.setText(name);
        dialog = new AlertDialog.Builder(context).setTitle("重命名").setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.nameChange(editText.getText().toString()))
                .create();
    }

    public EditText getEditText() { return editText; }

    public AlertDialog getDialog() { return dialog; }

    public void show() { dialog.show(); }
}
