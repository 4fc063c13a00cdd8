/*
 * Opens the note's text-size popup from the note menu, saves the size the user picks as a
 * "FONT_SIZE" setting, and applies it to the note editor. The popup is built once, on the first
 * click, and is kept on the activity for every later click. Picking a size does two things: a
 * background coroutine saves the setting, and the editor's font changes at once without waiting
 * for that save.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.popup.ChangeTextSizePopup
import ej.easyfone.easynote.view.TextNoteEditText1
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FontSizeClickListener(private val activity: NoteRecordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The menu popup must already exist; it is closed before the size popup opens.
        activity.textNoteMenuPopup!!.dismissDialog()
        // The size listener is attached only when the popup is created, so later clicks reuse both
        // the popup and its listener.
        if (activity.changeNoteTextSizePopup == null) {
            activity.changeNoteTextSizePopup = ChangeTextSizePopup(activity, activity.mTheme)
            activity.changeNoteTextSizePopup!!.setOnSizeChangeListener(object : ChangeTextSizePopup.OnSizeChangeListener {
                override fun onSizeChange(size: String) {
                    // The database work runs on the IO dispatcher, but the font change on the
                    // editor below runs right away on the calling thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        if (activity.fontSizeSetting != null) {
                            activity.fontSizeSetting!!.value = size
                            activity.fontSizeSetting!!.updateTime = System.currentTimeMillis()
                        } else {
                            // The first save makes a new setting whose id is one past the highest
                            // stored id: a last id of 7 gives 8, and no stored settings gives 1.
                            activity.fontSizeSetting = Setting(
                                (activity.homeViewModel.getSettingsLastId() ?: 0) + 1,
                                "FONT_SIZE",
                                size,
                                System.currentTimeMillis(),
                                activity.userId
                            )
                        }
                        // Both branches save the same object through addSetting, so later changes
                        // reuse the id from the first save.
                        activity.homeViewModel.addSetting(activity.fontSizeSetting!!)
                    }
                    (activity.findViewById<View>(R.id.note_text_edit_text) as TextNoteEditText1).setFontSize(size)
                }
            })
        }
        // The popup is shown anchored to the bottom bar.
        activity.changeNoteTextSizePopup!!.show(activity.findViewById(R.id.common_bottom_bar))
    }
}
