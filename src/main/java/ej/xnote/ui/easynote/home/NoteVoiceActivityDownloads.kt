/*
 * Handles an audio download for NoteVoiceActivity. One function starts the download when a link
 * was obtained, or else reports the failure and closes the screen. The other finds the finished
 * file, converts it and switches the screen to read mode.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.Toast
import ej.xnote.vo.User
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Finds the downloaded file beside the target by name and size, converts it and starts playback.
internal suspend fun NoteVoiceActivity.convertDownloadedFile(targetFile: File) {
    File(targetFile.parent)
        .listFiles()
        .forEach {
            // A file matches only if its name contains the target name with recordType removed and
            // its length equals mFileSize.
            if (it.name.contains(targetFile.name.replace(recordType!!, "")) && it.length() == mFileSize) {
                convertDownloadFileToVoice(it, targetFile)
                // Dialog and player changes are switched to the main thread.
                withContext(Dispatchers.Main) {
                    dismissWaitDialog()
                    initVoicePlayer()
                    isReadModel = true
                }
            }
        }
}

internal fun NoteVoiceActivity.handleDownloadResult(file: File, downFile: File, downloadUrl: String, user: User?) {
    dismissWaitDialog()
    if (!TextUtils.isEmpty(downloadUrl)) {
        File(file.parent).run {
            if (!exists()) {
                mkdirs()
            }
        }
        downloadAudioFile(downloadUrl, "${file.parent}/", file.name)
        showDownloadDialog(downloadTaskId!!, downFile, file)
    } else {
        // With a pan token present, the link request is reported as failed; without one, the file
        // counts as invalid.
        if (!TextUtils.isEmpty(user?.baiduPanToken)) {
            Toast.makeText(this, "文件dlink获取失败,请查看网盘是否存在" +
                    file.name + "文件" +
                    "或文件dlink请求次数过多",
                Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "无效音频文件", Toast.LENGTH_LONG)
                .show()
        }
        // Either failure closes the activity with result code 10004.
        finish(intent, 10004)
    }
}
