/*
 * Saves a voice entry under a freshly generated file name. Then, on the main thread, it points
 * RecordManager at that name, the parent folder of saveFilePath and the chosen sample rate, shows
 * the title, and starts recording.
 */
package ej.xnote.ui.easynote.home

import android.widget.TextView
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyjoy.easynote.cn.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewNoteVoiceActivity.prepareRecordConfig() {
    val fileName = DateUtils.createFileName()
    saveVoice(fileName)
    withContext(Dispatchers.Main) {
        val saveFilePathVa = File(this@prepareRecordConfig.saveFilePath)
        // The directory path gets a trailing slash, and the directory, sample rate and file name
        // are all set before start() so the recording uses them.
        RecordManager.getInstance()!!.changeRecordDir(saveFilePathVa.parent + "/")
        //配置录音采样率
        RecordManager.getInstance()!!.changeRecordSampleRate(
            this@prepareRecordConfig.mSampleRate!!
        )
        //配置录音文件名称
        RecordManager.getInstance()!!.changeRecordFileName(fileName)
        val titleNameView = findViewById<TextView>(R.id.title_name_view)
        titleNameView.text = this@prepareRecordConfig.voiceRecordTitle
        // The flag is raised before start() is called.
        this@prepareRecordConfig.isHasStart = true
        RecordManager.getInstance()!!
            .start(this@prepareRecordConfig.voiceRecord!!, this@prepareRecordConfig.mTheme)

        showCustomPermission()
    }
}
