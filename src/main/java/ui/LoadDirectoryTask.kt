/*
 * Turns a folder's File array into FileItem rows, sorting folders and files separately. It joins
 * them with folders first and hands the joined list to the activity's pathAdapter on the main
 * thread.
 */
package ui

import ej.easyjoy.easynote.cn.FileManagerListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/** Makes rows of the folder's entries, folders before files, each sorted by the sort mode (0 size, 1 name, 2 time). */
class LoadDirectoryTask(
    private val files: Array<File>?,
    private val activity: FileManagerListActivity,
    private val folders: ArrayList<Any?>,
    private val plainFiles: ArrayList<Any?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null array lists nothing. Rows are appended to the passed lists, which are not cleared
        // here.
        for (file in files.orEmpty()) {
            (if (file.isDirectory) folders else plainFiles)
                .add(FileItem(file.name, file.isDirectory, file.length(), file.lastModified(), null, file.path))
        }
        // Mode 1 sorts by name ignoring case, mode 2 sorts newest first, and anything else (0 or
        // null) sorts largest first. E.g. mode 2 with folders a (time 5) and b (time 9) and file c
        // gives b, a, c.
        val order: Comparator<Any?> = when (activity.sortMode) {
            1 -> compareBy(String.CASE_INSENSITIVE_ORDER) { (it as FileItem).name }
            2 -> compareByDescending { (it as FileItem).lastModified }
            else -> compareByDescending { (it as FileItem).length }
        }
        folders.sortWith(order)
        plainFiles.sortWith(order)
        folders.addAll(plainFiles)
        withContext(Dispatchers.Main) { activity.pathAdapter.submitItems(folders) }
    }
}
