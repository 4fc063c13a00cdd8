/*
 * Saves the chosen voice recording sample rate as the VOICE_RECORD_RATE setting on an IO
 * coroutine, then applies it to the activity and closes the dialog on the main thread. The dialog
 * sits in a Ref.ObjectRef, so it is read only when confirm runs.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.Setting
import ej.xnote.weight.RecordRateDialogFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

class NoteVoiceRecordRateConfirmListener(
    private val activity: NoteVoiceActivity,
    private val recordRateDialogFragment: Ref.ObjectRef<RecordRateDialogFragment>
) : RecordRateDialogFragment.OnConfirmListener {
    override fun onConfirm(rate: Int) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val oldSetting =
                activity.homeViewModel.getSettingByKey(activity.userId, "VOICE_RECORD_RATE")
            // An existing setting keeps its id, so addSetting replaces it; otherwise the id is
            // last id plus one, or 1 with no settings, e.g. last id 7 gives 8.
            var id = oldSetting?.id
                ?: ((activity.homeViewModel.getSettingsLastId() ?: 0) + 1).toInt()
            activity.homeViewModel.addSetting(
                Setting(
                    id, "VOICE_RECORD_RATE", rate.toString(), System.currentTimeMillis(), activity.userId
                )
            )
            // The rate and dismissal apply only after the save returns, on the UI thread.
            withContext(Dispatchers.Main) {
                activity.mSampleRate = rate
                recordRateDialogFragment.element.dismiss()
            }
        }
    }

}
