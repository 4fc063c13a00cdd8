/*
 * Routes menu picks from the property-and-tag popup to the matching actions on the voice-note
 * screen. Each integer code maps to one activity method. Codes 0, 9 and 10 work only in read mode
 * and otherwise show a toast. Any code not listed falls through to renaming, which updates the
 * title on screen and, when a record can be saved, writes the new title and modify time on the IO
 * dispatcher.
 */
package ej.xnote.ui.easynote.home

import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import ej.xnote.weight.PropertyAndTagPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PropertyTagMenuClickCallback(
    private val activity: NewNoteVoiceActivity
) : PropertyAndTagPopup.MenuClickCallback {
    override fun clickType(type: Int) {
        // Codes 11, 12 and 13 open the file-type, sample-rate and delete views with no
        // precondition.
        if (type == 11) {
            activity.showFileTypeDialog()
        } else if (type == 12) {
            activity.showRecordRateDialog()
        } else if (type == 13) {
            activity.showDeleteView()
        } else if (type == 0) {
            // Property info needs read mode. When not in read mode, a toast is shown instead.
            if (activity.isReadModel) {
                activity.showPropertyInfo()
            } else {
                Toast.makeText(activity, "\u8fd8\u672a\u751f\u4ea7\u97f3\u9891\u6587\u4ef6\uff0c\u8bf7\u505c\u6b62\u5f55\u97f3\u540e\u518d\u67e5\u770b", Toast.LENGTH_SHORT).show()
            }
        } else if (type == 1) {
            activity.showTagChooseListView()
        } else if (type == 9) {
            if (activity.isReadModel) {
                activity.showCalendarRemindDialog()
            } else {
                Toast.makeText(activity, "\u8fd8\u672a\u751f\u4ea7\u97f3\u9891\u6587\u4ef6\uff0c\u8bf7\u505c\u6b62\u5f55\u97f3\u540e\u518d\u67e5\u770b", Toast.LENGTH_SHORT).show()
            }
        } else if (type == 10) {
            if (activity.isReadModel) {
                activity.showWidgetDialog()
            } else {
                Toast.makeText(activity, "\u8fd8\u672a\u751f\u4ea7\u97f3\u9891\u6587\u4ef6\uff0c\u8bf7\u505c\u6b62\u5f55\u97f3\u540e\u518d\u67e5\u770b", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Every code not matched above is treated as rename. Without a voiceRecord, the method
            // stops here before the rename popup opens.
            if (activity.voiceRecord == null) {
                Toast.makeText(activity, "\u8fd8\u672a\u4ea7\u751f\u5f55\u97f3\u6570\u636e\uff0c\u8bf7\u60a8\u5148\u521b\u5efa\u5f55\u97f3\u518d\u91cd\u547d\u540d\u3002", Toast.LENGTH_SHORT).show()
                return
            }
            val name = activity.findViewById<TextView>(R.id.title_name_view).text
            activity.initRenamePopupShow(name.toString(), activity.mTheme, object : RenameDialog.NameChangeListener {
                override fun nameChange(name: String) {
                    // The trimmed name is stored and displayed even when the save below is
                    // skipped. In that case the title still changes on screen, but the toast
                    // reports that nothing was saved.
                    activity.voiceRecordTitle = name.trim()
                    val nameView = activity.findViewById<TextView>(R.id.title_name_view)
                    nameView.text = name.trim()
                    // The record is saved only after recording has started or in read mode, and
                    // only while voiceRecord still exists at the moment the new name is confirmed.
                    if ((activity.isHasStart || activity.isReadModel) && activity.voiceRecord != null) {
                        val record = activity.voiceRecord!!
                        record.title = activity.voiceRecordTitle
                        record.modifyTime = DateUtils.getCurrentTime(0)
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            // voiceRecord is read again when the coroutine runs, so it saves
                            // whatever record the activity holds at that point.
                            activity.homeViewModel.addNoteRecord(activity.voiceRecord!!)
                        }
                    } else {
                        Toast.makeText(activity, "\u8fd8\u672a\u4ea7\u751f\u5f55\u97f3\u6570\u636e\uff0c\u8bf7\u60a8\u5148\u521b\u5efa\u5f55\u97f3\u518d\u91cd\u547d\u540d\u3002", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }
}
