/*
 * Turns the current note into a PNG and sends it to the share screen when the view is clicked. The
 * popup is closed and the target folder is created on the main thread. A coroutine on the IO
 * dispatcher then renders and writes the bitmap. Only after a successful save does it return to
 * the main thread to announce the file to the media scanner and start the share activity.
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

class TextTouchClickListener(private val activity: NoteRecordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.textTouchPopup!!.dismissDialog()
        NoteUtils.createDir(PathUtils.textTouchDir)
        // The name carries a timestamp so repeated shares write new files, and the path is fixed
        // before the coroutine starts so the same path is both written and passed on.
        val savePath =
            PathUtils.textTouchDir + "easynote" + DateUtils.nowForFileName() + ".png"
        // Render the note to an image off the main thread, then open the share screen
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val shareBp = activity.getTextNotePicture()
            val isSuccess = ImageUtils.saveBitmap(savePath, shareBp)
            // If the save fails, nothing else happens: there is no broadcast and no share screen.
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
                        // The share activity's result comes back to NoteRecordActivity under
                        // request code 10018.
                        activity.startActivityForResult(intent, 10018)
                    }
                }
            }
        }
    }
}
