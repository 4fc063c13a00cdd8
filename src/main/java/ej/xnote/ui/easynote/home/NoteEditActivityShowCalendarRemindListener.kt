/*
 * Implements RemindDialogFragment's confirm callback, which receives the confirmed Record.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.vo.Record
import ej.xnote.weight.RemindDialogFragment

class RemindConfirmListener : RemindDialogFragment.OnConfirmListener {
    override fun onConfirm(record: Record) {
    }
}
