package ej.easyfone.easynote.activity

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** Asks for a new name; OK hands it to the listener. */
class RenameDialog(context: Context, name: String?, private val listener: NameChangeListener) : Dialog(context) {
    interface NameChangeListener {
        fun nameChange(name: String)
    }

    val editText = EditText(context).apply { setText(name) }
    val okButton = TextView(context).apply { text = context.getString(android.R.string.ok) }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(editText); addView(okButton)
        })
        okButton.setOnClickListener {
            listener.nameChange(editText.text.toString())
            dismiss()
        }
    }
}
