package ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import ej.easyjoy.easynote.cn.FileManagerListActivity
import java.io.File

/** Row clicks of the file manager: a folder or breadcrumb opens that folder; a file is returned to the caller. */
class FileItemCall(private val activity: FileManagerListActivity) {
    fun onFileClick(item: FileItem) {
        if (item.isDir) {
            activity.currentFolder = item
            activity.loadPathItems(item.path)
            activity.loadDirectory(item.path)
        } else {
            activity.selectedPath = item.path
            activity.setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(item.path))))
            activity.finish()
        }
    }

    fun onPathClick(item: PathItem) {
        val folder = File(item.path)
        // The storage root is marked by a null current folder, which ManagerClickListener maps
        // back to the root path.
        activity.currentFolder = if (item.path == Environment.getExternalStorageDirectory().path) null
            else FileItem(folder.name, true, folder.length(), folder.lastModified(), null, folder.path)
        activity.loadPathItems(item.path)
        activity.loadDirectory(item.path)
    }
}
