/*
 * Builds the tag popup's entries, counting the user's records under each tag and marking the tag
 * that matches the current record as chosen. On the main thread, it either toasts that no tags
 * exist or fills the popup and shows it below the status bar and title bar.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.common.R
import ej.xnote.weight.MainTagsMenuAdapter.TagModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 加载标签模型数据并显示弹窗 */
internal suspend fun NewCheckListActivity.loadTagModels() {
    // A null user id becomes empty before any query uses it.
    userId?: let {
        userId = ""
    }
    val tagModels = ArrayList<TagModel>()
    var allNoteCount = 0
    for (tag in homeViewModel.getTags(userId!!)) {
        val tagCount = homeViewModel.getRecordCountsByTag(userId!!, tag.id)
        allNoteCount += tagCount
        tagModels.add(
            TagModel(
                tag.id,
                tag.name,
                tag.color,
                tagCount,
                false,
                tag.userId,
                tag.updateTime,
                tag.deleteState
            )
        )
        checkRecord?.let {
            // A record tag id of 0 means no tag, so it never marks an entry as chosen.
            if (it.noteTagId != 0L && tag.id == checkRecord!!.noteTagId) {
                tagModels[tagModels.size - 1].isChoose = true
            }
        }
    }
    withContext(Dispatchers.Main) {
        if (tagModels.isEmpty()) {
            showTopToast("您还没有创建标签，请进入标签管理创建。", 0)
        } else {
            mainTagMenuPopup!!.setTags(tagModels)
            // For example, a 24 px status bar and a 48 px title height give offsetY 82.
            val offsetY = NoteUtils.getStatusBarHeight(this@loadTagModels) + resources.getDimension(
                R.dimen.title_height
            ).toInt() + 10
            val screenWidth = NoteUtils.getScreenWidth(this@loadTagModels)
            mainTagMenuPopup!!.showDialog(screenWidth, offsetY)
        }
    }
}
