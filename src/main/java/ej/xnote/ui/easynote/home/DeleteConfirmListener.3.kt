package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.weight.TipsDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteConfirmListener(
    private val activity: NoteRecordActivity
) : TipsDialogFragment.OnConfirmListener {

    override fun onConfirm() {
        // Runs on IO, so finish is called from a background thread after the update completes.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // 将记录放到回收站中
            activity.noteRecord!!.deleteState = 1
            // Clearing top keeps a binned record out of pinned positions; modifyTime records when
            // it was moved.
            activity.noteRecord!!.top = 0
            activity.noteRecord!!.modifyTime = DateUtils.getCurrentTime(0)

            activity.homeViewModel.updateRecord(activity.noteRecord!!)

            // Finishing with 10003 happens only after the update call returns.
            activity.finish(null, 10003)
        }
    }
}
