/*
 * Loads the user's stored font size, font colour and background settings into the activity's
 * fields on an IO coroutine. It then applies the colour setting through EditorSettingsApplier on
 * the main thread. updateViewByUser is the entry point, and initSetting runs only inside the
 * coroutine it launches.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.NoteUtils
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Setting
import ej.xnote.vo.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun NoteEditActivity.initSetting() {
        fontSizeSetting = homeViewModel.getSettingByKey(userId, "FONT_SIZE")

        val settingFontColor = homeViewModel.getSettingByKey(userId, "FONT_COLOR")

        val settingBackgroundImage = homeViewModel.getSettingByKey(userId, "BACKGROUND_PATH")
        // When no BACKGROUND_PATH setting exists, bgPath and backgroundBp keep whatever values
        // they already had.
        settingBackgroundImage?.let {
            bgPath = it.value!!
            val bitmap = NoteUtils.getBackgroundBitmap(this@initSetting, bgPath)
            backgroundBp = bitmap
        }

        // The setting reads above run on IO, as started by updateViewByUser, and only the colour
        // step moves to the main thread.
        withContext(Dispatchers.Main) {
            setEditTextColor(settingFontColor)
        }
    }

/** Once the user is known, the editor's own font size, colour and background are loaded and applied. */
internal fun NoteEditActivity.updateViewByUser(user: User?) {
    lifecycleScope.launch(Dispatchers.IO) { initSetting() }
}

internal suspend fun NoteEditActivity.setEditTextColor(fontColorSetting: Setting?) = EditorSettingsApplier(this, fontColorSetting).apply()
