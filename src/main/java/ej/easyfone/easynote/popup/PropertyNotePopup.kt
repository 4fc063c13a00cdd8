package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ej.xnote.vo.Record
import ej.easyfone.easynote.model.NoteItemModel
import java.io.File

/** The details popup of a note. */
class PropertyNotePopup(context: Context) : BasePopup(context) {
    lateinit var textView: TextView

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, so the text does not sit on a see-through
        // dialog.
        textView = TextView(context).apply { setBackgroundColor(-1) }
        return LinearLayout(context).apply { addView(textView) }
    }

    fun setRecord(r: Record?) {
        // A null record clears the text. Otherwise there are three lines: title, date and time,
        // then the change time.
        textView.text = if (r == null) "" else "${r.title}\n${r.date} ${r.time}\n${r.modifyTime}"
    }

    /** The older screens' note: title, date and time, last change, file and its size, tag, recording length. */
    fun setData(note: NoteItemModel) {
        // length() is 0 when no file is at that path, so a missing file shows size 0. A missing
        // tag or recording length shows as empty.
        textView.text = context.getString(ej.easyjoy.easynote.R.string.note_properties, note.title, note.date + " " + note.time,
            note.modifyTime, note.fileName, File(note.fileName.toString()).length(), note.noteTag ?: "", note.recordTime ?: "")
    }
}
