/*
 * Handles the editor menu's rename action. It opens the rename dialog seeded with the title on
 * screen. On confirmation it writes the trimmed name into the activity's recordTitle and the
 * record, then stores the record through homeViewModel in a coroutine and refreshes the widget.
 * All state passes through fields on NoteEditActivity rather than return values.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyfone.easynote.service.LocationService
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Record
import kotlinx.coroutines.launch

/**
 * The editor's rename (its menu's rename item; the checklist screen's is RenameClickListener). Renames the open note's title and saves it. The note must already exist: an unsaved note is
 * turned away with a toast before the dialog opens.
 */
class NoteEditRenameClickListener(private val activity: NoteEditActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The menu is dismissed before the saved check, so it closes even when the rename is
        // refused.
        activity.textNoteMenuPopup!!.dismissDialog()
        if (activity.noteRecord == null) {
            Toast.makeText(activity, "请先保存以后再重命名", Toast.LENGTH_LONG).show()
            return
        }
        val titleView = activity.findViewById<TextView>(R.id.title_name_view)
        // The dialog starts from the text shown in the title view, not from recordTitle.
        activity.initRenamePopupShow(
            titleView.text.toString(),
            activity.mTheme,
            object :
                RenameDialog.NameChangeListener {
                override fun nameChange(newName: String) {
                    activity.recordTitle = newName.trim()
                    // This branch builds a fresh record with a new timestamped .dat file and the
                    // current location, and runs only if noteRecord became null after the check in
                    // onClick.
                    if (activity.noteRecord == null) {
                        val recordPath: String = PathUtils.noteDirPath + "easynote" + DateUtils.getTimeStamp() + ".dat"
                        PathUtils.createFile(recordPath)
                        activity.noteRecord = Record(
                            null, null, DateUtils.getRemindTime(0), DateUtils.getNextRemindTime(0), 1,
                            DateUtils.getRepeatInterval(0), null, recordPath,
                            null, null, null, 0L, 0, 0, 0L, null, null, null, null, null,
                            0, 0, null, 0, "", "", "", 0L,
                            0, 0L, 0L, 0L, 0L, "",
                            null, null, 0L, 0
                        )
                        val locationData = LocationService.getInstance(activity).getLocationData(activity)
                        activity.noteRecord!!.locationData = locationData
                    }
                    // A name that is blank once trimmed falls back to the default title.
                    if (TextUtils.isEmpty(activity.recordTitle)) {
                        activity.recordTitle = "新记事"
                    }
                    activity.noteRecord!!.title = activity.recordTitle
                    activity.lifecycleScope.launch {
                        // A record without an id gets the highest stored id plus one: with last id
                        // 7 it becomes 8, and it becomes 1 when no records exist.
                        if (activity.noteRecord!!.id == null) {
                            activity.noteRecord!!.id = (activity.homeViewModel.getLastRecordId() ?: 0) + 1
                        }
                        // noteRecordId is set before addNoteRecord, so the activity tracks the
                        // same id that is stored.
                        activity.noteRecordId = activity.noteRecord!!.id!!
                        activity.homeViewModel.addNoteRecord(
                            activity.noteRecord!!
                        )
                        activity.updateWidgetView()
                    }
                    // The title view is updated at once, without waiting for the launched save to
                    // finish.
                    val titleView =
                        activity.findViewById<TextView>(R.id.title_name_view)
                    titleView.text = activity.recordTitle
                }
            })
    }
}
