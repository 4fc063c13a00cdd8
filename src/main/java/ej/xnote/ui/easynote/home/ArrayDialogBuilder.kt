package ej.xnote.ui.easynote.home

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** A one-choice list dialog: a tap hands on the dialog, the item's text and its index. */
class ArrayDialogBuilder(private val context: Context) {
    fun interface OnItemClickListener {
        fun onClick(dialog: DialogInterface, item: String, which: Int)
    }

    private val builder = AlertDialog.Builder(context)

    fun setTitle(title: String?) = apply { builder.setTitle(title) }

    fun setItems(items: Array<String>, checkedItem: Int, listener: OnItemClickListener) = apply {
        // which is the tapped position in items. A tap does not close the dialog, and a
        // checkedItem of -1 shows no row checked.
        builder.setSingleChoiceItems(items, checkedItem) { d, which -> listener.onClick(d, items[which], which) }
    }

    fun create(): AlertDialog = builder.create()
}
