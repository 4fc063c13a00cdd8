package ej.easyfone.easynote.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks for a new name; OK hands it to the listener. */
public class RenameDialog extends Dialog {
    public interface NameChangeListener {
        void nameChange(String name);
    }

    public final EditText editText;
    public final TextView okButton;

    public RenameDialog(Context context, String name, NameChangeListener listener) {
        super(context);
        editText = new EditText(context);
        editText.setText(name);
        okButton = new TextView(context);
        okButton.setText(android.R.string.ok);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(okButton);
        setContentView(layout);
        okButton.setOnClickListener(v -> {
            listener.nameChange(editText.getText().toString());
            dismiss();
        });
    }
}
