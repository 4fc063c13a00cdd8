package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.NoteUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the font size, font colour and background settings for the user; runs off the main thread
 * except the final colour update.
 */
private suspend fun NoteEditActivity.initSetting() {
        fontSizeSetting = homeViewModel.getSettingByKey(userId, "FONT_SIZE")

        val settingFontColor = homeViewModel.getSettingByKey(userId, "FONT_COLOR")

        val settingBackgroundImage = homeViewModel.getSettingByKey(userId, "BACKGROUND_PATH")
        settingBackgroundImage?.let {
            // A stored background setting is assumed to carry a value; a null value throws here.
            bgPath = it.value!!
            val bitmap = NoteUtils.getBackgroundBitmap(this@NoteEditActivity, bgPath)
            backgroundBp = bitmap
        }

        withContext(Dispatchers.Main) {
            setEditTextColor(settingFontColor)
        }
    }
