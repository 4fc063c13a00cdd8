package ej.easyfone.easynote.popup;

import android.content.Context;

import ej.easyjoy.easynote.R;

/** The main screen's "import voice files" entry: says which voice files the app opens (VoiceOpenActivity) and how, with an OK button. */
public class VoiceFileTypePopup extends NoFilePopup {
    public VoiceFileTypePopup(Context context) {
        super(context);
        setOutSideDismiss();
        // The hint is read once, when the popup is built. A tap outside closes it.
        setHintText(context.getString(R.string.old_import_voice_hint));
    }
}
