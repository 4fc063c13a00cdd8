/*
 * Starts voice recording on click and first requests record-audio, notification and storage
 * permissions if any is missing. Both the already-granted branch and the all-granted callback run
 * the same sequence. saveVoice runs on a background dispatcher, then on the main thread the
 * file-type params are hidden, the record title is shown, isHasStart is set and AMRRecordService
 * starts with the record, save path, theme and sample rate, followed by the permission hint. A
 * denial with never set shows a tips dialog instead.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import permissions.core.request.PermissionListener
import permissions.core.request.PermissionRequest
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceRecordClickListener(val activity: NoteVoiceActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The check fails if even one of the three permissions is missing, which sends the click
        // to the request flow.
        if (!PermissionRequest.hasPermissions(activity, "android.permission.RECORD_AUDIO", "android.permission.NOTIFICATION_SERVICE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionRequest.with(activity).request(
                    "android.permission.RECORD_AUDIO",
                    "android.permission.NOTIFICATION_SERVICE",
                    "android.permission.WRITE_EXTERNAL_STORAGE").listener(object : PermissionListener {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // Recording starts only when every requested permission is granted; a partial
                    // grant leaves the screen unchanged.
                    if (all) {
                        activity.lifecycleScope.launch(Dispatchers.Default) {
                            activity.saveVoice()
                            // saveVoice has completed before this block runs, and the title text
                            // change is made here on the main thread.
                            withContext(Dispatchers.Main) {
                                activity.isShowVoiceFileTypeParams = false
                                activity.findViewById<TextView>(R.id.title_name_view).text = activity.voiceRecordTitle
                                activity.isHasStart = true
                                //开始录音
                                AMRRecordService.startRecording(activity, activity.voiceRecord!!, activity.saveFilePath!!, activity.mTheme, activity.mSampleRate!!)

                                //显示提示权限按钮
                                activity.showCustomPermission()
                            }
                        }
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    // The tips dialog is shown only when never is true; other denials end after
                    // the default handling.
                    if (never) {
                        activity.showPermissionTipsDialog()
                    }
                }
            })
        } else {
            // With all permissions already held, this runs the same sequence as onGranted without
            // prompting.
            activity.lifecycleScope.launch(Dispatchers.Default) {
                activity.saveVoice()
                withContext(Dispatchers.Main) {
                    activity.isShowVoiceFileTypeParams = false
                    activity.findViewById<TextView>(R.id.title_name_view).text = activity.voiceRecordTitle
                    activity.isHasStart = true
                    //开始录音
                    AMRRecordService.startRecording(activity, activity.voiceRecord!!, activity.saveFilePath!!, activity.mTheme, activity.mSampleRate!!)

                    //显示提示权限按钮
                    activity.showCustomPermission()
                }
            }
        }
    }
}
