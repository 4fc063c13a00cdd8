package ej.xnote.ui.easynote.home

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import e.c.a.e
import e.c.a.k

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
                override fun onGranted(permissions: MutableList<String>, all: Boolean) = request.onRequest()
                override fun onDenied(permissions: MutableList<String>, never: Boolean) = request.onRequest()
            })
        }
        dialog.show(activity.supportFragmentManager, "location_permission")
    }

    fun showLocationSensitivePermissionDialog(activity: FragmentActivity, confirm: OnPermissionConfirm) =
        showLocationSensitivePermissionDialog(activity, object : OnPermissionRequest {
            override fun onRequest() = confirm.onConfirm()
        })

    fun checkPermissions(activity: Activity, permissions: Array<String>, confirm: OnPermissionConfirm) {
        if (k.a(activity, *permissions)) {
            confirm.onConfirm()
            return
        }
        k.b(activity).a(*permissions).a(object : e {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) confirm.onConfirm()
            }
        })
    }
}
