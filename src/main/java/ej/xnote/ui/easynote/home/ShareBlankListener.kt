package ej.xnote.ui.easynote.home

import ej.xnote.ui.easynote.home.weight.ShareDialogFragment

import kotlin.jvm.internal.Ref

/**
 * The dialog is held through a reference so the listener can be built before the dialog is
 * assigned; element must be set before a click.
 */
class ShareBlankListener(private val shareDialogFragment: Ref.ObjectRef<ShareDialogFragment>) :
    ShareDialogFragment.OnBlankListener {
    override fun onClick() {
        shareDialogFragment.element.dismiss()
    }
}
