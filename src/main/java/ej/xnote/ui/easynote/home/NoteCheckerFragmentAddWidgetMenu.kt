package ej.xnote.ui.easynote.home

import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Get the record by recordId
 */
internal suspend fun addWidgetMenu(fragment: NoteCheckerFragment) = with(fragment) {
    // userId and mRecordId must be non-null, or the !! throws before the record lookup.
    val recordEntity: Record? =
        homeViewModel.getRecordByRecordId(userId!!, mRecordId!!)
    // On main thread show widget dialog
    withContext(Dispatchers.Main) {
        // The widget dialog opens only for a found record; a null record does nothing.
        if (recordEntity != null) showWidgetDialog(recordEntity)
    }
}
