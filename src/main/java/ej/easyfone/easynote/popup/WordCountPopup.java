package ej.easyfone.easynote.popup;

import android.content.Context;

/** The old word-count popup (the editor keeps a field of this type; counting uses WordCountDialogFragment). */
public class WordCountPopup extends MenuListPopup {
    public WordCountPopup(Context context) {
        super(context);
    }
}
