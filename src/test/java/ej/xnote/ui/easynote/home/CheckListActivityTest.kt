/*
 * Tests the older checklist activity by driving its views directly. Items are added with the add
 * buttons, and the bottom bar's "left" view saves. The stored record is read back with raw SQL on
 * a worker thread rather than through a DAO. The first test checks that the record's JSON text
 * matches its .dat file, and that ticking an item in view mode rewrites both. The second checks
 * that a list saved from the plus-menu entry appears in the home list fragment and opens in the
 * newer checklist activity.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.waitFor
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ej.easyfone.easynote.view.CheckListItem
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.easyfone.easynote.model.CheckListModel as Check
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/** The old checklist screen: items kept as JSON in the record's text and its .dat file. */
@RunWith(RobolectricTestRunner::class)
class CheckListActivityTest {
    private val app = RuntimeEnvironment.getApplication()


    // the screen's records are read with plain SQL
    private fun column(name: String): String? {
        // Each test saves a single record, so the first row of the table is the one the screen
        // wrote.
        var v: String? = null
        // The query runs on a separate thread that is joined, and the result is null when the
        // table has no rows yet, which is what the waits poll for.
        thread { NoteDatabase.get(app).query("SELECT $name FROM record", null).use { if (it.moveToFirst()) v = it.getString(0) } }.join()
        return v
    }

    /**
     * Every child of the layout is cast to CheckListItem, so the container must hold only item
     * views.
     */
    private fun items(a: CheckListActivity, id: Int) = a.findViewById<LinearLayout>(id).let { l -> (0 until l.childCount).map { l.getChildAt(it) as CheckListItem } }

    @Test
    fun oldChecklistIsWrittenAsJsonAndReopened() {
        val a = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        a.findViewById<View>(R.id.add_bottom).performClick()
        // The list is empty, so the item added by add_bottom is the only one, at index 0.
        items(a, R.id.check_list_layout_unchecked)[0].editText.setText("milk")
        a.findViewById<View>(R.id.add_top).performClick()
        // add_top puts the new item above "milk", which is why the stored order below is bread
        // then milk.
        items(a, R.id.check_list_layout_unchecked)[0].editText.setText("bread")
        a.findViewById<CommonBottomView>(R.id.common_bottombar).findViewWithTag<View>("left").performClick()
        // Saving happens off the main thread, so the test waits until a row exists before reading
        // columns.
        waitFor { column("id") != null }
        val record = ej.xnote.vo.Record().apply {
            id = column("id")!!.toInt(); title = column("title"); noteType = column("noteType")!!.toInt()
            textContent = column("textContent"); fileName = column("fileName")
        }
        assertEquals(3, record.noteType)
        assertEquals(listOf("bread", "milk"), Check.getItemList(record.textContent).map { it.checkContent })
        // The fileName column holds a path whose file content must equal the textContent column
        // exactly.
        assertEquals(record.textContent, File(record.fileName).readText())

        // view mode: a tap marks the item done, it moves to the done list and the JSON is saved again
        val b = Robolectric.buildActivity(CheckListActivity::class.java, Intent(app, CheckListActivity::class.java)
            .putExtra("check_record_key", record)).setup().get()
        assertEquals(listOf("bread", "milk"), items(b, R.id.check_list_layout_unchecked).map { it.itemData.checkContent })
        // In view mode a tap on the row toggles the item instead of editing it.
        items(b, R.id.check_list_layout_unchecked)[0].performClick()
        waitFor { items(b, R.id.check_list_layout_checked).size == 1 }
        // The view, the file and the database column are updated at different moments, so each one
        // is awaited on its own.
        waitFor { Check.getItemList(File(record.fileName).readText()).single { it.checkContent == "bread" }.isAchieved }
        waitFor { Check.getItemList(column("textContent")).count { it.isAchieved } == 1 }
    }

    @Test
    fun aChecklistFromThePlusMenuShowsOnHomeAndOpensWithItsItems() {
        // The add_note extra opens the screen as a new note from the plus menu.
        val a = Robolectric.buildActivity(CheckListActivity::class.java, Intent(app, CheckListActivity::class.java).putExtra("add_note", true)).setup().get()
        for ((i, word) in listOf("milk", "bread").withIndex()) {
            a.findViewById<View>(R.id.add_bottom).performClick()
            // Here add_bottom appends, so after the i-th click the new item sits at index i.
            items(a, R.id.check_list_layout_unchecked)[i].editText.setText(word)
        }
        a.findViewById<CommonBottomView>(R.id.common_bottombar).findViewWithTag<View>("left").performClick()
        waitFor { column("id") != null }
        // A bare AppCompatActivity hosts the home list fragment; commitNow attaches it at once, so
        // requireView succeeds on the next line.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = NoteRecordFragment().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        val list = home.requireView().findViewById<RecyclerView>(R.id.record_recycler_view)
        // Each round re-measures and lays out the list so rows are bound as the asynchronously
        // loaded records arrive.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 3000); list.childCount == 1 }
        assertEquals(column("title"), list.getChildAt(0).findViewById<TextView>(R.id.record_title_view).text.toString())

        // opened from home (twice: the first open moves the items out of the .dat file)
        repeat(2) {
            list.getChildAt(0).performClick()
            // The row click starts NewCheckListActivity, and its intent is taken from the host's
            // queue of started activities.
            val group = Robolectric.buildActivity(NewCheckListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
                .findViewById<ViewGroup>(R.id.check_group)
            waitFor { group.childCount == 2 }
            // Only membership is checked, as a set, because the item order on this screen is not
            // asserted.
            assertEquals(setOf("milk", "bread"), (0 until 2).map { group.getChildAt(it).findViewById<TextView>(R.id.check_item_content).text.toString() }.toSet())
        }
    }
}
