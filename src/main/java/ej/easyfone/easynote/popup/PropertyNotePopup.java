package ej.easyfone.easynote.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyjoy.easynote.R;

import java.io.File;

/** A note's properties: title, date and time, last change, file and its size, tag, recording length. */
public class PropertyNotePopup extends BasePopup {
    private TextView textView;

    public PropertyNotePopup(Context context) {
        super(context);
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        textView = new TextView(context);
        textView.setBackgroundColor(0xffffffff);
        textView.setTextColor(0xff000000);
        textView.setPadding(48, 48, 48, 48);
        return textView;
    }

    @Override
    protected void onDismissDialog() {
    }

    public void setData(NoteItemModel note) {
        File file = new File(String.valueOf(note.getFileName()));
        textView.setText(context.getString(R.string.note_properties, note.getTitle(), note.getDate() + " " + note.getTime(),
                note.getModifyTime(), note.getFileName(), file.length(), note.getNoteTag() == null ? "" : note.getNoteTag(),
                note.getRecordTime() == null ? "" : note.getRecordTime()));
    }
}
