package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.database.NoteDBTools;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyjoy.easynote.R;

/** Renames a note: its title in the database (and the change bus), or only the screen's title for a note not saved yet (id -1). */
public class RenamePopup extends BasePopup {
    public interface RenameListener {
        void onRename(String title);
    }

    private EditText editText;
    private int renameId = -1;
    private RenameListener listener;

    public RenamePopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(48, 32, 48, 16);
        editText = new EditText(context);
        editText.setSingleLine(true);
        root.addView(editText);
        TextView ok = new TextView(context);
        ok.setText(R.string.done);
        ok.setPadding(0, 24, 0, 8);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename(editText.getText().toString().trim());
            }
        });
        root.addView(ok);
        return root;
    }

    @Override
    protected void onDismissDialog() {
    }

    /** The note to rename; its title fills the field. */
    public void setRenameID(int id) {
        renameId = id;
        NoteItemModel note = id == -1 ? null : NoteApplication.getmInstance().getDbService().findById(id);
        if (note != null) editText.setText(note.getTitle());
    }

    public void setRenameText(String title) {
        editText.setText(title);
    }

    public void setRenameListener(RenameListener listener) {
        this.listener = listener;
    }

    /** An empty title is not taken. */
    void rename(String title) {
        if (title.isEmpty()) return;
        NoteItemModel note = renameId == -1 ? null : NoteApplication.getmInstance().getDbService().findById(renameId);
        if (note != null) {
            note.setTitle(title);
            NoteApplication.getmInstance().getDbService().updateById(note.getDbData(), note.getId());
            NoteDBTools.getInstance().setTaskNoteChanged(note.getId());
        }
        if (listener != null) listener.onRename(title);
        dismissDialog();
    }
}
