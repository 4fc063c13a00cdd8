package ui

import android.os.Environment
import ej.easyjoy.easynote.cn.FileManagerListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import refs.ValueRef
import java.io.File
import kotlin.coroutines.Continuation

/** Walks from the folder up to the storage root, then appends the segments (root first) to the breadcrumb. */
class LoadPathTask(
    private val fileRef: ValueRef<File>,
    private val segments: ArrayList<Any?>,
    private val activity: FileManagerListActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val root = Environment.getExternalStorageDirectory().path
        while (fileRef.value != null && fileRef.value.path != root) {
            segments.add(0, PathItem(fileRef.value.name, fileRef.value.path))
            fileRef.value = fileRef.value.parentFile
        }
        withContext(Dispatchers.Main) {
            activity.listItems.addAll(segments)
            activity.fileAdapter.submitItems(activity.listItems)
            activity.binding.pathListView.scrollToPosition(activity.listItems.size - 1)
        }
    }
}
