/*
 * Marks the activity's current voice record as deleted when the delete dialog is confirmed, saves
 * it through the view model and closes the activity.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.weight.DeleteRecordDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteRecordConfirmListener(val activity: NoteVoiceActivity) : DeleteRecordDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        // This runs on Dispatchers.Default, so the update and finish happen off the main thread,
        // and a null voiceRecord would throw at the first !!.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            //需要放入回收站 记录操作类型
            activity.voiceRecord!!.deleteState = 1
            activity.voiceRecord!!.top = 0
            activity.voiceRecord!!.modifyTime = DateUtils.getTime(0)
            activity.homeViewModel.updateRecord(activity.voiceRecord!!)
            activity.finish(null, 10003)
        }
    }
}
