package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

/** A small menu popup of a list screen. */
class CommonPopup(context: Context) : BasePopup(context) {
    override fun createDialogView(context: Context, inflater: LayoutInflater): View = LinearLayout(context)
}
