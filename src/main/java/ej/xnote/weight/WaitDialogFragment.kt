package ej.xnote.weight

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar

/** A spinner shown while data is written. */
class WaitDialogFragment : ThemedDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
}
