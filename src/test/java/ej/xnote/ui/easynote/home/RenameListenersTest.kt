/*
 * Checks that the rename entries in the NoteEditActivity and CheckListActivity menus both update
 * the stored title and the title view. Each test opens the right title-bar menu and clicks the
 * view tagged "rename"; rename() idles the main looper so the RenameDialog is shown, types the
 * name and confirms. title() reads the first row's title straight from the record table on a
 * background thread, and the shared waitFor polls until it matches.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.waitFor
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.Record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

/** The rename item of the editor's and the checklist screen's menus (two listeners both named RenameClickListener at first). */
@RunWith(RobolectricTestRunner::class)
class RenameListenersTest {
    private val app = RuntimeEnvironment.getApplication()


    /**
     * Runs a raw query on a new thread and joins it; it returns null when the table has no row.
     */
    private fun title(): String? {
        var v: String? = null
        thread { NoteDatabase.get(app).query("SELECT title FROM record", null).use { if (it.moveToFirst()) v = it.getString(0) } }.join()
        return v
    }

    private fun rename(name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as RenameDialog).run { editText.setText(name); okButton.performClick() }
    }

    @Test
    fun editorMenuRenamesTheNote() {
        val note = Record().apply { id = 4; title = "Plan"; noteType = 1; textContent = "pack"; recordUserId = ""; deleteState = 0 }
        thread { NoteDatabase.get(app).recordDao().insert(note) }.join()
        val editor = Robolectric.buildActivity(NoteEditActivity::class.java, Intent(app, NoteEditActivity::class.java).putExtra("note_record_key", note)).setup().get()
        // The record loads asynchronously, so the menu is used only after noteRecord is set.
        waitFor { editor.noteRecord != null }
        editor.findViewById<View>(R.id.title_right_button).performClick()
        editor.textNoteMenuPopup!!.contentView.findViewWithTag<View>("rename").performClick()
        // The spaces around the name must be trimmed: " Plan B " is expected to be stored as "Plan
        // B".
        rename(" Plan B ")
        waitFor { title() == "Plan B" }
        assertEquals("Plan B", editor.findViewById<TextView>(R.id.title_name_view).text.toString())
    }

    @Test
    fun checklistMenuRenamesAndStoresANewList() {
        // Built with no intent, so the screen starts a new list and no row exists until the rename
        // saves one.
        val a = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        a.findViewById<View>(R.id.title_right_button).performClick()
        a.textNoteMenuPopup!!.contentView.findViewWithTag<View>("rename").performClick()
        rename("Groceries")
        waitFor { title() == "Groceries" }
        assertEquals("Groceries", a.findViewById<TextView>(R.id.title_name_view).text.toString())
    }
}
