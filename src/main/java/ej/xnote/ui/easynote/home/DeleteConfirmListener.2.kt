package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.weight.DeleteRecordDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteConfirmListener(private val activity: NewNoteVoiceActivity) :
	DeleteRecordDialogFragment.OnConfirmListener {

	/**
	 * Soft-deletes the current record: it is flagged and unpinned rather than removed, then the
	 * activity finishes with result code 10003.
	 */
	override fun onConfirm() {
		activity.lifecycleScope.launch(Dispatchers.IO) {
			// Throws if voiceRecord is null when the dialog is confirmed.
			activity.voiceRecord!!.deleteState = 1
			activity.voiceRecord!!.top = 0
			activity.voiceRecord!!.modifyTime = DateUtils.getTime(0)
			activity.homeViewModel.updateRecord(activity.voiceRecord!!)
			activity.finish(null, 10003)
		}
	}
}
