/*
 * Scans the file's folder for downloaded copies, converts each match into the voice file, and
 * switches the screen to read mode.
 */
package ej.xnote.ui.easynote.home

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查找下载的文件
 */
internal suspend fun NewNoteVoiceActivity.searchDownloadedVoiceFile(file: File) {
    val fileList = File(file.parent).listFiles()
    for (searchFile in fileList) {
        // For a.mp3 with recordType .mp3, names containing a match when their size equals
        // mFileSize; the loop does not stop at the first match.
        if (searchFile.name.contains(file.name.replace(recordType!!, ""))
            && searchFile.length() == mFileSize
        ) {
            convertDownloadFileToVoice(searchFile, file)
            withContext(Dispatchers.Main) {
                dismissWaitDialog()
                isReadModel = true
                changePlayRecordView()
            }
        }
    }
}
