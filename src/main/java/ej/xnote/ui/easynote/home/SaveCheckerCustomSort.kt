/*
 * Sorts the check items and flags the record as custom-sorted, storing it only if it has an id. It
 * then shows the custom-sort label and icon on the main thread.
 */
package ej.xnote.ui.easynote.home

import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecordActivity.saveCheckerCustomSort() {
    sortCheckItems()
    mRecord!!.checkerCustomSortState = 1
    if (mRecord!!.id != null) {
        homeViewModel.updateRecord(mRecord!!)
    }
    withContext(Dispatchers.Main) {
        binding.checkerSortModeTextView.text = "自定义排序"
        binding.checkerSortModeTipsButton.setImageResource(R.drawable.sort_tips_down)
    }
}
