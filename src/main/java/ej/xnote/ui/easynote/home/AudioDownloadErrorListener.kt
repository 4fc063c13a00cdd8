/*
 * Receives download error and progress callbacks and ignores both, as each handler is empty.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.utils.BaiduDownloadManager

internal class AudioDownloadErrorListener : BaiduDownloadManager.DownErrorListener {

    override fun onError(code: Int, error: String) {}

    override fun onProcess(process: Int) {}

}
