/*
 * Reads the stored "FILE_TYPE" setting for the current user and opens the file-type dialog
 * preselected with that value.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.weight.FileTypeDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileTypeSettingLoader(
    private var activity: NoteVoiceActivity,
    private var fileTypeDialogFragment: FileTypeDialogFragment
) {

    /**
     * Must be called from a coroutine. The lookup runs on the caller's dispatcher, and a missing
     * setting passes null to the dialog.
     */
    suspend fun load() {
        val fileTypeSetting = activity.homeViewModel.getSettingByKey(activity.userId, "FILE_TYPE")
        withContext(Dispatchers.Main) {
            fileTypeDialogFragment.setFileType(fileTypeSetting?.value)
            fileTypeDialogFragment.show(activity.supportFragmentManager, "file_type")
        }
    }
}
