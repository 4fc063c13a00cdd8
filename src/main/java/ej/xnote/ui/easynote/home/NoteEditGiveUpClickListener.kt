/*
 * Handles the note editor's "give up editing" menu item by closing the menu and showing a
 * confirmation popup. The discard happens in that popup's onDismiss. With a backup record, the
 * backup is written back as a row and a file, and the viewer reopens on it. Without a backup, an
 * existing noteRecord is deleted from the database. Both branches close the editor with code 10003
 * and show the same toast.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.popup.BasePopup
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.launch

class NoteEditGiveUpClickListener(private val activity: NoteEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The menu is closed before the hint popup opens.
        activity.textNoteMenuPopup!!.dismissDialog()
        activity.initGiveUpHintPopupShow(object : BasePopup.ShowCallback {
            override fun onShow() {}
            override fun onDismiss() {
                // A pending autosave would write the typed text back.
                activity.handler.removeCallbacksAndMessages(null)
                // The coroutine runs on lifecycleScope's main dispatcher, so finish and the toast
                // follow the database calls in order.
                activity.lifecycleScope.launch {
                    // With a backup, the backup is written back (row and file) and the viewer reopens on it.
                    if (activity.backupRecord != null) {
                        activity.homeViewModel.addNoteRecord(activity.backupRecord!!)
                        PathUtils.saveRecordToFile(activity.backupRecord!!)
                        val intent = Intent(activity, NoteRecordActivity::class.java)
                        intent.putExtra("note_record_key", activity.backupRecord)
                        intent.putExtra("theme_key", activity.mTheme)
                        // The viewer is started before the editor finishes, and both use code
                        // 10003.
                        activity.startActivityForResultLeft(intent, 10003)
                        activity.finish(null, 10003)
                        Toast.makeText(activity, activity.resources.getString(R.string.give_up_editing), Toast.LENGTH_SHORT).show()
                    } else {
                        // Without a backup, a noteRecord that exists is deleted. When it is null,
                        // nothing is written and the editor just closes.
                        if (activity.noteRecord != null) {
                            activity.homeViewModel.deleteNoteRecord(activity.noteRecord!!)
                        }
                        activity.finish(null, 10003)
                        Toast.makeText(activity, activity.resources.getString(R.string.give_up_editing), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }, activity.mTheme)
    }
}
