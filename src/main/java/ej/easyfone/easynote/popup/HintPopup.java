package ej.easyfone.easynote.popup;

import android.content.Context;

/** A hint popup of the note screens (the voice screen only keeps a field of this type). */
public class HintPopup {
    public HintPopup(Context context) {
    }
}
