/*
 * Marks a record with deleteState 0, stamps its modify and state-change times, and saves it
 * through the view model. It then dismisses the common popup and closes the activity on the main
 * thread.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.TimeUtils
import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteCommonPopupRecord(activity: RecordActivity, noteRecord: Record) {
    noteRecord.deleteState = 0
    noteRecord.modifyTime = TimeUtils.getTime(0)
    // stateChangeTime takes wall-clock milliseconds, while modifyTime comes from TimeUtils.getTime(0).
    noteRecord.stateChangeTime = System.currentTimeMillis()
    activity.homeViewModel.updateRecord(noteRecord)
    withContext(Dispatchers.Main) {
        // commonPopup must be non-null by this point, or the !! throws.
        activity.commonPopup!!.dismissDialog()
        activity.finish()
    }
}
