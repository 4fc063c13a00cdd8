/*
 * On click, opens a rename dialog prefilled with the header's current text. When a new name is
 * accepted, the trimmed name becomes the activity's title and the header text. In read mode, the
 * record's title and modification time are also updated, and the record is saved through the view
 * model on the IO dispatcher.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import android.widget.TextView
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NoteVoiceRenameClickListener(private val activity: NoteVoiceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks do nothing until the activity has a voice record.
        if (activity.voiceRecord != null) {
            val titleNameTextView = activity.findViewById<TextView>(R.id.title_name_view)
            activity.initRenamePopupShow(
                titleNameTextView.text.toString(),
                activity.mTheme,
                object : RenameDialog.NameChangeListener {
                    override fun nameChange(name: String) {
                        activity.voiceRecordTitle = name.trim()
                        val title = activity.findViewById<TextView>(R.id.title_name_view)
                        title.text = name.trim()
                        // Outside read mode, only the in-memory title and the header change; the
                        // record itself is not written here.
                        if (activity.isReadModel && activity.voiceRecord != null) {
                            activity.voiceRecord!!.title = activity.voiceRecordTitle
                            activity.voiceRecord!!.modifyTime =
                                DateUtils.currentTime(0)

                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                activity.homeViewModel.addNoteRecord(activity.voiceRecord!!)
                            }
                        }
                    }
                })
        }
    }
}
