/*
 * Applies the tag picked in the main tag popup to the open note. It copies the tag into
 * activity.noteTag and writes its id, name and color onto noteRecord. It then saves the record on
 * the IO dispatcher, shows a toast and closes the popup.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.vo.Tag
import ej.xnote.weight.MainTagMenuPopup
import ej.xnote.weight.MainTagsMenuAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TagMenuClickCallback(private val activity: NoteRecordActivity): MainTagMenuPopup.MenuClickCallback {
    override fun clickType(tagModel: MainTagsMenuAdapter.TagModel) {
        activity.noteTag = Tag(
            tagModel.id,
            tagModel.name,
            tagModel.color,
            tagModel.userId,
            tagModel.updateTime,
            tagModel.deleteState
        )
        if (activity.noteTag != null) {
            // noteRecord must already be set when a tag is picked, or the !! throws.
            activity.noteRecord!!.noteTagId = activity.noteTag!!.id
            activity.noteRecord!!.noteTag = activity.noteTag!!.name
            activity.noteRecord!!.noteTagColor = activity.noteTag!!.color
            activity.noteRecord!!.modifyTime = DateUtils.getModifyTime(0)
        }
        // The save is launched without waiting, so the toast and dismiss happen before the write
        // completes.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.homeViewModel.updateRecord(activity.noteRecord!!)
        }
        Toast.makeText(activity, "当前标签为" + activity.noteTag?.name, Toast.LENGTH_SHORT).show()

        activity.mainTagMenuPopup!!.dismissDialog()
    }
}
