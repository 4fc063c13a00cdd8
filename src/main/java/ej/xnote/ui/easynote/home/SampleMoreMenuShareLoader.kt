/*
 * Fetches the fragment's current record and, on Main, opens the share dialog with its check items.
 * Nothing opens if the record is missing or the check items are null or empty.
 */
package ej.xnote.ui.easynote.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shareMenu(fragment: NoteCheckerFragment) = SampleMoreMenuShareLoader(fragment).load()

internal class SampleMoreMenuShareLoader(private val fragment: NoteCheckerFragment) {
    suspend fun load() {
        val record = fragment.homeViewModel.getRecordByRecordId(fragment.userId!!, fragment.mRecordId!!)
        withContext(Dispatchers.Main) {
            if (record != null && !fragment.mCheckItems.isNullOrEmpty()) {
                fragment.showShareDialog(record, fragment.mCheckItems!!)
            }
        }
    }
}
