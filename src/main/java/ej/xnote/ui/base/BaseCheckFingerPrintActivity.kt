package ej.xnote.ui.base

import ej.easyfone.easynote.activity.RenameDialog
import android.content.Intent
import ej.easyfone.easynote.NoteApplication
import ej.xnote.ui.easynote.home.VoiceOpenActivity
import ej.xnote.ui.settings.FingerPrintPasswordActivity

/** A screen behind the fingerprint lock; homeClick marks that the user left through the home key. */
open class BaseCheckFingerPrintActivity : BaseThemeActivity() {
    /** Set before leaving on purpose (a picker, the lock's own settings): coming back asks for no fingerprint. */
    @JvmField
    protected var isUpdateAndNoNeedCheckFingerprint = false

    fun setUpdateAndNoNeedCheckFingerprint(noNeed: Boolean) {
        isUpdateAndNoNeedCheckFingerprint = noNeed
    }

    /**
     * The flag is set before starting, so this screen's next onResume asks for no fingerprint.
     */
    fun startActivityForResultNoFingerprint(intent: Intent, requestCode: Int) {
        isUpdateAndNoNeedCheckFingerprint = true
        startActivityForResult(intent, requestCode)
    }

    override fun onResume() {
        super.onResume()
        // Back after the home key: the first screen shown asks for the fingerprint when the lock
        // (the settings row FINGER_PRINT) is on.
        if (homeClick) {
            // homeClick is shared by every screen. Clearing it here keeps the screens resumed
            // after this one from asking again.
            homeClick = false
            // The lock screen itself is left out, or it would open another copy of itself when it
            // resumes.
            if (!isUpdateAndNoNeedCheckFingerprint && this !is FingerPrintPasswordActivity && NoteApplication.getmInstance().dbService.fingerPrintState) {
                startActivity(Intent(this, FingerPrintPasswordActivity::class.java))
            }
        }
        // The skip lasts for one resume only, whether or not homeClick was set.
        isUpdateAndNoNeedCheckFingerprint = false
    }

    /** A file picked in the file manager (10002) opens as a file opened from outside does. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed pick opens VoiceOpenActivity, with the picked Uri as the intent's data.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            startActivity(Intent(Intent.ACTION_VIEW, data?.data, this, VoiceOpenActivity::class.java))
        }
    }

    /** Asks for a new name, starting from the title; the listener hears it on OK. */
    fun initRenamePopupShow(title: String?, theme: String, listener: ej.easyfone.easynote.activity.RenameDialog.NameChangeListener) {
        ej.easyfone.easynote.activity.RenameDialog(this, title, listener).show()
    }

    /** Asks whether to give up the edits; the listener hears onDismiss when the question closes on OK. */
    fun initGiveUpHintPopupShow(listener: ej.easyfone.easynote.popup.BasePopup.ShowCallback, theme: String) {
        // Cancel only closes the question; the listener hears nothing then.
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
        // onShow is reported as soon as the dialog appears, before any answer.
        listener.onShow()
    }

    companion object {
        /**
         * This lives in the process and is not saved: every subclass shares it, and it is lost
         * when the process dies.
         */
        var homeClick = false
    }
}
