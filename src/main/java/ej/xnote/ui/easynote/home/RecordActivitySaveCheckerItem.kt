/*
 * Saves the check item, then the whole record, and only afterwards refreshes the checker views, so
 * that they show the saved state.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 保存清单项和清单记录，然后刷新界面
internal suspend fun RecordActivity.saveCheckerItem(isTop: Boolean, checkItem: CheckItem) {
    // 保存checkItem相关的内容
    saveCheckItem(isTop, checkItem)
    // 保存记录
    saveRecord(mRecord!!, true, false, true, false)
    // The refresh touches views, so it must return to the main thread.
    withContext(Dispatchers.Main) {
        refreshCheckerViews()
    }
}
