package ej.xnote.ui.easynote.home

import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Get the record by recordId
 */
internal suspend fun renameMenu(fragment: NoteCheckerFragment) = with(fragment) {
    // userId and mRecordId must both be set before this runs, or the !! throws
    // NullPointerException.
    val recordEntity: Record? =
        homeViewModel.getRecordByRecordId(userId!!, mRecordId!!)
    // On main thread show rename popup
    withContext(Dispatchers.Main) {
        // The rename popup opens only for a found record; a null lookup does nothing.
        if (recordEntity != null) showRenamePopup(recordEntity)
    }
}
