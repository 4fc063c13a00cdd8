package ej.xnote.ui.easynote.home

import android.view.View
import ej.easyjoy.easynote.cn.R

/** The editor menu's "share as picture": opens the editor's share sheet with the picture share (SharePopupListener) on it. */
class NoteEditSharePictureClickListener(private val activity: NoteEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.textNoteMenuPopup!!.dismissDialog()
        activity.findViewById<View>(R.id.text_toolbar).findViewWithTag<View>("share").performClick()
        // Set after performClick so it reaches the popup that click opens. If sharePopup is still
        // null, no listener is set.
        activity.sharePopup?.setSharePicListener(SharePopupListener(activity))
    }
}
