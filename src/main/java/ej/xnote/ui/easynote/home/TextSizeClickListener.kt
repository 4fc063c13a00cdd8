/*
 * Opens the text-size popup under the toolbar, creating it once per activity and caching it in
 * changeNoteTextSizePopup. Choosing a size applies it to the edit text at once, then persists it
 * on the IO dispatcher, either updating the FONT_SIZE setting in place or creating it. Each
 * opening preselects the stored size when one exists.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.popup.ChangeTextSizePopup
import ej.easyfone.easynote.view.TextNoteEditText
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Setting
import ej.xnote.weight.TextToolBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangeTextSizeListener(private val activity: NoteEditActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The listener is attached only at creation, so later clicks reuse the same popup and
        // listener.
        if (activity.changeNoteTextSizePopup == null) {
            activity.changeNoteTextSizePopup = ChangeTextSizePopup(activity, activity.mTheme)
            activity.changeNoteTextSizePopup!!.setOnSizeChangeListener(
                object :
                    ChangeTextSizePopup.OnSizeChangeListener {
                    override fun onSizeChange(newSize: String) {
                        val noteTextEditText =
                            activity.findViewById<TextNoteEditText>(R.id.note_text_edit_text)
                        noteTextEditText.setFontSize(newSize)

                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            if (activity.fontSizeSetting != null) {
                                // The existing setting is changed in place, so the activity's copy
                                // holds the new size before addSetting stores it.
                                activity.fontSizeSetting!!.value = newSize
                                activity.fontSizeSetting!!.updateTime = System.currentTimeMillis()
                            } else {
                                // The first save creates the FONT_SIZE setting with the last
                                // settings id plus one (1 when no settings exist yet).
                                val id = (activity.homeViewModel.getSettingsLastId() ?: 0) + 1
                                activity.fontSizeSetting = Setting(
                                    id,
                                    "FONT_SIZE",
                                    newSize,
                                    System.currentTimeMillis(),
                                    activity.userId
                                )
                            }
                            // addSetting serves both the first insert and later updates, which
                            // keep the setting's original id.
                            activity.homeViewModel.addSetting(activity.fontSizeSetting!!)
                        }
                    }
                })
        }
        // This runs on every click, so the popup shows the latest saved size, including sizes
        // chosen through it earlier.
        if (activity.fontSizeSetting != null) {
            activity.changeNoteTextSizePopup!!.setSelectedSize(activity.fontSizeSetting!!.value)
        }
        activity.changeNoteTextSizePopup!!.show(activity.findViewById<TextToolBar>(R.id.text_toolbar))

    }

}
