package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ej.xnote.vo.Record

/** The details popup of a note. */
class PropertyNotePopup(context: Context) : BasePopup(context) {
    lateinit var textView: TextView

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        textView = TextView(context).apply { setBackgroundColor(-1) }
        return LinearLayout(context).apply { addView(textView) }
    }

    fun setRecord(r: Record?) {
        textView.text = if (r == null) "" else "${r.title}\n${r.date} ${r.time}\n${r.modifyTime}"
    }
}
