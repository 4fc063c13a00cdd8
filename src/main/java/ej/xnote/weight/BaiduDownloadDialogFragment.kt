/*
 * A dialog that polls DownloadManager every 500 ms for one download id while the fragment is
 * started, and reports the end through the listener. Polling starts in onStart and is removed in
 * onStop, so it pauses while the fragment is stopped. A successful, failed or missing row gives
 * one callback and ends polling; any other status schedules the next poll. Cancel removes the
 * download from DownloadManager, and the background button leaves it running; both report size 0.
 */
package ej.xnote.weight

import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * Follows a cloud-drive download in the system DownloadManager: reports SUCCESS with the file size or
 * ERROR when it ends; the user may cancel it (CANCEL) or leave it running (BACKGROUND).
 */
class BaiduDownloadDialogFragment : ThemedDialogFragment() {
    enum class DownloadStatus { SUCCESS, ERROR, CANCEL, BACKGROUND }

    interface OnDownloadListener {
        fun onDownLoad(status: DownloadStatus, fileSize: Long)
    }

    private var taskId = 0L
    private var listener: OnDownloadListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val poll = object : Runnable {
        override fun run() {
            val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.query(DownloadManager.Query().setFilterById(taskId)).use { c ->
                if (c.moveToFirst()) {
                    val status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    // The total size is read for every status but used only when the download has
                    // ended.
                    val size = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    when (status) {
                        // return leaves run() from inside use, so the reschedule below is skipped;
                        // ?: Unit gives the expression a value when there is no listener.
                        DownloadManager.STATUS_SUCCESSFUL -> return listener?.onDownLoad(DownloadStatus.SUCCESS, size) ?: Unit
                        DownloadManager.STATUS_FAILED -> return listener?.onDownLoad(DownloadStatus.ERROR, size) ?: Unit
                    }
                } else {
                    // No row means DownloadManager no longer knows the id, for example after a
                    // remove, so this counts as ERROR with size 0.
                    return listener?.onDownLoad(DownloadStatus.ERROR, 0) ?: Unit
                }
            }
            // Pending, running and paused downloads reach this point and are checked again in half
            // a second.
            handler.postDelayed(this, 500)
        }
    }

    fun setDownloadTaskId(id: Long) { taskId = id }
    fun setOnDownloadListener(listener: OnDownloadListener?) { this.listener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("正在从网盘下载录音…")
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                (requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).remove(taskId)
                listener?.onDownLoad(DownloadStatus.CANCEL, 0)
            }
            .setNeutralButton("后台下载") { _, _ -> listener?.onDownLoad(DownloadStatus.BACKGROUND, 0) }.create()

    override fun onStart() {
        super.onStart()
        // The first poll runs on the next turn of the main looper, not during onStart.
        handler.post(poll)
    }

    override fun onStop() {
        // Removing the poll before the fragment stops keeps it from running requireContext on a
        // fragment that may be leaving its context.
        handler.removeCallbacks(poll)
        super.onStop()
    }
}
