/*
 * Reuses the text dialog with an edit field prefilled with the name. OK passes the field's text to
 * the listener, even when it is empty.
 */
package ej.xnote.weight;

import android.view.View;
import android.widget.EditText;

/** Asks the name under which a copy of the note is saved (the note's title to start with). */
public class SaveAsDialogFragment extends TextDialogFragment {
    private OnConfirmListener listener;
    private String name = "";
    private EditText nameView;

    public interface OnConfirmListener {
        void onConfirm(String name);
    }

    public String getMessage() { return name; }

    @Override
    public void setMessage(String message) { name = message; }

    public String getTips() { return message; }

    public void setTips(String tips) { this.message = tips; }

    public void setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; }

    @Override
    protected View createView() {
        nameView = new EditText(requireContext());
        nameView.setText(name);
        return nameView;
    }

    @Override
    protected void onOk() { if (listener != null) listener.onConfirm(nameView.getText().toString()); }
}
