/*
 * Reads the user's font size, font colour and background settings and applies them to the note
 * editor. The three lookups and the background bitmap loading run in the caller's coroutine
 * context. Only the view changes switch to the main thread. Font size is kept on the activity
 * while colour stays local, and the background is drawn through the activity's handler after a 200
 * ms delay.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.view.BackgroundLinearLayout
import ej.easyfone.easynote.view.TextNoteEditText1
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewSettingsLoader(private val activity: NoteRecordActivity) {

    suspend fun load() {
        activity.fontSizeSetting =
            activity.homeViewModel.getSettingByKey(activity.userId, "FONT_SIZE")
        val fontColorSetting = activity.homeViewModel.getSettingByKey(activity.userId, "FONT_COLOR")
        val setting = activity.homeViewModel.getSettingByKey(activity.userId, "BACKGROUND_PATH")
        // Without a stored background, bgPath and backgroundBp keep whatever values they already
        // had.
        if (setting != null) {
            activity.bgPath = setting.value!!
            activity.backgroundBp = NoteUtils.loadBackgroundBitmap(activity, activity.bgPath)
        }
        // Apply the loaded settings to the views on the main thread
        withContext(Dispatchers.Main) {
            if (activity.fontSizeSetting != null) {
                val edit = activity.findViewById<View>(R.id.note_text_edit_text) as TextNoteEditText1
                edit.setFontSize(activity.fontSizeSetting!!.value)
            }
            if (fontColorSetting != null) {
                val edit = activity.findViewById<View>(R.id.note_text_edit_text) as TextNoteEditText1
                // The colour is stored as decimal text of an int, so a non-numeric value makes
                // parseInt throw and skips the background step below.
                edit.setTextColor(Integer.parseInt(fontColorSetting.value!!))
            }
            if (activity.backgroundBp != null) {
                activity.handler.postDelayed(object : Runnable {
                    override fun run() {
                        // Checked again because backgroundBp is read from the activity 200 ms
                        // later and may have been cleared by then.
                        if (activity.backgroundBp != null) {
                            activity.showBackground(
                                activity.findViewById<BackgroundLinearLayout>(R.id.root_edit),
                                activity.backgroundBp
                            )
                        }
                    }
                }, 200)
            }
        }
    }
}

/** The font and background settings as NoteRecordActivity calls them. */
suspend fun loadViewData(activity: NoteRecordActivity) = ViewSettingsLoader(activity).load()
