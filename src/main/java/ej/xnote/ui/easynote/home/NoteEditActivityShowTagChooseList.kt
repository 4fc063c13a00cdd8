/*
 * Builds the note editor's tag menu. It loads the user's tags, counts each tag's records, and
 * marks the tag the current note already carries. Then, on the main thread, it either shows a
 * toast when the user has no tags or fills mainTagMenuPopup and shows it just below the title bar.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.common.R
import ej.xnote.weight.MainTagsMenuAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun NoteEditActivity.showTagChooseList() {
        // A null userId becomes the empty string, so the queries below can rely on userId!!.
        if (userId == null) userId = ""

        val tagModelList = arrayListOf<MainTagsMenuAdapter.TagModel>()
        var count = 0
        val list = homeViewModel.getTags(userId!!)
        for (tag in list) {
            val c = homeViewModel.getRecordCountsByTag(userId!!, tag.id)
            count += c

            val tagModel = MainTagsMenuAdapter.TagModel(
                tag.id, tag.name, tag.color, c, false,
                tag.userId,
                tag.updateTime,
                tag.deleteState
            )
            noteRecord?.let {
                // A noteTagId of 0 means the note has no tag, which is how saving stores an
                // untagged note, so no tag is marked as chosen.
                if (it.noteTagId != 0L && tagModel.id == it.noteTagId) {
                    tagModel.isChoose = true
                }
            }

            tagModelList.add(tagModel)
        }

        withContext(Dispatchers.Main) {
            if (tagModelList.isEmpty()) {
                Toast.makeText(
                    this@showTagChooseList,
                    "您还没有创建标签，请进入标签管理创建。", Toast.LENGTH_SHORT
                ).show()
                // This leaves only the withContext block, so the popup is never touched when the
                // list is empty.
                return@withContext
            }
            val mainTagsMenuPopup = mainTagMenuPopup!!
            mainTagsMenuPopup.setTags(tagModelList)

            // The offset is the status bar height plus title_height in pixels plus 10; for
            // example, 24 + 56 + 10 gives 90.
            val y = NoteUtils.getStatusBarHeight(this@showTagChooseList) +
                    resources.getDimension(R.dimen.title_height)
                        .toInt() + 10
            mainTagsMenuPopup.showDialog(NoteUtils.getScreenWidth(this@showTagChooseList), y)
        }
    }
