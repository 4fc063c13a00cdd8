/*
 * Tests the newer checklist activity. open builds it from a record, or none for a new list, plus
 * an edit-mode flag. Rows are the children of its DragLinearLayout, each tagged with its
 * CheckItem. Tests create, reorder, tick, sort, delete and rename items through the views and
 * popups. They then read records and items back through the DAOs on worker threads and reopen the
 * activity from the stored record to see what was kept. One test holds the IO dispatcher's workers
 * to force an order between concurrent saves.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.waitFor
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyfone.easynote.popup.HintPopup
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import ej.xnote.weight.DragLinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NewCheckListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = NoteDatabase.get(app)


    private fun <T> io(block: () -> T): T { var r: T? = null; thread { r = block() }.join(); return r!! }

    /**
     * The user id "" matches the recordUserId of the records these tests store, and the model flag
     * true opens edit mode, false view mode.
     */
    private fun open(record: Record?, edit: Boolean) = Robolectric.buildActivity(NewCheckListActivity::class.java,
        Intent(app, NewCheckListActivity::class.java).putExtra("note_user_id_key", "")
            .putExtra("check_record_key", record).putExtra("check_record_model_key", edit)).setup().get()

    private fun rows(a: NewCheckListActivity) = a.findViewById<DragLinearLayout>(R.id.check_group).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    private fun texts(a: NewCheckListActivity) = rows(a).map { it.findViewById<EditText>(R.id.check_item_content).text.toString() }
    /**
     * Each row's tag must be its CheckItem; achieved is 1 for a ticked item and 0 otherwise.
     */
    private fun checked(a: NewCheckListActivity) = rows(a).map { (it.tag as ej.xnote.vo.CheckItem).achieved }
    private fun type(a: NewCheckListActivity, index: Int, text: String) = rows(a)[index].findViewById<EditText>(R.id.check_item_content).setText(text)

    @Test
    fun checklistIsCreatedEditedSavedAndReopened() {
        val a = open(null, true)
        // add_bottom appends, so each word is typed into the last row.
        for (t in listOf("milk", "bread", "eggs")) { a.findViewById<View>(R.id.add_bottom).performClick(); type(a, rows(a).size - 1, t) }
        // add_top inserts at index 0, giving coffee, milk, bread, eggs.
        a.findViewById<View>(R.id.add_top).performClick(); type(a, 0, "coffee")
        a.findViewById<View>(R.id.add_bottom).performClick() // stays empty: dropped when the screen closes
        // Index 2 is bread, the one item ticked; the stored counts below come from this.
        rows(a)[2].findViewById<View>(R.id.check_item_check).performClick()
        assertEquals(View.GONE, rows(a)[0].findViewById<View>(R.id.check_item_delete).visibility)   // deleting one item is offered in view mode only
        // drag "coffee" one row down
        val handle = rows(a)[0].findViewById<View>(R.id.check_item_drag)
        val t = SystemClock.uptimeMillis()
        // Both events share one timestamp, and the move goes one row height plus one pixel down,
        // just past the next row, so coffee and milk swap.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0f, rows(a)[1].height + 1f, 0))
        assertEquals(listOf("milk", "coffee", "bread", "eggs", ""), texts(a))
        a.findViewById<CommonBottomView>(R.id.common_bottombar).findViewWithTag<View>("left").performClick()
        // Saving runs off the main thread and ends with a toast, which the test waits for.
        waitFor { ShadowToast.getTextOfLatestToast() == "已保存" }
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK))
        waitFor { a.isFinishing }
        val saved = io { db.recordDao().getRecords("") }.single()
        // The empty row is dropped, so four items remain: bread checked and three unchecked.
        assertEquals(3, saved.noteType); assertEquals(1, saved.checkedCount); assertEquals(3, saved.unCheckCount)

        // reopen in view mode: same items, same order and checks; sort by content, delete one item
        val b = open(saved, false)
        waitFor { rows(b).size == 4 }
        assertEquals(listOf("milk", "coffee", "bread", "eggs"), texts(b))
        // Bread is third and the only ticked item, as set before saving.
        assertEquals(listOf(0, 0, 1, 0), checked(b))
        assertFalse(rows(b)[0].findViewById<EditText>(R.id.check_item_content).isFocusable)
        assertEquals(View.VISIBLE, rows(b)[0].findViewById<View>(R.id.check_item_delete).visibility)
        b.findViewById<View>(R.id.title_right_button).performClick()
        // The property popup's views are found by tag; "sort_content" orders the items
        // alphabetically.
        b.propertyAndTagPopup!!.contentView.findViewWithTag<View>("sort_content").performClick()
        assertEquals(listOf("bread", "coffee", "eggs", "milk"), texts(b))
        // After sorting, index 3 is milk; it is deleted only after the popup's confirm button.
        rows(b)[3].findViewById<View>(R.id.check_item_delete).performClick()
        (b.deletePopup as HintPopup).confirmButton.performClick()
        waitFor { io { db.checkItemDao().getCheckItemsByRecordId(saved.recordId) }.size == 3 }
        val record = io { db.recordDao().getRecords("") }.single()
        // Bread is checked, so the two unchecked left are coffee and eggs.
        assertEquals(2, record.unCheckCount)
        val c = open(record, false)
        waitFor { rows(c).size == 3 }
        assertEquals(setOf("bread", "coffee", "eggs"), texts(c).toSet())
    }

    @Test
    fun aNewChecklistSavedByTheButtonWhileItsEditsSaveIsStoredOnce() {
        val a = open(null, true)
        // with every IO worker held, saves run one after another in the order they began: the button's first
        val workers = maxOf(64, Runtime.getRuntime().availableProcessors())
        val gate = Semaphore(0)
        val held = CountDownLatch(workers)
        repeat(workers) { CoroutineScope(Dispatchers.IO).launch { held.countDown(); gate.acquire() } }
        // await returns only when every worker is blocked inside its coroutine.
        held.await()
        try {
            a.findViewById<View>(R.id.add_bottom).performClick(); type(a, 0, "milk")
            a.findViewById<CommonBottomView>(R.id.common_bottombar).findViewWithTag<View>("left").performClick()
            shadowOf(Looper.getMainLooper()).idle()   // the edits' saves begin: no id yet, they wait for the last id
            // One permit frees a single worker, which then runs the queued saves.
            gate.release()
            waitFor { ShadowToast.getTextOfLatestToast() == "已保存" }
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        } finally {
            // The remaining permits end every blocked coroutine even if a wait above fails.
            gate.release(workers)
        }
        // Two saves of one new list must leave one record, not two.
        assertEquals(1, io { db.recordDao().getRecords("") }.size)
    }

    @Test
    fun oldJsonChecklistIsMovedIntoItems() {
        val file = File(app.filesDir, "old.dat")
        // The old format stores achieved as a boolean; b is true and a false.
        file.writeText("""[{"id":0,"checkContent":"a","achieved":false,"createDate":"2020/01/02","createTime":"03:04:05","modifyTime":"2020/01/02/03/04/05"},
            {"id":1,"checkContent":"b","achieved":true,"createDate":"2020/01/02","createTime":"03:04:06","modifyTime":"2020/01/02/03/04/06"}]""")
        val old = Record().apply { id = 1; title = "old"; noteType = 3; recordUserId = ""; recordId = "r1"; fileName = file.path; deleteState = 0 }
        io { db.recordDao().insert(old) }
        val a = open(old, false)
        waitFor { rows(a).size == 2 }
        assertEquals(listOf("a", "b"), texts(a))
        assertEquals(listOf(0, 1), checked(a))
        // Once its items are moved into the database, the old file is deleted, and the record's
        // counts become 1 and 1.
        assertFalse(file.exists())
        waitFor { io { db.recordDao().getRecords("") }.single().let { it.checkedCount == 1 && it.unCheckCount == 1 } }
    }

    @Test
    fun sortByCreateTimeOrdersItemsAMonthApart() {
        // A fixed millisecond time; the other item is 30 days of milliseconds earlier.
        val june = 1_700_000_000_000L
        val list = Record().apply { id = 1; title = "list"; noteType = 3; recordUserId = ""; recordId = "r1"; deleteState = 0 }
        // The fourth argument carries the creation time. "june" is listed first by custom order,
        // so only the create-time sort can put "may" ahead.
        io { db.recordDao().insert(list); db.checkItemDao().insert(listOf(CheckItem(0L, "june", 0, june, 0L, 0L, 0, "r1"), CheckItem(0L, "may", 0, june - 30 * 86_400_000L, 0L, 0L, 1, "r1"))) }
        val a = open(list, false)
        waitFor { rows(a).size == 2 }
        a.findViewById<View>(R.id.title_right_button).performClick()
        a.propertyAndTagPopup!!.contentView.findViewWithTag<View>("sort_create_time").performClick()
        assertEquals(listOf("may", "june"), texts(a))
    }

    @Test
    fun aTickInViewModeIsStored() {
        val list = Record().apply { id = 1; title = "list"; noteType = 3; recordUserId = ""; recordId = "r1"; deleteState = 0 }
        io { db.recordDao().insert(list); db.checkItemDao().insert(listOf(CheckItem(0L, "milk", 0, 0L, 0L, 0L, 0, "r1"), CheckItem(0L, "bread", 0, 0L, 0L, 0L, 1, "r1"))) }
        val a = open(list, false)
        waitFor { rows(a).size == 2 }
        rows(a)[0].findViewById<View>(R.id.check_item_check).performClick()
        // Leaving the screen with back is what stores the tick.
        a.onBackPressed()
        waitFor { io { db.checkItemDao().getCheckItemsByRecordId("r1") }.filter { it.achieved == 1 }.map { it.checkContent } == listOf("milk") }
        val b = open(io { db.recordDao().getRecords("") }.single(), false)
        waitFor { rows(b).size == 2 }
        // Milk is first and ticked after reopening from the stored record.
        assertEquals(listOf(1, 0), checked(b))
    }

    @Test
    fun menuRenamesTheChecklist() {
        val list = Record().apply { id = 1; title = "old"; noteType = 3; recordUserId = ""; recordId = "r1"; deleteState = 0 }
        io { db.recordDao().insert(list) }
        val a = open(list, false)
        a.findViewById<View>(R.id.title_right_button).performClick()
        a.propertyAndTagPopup!!.contentView.findViewWithTag<View>("rename").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as RenameDialog).run { editText.setText(" Groceries "); okButton.performClick() }
        waitFor { io { db.recordDao().getRecords("") }.single().title == "Groceries" }
    }
}
