package ej.xnote.ui.easynote.home

import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Get the record by recordId
 */
internal suspend fun saveAsMenu(fragment: NoteCheckerFragment) = with(fragment) {
    // Both userId and mRecordId must be non-null here; the !! operator throws otherwise.
    val recordEntity: Record? =
        homeViewModel.getRecordByRecordId(userId!!, mRecordId!!)
    // On main thread show the saveAs view
    withContext(Dispatchers.Main) {
        // A missing record shows nothing: no save-as view and no error on main.
        if (recordEntity != null) showSaveAsView(recordEntity)
    }
}
