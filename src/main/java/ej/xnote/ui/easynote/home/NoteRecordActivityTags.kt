/*
 * Builds the tag chooser for the note screen. It reads the user's tags and each tag's record count
 * through homeViewModel, and marks the tag the open note already carries. It then switches to the
 * main thread to show the popup, or a toast when there are no tags.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.common.R
import ej.xnote.weight.MainTagsMenuAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NoteRecordActivity.loadTagMenu() {
    // A null userId is replaced by an empty string before the queries, so the userId!! calls below
    // do not throw on it.
    if (userId == null) {
        userId = ""
    }
    //加载标签列表
    val list = ArrayList<MainTagsMenuAdapter.TagModel>()
    val tags = homeViewModel.getTags(userId!!)
    var allCount = 0
    for (tag in tags) {
        val c = homeViewModel.getRecordCountsByTag(userId!!, tag.id)
        allCount += c
        val tagModel = MainTagsMenuAdapter.TagModel(
            tag.id, tag.name,
            tag.color, c, false, tag.userId, tag.updateTime, tag.deleteState
        )
        // A tag is pre-selected only when a note is open and its noteTagId is non-zero; with 0, no
        // entry is marked.
        if (noteRecord != null) {
            if (noteRecord!!.noteTagId != 0L) {
                if (tagModel.id == noteRecord!!.noteTagId) {
                    tagModel.choose = true
                }
            }
        }
        list.add(tagModel)
    }
    // The popup and toast are view work, so they run on the main thread after the queries finish.
    withContext(Dispatchers.Main) {
        if (list.isNotEmpty()) {
            mainTagMenuPopup!!.setTags(list)
            // The popup's y offset places it just below the status bar and title bar, plus 10
            // pixels.
            val height = NoteUtils.getStatusBarHeight(this@loadTagMenu) + this@loadTagMenu.resources.getDimension(R.dimen.title_height).toInt() + 10
            mainTagMenuPopup!!.showDialog(NoteUtils.getScreenWidth(this@loadTagMenu), height)
        } else {
            Toast.makeText(this@loadTagMenu, "您还没有创建标签，请进入标签管理创建。", Toast.LENGTH_SHORT).show()
        }
    }
}

/** The tag menu as NoteRecordActivity calls it. */
suspend fun loadTagChooseList(activity: NoteRecordActivity) = activity.loadTagMenu()
