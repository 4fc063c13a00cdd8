package ej.xnote.ui.easynote.home

import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Get the record by recordId
 */
internal suspend fun wordCountMenu(fragment: NoteCheckerFragment) = with(fragment) {
    // Throws NullPointerException if userId or mRecordId is null when this suspend function
    // starts.
    val recordEntity: Record? =
        homeViewModel.getRecordByRecordId(userId!!, mRecordId!!)
    // On main thread show wordCount popup
    withContext(Dispatchers.Main) {
        // The word count view opens only when a record was found; null is ignored.
        if (recordEntity != null) showWordCountView(recordEntity)
    }
}
