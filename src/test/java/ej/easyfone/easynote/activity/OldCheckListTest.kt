/*
 * Drives the checklist screen end to end. It adds three items through the add button and saves
 * through the bottom bar, then checks the stored note and its file. It then reopens the note in
 * browse mode, clicks the middle row, and reopens again to see that item moved from the unchecked
 * list to the checked one.
 */
package ej.easyfone.easynote.activity

import android.view.KeyEvent
import android.widget.TextView
import ej.easyjoy.easynote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldCheckListTest {
    /**
     * Reads each row's item text in child order, so the asserts also check the order of items.
     */
    private fun items(activity: CheckListActivity, id: Int) =
        (0 until activity.findViewById<android.view.ViewGroup>(id).childCount).map {
            (activity.findViewById<android.view.ViewGroup>(id).getChildAt(it) as ej.easyfone.easynote.view.CheckListItem).itemData.checkContent
        }

    @Test
    fun checklistOfThreeItemsIsMadeTickedAndReopened() {
        val made = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        for (text in listOf("milk", "eggs", "bread")) {
            made.findViewById<android.view.View>(R.id.add_bottom).performClick()
            val list = made.findViewById<android.view.ViewGroup>(R.id.check_list_layout_unchecked)
            ((list.getChildAt(list.childCount - 1) as android.view.ViewGroup).getChildAt(3) as android.widget.EditText).setText(text)
        }
        val bottom = made.findViewById<ej.easyfone.easynote.view.CommonBottomView>(R.id.common_bottombar)
        // The bottom bar's first child saves; idling the main looper lets work the save posted run
        // before the database is read.
        bottom.getChildAt(0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // single() also asserts that exactly one note was stored.
        val note = ej.easyfone.easynote.NoteApplication.getmInstance().dbService.findAll(null).single()
        assertEquals(3, note.noteType)
        assertTrue(java.io.File(note.fileName).readText().contains("bread"))

        // Opens the stored note by id with EDIT_MODE false; each call builds a fresh activity, so
        // what it shows comes only from what was saved.
        fun open() = Robolectric.buildActivity(CheckListActivity::class.java, android.content.Intent()
            .putExtra(CheckListActivity.EDIT_BY_ID, note.id as java.io.Serializable).putExtra(CheckListActivity.EDIT_MODE, false)).setup().get()
        val browse = open()
        assertEquals(listOf("milk", "eggs", "bread"), items(browse, R.id.check_list_layout_unchecked))
        browse.findViewById<android.view.ViewGroup>(R.id.check_list_layout_unchecked).getChildAt(1).performClick()
        // One second of main-looper time lets any delayed work from the click finish before the
        // note is reopened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val reopened = open()
        assertEquals(listOf("milk", "bread"), items(reopened, R.id.check_list_layout_unchecked))
        assertEquals(listOf("eggs"), items(reopened, R.id.check_list_layout_checked))
    }
}
