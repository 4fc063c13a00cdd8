package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

/** The details popup of a note. */
class PropertyNotePopup(context: Context) : BasePopup(context) {
    override fun createDialogView(context: Context, inflater: LayoutInflater): View = LinearLayout(context)
}
