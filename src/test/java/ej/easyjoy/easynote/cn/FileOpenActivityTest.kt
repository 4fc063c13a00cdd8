/*
 * Launches FileOpenActivity with an ACTION_VIEW intent for a content Uri whose bytes are
 * registered with the shadow ContentResolver, then checks which activity it starts. Text reaches
 * MainActivity as extras holding the type, title and content. Images are copied to a file, and
 * that file's path is passed instead. When the all-files-access app op is denied, a
 * PermissionDialog appears, and its positive button opens the system settings screen for that
 * access.
 */
package ej.easyjoy.easynote.cn

import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import ui.PermissionDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileOpenActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Environment.isExternalStorageManager() checks the first external dir, which Robolectric has none of;
     *  the app op it reads is allowed unless a test sets it otherwise. */
    @Before
    fun addStorage() {
        ShadowEnvironment.addExternalDir("storage")
    }

    private fun open(uri: Uri, type: String, bytes: ByteArray): Intent {
        // The stream is registered before the activity is built, so a read during setup finds it.
        shadowOf(app.contentResolver).registerInputStream(uri, bytes.inputStream())
        val activity = Robolectric.buildActivity(FileOpenActivity::class.java,
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)).setup().get()
        // Idles the main looper up to 300 times with 10 ms sleeps, because the start may come
        // after asynchronous reading.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was started")
    }

    @Test
    fun textIsHandedToTheHostAsContent() {
        val started = open(Uri.parse("content://files.test/docs/notes.txt"), "text/plain", "first line".toByteArray())
        assertEquals("ej.easyjoy.easynote.cn.MainActivity", started.component!!.className)
        assertEquals("text", started.getStringExtra("other_type"))
        // The title is the file name without its extension: notes.txt gives notes.
        assertEquals("notes", started.getStringExtra("other_title"))
        assertEquals("first line", started.getStringExtra("other_content"))
    }

    @Test
    fun imageIsCopiedAndHandedToTheHostAsAPath() {
        val pixels = byteArrayOf(-119, 80, 78, 71, 1, 2, 3)
        val started = open(Uri.parse("content://files.test/pics/photo.png"), "image/png", pixels)
        assertEquals("picture", started.getStringExtra("other_type"))
        // The copy is compared byte for byte, so it must hold exactly the bytes that were served.
        assertTrue(File(started.getStringExtra("other_file_path")!!).readBytes().contentEquals(pixels))
    }

    @Test
    fun withoutAllFilesAccessTheDialogAsksAndAllowOpensTheSetting() {
        // MODE_IGNORED makes the access check report false, which is what brings up the dialog.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        val activity = Robolectric.buildActivity(FileOpenActivity::class.java,
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://files.test/a.txt"), "text/plain")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("permission_check") as PermissionDialog
        assertTrue(dialog.dialog.isShowing)
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        // The flag is left set after the settings screen is started.
        assertTrue(activity.pendingPermissionCheck)
    }
}
