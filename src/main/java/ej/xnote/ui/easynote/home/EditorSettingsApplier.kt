/*
 * Pushes the stored font size and font color onto the note's edit text, then queues drawing of the
 * background on the activity's handler. Either setting may be absent and is then skipped, while
 * the background step is queued in every case.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.view.BackgroundLinearLayout
import ej.easyfone.easynote.view.TextNoteEditText
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Setting

/**
 * 将字号、文字颜色设置应用到编辑框，并延迟显示背景。
 */
class EditorSettingsApplier(
    private val activity: NoteEditActivity,
    private val fontColorSetting: Setting?
) {

    suspend fun apply() {
        if (activity.fontSizeSetting != null) {
            val noteTextEditText =
                activity.findViewById<TextNoteEditText>(R.id.note_text_edit_text)
            noteTextEditText.setFontSize(activity.fontSizeSetting!!.value)
        }
        if (fontColorSetting != null) {
            val noteTextEditText =
                activity.findViewById<TextNoteEditText>(R.id.note_text_edit_text)
            // The color setting holds a decimal string that is parsed into the color int.
            noteTextEditText.setTextColor(fontColorSetting.value!!.toInt())
        }
        // The background is drawn 200 ms later, using whatever backgroundBp the activity holds at
        // that moment.
        activity.handler.postDelayed({
            val rootLayout = activity.findViewById<BackgroundLinearLayout>(R.id.root_edit)
            activity.showBackground(rootLayout, activity.backgroundBp)
        }, 200)
    }
}
