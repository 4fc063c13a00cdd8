/*
 * Updates the modify time, re-sorts and redraws the checker list, then sets the title and counts;
 * because it touches views, it runs on the main thread.
 */
package ej.xnote.ui.easynote.home

// 刷新清单相关的视图，并对列表进行指定方式的排序
internal fun RecordActivity.refreshCheckerViews() {
    // refresh ui
    binding.bottomView.updateModifyTime(mRecord!!.modifyTime)
    checkerAdapter?.sortData(this, mRecord!!.checkerCustomSortState == 1, checkerSortMode!!, mCheckItems!!)
    checkerAdapter?.notifyDataSetChanged()
    binding.recordTitleView.setText(mTitle!!)
    // Missing counts are shown as zero.
    binding.bottomView.updateViewByChecker(mRecord?.unCheckCount ?: 0, mRecord?.checkedCount ?: 0)
}
