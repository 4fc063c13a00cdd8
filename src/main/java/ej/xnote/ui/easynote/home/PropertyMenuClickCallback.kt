/*
 * Routes menu item codes from the property-and-tag popup to the matching dialog on
 * NoteRecordActivity. Codes 0, 1, 7, 8, 9, 10 and 13 each open one view, and any other code opens
 * the rename popup for the current note.
 */
package ej.xnote.ui.easynote.home

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import ej.xnote.weight.PropertyAndTagPopup
import kotlinx.coroutines.launch

class PropertyMenuClickCallback(private val activity: NoteRecordActivity):
    PropertyAndTagPopup.MenuClickCallback {
    /**
     * The rename branch reads activity.noteRecord!!, so a note must be loaded before any code
     * outside the listed ones arrives.
     */
    override fun clickType(type: Int) {
        when (type) {
            0 -> {
                activity.showPropertyInfo()
            }
            1 -> {
                activity.showTagChooseListView()
            }
            13 -> {
                // 删除
                activity.showDeleteView()
            }
            7 -> {
                // 另存为副本
                activity.showSaveAsDialog()
            }
            8 -> {
                // 字数统计
                activity.showWordCountDialog()
            }
            9 -> {
                // 定时提醒
                activity.showCalendarRemindDialog()
            }
            10 -> {
                // 创建小部件
                activity.showWidgetDialog()
            }
            else -> {
                // 重命名
                activity.initRenamePopupShow(
                    activity.noteRecord!!.title,
                    activity.mTheme,
                    object : RenameDialog.NameChangeListener {
                        // On confirm, the title is updated in memory and on screen, the modify
                        // time is stamped, and the record is saved in the activity's
                        // lifecycleScope, which cancels the save if the activity is destroyed
                        // first.
                        override fun nameChange(name: String?) {
                            // A null name is stored as is.
                            activity.noteRecord!!.title = name
                            activity.findViewById<TextView>(R.id.title_name_view).text = name
                            activity.noteRecord!!.modifyTime = DateUtils.getModifyTime(0)
                            activity.lifecycleScope.launch {
                                activity.homeViewModel.updateRecord(activity.noteRecord!!)
                            }
                        }
                    }
                )
            }
        }
    }
}
