package ej.xnote.ui.easynote.home

import android.app.Activity
import ej.xnote.vo.Record
import java.io.File

/** Records a note as .amr on the app's one recorder (RecordManager, AMR format), into the path given. */
object AMRRecordService {
    /**
     * Format, folder, name and rate are set on the shared recorder before start, and they stay set
     * for later recordings.
     */
    @JvmStatic
    fun startRecording(activity: Activity, record: Record, path: String, theme: String, sampleRate: Int) {
        val file = File(path)
        RecordManager.getInstance().apply {
            changeFormat(RecordConfig.RecordFormat.AMR)
            changeRecordDir(file.parent + "/")
            // For "/x/a.amr" the folder is "/x/" and the name "a".
            changeRecordFileName(file.name.removeSuffix(".amr"))
            changeRecordSampleRate(sampleRate)
            start(record, theme)
        }
    }
}
