/*
 * Seeds notes straight into the database and their files, then drives the main list screen. It
 * covers the order notes are shown in, filtering, sorting and tag choice from the title bar's
 * popups, and opening a text note in the viewer. It also covers renaming from the list and from
 * the calendar page, and switching the calendar day. Each read of the list first idles the looper
 * and lays the list out at 1080 by 1920 so its rows can be read.
 */
package ej.easyfone.easynote.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import ej.easyfone.easynote.NoteApplication
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.activity.EasyNoteActivity
import ej.easyfone.easynote.activity.NoteTextCheckActivity
import ej.easyfone.easynote.model.NoteItemModel
import ej.easyfone.easynote.view.CommonTitleBar
import ej.easyfone.easynote.view.NoteItemView
import ej.easyjoy.easynote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OldNoteListTest {
    private val db get() = NoteApplication.getmInstance().dbService

    /**
     * Writes the title as the file text too, saves the file before inserting the row, and puts the
     * returned row id back on the model. modify is also the file name suffix, so each note needs a
     * distinct one.
     */
    private fun note(title: String, type: Int, tag: String, modify: String, date: String = "2024/01/02") = NoteItemModel().apply {
        this.title = title; textContent = title; noteType = type; noteTag = tag; modifyTime = modify; this.date = date
        fileName = PathUtils.EASYNOTE_TEXT_NOTE_PATH + "easynote$modify.dat"
        PathUtils.saveTextNoteToSdCard(this, title)
        id = db.insert(dbData).toInt()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    private fun EasyNoteActivity.shown(): List<String> {
        idle()
        val list = findViewById<ViewGroup>(R.id.no_result_hint)
        // Measure and layout at a fixed size happen here because nothing else in the test lays the
        // list out before childCount is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Maps each row back to its title through the note id, so the result follows on-screen
        // order.
        return (0 until list.childCount).map { db.findById((list.getChildAt(it) as NoteItemView).noteId).title }
    }

    @Test
    fun mainScreenListsNotesAndFiltersSortsAndTagsThem() {
        // Modify values 3, 2 and 1: the first assert expects the list in that descending order.
        note("alpha", 1, "Work", "3")
        note("beta", 3, "", "2")
        note("gamma", 1, "", "1")
        val activity = Robolectric.buildActivity(EasyNoteActivity::class.java).setup().get()
        idle()
        assertEquals(listOf("alpha", "beta", "gamma"), activity.shown())
        val titleBar = activity.findViewById<CommonTitleBar>(R.id.titlebar)
        titleBar.getChildAt(5).performClick()
        // This entry is expected to drop beta, the only note of type 3.
        popup().findViewById<View>(com.facebook.ads.R.id.disableHome).performClick()
        assertEquals(listOf("alpha", "gamma"), activity.shown())
        titleBar.getChildAt(5).performClick()
        // This entry flips the order to ascending modify, so gamma (1) comes before alpha (3),
        // with beta still filtered out.
        popup().findViewById<View>(com.facebook.ads.R.id.dark).performClick()
        assertEquals(listOf("gamma", "alpha"), activity.shown())
        titleBar.getChildAt(3).performClick()
        val tags = popup() as ViewGroup
        // The first four entries must be "All tags" followed by Life, Work and Study.
        assertEquals(listOf("All tags", "Life", "Work", "Study"), (0 until 4).map { (tags.getChildAt(it) as TextView).text.toString() })
        (0 until tags.childCount).map { tags.getChildAt(it) as TextView }.first { it.text == "Work" }.performClick()
        // Choosing Work leaves only alpha and puts the tag name on the title bar's tag button.
        assertEquals(listOf("alpha"), activity.shown())
        assertEquals("Work", (titleBar.getChildAt(3) as TextView).text)
    }

    @Test
    fun tappedTextNoteStaysOpenInTheViewerWithItsText() {
        note("alpha", 1, "", "1")
        val activity = Robolectric.buildActivity(EasyNoteActivity::class.java).setup().get()
        activity.shown()
        activity.findViewById<ViewGroup>(R.id.no_result_hint).getChildAt(0).performClick()
        // Robolectric records the started activity without launching it, so the viewer is built
        // here from the recorded intent.
        val viewer = Robolectric.buildActivity(NoteTextCheckActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        // The viewer must stay open, so the intent led it to the note's file.
        assertFalse(viewer.isFinishing)
        assertEquals("alpha", viewer.findViewById<TextView>(R.id.none).text.toString())
    }

    @Test
    fun renameFromTheListAndTheCalendarLongPressStoresTheNewTitle() {
        // Dated today, so the same note also shows on the calendar page's default day.
        val id = note("old", 1, "", "1", DateUtils.getYMD(0)).id
        val activity = Robolectric.buildActivity(EasyNoteActivity::class.java).setup().get()
        // The long-press menu's Rename entry opens a box; its child 0 is taken as the field and
        // child 1 as the confirm button.
        fun rename(row: View, title: String) {
            row.performLongClick()
            val menu = popup() as ViewGroup
            (0 until menu.childCount).map { menu.getChildAt(it) }.first { (it as TextView).text == "Rename" }.performClick()
            val box = popup() as ViewGroup
            (box.getChildAt(0) as EditText).setText(title)
            box.getChildAt(1).performClick()
            idle()
        }
        activity.shown()
        rename(activity.findViewById<ViewGroup>(R.id.no_result_hint).getChildAt(0), "from the list")
        assertEquals("from the list", db.findById(id).title)
        activity.findViewById<CommonTitleBar>(R.id.titlebar).getChildAt(5).performClick()
        // Title bar child 5 opens the popup whose entry with this id switches to the calendar
        // page.
        popup().findViewById<View>(R.id.enterAlwaysCollapsed).performClick()
        idle()
        val page = activity.supportFragmentManager.fragments.first { it is CalenderFragment }.requireView()
        rename(page.findViewById<ViewGroup>(R.id.new_step).getChildAt(0), "from the calendar")
        assertEquals("from the calendar", db.findById(id).title)
    }

    @Test
    fun calendarPageShowsTheNotesOfTheChosenDay() {
        note("today's", 1, "", "2", DateUtils.getYMD(0))
        // 86,400,000 ms is one day, so this note is dated tomorrow.
        note("tomorrow's", 1, "", "1", DateUtils.getYMD(System.currentTimeMillis() + 86_400_000L))
        val activity = Robolectric.buildActivity(EasyNoteActivity::class.java).setup().get()
        activity.findViewById<CommonTitleBar>(R.id.titlebar).getChildAt(5).performClick()
        popup().findViewById<View>(R.id.enterAlwaysCollapsed).performClick()
        idle()
        val page = activity.supportFragmentManager.fragments.first { it is CalenderFragment }.requireView()
        val day = page.findViewById<ViewGroup>(R.id.new_step)
        fun titles() = (0 until day.childCount).map { db.findById((day.getChildAt(it) as NoteItemView).noteId).title }
        assertEquals(listOf("today's"), titles())
        // Day cells are tagged with their date string, so tomorrow's cell is found with the same
        // getYMD format the note was stored with.
        page.findViewWithTag<View>(DateUtils.getYMD(System.currentTimeMillis() + 86_400_000L)).performClick()
        idle()
        assertEquals(listOf("tomorrow's"), titles())
        // Back from the calendar page returns to the list instead of finishing, and the list shows
        // both notes again.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(listOf("today's", "tomorrow's"), activity.shown())
    }
}
