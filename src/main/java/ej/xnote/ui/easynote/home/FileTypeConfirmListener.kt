/*
 * Saves the user's chosen recording file type as the "FILE_TYPE" setting and then restarts
 * recording with that type. On confirm, the listener looks up or assigns the setting id and writes
 * the setting on the IO dispatcher. It then switches to the main thread to dismiss the dialog and
 * call openRecorder. openRecorder closes the current screen with result code 10004 and starts one
 * of two recorder activities, chosen by the type.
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

/**
 * Confirm handler for the file-type dialog.
 */
class FileTypeConfirmListener(
    private val activity: NewNoteVoiceActivity,
    private val fileTypeDialogFragment: FileTypeDialogFragment
) : FileTypeDialogFragment.OnConfirmListener {

    /**
     * Runs in the activity's lifecycle scope, so the work is cancelled if the activity is
     * destroyed before it finishes.
     */
    override fun onConfirm(type: String) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val viewModel = activity.homeViewModel
            // An existing "FILE_TYPE" setting keeps its id. Otherwise the new id is one past the
            // last stored id: a last id of 7 gives 8, and an empty table (null) gives 1.
            var settingId = viewModel.getSettingByKey(activity.userId, "FILE_TYPE")?.id
            if (settingId == null) {
                settingId = (viewModel.getSettingsLastId() ?: 0) + 1
            }
            viewModel.addSetting(
                Setting(
                    settingId,
                    "FILE_TYPE",
                    type,
                    System.currentTimeMillis(),
                    activity.userId
                )
            )
            // Dismissing the dialog and starting activities must happen on the main thread, so
            // this block runs only after the setting write has returned.
            withContext(Dispatchers.Main) {
                fileTypeDialogFragment.dismiss()
                openRecorder(activity, type)
            }
        }
    }
}

/** Closes this recorder and opens the one for [type] at the screen's rate (a type picked here, or a new note's stored type). */
internal fun openRecorder(activity: NewNoteVoiceActivity, type: String) {
    // Finishes the current screen with request code 10004, the same code used to start the
    // replacement below.
    activity.finish(null, 10004)
    activity.overridePendingTransition(R.anim.activity_alpha_out_anim, R.anim.activity_no_alpha_out_anim)
    // Only ".amr" goes to NoteVoiceActivity; every other type goes to NewNoteVoiceActivity. Both
    // receive the same extras.
    if (type == ".amr") {
        val intent = Intent(activity, NoteVoiceActivity::class.java)
        intent.putExtra("voice_record_type_key", type)
        intent.putExtra("theme_key", activity.mTheme)
        intent.putExtra("subscribe_is_vip", activity.isVip)
        intent.putExtra("voice_sample_rate_key", activity.mSampleRate)
        // The user id extra is added only when it is non-empty, so the target activity sees no key
        // at all for an anonymous user.
        if (!TextUtils.isEmpty(activity.userId)) {
            intent.putExtra("note_user_id_key", activity.userId)
        }
        activity.startActivityForResult(intent, 10004)
    } else {
        val intent = Intent(activity, NewNoteVoiceActivity::class.java)
        intent.putExtra("voice_record_type_key", type)
        intent.putExtra("theme_key", activity.mTheme)
        intent.putExtra("voice_sample_rate_key", activity.mSampleRate)
        intent.putExtra("subscribe_is_vip", activity.isVip)
        if (!TextUtils.isEmpty(activity.userId)) {
            intent.putExtra("note_user_id_key", activity.userId)
        }
        activity.startActivityForResult(intent, 10004)
    }
    activity.overridePendingTransition(R.anim.activtiy_alpha_in_anim, R.anim.activity_no_alpha_out_anim)
}
