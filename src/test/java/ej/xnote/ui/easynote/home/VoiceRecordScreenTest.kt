/*
 * Opens a saved voice note in NewNoteVoiceActivity before each test. Setup writes a 1000-byte
 * file, inserts record 1 for user "u1" pointing at it, adds tag 5, and makes every media file
 * report 60 000 ms. Tests then drive the playback controls and the bottom-bar and title-menu
 * actions, reading the row back with saved() after each one. idle() drains the main looper until
 * its condition holds, and menu() opens the title menu and clicks an entry by tag.
 */
package ej.xnote.ui.easynote.home

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import java.io.File
import java.time.Duration
import kotlinx.android.synthetic.main.activity_note_voice.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** A saved voice note opened from the list: playback, and the bottom bar and menu jobs. */
@RunWith(RobolectricTestRunner::class)
class VoiceRecordScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = NoteDatabase.get()
    private lateinit var activity: NewNoteVoiceActivity

    /**
     * With the default condition it makes exactly one sleep-and-idle pass; otherwise it polls for
     * up to 10 s and throws IllegalStateException on timeout.
     */
    private fun idle(until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 10_000
        do {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!until())
    }

    /**
     * Reads the row by user "u1" and id 1, the ids inserted in setup.
     */
    private fun saved() = runBlocking(Dispatchers.IO) { db.recordDao().getRecordById("u1", 1) }

    private fun menu(item: String) {
        activity.title_right_button.performClick()
        // propertyAndTagPopup is private, so it is read by reflection; renaming that field breaks
        // every menu() call.
        val popup = activity.javaClass.getDeclaredField("propertyAndTagPopup").apply { isAccessible = true }.get(activity) as ej.xnote.weight.PropertyAndTagPopup
        popup.contentView.findViewWithTag<View>(item).performClick()
        idle()
    }

    @Before
    fun openSavedNote() {
        // Duration comes from this provider rather than the file's bytes, so the progress bar's
        // max is 60 000.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val file = File(app.filesDir, "n1.wav").apply { writeBytes(ByteArray(1000)) }
        val record = Record().apply {
            id = 1; title = "memo"; fileName = file.path; recordUserId = "u1"; recordId = "r1"; noteType = 2; date = "2024-01-02"; deleteState = 0
        }
        runBlocking(Dispatchers.IO) {
            db.recordDao().insert(record)
            db.tagDao().insert(Tag(5, "work", 0x2196F3, "u1", 0, 0))
        }
        activity = Robolectric.buildActivity(NewNoteVoiceActivity::class.java,
            Intent(app, NewNoteVoiceActivity::class.java).putExtra("voice_record_key", record).putExtra("voice_record_type_key", ".wav")).setup().get()
        idle()
    }

    @Test
    fun playsPausesAndSeeks() {
        assertEquals(60_000, activity.play_progressBar.max)
        activity.record_play_pause.performClick()
        // Advancing the looper clock 2 s should move progress near 2000; the 1800 to 2200 range
        // allows for the timer's step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.mRecordVoiceManager!!.isPlaying && activity.play_progressBar.progress in 1800..2200)
        activity.record_play_pause.performClick()
        assertFalse(activity.mRecordVoiceManager!!.isPlaying)
        val at = activity.play_progressBar.progress
        activity.play_right_button.performClick()
        // The right button seeks 5000 ms forward, and the left button seeks the same amount back
        // to at.
        assertEquals(at + 5000, activity.play_progressBar.progress)
        shadowOf(Looper.getMainLooper()).idle()
        activity.play_left_button.performClick()
        assertEquals(at, activity.play_progressBar.progress)
        // The label shows the time remaining: with at = 2000, (60 000 - 2000) / 1000 = 58 gives
        // "00:58".
        assertEquals("00:%02d".format((60_000 - at) / 1000), activity.play_time_show.text.toString())
    }

    @Test
    fun renamesTagsSharesAndDeletes() {
        // The left bottom-bar item opens RenameDialog; " call notes " must be stored trimmed.
        activity.bottom_bar.findViewWithTag<View>("left").performClick()
        val rename = ShadowDialog.getLatestDialog() as ej.easyfone.easynote.activity.RenameDialog
        rename.editText.setText(" call notes ")
        rename.okButton.performClick()
        idle { saved()!!.title != "memo" }
        assertEquals("call notes", saved()!!.title)

        menu("tag")
        // The tag popup fills in asynchronously with entries tagged "tag_<id>", so the test waits
        // for "tag_5".
        idle { activity.mainTagMenuPopup?.contentView?.findViewWithTag<View>("tag_5") != null }
        activity.mainTagMenuPopup!!.contentView.findViewWithTag<View>("tag_5").performClick()
        // noteTagId stays 0 until a tag is set, so the wait ends once tag 5 is applied.
        idle { saved()!!.noteTagId != 0L }
        assertEquals(5L, saved()!!.noteTagId)
        assertEquals("work", saved()!!.noteTag)

        activity.bottom_bar.findViewWithTag<View>("right").performClick()
        activity.sharePopup!!.contentView.findViewWithTag<View>("text").performClick()
        var chooser: Intent? = null
        // nextStartedActivity takes the intent off the queue, so it is kept in chooser as soon as
        // it is non-null.
        idle { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val sent = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared file lands in a "Share" folder named after the title with its space removed:
        // "call notes" becomes "callnotes.wav".
        assertTrue(sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("/Share/callnotes.wav"))

        menu("delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle { activity.isFinishing }
        assertEquals(1, saved()!!.deleteState)
        // Deleting must store deleteState 1 and finish with result code 10003.
        assertEquals(10003, shadowOf(activity).resultCode)
    }


}
