package ej.xnote.ui.base

/** A screen behind the fingerprint lock; homeClick marks that the user left through the home key. */
open class BaseCheckFingerPrintActivity : BaseThemeActivity() {
    /** Set when a note arrives from another app, so opening it does not ask for the fingerprint again. */
    var noNeedCheckFingerprint = false

    fun setUpdateAndNoNeedCheckFingerprint(b: Boolean) {
        noNeedCheckFingerprint = b
    }

    /** Asks for a new name, starting from the title; the listener hears it on OK. */
    fun initRenamePopupShow(title: String?, theme: String, listener: ej.easyfone.easynote.activity.RenameDialog.NameChangeListener) {
        ej.easyfone.easynote.activity.RenameDialog(this, title, listener).show()
    }

    /** Asks whether to give up the edits; the listener hears onDismiss when the question closes on OK. */
    fun initGiveUpHintPopupShow(listener: ej.easyfone.easynote.popup.BasePopup.ShowCallback, theme: String) {
        androidx.appcompat.app.AlertDialog.Builder(this).setMessage("放弃编辑？")
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onDismiss() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Asks whether to give up the edits; the listener hears when the question closes on OK. */
    fun initGiveUpHintPopupShow(listener: ej.easyfone.easynote.popup.BasePopup.PopupListener, theme: String) {
        val popup = ej.easyfone.easynote.popup.HintPopup(this)
        popup.setTitle(getString(ej.easyjoy.easynote.cn.R.string.give_up_editing))
        popup.setConfirmButton(getString(ej.easyjoy.easynote.cn.R.string.ok)) { popup.dismissDialog(); listener.onDismiss() }
        popup.setCancelButton(getString(android.R.string.cancel)) { popup.dismissDialog() }
        popup.showDialogAtCenter()
        listener.onShow()
    }

    companion object {
        var homeClick = false
    }
}
