/*
 * Tests the home record list by hosting NoteRecordFragment in a bare AppCompatActivity after
 * storing records in NoteDatabase. Rows are read back by laying out the RecyclerView and
 * collecting each row's title. The tests cover the launcher route through LogoActivity, filtering
 * by type, tag and search text, and the screen a clicked record opens, which depends on its type.
 * They also cover sorting and the long-press item menu, which copies, pins, renames and deletes.
 * Because loading is asynchronous, each check polls through waitFor, which idles the main looper
 * every 20 ms for up to five seconds.
 */
package ej.xnote

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Parcel
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ej.easyfone.easynote.NoteApplication
import ej.easyfone.easynote.activity.LogoActivity
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.ui.easynote.home.NoteRecordFragment
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The condition is asserted once more after the loop, so a timeout fails instead of passing
     * silently.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > end) break
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun store(vararg records: Record) =
        thread { records.forEach { NoteDatabase.get(app).recordDao().insert(it) } }.join()

    private fun record(title: String, type: Int, tagId: Long = 0, text: String = "", time: String = "10:00") = Record().apply {
        this.title = title; noteType = type; noteTagId = tagId; textContent = text
        // An empty user id matches the getRecords("") query used below, and deleteState 0 keeps
        // the record out of the deleted set.
        date = "2024/01/02"; this.time = time; recordUserId = ""; deleteState = 0
    }

    private fun startList(): Pair<NoteRecordFragment, RecyclerView> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NoteRecordFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // commitNow attaches the fragment synchronously, so requireView works at once.
        return fragment to fragment.requireView().findViewById(R.id.record_recycler_view)
    }

    private fun titles(list: RecyclerView): List<String> {
        // A 5000 px tall layout lets RecyclerView bind every row, so childCount covers all
        // records.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.record_title_view).text.toString() }
    }

    @Test
    fun launcherRunsOnTheRecordApplicationAndOpensTheHomeScreen() {
        // The application object must be all three types at once.
        assertTrue(app is RecordApplication && app is NoteApplication && app is ThemeSupport)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LogoActivity::class.java.name, launcher.component!!.className)
        val logo = Robolectric.buildActivity(LogoActivity::class.java, launcher).setup().get()
        // The start of the main screen is awaited rather than expected right after setup.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("ej.xnote.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(logo.isFinishing)
    }

    @Test
    fun listShowsStoredRecordsAndFiltersByTypeTagAndSearch() {
        store(record("shopping", 3, tagId = 7), record("idea", 1, text = "buy milk", time = "11:00"), record("call", 2, tagId = 7))
        val (fragment, list) = startList()
        waitFor { titles(list).size == 3 }
        // Type 1 keeps only the idea record.
        fragment.showRecordByType(1)
        assertEquals(listOf("idea"), titles(list))
        fragment.showRecordByTag(7)
        assertEquals(setOf("shopping", "call"), titles(list).toSet())
        // An unmatched type such as 123 shows every record again; the later checks depend on all
        // three rows being back.
        fragment.showRecordByType(123)
        val search = fragment.requireView().findViewById<EditText>(R.id.search_edit_view)
        search.setText("milk")   // found in the text only
        assertEquals(listOf("idea"), titles(list))
        search.setText("  ")     // an empty word shows the whole list again
        assertEquals(3, titles(list).size)
        search.setText("zzz")
        // A search with no hits shows the empty view.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.no_record_view).visibility)
        fragment.clearSearch()
        assertEquals(3, titles(list).size)
    }

    @Test
    fun aClickedRecordOpensInTheScreenOfItsType() {
        // Times 11:00, 10:30 and 10:00 fix newest-first order, so positions 0, 1 and 2 are idea,
        // plan and shopping.
        store(record("idea", 1, time = "11:00"), record("plan", 13, time = "10:30"), record("shopping", 3))
        val (fragment, list) = startList()
        waitFor { titles(list).size == 3 }
        // Type 1 opens NoteRecordActivity and type 13 opens RecordActivity, both under
        // note_record_key; type 3 opens NewCheckListActivity under check_record_key.
        for ((position, screen, key) in listOf(Triple(0, "NoteRecordActivity", "note_record_key"),
                Triple(1, "RecordActivity", "note_record_key"), Triple(2, "NewCheckListActivity", "check_record_key"))) {
            list.getChildAt(position).performClick()
            // A parcel round trip checks that the Record survives parcelling, not only that the
            // same object sits in the extras.
            val parcel = Parcel.obtain()
            shadowOf(fragment.requireActivity()).nextStartedActivity.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val intent = Intent.CREATOR.createFromParcel(parcel)   // as the record travels to the screen
            // Without Record's class loader the custom Parcelable extra could not be read back.
            intent.setExtrasClassLoader(Record::class.java.classLoader)
            assertEquals("ej.xnote.ui.easynote.home.$screen", intent.component!!.className)
            assertEquals(titles(list)[position], intent.getParcelableExtra<Record>(key)!!.title)
        }
    }

    @Test
    fun aSearchHitOpensWithTheSearchWord() {
        store(record("idea", 1, text = "buy milk"), record("call", 2))
        val (fragment, list) = startList()
        waitFor { titles(list).size == 2 }
        fragment.requireView().findViewById<EditText>(R.id.search_edit_view).setText("milk")
        assertEquals(listOf("idea"), titles(list))
        list.getChildAt(0).performClick()
        // The search word travels with the opened record's intent under search_key_word.
        assertEquals("milk", shadowOf(fragment.requireActivity()).nextStartedActivity.getStringExtra("search_key_word"))
    }

    @Test
    fun moreMenuSortsByName() {
        store(record("b", 1, time = "09:00"), record("c", 1, time = "08:00"), record("a", 1, time = "07:00"))
        val (fragment, list) = startList()
        waitFor { titles(list) == listOf("b", "c", "a") }   // newest first
        fragment.showMoreMenu(list)
        fragment.moreMenuPopup!!.contentView.findViewById<View>(R.id.file_name_sort_menu).performClick()
        // Sorting by name is ascending.
        assertEquals(listOf("a", "b", "c"), titles(list))
    }

    @Test
    fun itemMenuCopiesAChecklistsItems() {
        store(record("list", 3).apply { recordId = "r1" })
        // Both items end with r1, tying them to the checklist stored above.
        thread { NoteDatabase.get(app).checkItemDao().insert(listOf(CheckItem(0L, "milk", 0, 0L, 0L, 0L, 0, "r1"), CheckItem(0L, "bread", 1, 0L, 0L, 0L, 1, "r1"))) }.join()
        val (fragment, list) = startList()
        waitFor { titles(list).size == 1 }
        list.getChildAt(0).performLongClick()
        fragment.itemMenuPopup!!.contentView.findViewById<View>(R.id.copy_menu).performClick()
        // Copy joins the item texts with newlines in stored order: milk, then bread.
        waitFor { app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text == "milk\nbread" }
    }

    @Test
    fun itemMenuPinsRenamesAndDeletes() {
        store(record("first", 1, time = "09:00"), record("second", 1, time = "08:00"))
        val (fragment, list) = startList()
        waitFor { titles(list) == listOf("first", "second") }
        fun menu(position: Int, id: Int) {
            list.getChildAt(position).performLongClick()
            fragment.itemMenuPopup!!.contentView.findViewById<View>(id).performClick()
        }
        // Pinned titles are shown with this flag string in front.
        val flag = app.getString(R.string.home_top_flag)
        menu(1, R.id.top_menu)
        // Pinning moves second above first despite its older time.
        waitFor { titles(list) == listOf(flag + "second", "first") }

        menu(1, R.id.rename_menu)
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(" ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.home_rename_empty), ShadowToast.getTextOfLatestToast())
        menu(1, R.id.rename_menu)
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("renamed")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Position 1 is first after the pin, so the rename applies to it.
        waitFor { titles(list) == listOf(flag + "second", "renamed") }

        // Position 0 is now the pinned second record.
        menu(0, R.id.delete_menu)
        waitFor { titles(list) == listOf("renamed") }
        // Delete sets deleteState to 1 and leaves the row in place, so getRecords still returns it
        // while the list hides it.
        thread { assertEquals(1, NoteDatabase.get(app).recordDao().getRecords("").count { it.deleteState == 1 }) }.join()
    }
}
