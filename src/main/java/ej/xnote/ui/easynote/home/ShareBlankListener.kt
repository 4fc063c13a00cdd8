package ej.xnote.ui.easynote.home

import ej.xnote.ui.easynote.home.weight.ShareDialogFragment

/** A tap on the share sheet's blank area closes it. */
class ShareBlankListener(private val shareDialogFragment: ShareDialogFragment) :
    ShareDialogFragment.OnBlankListener {
    override fun onClick() {
        shareDialogFragment.dismiss()
    }
}
