/*
 * Saves the activity's note record through its view model, then refreshes the widget view on the
 * main thread.
 */
package ej.xnote.ui.easynote.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClickTypeUpdate(
    private val activity: NoteRecordActivity
) {

    /**
     * 更新记事记录分类
     */
    suspend operator fun invoke() {
        // The !! throws if the activity has no note record set.
        activity.homeViewModel.updateRecord(activity.noteRecord!!)
        withContext(Dispatchers.Main) { activity.updateWidgetView() }
    }
}
