package ej.easyfone.easynote.popup;

import android.content.Context;

/** The old note-details popup (the viewer keeps a field of this type; details use RecordDetailsDialogFragment). */
public class PropertyNotePopup extends MenuListPopup {
    public PropertyNotePopup(Context context) {
        super(context);
    }
}
