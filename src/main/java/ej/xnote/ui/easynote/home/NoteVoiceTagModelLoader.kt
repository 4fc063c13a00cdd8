/*
 * Builds tag menu entries from the user's tags, each with its record count, and marks the one that
 * matches the current voice record's tag. It then fills the popup and shows it on the main thread,
 * or shows a toast when there are no tags.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.common.R
import ej.xnote.weight.MainTagsMenuAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载标签列表及各标签的记录数，标记当前录音已选的标签，然后展示标签菜单。
 */
internal suspend fun NewNoteVoiceActivity.loadTagModels() {
    // A null userId is replaced by an empty string and written back, so later calls use the same
    // id.
    val id = userId ?: "".also { userId = it }
    val tags: ArrayList<MainTagsMenuAdapter.TagModel> = ArrayList()
    val tagList = homeViewModel.getTags(id)
    var total = 0
    for (tag in tagList) {
        val recordCount = homeViewModel.getRecordCountsByTag(id, tag.id).toInt()
        total += recordCount
        val tagModel = MainTagsMenuAdapter.TagModel(
            tag.id, tag.name, tag.color, recordCount, false,
            tag.userId, tag.updateTime, tag.deleteState
        )
        voiceRecord?.let {
            // A noteTagId of 0 means the record has no tag, so no entry is marked then.
            if (it.noteTagId != 0L && tagModel.id == voiceRecord!!.noteTagId) {
                tagModel.setChoose(true)
            }
        }
        tags.add(tagModel)
    }
    withContext(Dispatchers.Main) {
        mainTagMenuPopup!!.setTags(tags)
        if (tags.isEmpty()) {
            Toast.makeText(this@loadTagModels, "您还没有创建标签，请进入标签管理创建。", Toast.LENGTH_SHORT).show()
        } else {
            // 菜单显示在状态栏与标题栏下方
            val height = NoteUtils.getStatusBarHeight(this@loadTagModels) + resources.getDimension(R.dimen.title_height).toInt() + 10
            // The popup spans the full screen width and is offset below the status bar and title
            // bar, plus 10 pixels.
            mainTagMenuPopup!!.showDialog(NoteUtils.getScreenWidth(this@loadTagModels), height)
        }
    }
}
