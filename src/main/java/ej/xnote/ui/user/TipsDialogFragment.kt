package ej.xnote.ui.user

import androidx.fragment.app.DialogFragment

/** A tips dialog of the account screens (built by the account issue); confirm reports onClick. */
class TipsDialogFragment : DialogFragment() {
    interface OnConfirmClickListener {
        fun onClick()
    }
}
