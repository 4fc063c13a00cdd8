package ej.xnote.ui.easynote.home

import ej.xnote.weight.FileTypeDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend function meant to be called off the main thread: the setting lookup runs on the caller's
 * dispatcher, and only the dialog work moves to Main.
 */
internal suspend fun showFileTypeDialogWithSetting(
    activity: NewNoteVoiceActivity,
    fileTypeDialogFragment: FileTypeDialogFragment
) {
    val fileTypeSetting = activity.homeViewModel.getSettingByKey(activity.userId, "FILE_TYPE")
    withContext(Dispatchers.Main) {
        // Passes null when the user has no FILE_TYPE setting yet.
        fileTypeDialogFragment.setFileType(fileTypeSetting?.value)
        fileTypeDialogFragment.show(activity.supportFragmentManager, "file_type")
    }
}

/**
 * A new note from "+" records in the user's stored FILE_TYPE and VOICE_RECORD_RATE: the rate is
 * taken here, another type reopens the recorder for it (".amr" in NoteVoiceActivity).
 */
internal suspend fun loadRecordSettings(activity: NewNoteVoiceActivity) {
    // Both settings are fetched on the caller's dispatcher before moving to Main.
    val fileTypeSetting = activity.homeViewModel.getSettingByKey(activity.userId, "FILE_TYPE")
    val rateSetting = activity.homeViewModel.getSettingByKey(activity.userId, "VOICE_RECORD_RATE")
    withContext(Dispatchers.Main) {
        // toInt throws NumberFormatException if the stored rate is not a whole number.
        rateSetting?.value?.let { activity.mSampleRate = it.toInt() }
        val type = fileTypeSetting?.value
        // The recorder is reopened only for a stored type that differs from the current one. With
        // no setting, the current type stays.
        if (type != null && type != activity.recordType) openRecorder(activity, type)
    }
}
