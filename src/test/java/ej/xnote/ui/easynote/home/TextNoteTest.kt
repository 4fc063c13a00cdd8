/*
 * Robolectric tests of the text note editor (NoteEditActivity) and viewer (NoteRecordActivity).
 * They drive toolbars, popups and dialogs by view tag and check the outcome in NoteDatabase, in
 * the note files under PathUtils and in the intents the screens start. Database reads and writes
 * go through io on a separate thread, and waitFor polls until background saves have landed. start
 * builds a screen from an intent and lets its start-up work run. note inserts a sample record with
 * id 7 for the viewer and editor tests.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.waitFor
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.activity.RenameDialog
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import ej.xnote.vo.User
import org.junit.Assert.assertEquals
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
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TextNoteTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = NoteDatabase.get(app)

    /**
     * Runs the block on a new thread and joins it, returning what the block returned, so database
     * calls stay off the test's main thread.
     */
    private fun <T> io(block: () -> T): T { var r: T? = null; thread { r = block() }.join(); return r as T }
    /**
     * Records listed for the empty user id, which the records made in these tests also carry.
     */
    private fun records() = io { db.recordDao().getRecords("") }


    private fun note(text: String) = Record().apply {
        id = 7; title = "Plan"; noteType = 1; textContent = text; date = "2024/01/02"; time = "10:00"
        // nanoTime keeps each sample note's file name distinct between calls.
        recordUserId = ""; deleteState = 0; fileName = PathUtils.NOTE_PATH + "plan${System.nanoTime()}.dat"
    }.also { r -> io { db.recordDao().insert(r) } }

    /**
     * setClass points the intent at the screen; the 300 ms of looper time lets posted start-up
     * work finish.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent) = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)) }

    private fun Activity.edit() = findViewById<EditText>(R.id.note_text_edit_text)
    private fun View.tap(tag: String) = findViewWithTag<View>(tag).performClick()
    /**
     * Idles once so the dialog is shown, clicks its positive button, then idles again so that
     * whatever the click posts runs.
     */
    private fun dialogOk() { shadowOf(Looper.getMainLooper()).idle(); (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Screens share through a chooser, and the actual share intent is the chooser's EXTRA_INTENT.
     */
    private fun shared(a: Activity): Intent = shadowOf(a).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT)!!

    @Test
    fun newNoteIsTypedSavedReopenedAndEdited() {
        val editor = start(NoteEditActivity::class.java, Intent())
        editor.edit().setText("Shopping\nmilk")
        editor.findViewById<View>(R.id.text_toolbar).tap("save")
        waitFor { records().any { it.textContent == "Shopping\nmilk" } }
        val saved = records().single()
        // The title is the first line of the text.
        assertEquals("Shopping", saved.title)
        assertEquals("Shopping\nmilk", File(saved.fileName).readText())

        val again = start(NoteEditActivity::class.java, Intent().putExtra("note_record_key", saved))
        assertEquals("Shopping\nmilk", again.edit().text.toString())
        again.edit().append(" eggs")
        // The last button undoes the appended text.
        again.findViewById<View>(R.id.text_toolbar).tap("last") // undo
        assertEquals("Shopping\nmilk", again.edit().text.toString())
        again.edit().append(" bread")
        // Back saves the edit into the same record rather than adding a new one, as the id check
        // below shows.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitFor { records().single().textContent == "Shopping\nmilk bread" }
        assertEquals(saved.id, records().single().id)
    }

    @Test
    fun editorSearchesCountsTagsAndShares() {
        io { db.tagDao().insert(Tag(3, "work", 0, "", 0, 0)) }
        val editor = start(NoteEditActivity::class.java, Intent())
        val bar = editor.findViewById<View>(R.id.text_toolbar)
        editor.edit().setText("Trip\npack bags")
        bar.tap("search")
        // Search passes the whole text as the query extra.
        assertEquals("Trip\npack bags", shadowOf(editor).nextStartedActivity.getStringExtra("query"))
        editor.findViewById<View>(R.id.title_right_button).performClick()
        val menu = editor.textNoteMenuPopup!!.contentView
        menu.tap("word_count")
        shadowOf(Looper.getMainLooper()).idle()
        // 14 is the length of Trip\npack bags: four letters, the newline, four letters, the space
        // and four letters.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.contains("字符数：14"))
        menu.tap("tag")
        waitFor { editor.mainTagMenuPopup?.isShowing == true }
        // Tag views are tagged tag_ plus the id, so tag_3 is the work tag inserted above.
        editor.mainTagMenuPopup!!.contentView.tap("tag_3")
        bar.tap("save")
        // The chosen tag id is stored with the record when it is saved.
        waitFor { records().singleOrNull()?.noteTagId == 3L }
        bar.tap("share")
        val sheet = editor.sharePopup!!.contentView
        sheet.tap("text")
        assertEquals("Trip\npack bags", shared(editor).getStringExtra(Intent.EXTRA_TEXT))
        sheet.tap("file")
        // The shared file is named from the title, the first line Trip.
        assertTrue(shared(editor).getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("Trip.txt"))
        assertEquals("Trip\npack bags", File(PathUtils.SHARE_PATH + "Trip.txt").readText())
        val heads = AtomicInteger() // the signed-in user's head image is fetched for the picture
        // Port 0 takes a free port; the handler counts requests and answers 200 with no body.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/head.png") { heads.incrementAndGet(); it.sendResponseHeaders(200, -1); it.close() }; start() }
        io { db.userDao().insert(User().apply { userId = "u1"; token = "t1"; headImg = "http://localhost:${server.address.port}/head.png" }) }
        // The stored token is the one on the user row inserted above.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("note_user_token_key", "t1").commit()
        menu.tap("share_image")
        editor.sharePopup!!.contentView.tap("picture")
        waitFor { File(PathUtils.imageName + ".png").length() > 0 && shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals("image/*", shared(editor).type)
        // Exactly one head image request reached the server while the picture was made.
        assertEquals(1, heads.get())
        server.stop(0)
    }

    @Test
    fun editorSavesACopyAndGivesUpItsEdits() {
        val editor = start(NoteEditActivity::class.java, Intent().putExtra("note_record_key", note("first")))
        editor.findViewById<View>(R.id.title_right_button).performClick()
        val menu = editor.textNoteMenuPopup!!.contentView
        menu.tap("save_as")
        shadowOf(Looper.getMainLooper()).idle()
        ((ShadowDialog.getLatestDialog() as AlertDialog).findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText("")
        // Confirms the copy with its title emptied.
        dialogOk()
        // No copy is stored: the toast text is compared as written, and the record count must
        // still be 1.
        assertEquals("标题不能为空" to 1, ShadowToast.getTextOfLatestToast() to records().size)
        menu.tap("save_as")
        // Confirming with the dialog's own title stores a second record.
        dialogOk()
        waitFor { records().size == 2 }
        editor.edit().setText("second")
        // Four seconds of looper time let the autosave write the new text to record 7.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        waitFor { records().first { it.id == 7 }.textContent == "second" }
        editor.edit().setText("third")   // its autosave is still pending at the give-up
        // Delete here gives up the edits: the record goes back to the text it was opened with and
        // the editor finishes.
        menu.tap("delete")
        dialogOk()
        waitFor { records().first { it.id == 7 }.textContent == "first" && editor.isFinishing }
        assertEquals(NoteRecordActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        // Time for the pending autosave to fire; afterwards the record and its file must both
        // still read first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); Thread.sleep(300)
        val note = records().first { it.id == 7 }
        assertEquals("first" to "first", note.textContent to File(note.fileName!!).readText())
    }

    @Test
    fun editorPastesInsertsTheTimeAndSetsTheTextSize() {
        io { db.settingDao().insert(ej.xnote.vo.Setting(1, "FONT_COLOR", "-65536", 0, "")) }
        val editor = start(NoteEditActivity::class.java, Intent())
        // The text colour comes from the FONT_COLOR setting stored before the screen opened.
        waitFor { editor.edit().currentTextColor == -65536 }
        val bar = editor.findViewById<View>(R.id.text_toolbar)
        (app.getSystemService(android.content.ClipboardManager::class.java)).text = "copied "
        bar.tap("paste")
        bar.tap("time")
        // Paste puts the clipboard text at the cursor, and time then inserts today's date with
        // dashes, followed by a space.
        assertTrue(editor.edit().text.startsWith("copied " + ej.easyfone.easynote.Utils.DateUtils.getYMD(0).replace("/", "-") + " "))
        bar.tap("size")
        editor.changeNoteTextSizePopup!!.contentView.tap("big")
        waitFor { io { db.settingDao().getSettingByKey("", "FONT_SIZE") }?.value == "big" }
        // big means 20 sp, compared in pixels through scaledDensity.
        assertEquals(20f * app.resources.displayMetrics.scaledDensity, editor.edit().textSize, 0.1f)
    }

    @Test
    fun emptyNewNoteIsNotSaved() {
        val editor = start(NoteEditActivity::class.java, Intent())
        // Text made only of spaces counts as empty.
        editor.edit().setText("   ")
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        assertTrue(editor.isFinishing)
        // An empty shared text also finishes the viewer at once, and neither path stores a record.
        assertTrue(start(NoteRecordActivity::class.java, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "")).isFinishing)
        assertTrue(records().isEmpty())
    }

    @Test
    fun viewerSearchesAndSharesAsTextFileAndPicture() {
        val viewer = start(NoteRecordActivity::class.java, Intent().putExtra("note_record_key", note("buy milk")))
        // The viewer sets its bottom-bar listener only after loading, so the test waits for it.
        waitFor { viewer.findViewById<View>(R.id.common_bottom_bar).findViewWithTag<View>("right").hasOnClickListeners() }
        assertEquals("buy milk", viewer.edit().text.toString())
        // A wake lock is held while the viewer is open.
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld)
        viewer.findViewById<View>(R.id.common_bottom_bar).tap("right")
        val menu = viewer.textNoteMenuPopup!!.contentView
        menu.tap("search")
        assertEquals("buy milk", shadowOf(viewer).nextStartedActivity.getStringExtra("query"))
        menu.tap("share")
        val sheet = viewer.sharePopup!!.contentView
        sheet.tap("text")
        assertEquals("buy milk", shared(viewer).getStringExtra(Intent.EXTRA_TEXT))
        sheet.tap("file")
        // The shared file is named from the sample note's title, Plan.
        assertTrue(shared(viewer).getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("Plan.txt"))
        assertEquals("buy milk", File(PathUtils.SHARE_PATH + "Plan.txt").readText())
        sheet.tap("picture")
        waitFor { File(PathUtils.PICTURE_PATH + ".png").length() > 0 && shadowOf(viewer).peekNextStartedActivity() != null }
        assertEquals("image/*", shared(viewer).type)
        viewer.findViewById<View>(R.id.common_bottom_bar).tap("left")
        // left opens a screen with is_back_preview set.
        assertTrue(shadowOf(viewer).nextStartedActivity.getBooleanExtra("is_back_preview", false))
    }

    @Test
    fun viewerMenuCountsRenamesTagsCopiesAndDeletes() {
        io { db.tagDao().insert(Tag(3, "work", 0, "", 0, 0)) }
        val viewer = start(NoteRecordActivity::class.java, Intent().putExtra("note_record_key", note("a b\nc")))
        val menu = { item: String -> viewer.menu(item) }
        menu("word_count")
        // 5 is the length of a b\nc, counting its space and newline.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.contains("字符数：5"))
        menu("rename")
        (ShadowDialog.getLatestDialog() as RenameDialog).run { editText.setText("Plan B"); okButton.performClick() }
        // Renaming changes only the title.
        waitFor { records().single().title == "Plan B" }
        menu("tag")
        waitFor { viewer.mainTagMenuPopup?.isShowing == true }
        viewer.mainTagMenuPopup!!.contentView.tap("tag_3")
        waitFor { records().single().noteTagId == 3L }
        menu("save_as")
        dialogOk()
        waitFor { records().size == 2 }
        // The copy keeps the text and gets an id other than 7.
        assertEquals("a b\nc", records().first { it.id != 7 }.textContent)
        menu("delete")
        dialogOk()
        // Delete from the viewer marks the record with deleteState 1 instead of removing the row.
        waitFor { records().first { it.id == 7 }.deleteState == 1 }
    }

    private fun NoteRecordActivity.menu(item: String) {
        // The menu button gets its listener only after loading, so each call waits for it.
        waitFor { findViewById<View>(R.id.title_right_button).hasOnClickListeners() }
        findViewById<View>(R.id.title_right_button).performClick()
        // The popup is a private field, read by reflection.
        val popup = javaClass.getDeclaredField("propertyAndTagPopup").apply { isAccessible = true }.get(this) as ej.xnote.weight.PropertyAndTagPopup
        popup.contentView.tap(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun viewerRemindsAddsToWidgetAndSwipesToNextNote() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
        // Record 9 is stored before the viewer opens, so there is a next note to swipe to.
        val next = Record().apply { id = 9; title = "Next"; noteType = 1; textContent = "n"; recordUserId = ""; deleteState = 0 }
        io { db.recordDao().insert(next) }
        val viewer = start(NoteRecordActivity::class.java, Intent().putExtra("note_record_key", note("call Bob")))
        viewer.menu("remind")
        dialogOk()
        // The reminder is written as a calendar event insert titled with the note's title.
        val event = shadowOf(app.contentResolver).insertStatements.first { it.uri == android.provider.CalendarContract.Events.CONTENT_URI }
        assertEquals("Plan", event.contentValues.getAsString(android.provider.CalendarContract.Events.TITLE))
        waitFor { records().first { it.id == 7 }.calendarRemindId > 0 }
        viewer.menu("widget")
        dialogOk()
        waitFor { records().first { it.id == 7 }.widgetState == 1 }
        // Adding to the widget sends a broadcast to TextWidgetProvider.
        waitFor { shadowOf(app).broadcastIntents.any { it.component?.className == TextWidgetProvider::class.java.name } }
        // Action codes 0, 2 and 1 are down, move and up: a leftward drag from x 500 to x 100 in 10
        // ms steps.
        listOf(0 to 500f, 2 to 300f, 1 to 100f).forEachIndexed { i, (action, x) ->
            viewer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 10L, action, x, 300f, 0))
        }
        waitFor { shadowOf(viewer).peekNextStartedActivity() != null }
        // The swipe opens the viewer for record 9.
        assertEquals(9, shadowOf(viewer).nextStartedActivity.getParcelableExtra<Record>("note_record_key")!!.id)
    }

    @Test
    fun textFromOtherAppsBecomesNotes() {
        val file = File(app.cacheDir, "Letter.txt").apply { writeText("Dear all") }
        val viewer = start(NoteRecordActivity::class.java, Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain"))
        // A text file opened from another app becomes a record titled by its file name without
        // .txt.
        waitFor { records().any { it.title == "Letter" && it.textContent == "Dear all" } }
        assertEquals("Letter", viewer.findViewById<TextView>(R.id.title_name_view).text.toString())
        // Text shared with ACTION_SEND also becomes a record.
        start(NoteRecordActivity::class.java, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello there"))
        waitFor { records().any { it.textContent == "hello there" } }
    }
}
