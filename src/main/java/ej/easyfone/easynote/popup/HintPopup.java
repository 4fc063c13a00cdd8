package ej.easyfone.easynote.popup;

import android.content.Context;

/** A hint popup (the editor keeps a field of this type; the save-as hint now uses SaveAsDialogFragment). */
public class HintPopup extends MenuListPopup {
    public HintPopup(Context context) {
        super(context);
    }
}
