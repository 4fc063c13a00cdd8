/*
 * Routes popup menu clicks, identified by integer codes, to actions on the owning
 * NewCheckListActivity. Most codes call a single activity method, and codes 3 to 6 choose how the
 * check items are sorted. The rename code updates and saves the activity's checkRecord title, then
 * shows the new title. Codes that are not listed do nothing.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import ej.xnote.weight.PropertyAndTagPopup
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PropertyAndTagMenuCallback(val activity: NewCheckListActivity) : PropertyAndTagPopup.MenuClickCallback{
    override fun clickType(type: Int) {
        //0资料，1标签
        if (type == 0) {
            activity.showPropertyInfo()
        } else if (type == 1) {
            activity.showTagChooseListView()
        } else if (type == 13) {
            activity.showDeleteView()
        } else if (type == 2) {//重命名
            // The dialog starts with the title currently shown in title_name_view.
            activity.initRenamePopupShow(activity.findViewById<TextView>(R.id.title_name_view).text.toString(), activity.mTheme, object : RenameDialog.NameChangeListener {
                override fun nameChange(name: String) {
                    activity!!.checkRecordTitle = name.trim()
                    // A name that trims to empty, such as "   ", is replaced with the default
                    // prefix plus the current time formatted by the activity.
                    if (TextUtils.isEmpty(activity!!.checkRecordTitle)) {
                        //如果重命名后标题为空，设置成新清单+当前时间
                        activity!!.checkRecordTitle = "新清单-" + activity!!.simpleDateFormat.format(Date(System.currentTimeMillis()))
                    }
                    activity!!.checkRecord!!.title = activity!!.checkRecordTitle
                    activity!!.checkRecord!!.modifyTime = DateUtils.getModifyTime(0)
                    // Saves on the IO dispatcher with the same steps as saveCheckRecord. The title
                    // view below is updated without waiting for this save.
                    activity!!.lifecycleScope.launch(Dispatchers.IO) {
                        //如果当前是新建的Note
                        if (activity!!.checkRecord!!.id == null) {
                            val id = activity!!.homeViewModel.getLastRecordId()
                            // A new record gets the last stored id plus one. For example, 41
                            // becomes 42, and it becomes 1 when no record exists yet.
                            val newId = if (id != null) {
                                id + 1
                            } else {
                                1
                            }
                            activity!!.checkRecord!!.id = newId
                        }
                        val noteRecord =
                            activity!!.homeViewModel.getRecordById(activity!!.userId, activity!!.checkRecord!!.id!!)
                        // Inserts when no record with this user and id is stored, otherwise
                        // updates it.
                        if (noteRecord == null) {
                            activity!!.homeViewModel.addNoteRecord(activity!!.checkRecord!!)
                        } else {
                            activity!!.homeViewModel.updateRecord(activity!!.checkRecord!!)
                        }
                    }
                    activity.findViewById<TextView>(R.id.title_name_view).text =
                        activity.checkRecordTitle
                }
            })
        } else if (type == 3) {
            activity.showCheckItemsBySort(0, true)
        } else if (type == 4) {
            // Types 4 to 6 map to sort modes 1 to 3 with the popup's sortDown flag, so
            // propertyAndTagPopup must be non-null here. Type 3 always passes true.
            activity.showCheckItemsBySort(1,
                activity.propertyAndTagPopup!!.sortDown)
        } else if (type == 5) {
            activity.showCheckItemsBySort(2,
                activity.propertyAndTagPopup!!.sortDown)
        } else if (type == 6) {
            activity.showCheckItemsBySort(3,
                activity.propertyAndTagPopup!!.sortDown)
        } else if (type == 9) {
            activity.showCalendarRemindDialog(activity.checkRecord!!)
        } else if (type == 10) {
            activity.showWidgetDialog()
        } else if (type == 7) {
            //另存为
            activity.showSaveAsDialog()
        }
    }
}
