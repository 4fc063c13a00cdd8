/*
 * Handles the download dialog's outcome for a voice note. On success it looks for the downloaded
 * file in the target file's folder, converts it into the target file on an IO coroutine, then on
 * the main thread either opens playback or closes the screen with result 10004. The error, cancel
 * and background outcomes each close the screen with 10004 and show a toast.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import ej.xnote.weight.BaiduDownloadDialogFragment
import ej.xnote.weight.BaiduDownloadDialogFragment.DownloadStatus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BaiduDownloadListener(
	private val activity: NewNoteVoiceActivity,
	private val file: File,
	private val downFile: File,
	private val baiduDownloadDialogFragment: BaiduDownloadDialogFragment
) :
	BaiduDownloadDialogFragment.OnDownloadListener {

	override fun onDownLoad(status: DownloadStatus, fileSize: Long) {
		when (status) {
			DownloadStatus.SUCCESS -> {
				activity.mFileSize = fileSize
				val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
				// The saved task id is reset to 0 only after success and after error; cancel and
				// background leave it unchanged.
				preferences.edit().putLong("download_task_id_key", 0L).commit()
				activity.showWaitDialog()
				activity.lifecycleScope.launch(Dispatchers.IO) {
					// The first file counts as a match when its name contains downFile's name with
					// recordType removed and its length equals fileSize. Only that one file is
					// converted.
					for (searchFile in File(file.parent).listFiles()) {
						if (searchFile.name.contains(
								downFile.name.replace(
									activity.recordType!!,
									""
								)
							) && searchFile.length() == fileSize
						) {
							activity.convertDownloadFileToVoice(searchFile, file)
							break
						}
					}
					withContext(Dispatchers.Main) {
						activity.dismissWaitDialog()
						// Whether the conversion worked is judged only by the target file existing
						// with exactly fileSize bytes.
						if (file.exists() && file.length() == fileSize) {
							activity.isReadModel = true
							activity.changePlayRecordView()
						} else {
							activity.isReadModel = false
							val intent = Intent()
							intent.putExtra("disable_ad", true)
							activity.finish(intent, 10004)
							Toast.makeText(
								activity,
								"\u767e\u5ea6\u7f51\u76d8\u6587\u4ef6\u88ab\u5220\u9664\u6216\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002",
								Toast.LENGTH_SHORT
							)
								.show()
						}
					}
				}
			}
			DownloadStatus.ERROR -> {
				activity.finish(activity.intent, 10004)
				val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
				preferences.edit().putLong("download_task_id_key", 0L).commit()
				Toast.makeText(activity, "\u6587\u4ef6\u4e0b\u8f7d\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002", Toast.LENGTH_SHORT)
					.show()
				return
			}
			DownloadStatus.CANCEL -> {
				activity.finish(activity.intent, 10004)
				Toast.makeText(activity, "\u5df2\u53d6\u6d88\u5f55\u97f3\u6587\u4ef6\u4e0b\u8f7d\u3002", Toast.LENGTH_SHORT).show()
				return
			}
			DownloadStatus.BACKGROUND -> {
				activity.finish(activity.intent, 10004)
				Toast.makeText(activity, "\u5df2\u8fdb\u5165\u540e\u53f0\u6587\u4ef6\u4e0b\u8f7d\u3002", Toast.LENGTH_SHORT)
					.show()
				return
			}
			else -> {}
		}
		// Only SUCCESS and any unlisted status reach this dismiss, because the other branches
		// return first.
		baiduDownloadDialogFragment.dismissAllowingStateLoss()
	}
}
