package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyfone.easynote.service.LocationService
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Record
import ej.xnote.weight.PropertyAndTagPopup
import ej.xnote.weight.TagChoosePopup
import kotlinx.coroutines.launch
import java.util.Date

class CheckListActivity: AppCompatActivity(){

    /**
     * Maps popup menu clicks: type 0 shows property info, 1 opens tag choice, and any other value
     * opens the rename dialog.
     */
    private class PropertyTagCallback(private val activity: CheckListActivity): PropertyAndTagPopup.MenuClickCallback {
        override fun clickType(type: Int) {
            if (type == 0) {
                activity.showPropertyInfo()
            } else if (type == 1) {
                activity.showTagChooseListView()
            } else {
                val titleView = activity.findViewById<TextView>(R.id.title_name_view)
                activity.initRenamePopupShow(titleView.text.toString(), activity.mTheme ,object: RenameDialog.NameChangeListener {
                    override fun nameChange(name:String) {
                        activity.checkRecordTitle = name.trim();
                        // A record is built only on the first rename, so later renames keep the
                        // original file name, date and creation time and change only the title.
                        if (activity.checkRecord == null) {
                            activity.checkRecord = Record(null, null, null, null, null, null, null, null, null, null, null, 0L,
                                0, 0, 0L, null, null, null, null, null, 0,
                                0, null, 0, "", "", "", 0L, 0,
                                0L, 0L, 0L, 0L, "", null, null, 0L, 0)
                            // An empty title falls back to a dated default only for a new record;
                            // renaming an existing record to blank spaces stores an empty title.
                            if (TextUtils.isEmpty(activity.checkRecordTitle)) {
                                activity.checkRecordTitle = "新清单-" + activity.simpleDateFormat.format(Date(System.currentTimeMillis()))
                            }
                            activity.checkRecord!!.title = activity.checkRecordTitle
                            activity.checkRecord!!.time = DateUtils.getTime(0)
                            activity.checkRecord!!.date = DateUtils.getDate(0)
                            activity.checkRecord!!.noteType = 3
                            activity.checkRecord!!.modifyTime = DateUtils.getModifyTime(0)
                            // The timestamp in the file name keeps data files for different
                            // checklists apart.
                            val fileName = PathUtils.dataDir + "Checklist" + DateUtils.getTimestamp() + ".dat"
                            activity.checkRecord!!.fileName = fileName
                        }
                        activity.checkRecord!!.title = activity.checkRecordTitle
                        // Location is refreshed on every rename, not only at creation.
                        activity.checkRecord!!.locationData = LocationService.getInstance(activity).getLocationData(activity)

                        // The database write runs in a coroutine tied to the activity lifecycle;
                        // the file save and title update below do not wait for it.
                        activity.lifecycleScope.launch {
                            // a record without id gets the one after the last stored record
                            if (activity.checkRecord!!.id == null) {
                                activity.checkRecord!!.id = activity.homeViewModel.getLastRecordId()!! + 1
                            }
                            // A tag chosen earlier in edit mode is only held in checkTag and
                            // reaches the record here.
                            activity.checkRecord!!.noteTag = activity.checkTag
                            activity.homeViewModel.addNoteRecord(activity.checkRecord!!)
                        }
                        PathUtils.saveRecord(activity.checkRecord)
                        val titleView = activity.findViewById<TextView>(R.id.title_name_view)
                        titleView.text = activity.checkRecordTitle
                    }
                });
            }
        }
    }

    private class TagChooseListener(private val activity: CheckListActivity): TagChoosePopup.OnTagChooseListener {
        override fun onChoose(tag: String) {
            activity.tagChoosePopup!!.dismissDialog();
            activity.checkTag = tag;
            // In edit mode the tag is kept in memory only and not written to the record or
            // database.
            if (!activity.isInEditModel) {
                if (activity.checkRecord != null) {
                    activity.checkRecord!!.noteTag = activity.checkTag
                    activity.lifecycleScope.launch {
                        if (activity.checkRecord!!.id == null) {
                            activity.checkRecord!!.id = activity.homeViewModel.getLastRecordId()!! + 1
                        }
                        activity.homeViewModel.addNoteRecord(activity.checkRecord!!)
                    }
                }
            }
            // The toast appears whether or not the tag was stored.
            Toast.makeText(activity, "当前标签为\"" + tag + "\"", Toast.LENGTH_SHORT).show()
        }
    }

}
