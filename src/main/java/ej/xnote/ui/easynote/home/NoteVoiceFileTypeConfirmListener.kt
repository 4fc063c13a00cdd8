/*
 * When the user confirms a recording file type in the dialog, this saves the type as the user's
 * "FILE_TYPE" setting on the IO dispatcher. It then returns to the main thread to close the
 * dialog. Any type other than ".amr" closes the current voice screen and opens
 * NewNoteVoiceActivity, passing it the activity's sample rate, VIP flag, theme and user id.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Setting
import ej.xnote.weight.FileTypeDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteVoiceFileTypeConfirmListener(
    private var activity: NoteVoiceActivity,
    private var fileTypeDialogFragment: FileTypeDialogFragment
): FileTypeDialogFragment.OnConfirmListener {

    override fun onConfirm(type: String) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val viewModel = activity.homeViewModel
            var setting = viewModel.getSettingByKey(activity.userId, "FILE_TYPE")
            // Keeps the existing setting's id when there is one; otherwise takes the last id plus
            // one, so a last id of 7 gives 8 and no settings at all gives 1.
            val id = setting?.id ?: ((viewModel.getSettingsLastId() ?: 0) + 1)
            viewModel.addSetting(Setting(id,"FILE_TYPE", type, System.currentTimeMillis(), activity.userId))
            // Dismissing the dialog and starting activities must happen on the main thread.
            withContext(Dispatchers.Main) {
                fileTypeDialogFragment.dismiss()
                // With ".amr" the user stays on the current screen.
                if (".amr" != type) {
                    activity.finish(null, 10004);
                    activity.overridePendingTransition(R.anim.activity_alpha_out_anim,
                        R.anim.activity_no_alpha_out_anim);
                    val intent = Intent(activity, NewNoteVoiceActivity::class.java);
                    intent.putExtra("voice_record_type_key", type);
                    intent.putExtra("voice_sample_rate_key", activity.mSampleRate);
                    intent.putExtra("subscribe_is_vip", activity.isVip);
                    intent.putExtra("theme_key", activity.mTheme);
                    if (!TextUtils.isEmpty(activity.userId)) {
                        intent.putExtra("note_user_id_key", activity.userId);
                    }
                    // Uses the same request code, 10004, that was passed to finish above.
                    activity.startActivityForResult(intent, 10004);
                    activity.overridePendingTransition(R.anim.activtiy_alpha_in_anim,
                        R.anim.activity_no_alpha_out_anim);
                }
            }
        }
    }
}
