package ej.xnote.ui.easynote.home

import android.app.Activity
import e.c.a.e
import e.c.a.k

/** Asks for runtime permissions through the permission library; onConfirm runs once all are granted. */
object CustomPermissionUtils {
    interface OnPermissionConfirm {
        fun onConfirm()
    }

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
