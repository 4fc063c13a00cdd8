/*
 * Handles taps in the checker's more-options popup: the file-manager entry checks storage
 * permission first, the tag entry opens TagActivity, and other ids do nothing.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.content.Intent

import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.settings.TagActivity
import ej.xnote.weight.MainCheckerAllMorePopup

class ShowAllMoreMenuListener(private val fragment: NoteCheckerFragment) :
    MainCheckerAllMorePopup.OnItemMenuClickListener {
    override fun onClick(viewId: Int) {
        when (viewId) {
            R.id.file_manager_menu -> {
                // The storage-permission result goes to FileManagerConfirmListener, which is
                // given the fragment.
                CustomPermissionUtils.checkPermissions(fragment.requireActivity(),
                    arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                    FileManagerConfirmListener(fragment))
            }
            R.id.tag_menu -> {
                // The result goes to the host activity with request code 10010; the cast fails
                // unless the host is a BaseCheckFingerPrintActivity.
                val intent = Intent(fragment.requireActivity(), TagActivity::class.java)
                // Passes tag_from_setting and the fragment's userId as launch extras.
                intent.putExtra("tag_from_setting", true)
                intent.putExtra("note_user_id_key", fragment.userId)
                (fragment.requireActivity() as BaseCheckFingerPrintActivity).startActivityForResult(intent, 10010)
            }
        }
    }
}
