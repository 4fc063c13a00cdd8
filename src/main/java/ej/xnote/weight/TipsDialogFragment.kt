package ej.xnote.weight

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Asks to confirm deleting a note. */
class TipsDialogFragment : DialogFragment() {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null
    fun setTheme(theme: String?) {}
    fun setOnConfirmListener(l: OnConfirmListener) { listener = l }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage("确定删除吗？")
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(android.R.string.cancel, null).create()
}
