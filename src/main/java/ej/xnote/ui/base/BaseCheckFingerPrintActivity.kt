package ej.xnote.ui.base

import ej.easyfone.easynote.activity.RenameDialog

/** A screen behind the fingerprint lock; homeClick marks that the user left through the home key. */
open class BaseCheckFingerPrintActivity : BaseThemeActivity() {
    /** True: coming back to this screen needs no new fingerprint check (set before leaving on purpose). */
    private var noNeedCheckFingerprint = false

    fun setUpdateAndNoNeedCheckFingerprint(noNeed: Boolean) {
        noNeedCheckFingerprint = noNeed
    }

    /** Shows the rename dialog with the current title. */
    fun initRenamePopupShow(title: String?, theme: String?, listener: RenameDialog.NameChangeListener) {
        RenameDialog(this, title, listener).show()
    }

    companion object {
        var homeClick = false
    }
}
