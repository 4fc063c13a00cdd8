/*
 * Opens the file manager list screen once permission is confirmed.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.easyjoy.easynote.cn.FileManagerListActivity

class FileManagerConfirmListener(private val fragment: NoteCheckerFragment) : CustomPermissionUtils.OnPermissionConfirm{
    override fun onConfirm() {
        // The host activity starts the screen, so the result with code 10002 goes to that activity
        // rather than to the fragment; a host of any other type makes the cast throw.
        val intent = Intent(fragment.context, FileManagerListActivity::class.java)
        (fragment.requireActivity() as BaseCheckFingerPrintActivity).startActivityForResult(intent, 10002)
    }
}
