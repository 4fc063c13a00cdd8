/*
 * Builds the share popup on the first click and reuses it, showing it at the bottom on every
 * click. Picking a share target shows a wait dialog. Off the main thread, it then copies the
 * recording into the record directory under its sanitized title. Back on the main thread, it
 * dismisses the dialog and shares either the copy or, if no copy was made, the original file.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.view.View
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.model.ShareAppInfo
import ej.easyfone.easynote.popup.ShareListener
import ej.easyfone.easynote.popup.SharePopup
import ej.easyjoy.easynote.cn.R
import java.io.File
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NoteVoiceShareClickListener(private val activity: NoteVoiceActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.sharePopup == null) {
            activity.sharePopup = SharePopup(activity)
            (activity.sharePopup!!).initView()
            (activity.sharePopup!!).initData()
            (activity.sharePopup!!).setShareListener(object : ShareListener {
                override fun shareTo(shareAppInfo: ShareAppInfo) {
                    if (activity.voiceRecord != null) {
                        activity.showWaitDialog()
                        var recordFile = File((activity.voiceRecord!!).fileName)
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            // Share a copy named after the record title, not the raw recording file
                            try {
                                var recordTitle =
                                    NoteUtils.sanitize((activity.voiceRecord!!).title)
                                // With an empty sanitized title no copy is made, and the original
                                // recording file is shared.
                                if (!TextUtils.isEmpty(recordTitle)) {
                                    val recordDir = File(PathUtils.recordDir)
                                    if (!recordDir.exists()) {
                                        recordDir.mkdirs()
                                    }
                                    var file = File(
                                        PathUtils.recordDir + recordTitle + (activity.recordType)
                                    )
                                    var i = 1
                                    // Appends a counter until the name is free. For example, with
                                    // title Memo, if Memo and Memo_1 (each with the record-type
                                    // suffix) both exist, the copy becomes Memo_2 with the suffix.
                                    while (file.exists()) {
                                        file = File(
                                            PathUtils.recordDir + recordTitle + "_" + i + (activity.recordType)
                                        )
                                        i++
                                    }
                                    NoteUtils.copyFile(recordFile, file)
                                    // This is reached only after the copy returns. If the copy
                                    // throws, the exception is caught and `recordFile` still
                                    // points at the original recording.
                                    recordFile = file
                                }
                            } catch (e: Exception) {

                            }
                            // This runs after the try block whether the copy succeeded or was
                            // caught, so the wait dialog is dismissed before sharing.
                            withContext(Dispatchers.Main) {
                                activity.dismissWaitDialog()
                                NoteUtils.shareFile(activity, recordFile, shareAppInfo, 2)
                            }
                        }
                    }
                }
            })
        }
        (activity.sharePopup!!).showDialogAtBottom(R.style.share_popup_anim)
    }
}
