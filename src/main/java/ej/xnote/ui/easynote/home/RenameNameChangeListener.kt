/*
 * Applies a name from the rename dialog, trimmed. If no checklist record exists, one is built with
 * time, date, type and a file name. On every rename, the title and location are stamped. The
 * record is then saved to file and, inside a coroutine, given an id if needed and added through
 * the view model. The title view is updated last.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyfone.easynote.service.LocationService
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Record
import java.util.Date
import kotlinx.coroutines.launch

/**
 * 修改名称的监听
 */
internal class RenameNameChangeListener(private val clickListener: RenameClickListener) : RenameDialog.NameChangeListener {
    override fun nameChange(newName: String) {
        val activity = clickListener.getActivity()
        activity.checkRecordTitle = newName.trim()
        if (activity.checkRecord == null) {
            activity.checkRecord = Record(null, null, null, null, null, null, null, null, null, null, null, 0L,
                0, 0, 0L, null, null, null, null, null, 0,
                0, null, 0, "", "", "", 0L, 0,
                0L, 0L, 0L, 0L, "", null, null, 0L, 0)
            // An empty or all-space name gets a default title: a fixed prefix plus the current
            // time formatted by simpleDateFormat.
            if (TextUtils.isEmpty(activity.checkRecordTitle)) {
                activity.checkRecordTitle = "新清单-" + activity.simpleDateFormat.format(Date(System.currentTimeMillis()))
            }
            activity.checkRecord!!.run {
                title = activity.checkRecordTitle
                time = DateUtils.getTimeText(0)
                date = DateUtils.getDateText(0)
                noteType = 3
                modifyTime = DateUtils.getModifyTimeText(0)
                // The path joins noteDir, a "Checklist" prefix, the current timestamp and ".dat",
                // so new checklists differ by creation timestamp.
                fileName = PathUtils.noteDir + "Checklist" + DateUtils.getTimestamp() + ".dat"
            }
        }
        // This block runs for both new and existing records: the title is replaced and the
        // location data is fetched again from LocationService.
        activity.checkRecord!!.run {
            title = activity.checkRecordTitle
            val manager = LocationService.getInstance(activity)
            locationData = manager.getLocationData(activity)
        }
        activity.lifecycleScope.launch {
            // A new record takes the last stored id plus one, or 1 when none is stored.
            if (activity.checkRecord!!.id == null) {
                val lastId = activity.homeViewModel.getLastRecordId()
                activity.checkRecord!!.id = (lastId ?: 0) + 1
            }
            // The tag is copied from the activity just before the record is stored.
            activity.checkRecord!!.noteTag = activity.checkTag
            activity.homeViewModel.addNoteRecord(activity.checkRecord!!)
        }
        PathUtils.saveRecord(activity.checkRecord)
        activity.findViewById<TextView>(R.id.title_name_view).text = activity.checkRecordTitle
    }
}
