/*
 * Handles a click in the text-note menu. It closes the menu and renders the note into a
 * timestamped PNG under the text-menu directory. Only if that file is written does it, on the main
 * thread, ask the media scanner to index the image. It then opens SharePictureActivity with the
 * current theme and the file path.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextMenuClickListener(private val activity: NoteRecordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.textNoteMenuPopup!!.dismissDialog()
        // The directory must exist before the bitmap is written into it.
        NoteUtils.createDir(PathUtils.textMenuDir)
        // The current time is put into the file name, so saves made at different times get
        // different files.
        val savePath =
            PathUtils.textMenuDir + "easynote" + DateUtils.nowForFileName() + ".png"
        // Render the note to an image off the main thread, then open the share screen
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val shareBp = activity.getTextNotePicture()
            val isSuccess = ImageUtils.saveBitmap(savePath, shareBp)
            // If the save fails, nothing further happens: there is no media scan and no share
            // screen.
            if (isSuccess) {
                withContext(Dispatchers.Main) {
                    activity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$savePath")
                        )
                    )
                    if (!TextUtils.isEmpty(savePath)) {
                        val intent = Intent(activity, SharePictureActivity::class.java)
                        intent.putExtra("theme_key", activity.mTheme)
                        intent.putExtra("share_picture_path", savePath)
                        // The result of this launch comes back to the activity tagged with request
                        // code 10018.
                        activity.startActivityForResult(intent, 10018)
                    }
                }
            }
        }
    }
}
