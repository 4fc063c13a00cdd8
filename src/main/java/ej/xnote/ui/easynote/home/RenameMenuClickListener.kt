/*
 * Handles the rename menu choice. It closes the menu popup and opens a rename dialog seeded with
 * the header's current title. When a new name comes back, it updates the record's title and modify
 * time, saves the record in the background, and shows the title in the header.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ej.easyfone.easynote.Utils.DateUtils

internal class RenameMenuClickListener(val activity: NewCheckListActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.textNoteMenuPopup!!.dismissDialog()
        val titleNameView = activity.findViewById<TextView>(R.id.title_name_view)
        activity.initRenamePopupShow(titleNameView.text.toString(),
                activity.mTheme, object : RenameDialog.NameChangeListener {
            override fun nameChange(name: String) {
                activity.checkRecordTitle = name.trim()

                // A blank or whitespace-only name falls back to a default title followed by the
                // formatted current time.
                if (TextUtils.isEmpty(activity.checkRecordTitle)) {
                    activity.checkRecordTitle = "新清单-" +
                            activity.simpleDateFormat.format(System.currentTimeMillis())
                }

                activity.checkRecord!!.title = activity.checkRecordTitle
                activity.checkRecord!!.modifyTime = DateUtils.getCurrentTime(0)

                // The save runs on the IO dispatcher, and the header text below is set without
                // waiting for it to finish.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    if (activity.checkRecord!!.id == null) {
                        // A record without an id gets the last stored id plus one, or 1 when none
                        // exists; for example, last id 7 gives 8.
                        val id = activity.homeViewModel.getLastRecordId()?.plus(1) ?: 1
                        activity.checkRecord!!.id = id
                    }
                    val record = activity.homeViewModel.getRecordById(activity.userId, activity.checkRecord!!.id!!)
                    // Whether to insert or update is decided by whether this user already has a
                    // record with this id.
                    if (record == null) {
                        activity.homeViewModel.addNoteRecord(activity.checkRecord!!)
                    } else {
                        activity.homeViewModel.updateRecord(activity.checkRecord!!)
                    }
                }
                titleNameView.text = activity.checkRecordTitle
            }
        })
    }
}
