/*
 * Shares the current note as an image to the app the user chose. It renders the note to a bitmap
 * and saves it as a PNG on the IO dispatcher, then shares that file.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.ShareListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SharePopupShareListener(private val activity: NoteRecordActivity) : ShareListener {
    override fun shareTo(shareAppInfo: ShareAppInfo) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // The bitmap is written before sharing because the share reads the same fixed path, so
            // each share overwrites the previous image.
            ImageUtils.saveBitmap(PathUtils.PICTURE_PATH + ".png", activity.getTextNotePicture())
            ImageUtils.shareImage(activity, PathUtils.PICTURE_PATH + ".png", shareAppInfo)
            // The popup is closed on the main thread only after the save and share calls have
            // returned.
            withContext(Dispatchers.Main) {
                activity.sharePopup!!.dismissDialog()
            }
        }
    }
}
