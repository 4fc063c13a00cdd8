/*
 * Permission callback that does nothing on grant and passes denials to the interface's default
 * handling.
 */
package ej.xnote.ui.easynote.home

import e.c.a.e_2

internal object NoteVoiceNotificationPermissionListener : e_2 {
    override fun onGranted(permissions: List<String>, all: Boolean) {}

    override fun onDenied(deniedPermissions: List<String>, everDenied: Boolean) {
        super.onDenied(deniedPermissions, everDenied)
    }
}
