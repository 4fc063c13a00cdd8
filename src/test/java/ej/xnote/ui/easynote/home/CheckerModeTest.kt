/*
 * Exercises checker mode on the home screen. start stores one checklist with two items, writes
 * preferences that select checker mode and what to show, launches through the launcher activity
 * and returns the checker fragment of the main activity it starts. Tests act on the fragment's and
 * the main activity's bindings and on the popups and dialogs Robolectric records. They then wait
 * until laid-out list rows, or DAO reads done on a worker thread through io, reach the expected
 * state.
 */
package ej.xnote.ui.easynote.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyfone.easynote.activity.LogoActivity
import ej.easyjoy.easynote.cn.FileManagerListActivity
import ej.easyjoy.easynote.cn.R
import ej.xnote.MainActivity
import ej.xnote.db.NoteDatabase
import ej.xnote.ui.easynote.home.drawer.DrawerLeftFragment
import ej.xnote.ui.easynote.home.weight.MainCheckerEditDialogFragment
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/** The home screen's checker mode: items of every checklist, progress, add, tick, batch delete, save as copy. */
@RunWith(RobolectricTestRunner::class)
class CheckerModeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use calls NoteDatabase.get(app) again rather than holding one instance.
     */
    private val db get() = NoteDatabase.get(app)

    /**
     * Passing a step moves the main looper's clock on each round, so work posted with a delay also
     * runs while waiting.
     */
    private fun waitFor(condition: () -> Boolean) = ej.xnote.waitFor(Duration.ofMillis(50), condition)

    /**
     * The block runs on a new thread that is joined, and r!! requires the block to produce a
     * non-null result.
     */
    private fun <T> io(block: () -> T): T { var r: T? = null; thread { r = block() }.join(); return r!! }

    /** Checker mode with one checklist "r1" of two items, one done; [record] "" lists all checklists. */
    private fun start(record: String = ""): NoteCheckerFragment {
        io {
            db.recordDao().insert(Record().apply {
                // The record's counts match the two items below: bread is the done one, as the
                // picker test's checked filter shows.
                id = 1; title = "list"; noteType = 3; recordId = "r1"; recordUserId = ""; deleteState = 0; unCheckCount = 1; checkedCount = 1
            })
            db.checkItemDao().insert(listOf(CheckItem(1, "milk", 0, 1, 1, 0, 0, "r1"), CheckItem(2, "bread", 1, 2, 2, 5, 1, "r1")))
        }
        // Mode 1 must select checker mode, since the fragment is cast to NoteCheckerFragment
        // below. An empty record chooses "checker_all"; otherwise the record key names the
        // recordId to show. commit writes synchronously, so the values are in place before launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("main_content_mode_key", 1)
            .putString("main_checker_show_mode_key", if (record.isEmpty()) "checker_all" else "")
            .putString("main_checker_show_record_key", record).commit()
        Robolectric.buildActivity(LogoActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The launcher activity starts the main activity later; peek leaves the intent queued, and
        // nextStartedActivity then consumes it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.main_content_view) as NoteCheckerFragment
    }

    private fun rows(fragment: NoteCheckerFragment): List<View> {
        val list = fragment.binding.checkerRecyclerView
        // The list is measured and laid out on every call so the RecyclerView binds rows for its
        // current data; 1000 by 3000 is tall enough for every list used here.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View) = row.findViewById<TextView>(R.id.check_item_content).text.toString()

    /**
     * Only items of r1 are read, so items of the second list "soap" never appear in these results.
     */
    private fun items() = io { db.checkItemDao().getCheckItemsByRecordId("r1") }

    /** A second checklist "home" (r2) of one unchecked item "soap". */
    private fun storeSecondList() = io {
        db.recordDao().insert(Record().apply { id = 2; title = "home"; noteType = 3; recordId = "r2"; recordUserId = ""; deleteState = 0 })
        db.checkItemDao().insert(listOf(CheckItem(3, "soap", 0, 3, 3, 0, 0, "r2")))
    }

    @Test
    fun listsTheItemsOfEveryChecklistWithProgress() {
        storeSecondList()
        val fragment = start()
        // Three rows are the two items of r1 plus "soap" of r2.
        waitFor { rows(fragment).size == 3 }
        assertEquals(listOf("soap", "milk", "bread"), rows(fragment).map(::text))   // unchecked first, newest first
        // One done item out of three gives 1/3, shown as 33%.
        assertEquals("33%", fragment.binding.checkerProgressView.text.toString())
    }

    @Test
    fun thePickerShowsOneChecklistThenEachState() {
        storeSecondList()
        val fragment = start()
        val activity = fragment.requireActivity() as MainActivity
        waitFor { rows(fragment).size == 3 }
        // The top view opens the picker, which lists one row per checklist record, here "list" and
        // "home".
        activity.binding.checkerTopView.performClick()
        val lists = activity.binding.checkerRecordRecyclerView
        lists.measure(0, 0); lists.layout(0, 0, 1000, 2000)
        assertEquals(2, lists.childCount)
        (0 until 2).map { lists.getChildAt(it) }.first { it.findViewById<TextView>(R.id.record_title_view).text == "list" }.performClick()
        // Picking "list" narrows the rows to r1's items only.
        waitFor { rows(fragment).map(::text).toSet() == setOf("milk", "bread") }
        assertEquals("list", activity.binding.checkerTopTitleView.text.toString())
        // Each round reopens the picker, since a choice closes it. "Checked" shows only bread,
        // while "unchecked" shows milk and soap, so a state button widens the view from the single
        // list back to every checklist.
        for ((button, shown) in listOf(activity.binding.checkerCheckedButton to setOf("bread"),
                activity.binding.checkerUncheckButton to setOf("milk", "soap"), activity.binding.checkerAllButton to setOf("milk", "bread", "soap"))) {
            activity.binding.checkerTopView.performClick()
            button.performClick()
            assertEquals(View.GONE, activity.binding.checkerGroup.visibility)
            waitFor { rows(fragment).map(::text).toSet() == shown }
        }
        assertEquals("全部待办", activity.binding.checkerTopTitleView.text.toString())
        activity.binding.checkerTopView.performClick()
        // Tapping the blank area closes the picker without choosing anything.
        activity.binding.checkerBlankGroup.performClick()
        assertEquals(View.GONE, activity.binding.checkerGroup.visibility)
    }

    @Test
    fun tickingAnItemStoresItAndCountsItOnTheRecord() {
        val fragment = start()
        waitFor { rows(fragment).size == 2 }
        rows(fragment).first { text(it) == "milk" }.findViewById<View>(R.id.check_item_check).performClick()
        // getRecords("") returns the seeded record, whose recordUserId is "". Its checkedCount
        // goes from 1 to 2 once milk is stored as done.
        waitFor { io { db.recordDao().getRecords("").first().checkedCount } == 2 }
        assertTrue(items().all { it.achieved == 1 })
        // Two done out of two gives 100%.
        waitFor { fragment.binding.checkerProgressView.text.toString() == "100%" }
        // The drawer's left fragment shows the same totals, so it must follow the change too: 2
        // checked and 0 unchecked.
        val counts = (fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.left_fragment) as DrawerLeftFragment).binding.leftCheckerLayout
        waitFor { counts.checkedCheckerCountView.text == "2" }
        assertEquals("0", counts.uncheckCheckerCountView.text)
    }

    @Test
    fun addingAnItemInARecordViewSavesItToThatRecord() {
        val fragment = start("r1")
        waitFor { rows(fragment).size == 2 }
        fragment.binding.addNewButton.performClick()
        // The add button shows a dialog fragment tagged "checker_edit" in the child fragment
        // manager, which appears only after the looper runs.
        waitFor { fragment.childFragmentManager.findFragmentByTag("checker_edit") != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("checker_edit") as MainCheckerEditDialogFragment
        // In a record view the dialog is bound to that record, so its title shows "list".
        waitFor { dialog.binding.recordTitleView.text.toString() == "list" }
        dialog.binding.checkerContentView.setText("eggs")
        // The IME done action submits the typed text as a new item.
        dialog.binding.checkerContentView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { items().size == 3 }
        val added = items().first { it.checkContent == "eggs" }
        // Both values are the next ones after the two seeded items, so the new item follows them.
        assertEquals(3L, added.checkId)
        assertEquals(2, added.customOrder)
        waitFor { rows(fragment).size == 3 }
    }

    @Test
    fun batchSelectAllAndDeleteRemovesEveryItem() {
        val fragment = start()
        waitFor { rows(fragment).size == 2 }
        (fragment.requireActivity() as MainActivity).binding.batchButton.performClick()
        fragment.binding.batchBottomGroup.leftTextView.performClick()   // select all
        // right2Button is the delete action; it asks for confirmation first.
        fragment.binding.batchBottomGroup.right2Button.performClick()
        // Idling lets the confirmation dialog show before it is fetched as the latest alert
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { items().isEmpty() }
        // The batch bar hides once the deletion has finished.
        waitFor { fragment.binding.batchBottomGroup.bottomView.visibility == View.GONE }
    }

    @Test
    fun longPressMenuCompletesTheItem() {
        val fragment = start()
        waitFor { rows(fragment).size == 2 }
        rows(fragment).first { text(it) == "milk" }.performLongClick()
        // The long press shows a popup menu, reached as the latest popup window.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.complete_menu).performClick()
        waitFor { items().all { it.achieved == 1 } }
    }

    @Test
    fun itemReminderFromTheLongPressMenuGoesToTheCalendar() {
        // Calendar permissions are granted up front, so the reminder path writes to the calendar
        // without asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
        val fragment = start()
        waitFor { rows(fragment).size == 2 }
        rows(fragment).first { text(it) == "milk" }.performLongClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.add_remind_menu).performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("remind") != null }
        // The reminder dialog fragment tagged "remind" wraps a framework AlertDialog, whose
        // positive button confirms.
        val dialog = (fragment.childFragmentManager.findFragmentByTag("remind") as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records content-resolver inserts, and the one sent to the events URI must
        // carry the item's text as its title.
        val event = shadowOf(app.contentResolver).insertStatements.first { it.uri == CalendarContract.Events.CONTENT_URI }
        assertEquals("milk", event.contentValues.getAsString(CalendarContract.Events.TITLE))
    }

    @Test
    fun batchTagPutsTheChosenTagOnTheSelectedItems() {
        io { db.tagDao().insert(Tag(5, "work", 0, "", 0, 0)) }
        val fragment = start()
        waitFor { rows(fragment).size == 2 }
        (fragment.requireActivity() as MainActivity).binding.batchButton.performClick()
        // In batch mode a box click selects the item rather than ticking it.
        rows(fragment).first { text(it) == "bread" }.findViewById<View>(R.id.check_item_check).performClick()
        fragment.binding.batchBottomGroup.right1Button.performClick()
        // The tag popup is filled after the tags load, so the test waits until it has its two
        // children.
        waitFor { (shadowOf(app).latestPopupWindow?.contentView as? ViewGroup)?.childCount == 2 }
        (shadowOf(app).latestPopupWindow.contentView as ViewGroup).getChildAt(1).performClick()   // "work"
        waitFor { items().first { it.checkContent == "bread" }.tagId == 5L }
        // Milk was not selected, so its tag stays 0.
        assertEquals(0L, items().first { it.checkContent == "milk" }.tagId)
        (fragment.requireActivity() as MainActivity).binding.exitBatchButton.performClick()
        assertEquals(View.GONE, fragment.binding.batchBottomGroup.bottomView.visibility)
    }

    @Test
    fun batchModeCountsTagsAndDeletesWhatIsSelectedAndRowsShowIt() {
        io { db.tagDao().insert(Tag(5, "work", 0, "", 0, 0)) }
        storeSecondList()
        val fragment = start()
        val home = fragment.requireActivity() as MainActivity
        waitFor { rows(fragment).size == 3 }
        // These helpers read each row fresh from the laid-out list. ticked checks the box's
        // drawable resource, and deleteShown reduces the delete-icon visibility of every row to a
        // set.
        fun box(name: String) = rows(fragment).first { text(it) == name }.findViewById<ImageView>(R.id.check_item_check)
        fun ticked(name: String) = shadowOf(box(name).drawable).createdFromResId == R.drawable.check_box_checked
        fun deleteShown() = rows(fragment).map { it.findViewById<View>(R.id.check_item_delete).visibility == View.VISIBLE }.toSet()
        home.binding.batchButton.performClick()
        assertFalse(ticked("bread"))   // done, but not selected
        // setOf(false) means no row shows a delete icon while batch mode is on.
        assertEquals(setOf(false), deleteShown())
        box("milk").performClick(); box("soap").performClick()
        // The batch title shows how many items are selected, here two, and the top view is hidden
        // during batch mode.
        assertEquals("已选2项", home.binding.batchTitleView.text.toString())
        assertEquals(View.GONE, home.binding.checkerTopView.visibility)
        // The current list instance is kept so the wait below can detect, by identity, that the
        // adapter received a new list after tagging.
        val tagged = fragment.mainCheckerAdapter!!.currentList
        fragment.binding.batchBottomGroup.right1Button.performClick()
        waitFor { (shadowOf(app).latestPopupWindow?.contentView as? ViewGroup)?.childCount == 2 }
        (shadowOf(app).latestPopupWindow.contentView as ViewGroup).getChildAt(1).performClick()   // "work"
        waitFor { fragment.mainCheckerAdapter!!.currentList !== tagged }
        // After tagging, batch mode has ended. The boxes show done state again (bread done, milk
        // not), every row shows its delete icon and the top view is back.
        assertTrue(ticked("bread") && !ticked("milk"))
        assertEquals(setOf(true), deleteShown())
        assertEquals(View.VISIBLE, home.binding.checkerTopView.visibility)
        home.binding.batchButton.performClick()
        // Batch mode is entered again, and only milk is selected for deletion.
        box("milk").performClick()
        fragment.binding.batchBottomGroup.right2Button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only milk goes. Soap stays in r2, and items() reads r1 alone, which leaves just bread.
        waitFor { rows(fragment).map(::text).toSet() == setOf("soap", "bread") }
        assertEquals(listOf("bread"), items().map { it.checkContent })
    }

    @Test
    fun sortModeByNameTogglesBetweenDownAndUp() {
        val fragment = start()
        waitFor { rows(fragment).size == 2 }
        fun sortByName() {
            fragment.binding.checkerSortModeButton.performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.sort_name_menu).performClick()
        }
        sortByName()
        waitFor { fragment.binding.checkerSortModeTextView.text.toString() == "按名称" }
        // The first press sorts by name descending: milk before bread.
        assertEquals(listOf("milk", "bread"), rows(fragment).map(::text))
        sortByName()
        // A second press of the same choice reverses the order.
        waitFor { rows(fragment).map(::text) == listOf("bread", "milk") }
    }

    @Test
    fun dragInARecordViewStoresTheCustomOrder() {
        val fragment = start("r1")
        waitFor { rows(fragment).size == 2 }
        val list = fragment.binding.checkerRecyclerView
        // top is the text of the first row before the move.
        val top = text(rows(fragment)[0])
        val (first, second) = rows(fragment).map { list.getChildViewHolder(it) }
        // The swipe callback is driven directly: onMove swaps the first two holders, and clearView
        // ends the drag, which is when the order is stored.
        CheckerSwipeCallback(fragment.binding, fragment).run { onMove(list, first, second); clearView(list, second) }
        // The former top item now sits second, with custom order 1, and the record marks custom
        // sorting as on.
        waitFor { items().first { it.checkContent == top }.customOrder == 1 }
        assertEquals(1, io { db.recordDao().getRecords("").first().checkerCustomSortState })
    }

    @Test
    fun saveAsFromTheRecordMenuCopiesTheRecordWithItsItems() {
        val fragment = start("r1")
        waitFor { rows(fragment).size == 2 }
        // The more menu is anchored on the fragment's root view.
        fragment.showMoreMenu(fragment.binding.root)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.save_as_menu).performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("save_as") != null }
        // This dialog is an androidx AlertDialog, unlike the framework one in the reminder test.
        val dialog = (fragment.childFragmentManager.findFragmentByTag("save_as") as DialogFragment).dialog as androidx.appcompat.app.AlertDialog
        // The dialog's only text field is found by searching its window's view tree.
        findEdit(dialog.window!!.decorView)!!.setText("copy")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { io { db.recordDao().getRecords("") }.size == 2 }
        val copy = io { db.recordDao().getRecords("") }.first { it.title == "copy" }
        assertEquals(2, copy.checkCount)
        // The copy's items are stored under the copy's own recordId, two of them, matching its
        // checkCount.
        assertEquals(2, io { db.checkItemDao().getCheckItemsByRecordId(copy.recordId) }.size)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun fileManagerFromTheMoreMenuOpensPickedAudioAndTextAsRecords() {
        ShadowEnvironment.addExternalDir("storage")   // Environment.isExternalStorageManager() reads it; its app op is allowed
        // Every media source reports a 1000 ms duration, so the audio file can be opened without
        // real decoding.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val root = Environment.getExternalStorageDirectory()
        // The .doc file is expected to be refused, unlike the audio and text files.
        File(root, "song.mp3").writeBytes(ByteArray(500)); File(root, "plan.txt").writeText("pack bags"); File(root, "paper.doc").writeText("x")
        val fragment = start()
        val home = fragment.requireActivity()
        // pick walks one full pass through the file manager. It opens the menu and builds the file
        // manager from the started intent, then clicks the row with the given name. The manager's
        // result goes back to the main activity, which starts VoiceOpenActivity. That activity
        // finishes after handing off, and the screen it started is returned, or null when it
        // started none.
        fun pick(name: String): Intent? {
            fragment.showMoreMenu(fragment.binding.root)
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.file_manager_menu).performClick()
            val started = shadowOf(home).nextStartedActivity
            val manager = Robolectric.buildActivity(FileManagerListActivity::class.java, started).setup().get()
            val list = manager.binding.fileListView
            fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(android.R.id.text1).text == name }
            waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 3000); row() != null }
            row()!!.performClick()
            // Robolectric does not deliver activity results by itself, so the manager's result
            // code and intent are passed back by hand.
            shadowOf(home).receiveResult(started, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)
            val open = Robolectric.buildActivity(VoiceOpenActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            waitFor { open.isFinishing }
            return shadowOf(open).nextStartedActivity
        }
        for ((name, screen) in listOf("song.mp3" to NewNoteVoiceActivity::class.java, "plan.txt" to NoteRecordActivity::class.java)) {
            val intent = pick(name)!!
            assertEquals(screen.name, intent.component!!.className)
            // Each target screen must build from the returned intent without finishing at once.
            assertFalse(Robolectric.buildActivity(screen as Class<android.app.Activity>, intent).setup().get().isFinishing)
        }
        assertNull(pick("paper.doc"))
        // Sorted by id: the seeded list, then the audio record, which keeps its file name as title
        // with type 2, then the text record, which keeps its name without the extension with type
        // 1. The .doc file adds no record.
        assertEquals(listOf("list" to 3, "song.mp3" to 2, "plan" to 1), io { db.recordDao().getRecords("") }.sortedBy { it.id }.map { it.title to it.noteType })
    }

    /**
     * Depth-first search returning the first EditText found, or null when the tree has none.
     */
    private fun findEdit(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }
}
