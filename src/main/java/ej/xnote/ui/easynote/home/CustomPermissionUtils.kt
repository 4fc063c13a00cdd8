package ej.xnote.ui.easynote.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import e.c.a.e
import e.c.a.k
import utils.CommonUtils

/** Asks for runtime permissions through the permission library; onConfirm runs once all are granted. */
object CustomPermissionUtils {
    interface OnPermissionConfirm {
        fun onConfirm()
    }

    interface OnPermissionRequest {
        fun onRequest()
    }

    /** Tells why a note's place is asked for; on OK asks for it, then goes on whatever the answer. */
    fun showLocationSensitivePermissionDialog(activity: FragmentActivity, request: OnPermissionRequest) {
        val dialog = ej.xnote.weight.TipsDialogFragment()
        dialog.setMessage("保存时会记下所在位置，需要位置权限")
        dialog.setOnConfirmListener {
            k.b(activity).a(Manifest.permission.ACCESS_FINE_LOCATION).a(object : e {
                // Either answer calls onRequest, so a denial never stops the caller.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) = request.onRequest()
                override fun onDenied(permissions: MutableList<String>, never: Boolean) = request.onRequest()
            })
        }
        dialog.show(activity.supportFragmentManager, "location_permission")
    }

    /**
     * Wraps confirm so that it, too, runs after either answer.
     */
    fun showLocationSensitivePermissionDialog(activity: FragmentActivity, confirm: OnPermissionConfirm) =
        showLocationSensitivePermissionDialog(activity, object : OnPermissionRequest {
            override fun onRequest() = confirm.onConfirm()
        })

    fun checkPermissions(activity: Activity, permissions: Array<String>, confirm: OnPermissionConfirm) {
        // Nothing is asked when all are granted, and an empty array counts as all granted.
        if (permissions.all { CommonUtils.isGranted(activity, it) }) {
            confirm.onConfirm()
            return
        }
        // All-files access is no runtime permission: the user allows it on its settings page.
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE in permissions && Build.VERSION.SDK_INT >= 30) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName)))
            // confirm is not called on this path; it runs only if the check is made again after
            // the user comes back.
            return
        }
        // Below API 30, MANAGE_EXTERNAL_STORAGE is asked at runtime along with the others.
        k.b(activity).a(*permissions).a(object : e {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // Only a full grant runs confirm; a partial grant or a denial calls nothing.
                if (all) confirm.onConfirm()
            }
        })
    }
}
