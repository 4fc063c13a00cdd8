package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** Asks for a new title; OK calls the rename listener, which reads inputTitle. */
class RenamePopup(context: Context) : BasePopup(context) {
    lateinit var editText: EditText
    lateinit var okButton: TextView

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        editText = EditText(context)
        okButton = TextView(context).apply { text = context.getString(android.R.string.ok) }
        root.addView(editText); root.addView(okButton)
        return root
    }

    val inputTitle: String get() = editText.text.toString().trim()
    fun setTitleText(title: String) = editText.setText(title)
    fun setOnRenameListener(l: View.OnClickListener) = okButton.setOnClickListener(l)
}
