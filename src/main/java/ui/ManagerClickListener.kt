/*
 * Handles two buttons of the file manager by kind. Kind 0 goes back, and any other value opens a
 * single-choice sort dialog.
 */
package ui

import android.os.Environment
import android.view.View
import androidx.appcompat.app.AlertDialog
import ej.easyjoy.easynote.cn.FileManagerListActivity
import ej.easyjoy.easynote.cn.R

/** kind 0: the back button; kind 1: the sort row, which offers the sort modes and relists the folder in the one picked. */
class ManagerClickListener(private val activity: FileManagerListActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            activity.onBackPressed()
            return
        }
        val options = listOf(R.string.sort_by_size, R.string.sort_by_name, R.string.sort_by_time).map { activity.getString(it) }
        activity.selectionAdapter = SelectionAdapter(activity, options)
        // The option order matches LoadDirectoryTask's modes (0 size, 1 name, 2 time), and a null
        // mode preselects size.
        AlertDialog.Builder(activity).setSingleChoiceItems(activity.selectionAdapter, activity.sortMode ?: 0) { dialog, which ->
            activity.sortMode = which
            activity.binding.sortText.text = options[which]
            // A null current folder means the storage root, so the relist falls back to the root's
            // path.
            activity.loadDirectory(activity.currentFolder?.path ?: Environment.getExternalStorageDirectory().path)
            dialog.dismiss()
        }.show()
    }
}
