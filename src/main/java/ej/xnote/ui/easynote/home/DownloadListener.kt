/*
 * Handles the status the download dialog reports for a recording. On success it stores the size on
 * the activity, finds the downloaded file beside the target file on an IO thread, and has the
 * activity convert it into the target. Back on the main thread it then either starts playback or
 * finishes the activity. Cancel, background and error finish the activity at once.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.xnote.weight.BaiduDownloadDialogFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadListener(
    private var activity: NoteVoiceActivity,
    private var file: File,
    private var downFile: File,
    private var baiduDownloadDialogFragment: BaiduDownloadDialogFragment
    ): BaiduDownloadDialogFragment.OnDownloadListener {

    override fun onDownLoad(status: BaiduDownloadDialogFragment.DownloadStatus, fileSize: Long) {
        when (status) {
            BaiduDownloadDialogFragment.DownloadStatus.SUCCESS -> {
                activity.mFileSize = fileSize
                val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                // Clears the stored task id to 0 on success; ERROR does the same, while CANCEL and
                // BACKGROUND leave it untouched.
                sp.edit().putLong("download_task_id_key", 0L).commit()
                activity.showWaitDialog()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // Look for the downloaded file by name (without record type) and expected size
                    for (searchFile in File(file.parent).listFiles()) {
                        // A file matches when its name contains downFile's name with recordType
                        // removed and its length equals fileSize; e.g. downFile "r.amr" with
                        // recordType ".amr" gives "r", so "r(1).amr" of that size matches, and
                        // only the first match is converted.
                        if (searchFile.name.contains(downFile.name.replace(activity.recordType, ""))
                            && searchFile.length() == fileSize
                        ) {
                            activity.convertDownloadFileToVoice(searchFile, file)
                            break
                        }
                    }
                    withContext(Dispatchers.Main) {
                        activity.dismissWaitDialog()
                        // Success is judged on the target file itself: it must exist with exactly
                        // fileSize bytes, otherwise the activity finishes with code 10004 and a
                        // disable_ad extra.
                        if (file.exists() && file.length() == fileSize) {
                            activity.initVoicePlayer()
                            activity.isReadModel = true
                        } else {
                            activity.isReadModel = false
                            val intent = Intent()
                            intent.putExtra("disable_ad", true)
                            activity.finish(intent, 10004)
                            Toast.makeText(activity, "百度网盘文件被删除或下载失败，请稍后再试。", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            BaiduDownloadDialogFragment.DownloadStatus.CANCEL -> {
               // These branches return, so the dialog dismiss below is skipped for them.
               activity.finish(activity.intent, 10004)
               Toast.makeText(activity, "已取消录音文件下载。", Toast.LENGTH_SHORT).show()
               return
            }
            BaiduDownloadDialogFragment.DownloadStatus.BACKGROUND -> {
                activity.finish(activity.intent, 10004)
                Toast.makeText(activity, "已进入后台文件下载。", Toast.LENGTH_SHORT).show()
                return
            }
            BaiduDownloadDialogFragment.DownloadStatus.ERROR -> {
                activity.finish(activity.intent, 10004)
                val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                sp.edit().putLong("download_task_id_key", 0L).commit()
                Toast.makeText(activity, "文件下载出错，请稍后再试。", Toast.LENGTH_SHORT).show()
                return
            }
            else -> {}
        }
        // Reached only for SUCCESS or unhandled statuses; for SUCCESS it runs right after
        // launching the coroutine, without waiting for it.
        baiduDownloadDialogFragment.dismiss()
    }
}
