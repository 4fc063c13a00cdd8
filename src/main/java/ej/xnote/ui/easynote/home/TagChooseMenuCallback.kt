/*
 * Handles a tag picked from the tag popup menu by copying it into the activity's checkTag. It then
 * stamps the current check record with that tag's id, name and color and a new modify time. The
 * record is saved on the IO dispatcher, unless the activity is in edit mode. Finally it closes the
 * popup and shows a toast naming the tag.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.vo.Tag
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.MainTagsMenuAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TagChooseMenuCallback(private val activity: NewCheckListActivity) : MainTagMenuPopup.MenuClickCallback {

    override fun clickType(tagModel: MainTagsMenuAdapter.TagModel) {
        activity.checkTag = Tag(
            tagModel.id,
            tagModel.name,
            tagModel.color,
            tagModel.userId,
            tagModel.updateTime,
            tagModel.deleteState
        )
        activity.checkRecord?.run {
            if (activity.checkTag != null) {
                noteTagId = activity.checkTag!!.id
                noteTag = activity.checkTag!!.name
                noteTagColor = activity.checkTag!!.color
            } else {
                noteTagId = 0
                noteTag = ""
                noteTagColor = 0
            }
            modifyTime = DateUtils.currentTime(0)
            // In edit mode the record changes only in memory and is not saved here.
            if (!activity.isInEditModel) {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.saveCheckRecord()
                }
            }
        }
        val choseTag = activity.checkTag?.name
        activity.mainTagMenuPopup!!.dismissDialog()
        activity.showTopToast("当前标签为$choseTag", 0)
    }
}
