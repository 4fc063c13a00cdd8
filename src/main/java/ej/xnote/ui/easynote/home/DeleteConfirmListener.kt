/*
 * Handles the confirm tap on the delete tips dialog. On an IO coroutine, it marks the activity's
 * current check record as deleted and then closes the activity.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.weight.TipsDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteConfirmListener(private val activity: NewCheckListActivity) : TipsDialogFragment.OnConfirmListener{
    override fun onConfirm() {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.checkRecord!!.deleteState = 1 // 记录放入回收站
            activity.checkRecord!!.top = 0
            activity.checkRecord!!.modifyTime = DateUtils.getTime(0)
            // The reset top flag, the delete state and the modify time are written through
            // updateRecord before finish(null, 10003) runs, because both steps run in order in the
            // same coroutine.
            activity.homeViewModel.updateRecord(activity.checkRecord!!)

            activity.finish(null, 10003)
        }
    }
}
