/*
 * Handles the share target the user picked. It saves the note, renders it to a PNG on an IO
 * coroutine and shares that image with the chosen app. It then dismisses the share popup back on
 * the main thread.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.ShareListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

class SharePopupListener(private val activity: NoteEditActivity) : ShareListener {
    override fun shareTo(shareAppInfo: ShareAppInfo?) {
        // This runs before the coroutine is launched, so the save is requested before the note
        // picture is taken.
        activity.saveToFile(false, true)
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // If no picture is produced, the coroutine stops here: nothing is saved or shared, and
            // the popup stays open.
            val imageTemp = activity.getTextNotePicture() ?: return@launch
            ImageUtils.saveBitmap(PathUtils.imageName + ".png", imageTemp)
            ImageUtils.shareImage(activity, PathUtils.imageName + ".png", shareAppInfo)
            withContext(Dispatchers.Main) {
                activity.sharePopup!!.dismissDialog()
            }
        }
    }
}
