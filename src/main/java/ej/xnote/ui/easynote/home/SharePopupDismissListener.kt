package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.popup.BasePopup
import ej.easyjoy.easynote.cn.R

/** When the editor's share sheet closes, the keyboard comes back to the text. */
class SharePopupDismissListener(private val activity: NoteEditActivity) : BasePopup.ShowCallback {
    override fun onShow() {}

    override fun onDismiss() {
        // The keyboard request is posted on the activity's handler 100 ms after the dismiss, not
        // run inside it.
        activity.handler.postDelayed(ShowKeyboardRunnable(activity.findViewById(R.id.note_text_edit_text)), 100)
    }
}
