/*
 * Tests the note data layer against real rows and files. It covers listing by date, tag and
 * search, per-day counts for a calendar month, and pinning and batch delete in the list adapter.
 * It also covers a backup zip made by the backup popup and read back by ImportRunnable, and the
 * refusal of a broken zip. Runnables are run directly on the test thread, and queued work is
 * waited for with drainTasks.
 */
package ej.easyfone.easynote.task

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import ej.easyfone.easynote.NoteApplication
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.model.NoteItemModel
import ej.easyfone.easynote.popup.BackUpPopup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OldDataLayerTest {
    private val db get() = NoteApplication.getmInstance().dbService

    /**
     * Every seeded note is type 1. The file is written before the row is inserted, and modify is
     * the file name suffix, so it must differ per note.
     */
    private fun note(title: String, content: String, date: String, tag: String, modify: String) = NoteItemModel().apply {
        this.title = title; textContent = content; this.date = date; noteTag = tag; modifyTime = modify; noteType = 1
        fileName = PathUtils.EASYNOTE_TEXT_NOTE_PATH + "easynote$modify.dat"
        PathUtils.saveTextNoteToSdCard(this, content)
        id = db.insert(dbData).toInt()
    }

    /**
     * Waits up to five seconds for a marker task submitted to TaskManager, then runs what the
     * tasks posted to the main looper; a timeout is not reported.
     */
    private fun drainTasks() {
        val done = CountDownLatch(1)
        TaskManager.getManager().executeTask { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun notesAreListedByDateAndTagAndSearchedTitleFirst() {
        val a = note("shopping", "milk", "2024/01/02", "Life", "1")
        val b = note("plan", "buy shopping bags", "2024/01/03", "Work", "2")
        // b, dated 2024/01/03, is expected before a, dated 2024/01/02.
        assertEquals(listOf(b.id, a.id), db.findAll(null).map { it.id })
        assertEquals(listOf(a.id), db.getNoteByDate(null, "2024/01/02").map { it.id })
        assertEquals(1, db.getNoteNumberByTag(null, "Work"))
        var found: List<NoteItemModel>? = null
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Only message 2 carries results, under "search_data"; other messages are ignored.
                if (msg.what == 2) found = msg.data.getParcelableArrayList("search_data")
            }
        }
        // "shopping" matches a's title and b's content; the title match must come first in the
        // results.
        SearchRunnable(handler, "shopping", db.findAll(null)).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shopping", "plan"), found!!.map { it.title })
        db.deleteById(a.id)
        assertEquals(null, db.findById(a.id))
    }

    @Test
    fun calendarMonthCountsTheNotesOfTheirDay() {
        note("a", "1", "2024/03/07", "", "1")
        note("b", "2", "2024/03/07", "", "2")
        // Cells for March 2024, flattened from weeks into one list.
        val cells = ej.easyfone.easynote.calender.DateModel.getCalenderDatas(NoteApplication.getmInstance(), 2024, 3).flatten()
        val day7 = cells.single { it.dateString == "2024/03/07" }
        // Two notes on the 7th give a count of 2, while the 8th has none.
        assertEquals(2, day7.noteNumber)
        assertEquals(4, day7.weekIndex) // a Thursday
        assertEquals(0, cells.single { it.dateString == "2024/03/08" }.noteNumber)
    }

    @Test
    fun pinnedNoteStaysOnTopAndBatchDeleteRemovesRowsFilesAndPin() {
        val app = NoteApplication.getmInstance()
        val a = note("a", "1", "2024/01/01", "", "1")
        val b = note("b", "2", "2024/01/02", "", "2")
        val c = note("c", "3", "2024/01/03", "", "3")
        val adapter = ej.easyfone.easynote.adapter.NoteListAdapter(app, db.findAll(null))
        // Pinning a puts it first while the rest keep date order, giving a, c, b; the pin is also
        // stored, as readOverHeadList shows.
        adapter.setOverHeadList(a.id, db.findAll(null))
        assertEquals(listOf(a.id, c.id, b.id), adapter.getmModelList().map { it.id })
        assertEquals(listOf(a.id), ej.easyfone.easynote.Utils.NoteUtils.readOverHeadList(app))
        var done = 0
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { done = msg.what }
        }
        // Deleting a and b must remove their rows and files, unpin a, and end with message 1.
        DeleteByIdListRunnable(handler, listOf(a.id, b.id), adapter).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, done)
        assertEquals(listOf(c.id), db.findAll(null).map { it.id })
        assertEquals(false, File(a.fileName).exists())
        assertEquals(listOf<Int>(), ej.easyfone.easynote.Utils.NoteUtils.readOverHeadList(app))

        // two pins with different tags and the Work tag chosen; a cancelled search gives back every note
        val work = note("work", "4", "2024/01/04", "Work", "4")
        note("plain", "5", "2024/01/05", "", "5")
        adapter.setOverHeadList(work.id, db.findAll(null))
        adapter.setOverHeadList(c.id, db.findAll(null))
        adapter.setCurrentTagModel(ej.easyfone.easynote.model.TagModel(app, 3, "Work"))
        adapter.resetListData(db.findAll(null), false)
        // work is both pinned and tagged Work, so it is expected ahead of c, which is pinned but
        // carries no tag.
        assertEquals(work.id, adapter.getmModelList().first().id)
    }

    @Test
    fun backUpZipOfTwoNotesIsImportedBack() {
        note("one", "first text", "2024/01/02", "", "1")
        note("two", "second text", "2024/01/03", "", "2")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Showing the popup is expected to start the backup; drainTasks waits until it has written
        // the single zip found below.
        BackUpPopup(activity).showDialogAtCenterWithBackground(0)
        drainTasks()
        val zip = File(PathUtils.EASYNOTE_BACKUP_PATH).listFiles()!!.single()
        // Every note's file and row is removed, so the import must rebuild both from the zip.
        for (n in db.findAll(null)) { File(n.fileName).delete(); db.deleteById(n.id) }
        val errors = mutableListOf<Exception>()
        ImportRunnable(zip.path).apply { setProgressCall(call(errors)) }.run()
        assertEquals(listOf<Exception>(), errors)
        val restored = db.findAll(null)
        // Restored notes come back in the same order as before, two then one, with their file text
        // intact.
        assertEquals(listOf("two", "one"), restored.map { it.title })
        assertEquals("second text", File(restored[0].fileName).readText())
    }

    @Test
    fun brokenZipIsRefusedAsFileError() {
        // Plain text under a .zip name, so reading it as an archive fails.
        val broken = File(PathUtils.EASYNOTE_ROOT, "broken.zip").apply { parentFile!!.mkdirs(); writeText("not a zip") }
        val errors = mutableListOf<Exception>()
        ImportRunnable(broken.path).apply { setProgressCall(call(errors)) }.run()
        // Exactly one error, of type FILE_ERROR, and no note is stored.
        assertEquals(listOf(ImportException.ImportExceptionType.FILE_ERROR), errors.map { (it as ImportException).type })
        assertEquals(0, db.findAll(null).size)
    }

    /**
     * Progress is ignored; only errors are collected, in the order they arrive.
     */
    private fun call(errors: MutableList<Exception>) = object : TaskProgressCall {
        override fun onProgressChange(cur: Int, max: Int) {}
        override fun onProgressOver() {}
        override fun onError(e: Exception) { errors += e }
    }
}
