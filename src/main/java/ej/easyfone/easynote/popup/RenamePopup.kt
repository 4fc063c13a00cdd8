package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ej.easyfone.easynote.NoteApplication
import ej.easyfone.easynote.database.NoteDBTools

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

    /**
     * The input is trimmed, so a title of only spaces counts as empty.
     */
    val inputTitle: String get() = editText.text.toString().trim()
    fun setTitleText(title: String) = editText.setText(title)
    fun setOnRenameListener(l: View.OnClickListener) = okButton.setOnClickListener(l)

    // the older screens: rename the note with this id (its title in the database and the change bus), or only the
    // screen's title for a note not saved yet (id -1); an empty title is not taken
    fun interface RenameListener { fun onRename(title: String) }
    /**
     * -1 means the note has no database row yet.
     */
    private var renameId = -1

    fun setRenameID(id: Int) {
        renameId = id
        // When no note comes back, the box keeps whatever text it already had.
        val note = if (id == -1) null else NoteApplication.getmInstance().dbService.findById(id)
        if (note != null) editText.setText(note.title)
    }

    fun setRenameText(title: String) = editText.setText(title)

    /**
     * This replaces any listener set through setOnRenameListener, because the OK button holds only
     * one click listener.
     */
    fun setRenameListener(listener: RenameListener?) = okButton.setOnClickListener {
        val title = inputTitle
        // Empty input does nothing: nothing is saved, no one is told, and the popup stays open.
        if (title.isEmpty()) return@setOnClickListener
        val note = if (renameId == -1) null else NoteApplication.getmInstance().dbService.findById(renameId)
        if (note != null) {
            note.title = title
            // The order is: the row is written first, then the note is marked changed, then the
            // listener is told, and the popup closes last.
            NoteApplication.getmInstance().dbService.updateById(note.dbData, note.id)
            NoteDBTools.getInstance().setTaskNoteChanged(note.id)
        }
        // This runs for an unsaved note (id -1) too, so that screen's title still changes.
        listener?.onRename(title)
        dismissDialog()
    }
}
