/*
 * Shows a dialog whose message is the group number string. The copy button puts that same string
 * on the clipboard as plain text and confirms with a short toast, while cancel only closes.
 */
package ej.xnote.weight

import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import ej.easyjoy.easynote.cn.R

/** Shows the QQ group number; confirm copies it. */
class QQDialogFragment : DialogFragment() {
    fun setTheme(theme: String) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(R.string.settings_qq_title).setMessage(R.string.settings_qq_group)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.settings_qq_copy) { _, _ ->
                val cmb = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The text is read again from the same resource, so what is copied matches what
                // the message shows.
                cmb.setPrimaryClip(ClipData.newPlainText("qq", getString(R.string.settings_qq_group)))
                Toast.makeText(requireContext(), R.string.settings_qq_copied, Toast.LENGTH_SHORT).show()
            }.create()
}
