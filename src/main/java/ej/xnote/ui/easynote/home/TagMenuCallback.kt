/*
 * Applies a tag picked from the menu to the current voice record. The record is saved in the
 * background only in read mode or once recording has started. A toast then names the tag and the
 * popup closes.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Tag
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.MainTagsMenuAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 标签菜单点击回调：更新当前录音的标签，提示后关闭菜单。 */
internal class TagMenuCallback(private val activity: NewNoteVoiceActivity) : MainTagMenuPopup.MenuClickCallback {
    override fun clickType(tagModel: MainTagsMenuAdapter.TagModel) {
        activity.voiceTag = Tag(
            tagModel.id, tagModel.name, tagModel.color,
            tagModel.userId, tagModel.updateTime, tagModel.deleteState
        )
        activity.voiceRecord?.apply {
            when (activity.voiceTag) {
                null -> {
                    noteTagId = 0L
                    noteTag = ""
                    noteTagColor = 0
                }
                else -> {
                    noteTagId = activity.voiceTag!!.id
                    noteTag = activity.voiceTag!!.name
                    noteTagColor = activity.voiceTag!!.color
                }
            }
            // In any other state, only the in-memory record's tag fields change here.
            if (activity.isReadModel || activity.isHasStart) {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // The save runs on IO and is not awaited, so the toast and dismissal below can
                    // happen before it finishes.
                    activity.homeViewModel.addNoteRecord(activity.voiceRecord!!)
                }
            }
        }
        Toast.makeText(activity, "当前标签为" + activity.voiceTag?.name, Toast.LENGTH_SHORT).show()
        activity.mainTagMenuPopup!!.dismissDialog()
    }
}
