package ej.xnote.weight

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import ej.easyjoy.easynote.cn.R

/** A question with cancel and confirm; without a message set it asks whether to delete. */
class TipsDialogFragment : DialogFragment() {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var title: String? = null
    private var message: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    private var listener: OnConfirmListener? = null

    fun setTitle(title: String) { this.title = title }
    fun setMessage(message: String) { this.message = message }
    fun setCancelText(text: String) { cancelText = text }
    fun setConfirmText(text: String) { confirmText = text }
    fun setTheme(theme: String?) {}
    fun setOnConfirmListener(listener: OnConfirmListener) { this.listener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(title)
            .setMessage(message ?: getString(R.string.settings_tips_delete))
            .setNegativeButton(cancelText ?: getString(android.R.string.cancel), null)
            .setPositiveButton(confirmText ?: getString(android.R.string.ok)) { _, _ -> listener?.onConfirm() }
            .create()
}
