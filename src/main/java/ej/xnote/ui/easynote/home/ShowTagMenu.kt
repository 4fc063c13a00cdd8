/*
 * Extension that shows the main tag menu popup with the given tags, or a toast asking the user to
 * create tags when the list is null or empty. mainTagMenuPopup must be set beforehand, since it is
 * dereferenced with !!.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyjoy.common.R
import ej.xnote.weight.MainTagsMenuAdapter
import kotlin.jvm.internal.Ref

fun NoteVoiceActivity.showTagMenu(tagModels: Ref.ObjectRef<ArrayList<MainTagsMenuAdapter.TagModel>?>) {
    if (tagModels.element == null || tagModels.element!!.isEmpty()) {
        Toast.makeText(this, "您还没有创建标签，请进入标签管理创建。", Toast.LENGTH_SHORT).show()
    } else {
        mainTagMenuPopup!!.setTags(tagModels.element!!)
        // The popup spans the screen width and sits below the status bar and title bar, plus 10
        // more pixels.
        mainTagMenuPopup!!.showDialog(
            NoteUtils.getScreenWidth(this),
            NoteUtils.getStatusBarHeight(this) + resources.getDimension(R.dimen.title_height).toInt() + 10
        )
    }
}
