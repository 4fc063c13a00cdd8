/*
 * Exercises the text-note editor RecordActivity through its view binding: typing and saving, check
 * items made from selected lines or added through the checker dialog, reminders stored as calendar
 * events, restoring from the recycle bin, keyword highlighting and the subscription check on
 * audio-to-text. Every screen opens with user id "", and stored() expects exactly one record for
 * that user. All database reads go through io, which runs the DAO call on a new thread and joins
 * it. waitFor retries a condition while idling the main looper, because saves and lookups finish
 * after the click returns.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.preference.PreferenceManager
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.easynote.home.weight.CheckerEditDialogFragment
import ej.xnote.db.NoteDatabase
import ej.xnote.net.AudioConvertServer
import ej.xnote.vo.Record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {
    /**
     * Location and calendar permissions are granted while the field initialises, before any test
     * body runs, so the reminder paths do not stop to ask.
     */
    private val app = RuntimeEnvironment.getApplication().also {
        shadowOf(it).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
    /**
     * A getter, so each use calls NoteDatabase.get(app) again.
     */
    private val db get() = NoteDatabase.get(app)

    /**
     * Conditions often call single() or dereference views that throw until the data exists;
     * runCatching turns those throws into false so polling continues. After 5 s the final check
     * fails through assertTrue.
     */
    private fun waitFor(check: () -> Boolean) {
        val condition = { runCatching(check).getOrDefault(false) }
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Runs block on a new thread and joins it, keeping the database call off the main thread. The
     * `!!` makes a null result throw NullPointerException, and so does an exception in block,
     * because r is never set.
     */
    private fun <T> io(block: () -> T): T { var r: T? = null; thread { r = block() }.join(); return r!! }

    /**
     * A null record opens a new, empty note; keyword goes in as the search term to highlight.
     */
    private fun open(record: Record?, keyword: String? = null) = Robolectric.buildActivity(RecordActivity::class.java,
        Intent(app, RecordActivity::class.java).putExtra("note_user_id_key", "").putExtra("note_record_key", record)
            .putExtra("search_key_word", keyword)).setup().get()

    /**
     * Toolbar items are found by the tag "item<n>". In these tests, 0 saves, 2 turns the selected
     * lines into check items, and 7 opens the popup with the add-check-item entry.
     */
    private fun tool(a: RecordActivity, item: Int) = a.binding.textToolBar.findViewWithTag<View>("item$item").performClick()

    /**
     * single() throws when zero or several rows exist for user "", so inside waitFor that counts
     * as not yet saved.
     */
    private fun stored() = io { db.recordDao().getRecords("") }.single()

    @Test
    fun noteIsTypedSavedReopenedAndItsTitleEdited() {
        val a = open(null)
        assertTrue(a.isEditMode)
        a.binding.recordTitleView.setText("Shopping")
        a.binding.recordTextView.setText("milk and bread")
        tool(a, 0)
        waitFor { ShadowToast.getTextOfLatestToast() == "已保存" }
        assertEquals("milk and bread", stored().textContent)

        // reopened to read; the edit button starts editing, back saves the new title
        val b = open(stored())
        assertEquals("milk and bread", b.binding.recordTextView.text)
        // In read mode the inner EditText is not focusable.
        assertTrue(!b.isEditMode && !b.binding.recordTextView.editText.isFocusable)
        b.binding.editModeButton.performClick()
        assertTrue(b.isEditMode && b.binding.recordTitleView.isFocusable)
        assertEquals(View.GONE, b.binding.editModeButton.visibility)
        b.binding.recordTitleView.setText("Market")
        // Back is expected both to save the edited title and to finish the screen.
        b.onBackPressed()
        waitFor { b.isFinishing }
        assertEquals("Market", stored().title)
    }

    @Test
    fun selectedLinesBecomeCheckItems() {
        val a = open(null)
        a.binding.recordTextView.setText("eggs\n\ntea\nrest")
        // In "eggs\n\ntea\nrest" the selection 0 to 9 covers "eggs", an empty line and "tea", and
        // stops before the newline at index 9. The empty line must be dropped and "rest" left out,
        // giving two items.
        a.binding.recordTextView.editText.setSelection(0, 9)
        tool(a, 2)
        waitFor { a.binding.checkerLayout.visibility == View.VISIBLE }
        val record = stored()
        assertEquals(listOf("eggs", "tea"), io { db.checkItemDao().getCheckItemsByRecordId(record.recordId) }.map { it.checkContent })
        assertEquals(2, record.unCheckCount)
        assertEquals(13, record.noteType)
        assertEquals(2, a.checkerAdapter!!.itemCount)
    }

    @Test
    fun checkItemIsAddedTickedAndReminded() {
        val a = open(null)
        a.binding.recordTextView.setText("week")
        // Item 7 opens a PopupWindow, which the test fetches as the application's latest popup.
        tool(a, 7)
        (shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.add_new_checker_menu)).performClick()
        // Idling lets the CheckerEditDialogFragment transaction commit so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = a.supportFragmentManager.findFragmentByTag("checker_edit") as CheckerEditDialogFragment
        dialog.binding.checkerContentView.setText("call mum")
        dialog.binding.checkerToolBar.saveButton.performClick()
        // Waits for both the in-memory list and the stored unchecked count, which update on
        // different paths.
        waitFor { a.mCheckItems?.size == 1 && stored().unCheckCount == 1 }
        // Robolectric runs no layout pass on its own; without an explicit measure and layout,
        // findViewHolderForAdapterPosition returns null.
        a.binding.checkerRecyclerView.measure(0, 0); a.binding.checkerRecyclerView.layout(0, 0, 1000, 1000)
        a.binding.checkerRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.check_item_check).performClick()
        // One item checked out of one gives the stored checkedCount 1 and progress "100%".
        waitFor { stored().checkedCount == 1 && a.binding.checkerProgressView.text == "100%" }

        // the item's reminder: no event yet, so the one-off reminder dialog makes one
        a.showCheckerEditDialog(a.mCheckItems!![0], false)
        shadowOf(Looper.getMainLooper()).idle()
        (a.supportFragmentManager.findFragmentByTag("checker_edit") as CheckerEditDialogFragment).binding.checkerToolBar.remindButton.performClick()
        waitFor { a.supportFragmentManager.findFragmentByTag("remind") != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Looks up the events stored for the record, passing 1 as the second argument; single()
        // throws until exactly one exists, which waitFor treats as false.
        fun event() = io { db.calendarEventDao().getCalendarEvents(stored().recordId, 1) }.single()
        waitFor { event().addType == 1 }

        // reopened to read: the item's long-press menu sets the daily reminder to "none"
        val b = open(stored())
        // Check items load asynchronously on the reopened screen, so the adapter is polled before
        // layout.
        waitFor { b.checkerAdapter!!.itemCount == 1 }
        b.binding.checkerRecyclerView.measure(0, 0); b.binding.checkerRecyclerView.layout(0, 0, 1000, 1000)
        b.binding.checkerRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.add_daily_event_menu).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as AlertDialog).listView != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, CalendarRemindHelper.REMIND_MINUTES.size, 0)
        // The list entry after all REMIND_MINUTES options is the "none" choice, and it must store
        // addType 0.
        waitFor { event().addType == 0 }
    }

    @Test
    fun noteInRecycleBinIsRestored() {
        // deleteState 1 together with the "is_recycler_bin_show" extra opens the note in
        // recycle-bin mode.
        val record = Record().apply { id = 1; title = "t"; noteType = 1; recordUserId = ""; recordId = "r1"; textContent = "x"; deleteState = 1 }
        io { db.recordDao().insert(record) }
        val a = Robolectric.buildActivity(RecordActivity::class.java, Intent(app, RecordActivity::class.java)
            .putExtra("note_record_key", record).putExtra("is_recycler_bin_show", true)).setup().get()
        // In that mode the edit button opens commonPopup, whose first item restores the note and
        // closes the screen.
        a.binding.editModeButton.performClick()
        a.commonPopup!!.getItem(0)!!.performClick()
        waitFor { a.isFinishing }
        assertEquals(0, stored().deleteState)
    }

    @Test
    fun searchKeywordIsHighlighted() {
        // In "a cat and a cat", "cat" starts at indexes 2 and 12.
        val record = Record().apply { id = 1; title = "t"; noteType = 1; recordUserId = ""; recordId = "r1"; textContent = "a cat and a cat"; deleteState = 0 }
        io { db.recordDao().insert(record) }
        val a = open(record, "cat")
        // Collects the start of every ForegroundColorSpan in the editor text, sorted, to compare
        // with the keyword positions.
        fun starts() = a.binding.recordTextView.editText.text!!.let { t -> t.getSpans(0, t.length, ForegroundColorSpan::class.java).map { t.getSpanStart(it) }.sorted() }
        waitFor { starts() == listOf(2, 12) }
    }

    @Test
    fun audioToTextNeedsASubscription() {
        // A voice note whose file path need not exist; the subscription check is expected before
        // any file work.
        val record = Record().apply { id = 1; title = "t"; noteType = 2; recordUserId = ""; recordId = "r1"; fileName = "/tmp/none.mp3"; deleteState = 0 }
        io { db.recordDao().insert(record) }
        val a = open(record)
        a.binding.audioConvertButton.performClick()
        // With no stored token, the refusal toast shows and no conversion task id is stored.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("语音转文字需要订阅") == true }
        assertNull(stored().audioConvertTaskId)

        // a subscription the test registers lets the request through
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("note_user_token_key", "tk").commit()
        // Registers the token "tk" on AudioConvertServer with the value 60, matching the token
        // just put in the preferences.
        AudioConvertServer.register("tk", 60)
        try {
            a.binding.audioConvertButton.performClick()
            waitFor { stored().audioConvertTaskId != null }
        } finally {
            // Clearing in finally keeps the registration from leaking into later tests, even when
            // the wait fails.
            AudioConvertServer.clear()
        }
    }
}
