/*
 * Covers three older screens under Robolectric. It checks the privacy screen's text and its
 * back-key result, and the text note editor's save, reopen, word count, share, undo and empty-note
 * paths. It also checks the viewer's handling of shared text, of an outside .txt file, and of a
 * file that has been deleted.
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
class OldScreensTest {
    @Test
    fun privacyShowsItsAssetAndBackLeavesWithItsCode() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // The shown text must start with "Privacy policy".
        assertTrue(activity.findViewById<TextView>(R.id.parentPanel).text.startsWith("Privacy policy"))
        // Back is sent through onKeyDown, so the screen's own key handling is what sets the result
        // and finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        // 10007 is the result code this screen is expected to leave with.
        assertEquals(10007, shadowOf(activity).resultCode)
    }
}

@RunWith(RobolectricTestRunner::class)
class OldTextNoteTest {
    /**
     * A getter rather than a stored value, so each access reads the database of the current
     * application instance.
     */
    private val db get() = ej.easyfone.easynote.NoteApplication.getmInstance().dbService

    /**
     * Submits a marker task to TaskManager and waits up to five seconds for it. One second of
     * main-looper time then handles what the background work posted. A timeout is not reported;
     * the asserts that follow fail instead.
     */
    private fun idle() {
        val done = java.util.concurrent.CountDownLatch(1)
        ej.easyfone.easynote.task.TaskManager.getManager().executeTask { done.countDown() }
        done.await(5, java.util.concurrent.TimeUnit.SECONDS)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    /**
     * Content of the latest popup window shown in the app, so each call must come after the click
     * that opens the wanted popup.
     */
    private fun popupView() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    @Test
    fun textNoteIsWrittenSavedReopenedCountedAndShared() {
        val first = Robolectric.buildActivity(NoteTextActivity::class.java).setup().get()
        // No save step follows the typing; idle() gives the autosave time to store the note.
        first.findViewById<android.widget.EditText>(R.id.none).setText("Hello world\nsecond line")
        idle()
        val note = db.findAll(null).single()
        // The title is expected to be the first line of the text.
        assertEquals("Hello world", note.title)
        assertEquals("Hello world\nsecond line", java.io.File(note.fileName).readText())

        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), NoteTextActivity::class.java)
            .putExtra(NoteTextActivity.EDIT_NOTE_BY_ID, note.id as java.io.Serializable)
        val second = Robolectric.buildActivity(NoteTextActivity::class.java, intent).setup().get()
        // Opening by EDIT_NOTE_BY_ID loads the file's full text, both lines included.
        assertEquals("Hello world\nsecond line", second.editTextContent)
        val titleBar = second.findViewById<ej.easyfone.easynote.view.CommonTitleBar>(R.id.time_current)
        // The title bar's last child opens the menu popup that holds the word-count entry.
        titleBar.getChildAt(titleBar.childCount - 1).performClick()
        popupView().findViewWithTag<android.view.View>("word_count").performClick()
        idle()
        // Worked example for "Hello world\nsecond line": 23 chars less 2 spaces and 1 newline
        // gives 20 characters. The two lines give 2 paragraphs, with 2 spaces and no punctuation.
        assertEquals("Characters: 20\nParagraphs: 2\nPunctuation: 0\nSpaces: 2", popupView().findViewWithTag<android.widget.TextView>("result").text.toString())

        val send = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
        val info = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "some.mail"; name = "some.mail.Send"; nonLocalizedLabel = "Mail" }
        }
        // Registers one app that answers ACTION_SEND for text/plain, so the share popup has a
        // target to list.
        shadowOf(second.packageManager).addResolveInfoForIntent(send, info)
        second.findViewById<android.view.View>(R.id.tag_name).performClick()
        (((popupView() as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup).getChildAt(1)).performClick()
        val sent = shadowOf(second).nextStartedActivity
        assertEquals("Hello world\nsecond line", sent.getStringExtra(android.content.Intent.EXTRA_TEXT))
        assertEquals("some.mail", sent.component!!.packageName)
    }

    @Test
    fun undoGoesBackOneStepAndBackBeforeTheAutosaveStoresTheText() {
        val activity = Robolectric.buildActivity(NoteTextActivity::class.java).setup().get()
        val edit = activity.findViewById<android.widget.EditText>(R.id.none)
        edit.setText("Buy")
        // Two setText calls make two edit steps, so one undo returns to "Buy".
        edit.setText("Buy milk")
        // Clicking this view is expected to undo one step.
        activity.findViewById<android.view.View>(com.facebook.ads.R.id.info).performClick()
        assertEquals("Buy", activity.editTextContent)
        // Back comes straight after the undo with no idle, so leaving must itself store the undone
        // text without waiting for the autosave.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("Buy", java.io.File(db.findAll(null).single().fileName).readText())
    }

    @Test
    fun emptyNoteIsNotStored() {
        val activity = Robolectric.buildActivity(NoteTextActivity::class.java).setup().get()
        // idle() lets any autosave run first, so the check covers both the autosave and the back
        // path leaving an empty note unstored.
        idle()
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(0, db.findAll(null).size)
        // 10003 is the result code expected when leaving with nothing stored.
        assertEquals(10003, shadowOf(activity).resultCode)
    }
}

@RunWith(RobolectricTestRunner::class)
class OldTextViewerTest {
    /**
     * Points any intent at the viewer explicitly while keeping its action, type, extras and data.
     */
    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(NoteTextCheckActivity::class.java, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), NoteTextCheckActivity::class.java)).setup().get()

    @Test
    fun sharedTextAndOutsideTxtAreShownAndAMissingFileClosesTheViewer() {
        val shared = open(android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, "From outside. More"))
        assertEquals("From outside. More", shared.findViewById<TextView>(R.id.none).text.toString())
        val txt = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "plan.txt").apply { writeText("Day one") }
        val viewed = open(android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(txt), "text/plain"))
        assertEquals("Day one", viewed.findViewById<TextView>(R.id.none).text.toString())
        txt.delete()
        // Same intent after the file is deleted: the viewer is expected to finish at once.
        val missing = open(android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(txt), "text/plain"))
        assertTrue(missing.isFinishing)
    }
}
