package ej.xnote.ui.user

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A tips dialog of the account screens: a message and one confirm button that reports onClick. */
class TipsDialogFragment : DialogFragment() {
    interface OnConfirmClickListener {
        fun onClick()
    }

    private var message: String? = null
    private var listener: OnConfirmClickListener? = null

    fun setMessage(message: String) { this.message = message }
    fun setOnConfirmClickListener(listener: OnConfirmClickListener) { this.listener = listener }

    /**
     * The dialog is built from the fields when it is created, so call setMessage and the listener
     * setter before showing it. Neither is kept in a Bundle, so a recreated dialog has no message
     * and its button does nothing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onClick() }
            .create()
}
