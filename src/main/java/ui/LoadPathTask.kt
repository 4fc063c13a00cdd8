/*
 * Builds breadcrumb segments for a folder and appends them to the activity's listItems on the main
 * thread. It then shows that list in fileAdapter, scrolled to its end.
 */
package ui

import android.os.Environment
import ej.easyjoy.easynote.cn.FileManagerListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.File
import kotlin.coroutines.Continuation

/** Walks from the folder up to the storage root, then appends the segments (root first) to the breadcrumb. */
class LoadPathTask(
    private val fileRef: Ref.ObjectRef<File>,
    private val segments: ArrayList<Any?>,
    private val activity: FileManagerListActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val root = Environment.getExternalStorageDirectory().path
        // Stops at the storage root, which gets no segment, or where parentFile is null. Inserting
        // at index 0 keeps root-first order, so root/Music/A yields Music, then A.
        while (fileRef.element != null && fileRef.element.path != root) {
            segments.add(0, PathItem(fileRef.element.name, fileRef.element.path))
            fileRef.element = fileRef.element.parentFile
        }
        withContext(Dispatchers.Main) {
            activity.listItems.addAll(segments)
            activity.fileAdapter.submitItems(activity.listItems)
            activity.binding.pathListView.scrollToPosition(activity.listItems.size - 1)
        }
    }
}
