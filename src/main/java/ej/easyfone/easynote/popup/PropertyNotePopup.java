package ej.easyfone.easynote.popup;

import android.content.Context;

/** The old note property popup (the voice screen only keeps a field of this type). */
public class PropertyNotePopup {
    public PropertyNotePopup(Context context) {
    }
}
