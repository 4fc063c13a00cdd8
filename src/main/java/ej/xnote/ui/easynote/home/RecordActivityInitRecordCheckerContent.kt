/*
 * Loads the record's check items and copies tag colour and name onto each tagged item, then builds
 * the checker views on the main thread.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 初始化欲清单的内容
internal suspend fun RecordActivity.initRecordCheckerContent() {
    // get check items of the record
    mCheckItems = homeViewModel.getCheckItemsById(
        mRecord!!.recordId!!
    )
    // 初始化时就应该设置回到底部或者顶部
    if (!mCheckItems.isNullOrEmpty()) {
        // The scroll buttons are shown only outside edit mode and only when items exist; otherwise
        // their visibility is left as it was.
        if (!isEditMode) {
            binding.scrollToButtonGroup.visibility = View.VISIBLE
        }
        // 这里来根据tagId标记标签的颜色和名字
        for (checkItem in mCheckItems!!) {
            // A tagId of zero or below skips the lookup, and an unknown tag leaves the item's
            // fields unchanged.
            if (checkItem.tagId > 0) {
                val tag =
                    homeViewModel.getTagById(mRecord!!.recordUserId!!, checkItem.tagId)
                if (tag != null) {
                    checkItem.tagColor = tag.color
                    checkItem.tagName = tag.name
                }
            }
        }
    }
    withContext(Dispatchers.Main) {
        initRecordCheckerContentViewUi()
    }
}
