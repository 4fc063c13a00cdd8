/*
 * Click handler that checks three permissions and starts record setup on the owning activity once
 * they are granted. Setup happens either at once or from the request callback.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.view.View
import e.c.a.e_2
import e.c.a.k_2

class RecordClickListener(private val activity: NewNoteVoiceActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        val permissions = listOf(Manifest.permission.RECORD_AUDIO,
            "android.permission.NOTIFICATION_SERVICE", Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val didAccept = k_2.a(activity, permissions[0], permissions[1], permissions[2])
        // A true result runs setup right away; otherwise a request for the same three permissions
        // is built and its outcome arrives in the callback below.
        if (!didAccept) {
            val request = k_2.b(activity)
            request.a(permissions[0], permissions[1], permissions[2])
            request.a(object : e_2 {
                override fun onDenied(permissions: List<String?>?, never: Boolean) {
                    super.onDenied(permissions, never)
                    // Only a denial flagged never opens the tips dialog; other denials do nothing
                    // beyond the super call.
                    if (never) {
                        activity.showPermissionTipsDialog()
                    }
                }

                override fun onGranted(permissions: List<String?>?, all: Boolean) {
                    // A partial grant does not start setup; all requested permissions must be
                    // granted.
                    if (all) {
                        activity.isShowVoiceFileTypeParams = false
                        activity.initRecordConfig()
                    }
                }
            })
        } else {
            activity.isShowVoiceFileTypeParams = false
            activity.initRecordConfig()
        }
    }
}
