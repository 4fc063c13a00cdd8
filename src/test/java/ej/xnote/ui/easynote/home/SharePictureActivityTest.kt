package ej.xnote.ui.easynote.home

import ej.xnote.waitFor
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.Record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SharePictureActivityTest {
    private val app = RuntimeEnvironment.getApplication()


    @Test
    fun viewerLongPressMenuDrawsThePictureAndItIsSharedAndSaved() {
        val record = Record().apply { id = 3; title = "Plan"; noteType = 1; textContent = "pack bags"; date = "2024/01/02"; time = "10:00"
            // nanoTime makes the file name distinct on each run.
            recordUserId = ""; deleteState = 0; fileName = PathUtils.NOTE_PATH + "plan${System.nanoTime()}.dat" }
        thread { NoteDatabase.get(app).recordDao().insert(record) }.join()
        val viewer = Robolectric.buildActivity(NoteRecordActivity::class.java,
            Intent(app, NoteRecordActivity::class.java).putExtra("note_record_key", record)).setup().get()
        // The text is filled in asynchronously, so the long press waits until the editor shows the
        // stored content.
        waitFor { viewer.findViewById<android.widget.EditText>(R.id.note_text_edit_text).text.toString() == "pack bags" }
        viewer.findViewById<FrameLayout>(R.id.blank_area).performLongClick()
        viewer.textTouchPopup!!.contentView.findViewWithTag<View>("save_picture").performClick()
        // peek leaves the intent queued; the next line then takes it with nextStartedActivity.
        waitFor { shadowOf(viewer).peekNextStartedActivity() != null }
        val started = shadowOf(viewer).nextStartedActivity
        assertEquals(SharePictureActivity::class.java.name, started.component!!.className)
        val path = started.getStringExtra("share_picture_path")!!
        // The picture must exist under textTouchDir and must not be empty.
        assertTrue(path.startsWith(PathUtils.textTouchDir) && File(path).length() > 0)

        // Reusing the started intent hands the new screen the same "share_picture_path" extra.
        val screen = Robolectric.buildActivity(SharePictureActivity::class.java, started).setup().get()
        screen.window.decorView.findViewWithTag<View>("share").performClick()
        // The chooser carries the actual share intent in EXTRA_INTENT, and its type is checked
        // there.
        val chooser = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", chooser.type)
        screen.window.decorView.findViewWithTag<View>("save").performClick()
        assertEquals(app.getString(R.string.save_as_pic_already), ShadowToast.getTextOfLatestToast())
        // The saved copy keeps the source file's name, so its path is PICTURE_DIR plus that name.
        assertTrue(File(PathUtils.PICTURE_DIR + File(path).name).exists())
    }
}
