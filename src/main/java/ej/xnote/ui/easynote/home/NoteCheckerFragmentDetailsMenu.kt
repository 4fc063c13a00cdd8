package ej.xnote.ui.easynote.home

import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Get the record by recordId
 */
internal suspend fun detailsMenu(fragment: NoteCheckerFragment) = with(fragment) {
    // Requires userId and mRecordId already set; either being null throws before any lookup.
    val recordEntity: Record? =
        homeViewModel.getRecordByRecordId(userId!!, mRecordId!!)
    // On main thread show details popup
    withContext(Dispatchers.Main) {
        // A null record means the details view is silently skipped.
        if (recordEntity != null) showDetailsView(recordEntity)
    }
}
