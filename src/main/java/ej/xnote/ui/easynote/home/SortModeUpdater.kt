/*
 * Re-sorts the fragment's checker items using the custom-sort flag of the stored record, then
 * refreshes the list and the sort-mode label on the main thread. The record is read through the
 * view model; if none is found, nothing changes.
 */
package ej.xnote.ui.easynote.home

import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SortModeUpdater(private val fragment: NoteCheckerFragment) {
    suspend fun run() {
        // Assumes userId, mRecordId, checkerSortMode and mCheckItems are already set; a null one
        // throws here.
        val record = fragment.homeViewModel.getRecordByRecordId(fragment.userId!!, fragment.mRecordId!!) ?: return
        fragment.mainCheckerAdapter?.sortData(
            fragment.requireContext(),
            record.checkerCustomSortState == 1,
            fragment.checkerSortMode!!,
            fragment.mCheckItems!!
        )
        // submitList and the label updates must run on the main thread.
        withContext(Dispatchers.Main) {
            fragment.mainCheckerAdapter?.submitList(fragment.mCheckItems)
        }
        withContext(Dispatchers.Main) {
            if (record.checkerCustomSortState == 1) {
                fragment.binding.checkerSortModeTextView.text = "自定义排序"
                fragment.binding.checkerSortModeTipsButton.setImageResource(R.drawable.sort_tips_down)
            } else {
                fragment.binding.checkerSortModeTextView.text = "默认排序"
                fragment.binding.checkerSortModeTipsButton.setImageResource(R.drawable.sort_tips_down)
            }
        }
    }
}
