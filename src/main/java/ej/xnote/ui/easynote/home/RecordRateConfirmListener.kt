/*
 * Handles confirmation of the sample rate. The rate is saved as a setting on the IO dispatcher.
 * The activity's rate is then set and the dialog closed on the main thread, so both happen only
 * after the save call returns.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Setting
import ej.xnote.weight.RecordRateDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 采样率确认监听：保存采样率设置，然后在主线程更新采样率并关闭对话框。 */
internal class RecordRateConfirmListener(
    private val activity: NewNoteVoiceActivity,
    private val dialogRef: RecordRateDialogFragment
) : RecordRateDialogFragment.OnConfirmListener {

    override fun onConfirm(rate: Int) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val setting = activity.homeViewModel.getSettingByKey(activity.userId, "VOICE_RECORD_RATE")
            // If a setting exists, its id is reused so the save replaces it. Otherwise the id is
            // one past the last setting id, or 1 when there are no settings.
            val id = setting?.id
                ?: ((activity.homeViewModel.getSettingsLastId() ?: 0) + 1)
            activity.homeViewModel.addSetting(
                Setting(id, "VOICE_RECORD_RATE", rate.toString(), System.currentTimeMillis(), activity.userId)
            )
            withContext(Dispatchers.Main) {
                activity.mSampleRate = rate
                dialogRef.dismiss()
            }
        }
    }
}
