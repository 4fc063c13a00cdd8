/*
 * Robolectric tests of the older settings, background and add-note screens. They check results
 * through the app's dbService, the files under PathUtils, and the intents, dialogs and toasts each
 * screen produces. The idle helper waits for background work on TaskManager and then advances the
 * main looper. The note helper stores a text note both as a file and as a database row.
 */
package ej.easyfone.easynote.activity

import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Looper
import android.view.View
import ej.easyfone.easynote.NoteApplication
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.model.NoteItemModel
import ej.easyfone.easynote.task.TaskManager
import ej.easyjoy.easynote.R
import ej.xnote.ui.easynote.home.NoteEditActivity
import ej.xnote.ui.settings.FingerPrintPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OldMainScreensTest {
    /**
     * A getter, so each use reads dbService from the current application instance.
     */
    private val db get() = NoteApplication.getmInstance().dbService

    /**
     * Waits up to five seconds for a marker task to run on TaskManager, then advances the main
     * looper three seconds so that UI work posted from there, such as results and toasts, runs; a
     * timeout does not fail the test here.
     */
    private fun idle() {
        val done = CountDownLatch(1)
        TaskManager.getManager().executeTask { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    private fun note(title: String, date: String, type: Int, tag: String, modify: String) = NoteItemModel().apply {
        this.title = title; textContent = title; this.date = date; noteType = type; noteTag = tag; modifyTime = modify
        // The modify string goes into the file name, so notes with different modify values get
        // separate files.
        fileName = PathUtils.EASYNOTE_TEXT_NOTE_PATH + "easynote$modify.dat"
        PathUtils.saveTextNoteToSdCard(this, title)
        // The row id returned by insert is kept on the model as an int.
        id = db.insert(dbData).toInt()
    }

    @Test
    fun settingsKeepTheFingerprintLockAndBackUpToAZipTheirImportRestores() {
        val app = RuntimeEnvironment.getApplication()
        // The fingerprint shadow reports hardware and an enrolled finger, and the system feature
        // is declared too, so the standard switch goes on to the fingerprint screen.
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
            .apply { setIsHardwareDetected(true); setHasEnrolledFingerprints(true) }
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true)
        note("one", "2024/01/02", 1, "", "1")
        note("two", "2024/01/03", 1, "", "2")
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.standard).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FingerPrintPasswordActivity::class.java.name, asked.intent.component!!.className)
        assertTrue(asked.intent.getBooleanExtra("open_finger_print", false))
        // An OK result with open_finger_print set to ON is what turns fingerPrintState on.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putExtra("open_finger_print", "ON").putExtra("close_finger_print", "not_this_fun"))
        assertTrue(db.fingerPrintState)

        // Emptied first so that single() below finds only the zip written by this backup.
        File(PathUtils.EASYNOTE_BACKUP_PATH).deleteRecursively()
        activity.findViewById<View>(R.id.back_up).performClick()
        idle()
        val zip = File(PathUtils.EASYNOTE_BACKUP_PATH).listFiles()!!.single()
        // Every note file and row is removed, so the titles asserted later can only come from the
        // import.
        for (n in db.findAll(null)) { File(n.fileName).delete(); db.deleteById(n.id) }
        activity.findViewById<View>(R.id.select_image).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The import reads the zip through a file Uri returned as the picker's result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        idle()
        // Both notes come back, with findAll listing two before one.
        assertEquals(listOf("two", "one"), db.findAll(null).map { it.title })
        zip.delete()
    }

    @Test
    fun backgroundScreenStoresThePaperFontColourAndTheme() {
        // Started first so that an open theme screen exists when the theme is changed.
        val open = Robolectric.buildActivity(ej.xnote.ui.easynote.home.NewCheckListActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(GetBackgroundActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.background_pic).performClick()
        // Option views are found by tag: 2 picks the second paper, and a colour int and a theme
        // name are picked the same way after the next buttons switch the list.
        activity.findViewById<View>(R.id.location_text).findViewWithTag<View>(2).performClick()
        activity.findViewById<View>(R.id.five_button).performClick()
        activity.findViewById<View>(R.id.location_text).findViewWithTag<View>(0xFF1E5AA8.toInt()).performClick()
        activity.findViewById<View>(R.id.tag_transition_group).performClick()
        activity.findViewById<View>(R.id.location_text).findViewWithTag<View>("cyan_theme").performClick()
        // right_menu stores all three choices and closes the screen.
        activity.findViewById<View>(R.id.right_menu).performClick()
        assertEquals("pkg_ej_easyjoy_easynote_easy_note_assets_background:paper_two.png", db.backgroundPath)
        // The font colour is stored as the decimal string of the colour int.
        assertEquals(0xFF1E5AA8.toInt().toString(), db.fontColor)
        assertEquals("cyan_theme", db.themeMode)
        assertEquals("cyan_theme", open.mTheme) // an open screen follows the change
        assertTrue(activity.isFinishing)
    }

    @Test
    fun importOfAFileThatIsNoBackupSaysSo() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.select_image).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val file = File(activity.cacheDir, "list.txt").apply { writeText("not a backup") }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        // A file that is not a backup ends in this toast and restores nothing.
        assertEquals("This file could not be imported", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paperOneAndTwoShowTheirPictures() {
        val activity = Robolectric.buildActivity(GetBackgroundActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.background_pic).performClick()
        // Picks a paper type by tag and returns the top-left pixel of the picture shown in
        // R.id.icon.
        fun shown(type: Int): Int {
            activity.findViewById<View>(R.id.location_text).findViewWithTag<View>(type).performClick()
            return (activity.findViewById<android.widget.ImageView>(R.id.icon).drawable as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(0, 0)
        }
        assertEquals(0xFFFFF1C1.toInt(), shown(1))
        assertEquals(0xFFD8EEF8.toInt(), shown(2))
    }

    @Test
    fun plusMenuOpensTheTextEditor() {
        val activity = Robolectric.buildActivity(AddNoteActivity::class.java).setup().get()
        // Lets the screen's posted start-up work run before the menu item is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // add_text_note comes from the ej.easyjoy.easynote.cn R class, not the one imported above.
        activity.findViewById<View>(ej.easyjoy.easynote.cn.R.id.add_text_note).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The editor is started for a result, and the add screen finishes itself.
        assertEquals(NoteEditActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
