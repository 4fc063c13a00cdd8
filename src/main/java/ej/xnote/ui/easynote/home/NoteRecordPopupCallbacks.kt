package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.popup.BasePopup
import ej.xnote.weight.PictureSharePopup

/** The viewer's popups hide the text cursor while they are open. */
open class NoteRecordPopupCallback(private val activity: NoteRecordActivity) : BasePopup.ShowCallback {
    override fun onShow() {
        // When the layout has no such EditText, the safe call makes this a no-op.
        activity.findViewById<android.widget.EditText>(ej.easyjoy.easynote.cn.R.id.note_text_edit_text)?.isCursorVisible = false
    }

    /**
     * The cursor is not shown again when the popup closes.
     */
    override fun onDismiss() {}
}

/**
 * These three share the base behaviour and differ only in type.
 */
class TextMenuShowCallback(activity: NoteRecordActivity) : NoteRecordPopupCallback(activity)
class TouchShowCallback(activity: NoteRecordActivity) : NoteRecordPopupCallback(activity)
class ShareShowCallback(activity: NoteRecordActivity) : NoteRecordPopupCallback(activity)

/** The picture popup opens the picture in a viewer by itself; nothing more to do. */
class PictureClickListener : PictureSharePopup.PicClickListener {
    override fun showPic() {}
}

class PictureShowCallback : BasePopup.ShowCallback {
    override fun onShow() {}
    override fun onDismiss() {}
}
