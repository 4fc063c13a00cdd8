package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A centred question with a confirm and a cancel button. */
class HintPopup(context: Context) : BasePopup(context) {
    lateinit var titleView: TextView
    lateinit var contentText: TextView
    lateinit var confirmButton: TextView
    lateinit var cancelButton: TextView

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        titleView = TextView(context); contentText = TextView(context)
        confirmButton = TextView(context); cancelButton = TextView(context)
        listOf(titleView, contentText, confirmButton, cancelButton).forEach { root.addView(it) }
        return root
    }

    fun setTitle(title: String) { titleView.text = title }
    fun setContent(content: String) { contentText.text = content }
    fun setTheme(theme: String?) {}
    fun setConfirmButton(text: String, listener: View.OnClickListener) {
        confirmButton.text = text; confirmButton.setOnClickListener(listener)
    }
    fun setOkButton(text: String, listener: View.OnClickListener) = setConfirmButton(text, listener)
    fun setCancelButton(text: String, listener: View.OnClickListener) {
        cancelButton.text = text; cancelButton.setOnClickListener(listener)
    }

    // the older screens' names: the left button is the confirm one, the right the cancel one
    fun setHintTitle(s: String) = setTitle(s)
    fun setHintText(s: String) = setContent(s)
    fun setLeftClickListener(label: String, l: View.OnClickListener) = setConfirmButton(label, l)
    fun setRightClickListener(label: String, l: View.OnClickListener) = setCancelButton(label, l)
}
