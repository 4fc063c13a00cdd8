/*
 * A dialog that shows an update's version in the title and its notes as the message. The result,
 * the mandatory flag and the listener are plain fields read in onCreateDialog, so they must be set
 * before the dialog is created. Confirming calls the listener and nothing else.
 */
package ej.xnote.weight

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.AppUpdateResult

/** Offers an update: its version and what is new; a mandatory one has no "later" button. */
class AppUpdateDialogFragment : DialogFragment() {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var result: AppUpdateResult? = null
    private var mustUpdate = false
    private var listener: OnConfirmListener? = null

    fun setAppUpdateResult(result: AppUpdateResult) { this.result = result }
    fun setMustAppUpdate(must: Boolean) { mustUpdate = must }
    fun setOnConfirmListener(listener: OnConfirmListener) { this.listener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.settings_update_title, result?.version))
            .setMessage(result?.content)
            // the listener dismisses the dialog itself
            .setPositiveButton(R.string.settings_update_now, null)
        // Without this button a mandatory update offers only the confirm action.
        if (!mustUpdate) builder.setNegativeButton(R.string.settings_update_later, null)
        val dialog = builder.create()
        // The button exists only once the dialog is shown. Replacing its click handler here also
        // replaces the default one, so the dialog stays open after confirm.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onConfirm() }
        }
        return dialog
    }
}
