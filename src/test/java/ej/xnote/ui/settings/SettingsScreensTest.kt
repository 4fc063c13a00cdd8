/*
 * Robolectric tests that drive the settings screens by clicks and read the outcome from views,
 * toasts, dialogs, activity results and the database. RecyclerView rows are read only after a
 * forced layout, database checks run on a joined worker thread, and waitFor polls for results that
 * arrive asynchronously. The state a screen depends on, such as shared preferences, AccountServer
 * registrations, the fingerprint setting and the static homeClick flag, is set before the activity
 * under test is built.
 */
package ej.xnote.ui.settings

import ej.xnote.waitFor
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import ej.easyfone.easynote.NoteApplication
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.db.NoteDatabase
import ej.xnote.net.AccountServer
import ej.xnote.ui.easynote.home.RecyclerBinActivity
import ej.xnote.ui.user.UserActivity
import ej.xnote.vo.Record
import ej.xnote.vo.User
import ej.xnote.vo.UserGoods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.hardware.fingerprint.FingerprintManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = NoteDatabase.get(app)


    /**
     * Measures and lays out the list so the RecyclerView binds its rows; only rows inside the 1000
     * by 5000 area become children.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.settings_item_name).text.toString() }

    /**
     * Types into the latest AlertDialog, whose custom view must be the EditText, and presses its
     * positive button.
     */
    private fun enterName(name: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun tagsAreAddedRenamedAndDeletedAndAnEmptyNameIsRefused() {
        val intent = Intent(app, TagActivity::class.java).putExtra("note_user_id_key", "u1")
        val activity = Robolectric.buildActivity(TagActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.settings_recycler_view)
        activity.findViewById<View>(R.id.settings_add_button).performClick()
        // A name of only spaces is refused: a toast shows settings_tag_empty and the dialog stays
        // open, so the next enterName reuses it.
        enterName("  ")
        assertEquals(app.getString(R.string.settings_tag_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        enterName("work")
        waitFor { names(list) == listOf("work") }
        // The first row button renames the tag through a new dialog, and the second deletes it.
        rows(list)[0].findViewById<View>(R.id.settings_item_first_button).performClick()
        enterName("home")
        waitFor { names(list) == listOf("home") }
        // The rename must reach the database, where the tags of user u1 hold only home.
        thread { assertEquals(listOf("home"), db.tagDao().getTags("u1").map { it.name }) }.join()
        rows(list)[0].findViewById<View>(R.id.settings_item_second_button).performClick()
        waitFor { names(list).isEmpty() }
        activity.findViewById<View>(R.id.title_left_button).performClick()
        // Leaving through the title's left button sets result code 10010.
        assertEquals(10010, shadowOf(activity).resultCode)
    }

    @Test
    fun recycleBinRestoresOneRecordAndDeletesAnotherForGood() {
        thread {
            // Both records start with deleteState 1 for user id "", so both show in the bin.
            listOf("kept", "gone").forEach { db.recordDao().insert(Record().apply { title = it; recordUserId = ""; deleteState = 1; noteType = 1 }) }
        }.join()
        val activity = Robolectric.buildActivity(RecyclerBinActivity::class.java, Intent(app, RecyclerBinActivity::class.java).putExtra("note_user_id_key", "")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.settings_recycler_view)
        waitFor { names(list).toSet() == setOf("kept", "gone") }
        // The first button on kept restores it, which leaves gone in the list.
        rows(list).first { it.findViewById<TextView>(R.id.settings_item_name).text == "kept" }.findViewById<View>(R.id.settings_item_first_button).performClick()
        waitFor { names(list) == listOf("gone") }
        rows(list)[0].findViewById<View>(R.id.settings_item_second_button).performClick()
        waitFor { names(list).isEmpty() }
        // getRecords("") now returns only kept, with deleteState 0.
        thread { assertEquals(listOf("kept" to 0), db.recordDao().getRecords("").map { it.title to it.deleteState }) }.join()
    }

    @Test
    fun updateCheckAnswersFromTheUpdateServer() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.update_app_group).performClick()
        // With no stored server version, the check ends in the toast compared here.
        waitFor { ShadowToast.getTextOfLatestToast() == "当前安装的已经是最新版本啦！" }
        // After update_server_version is set to 1.1, the same click opens the app_update dialog
        // fragment and shows the update tips view.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("update_server_version", "1.1").commit()
        about.findViewById<View>(R.id.update_app_group).performClick()
        waitFor { about.supportFragmentManager.findFragmentByTag("app_update") != null }
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.app_update_tips_view).visibility)
    }

    @Test
    fun privacyPageShowsItsText() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.privacy_policy).performClick()
        // The intent the privacy link started is replayed to build PrivacyActivity, so the page
        // gets the same extras.
        val started = shadowOf(about).nextStartedActivity
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, started).setup().get()
        assertTrue(privacy.findViewById<TextView>(R.id.settings_page_text).text.startsWith("隐私政策"))
    }

    @Test
    fun accountScreenShowsTheSignedInUserUnpaid() {
        // Token t1 is registered with user Ann and one goods entry whose status is 0.
        AccountServer.register("t1", User().apply { userId = "42"; nickname = "Ann"; account = "ann@x" },
            listOf(UserGoods().apply { goodsTypeId = 8; status = 0; effictEndTime = "2099-01-01 00:00:00" }))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("note_user_token_key", "t1").commit()
        val user = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        waitFor { user.findViewById<TextView>(R.id.user_name_view).text == "Ann" }
        // With only that status-0 entry, the account shows the not-VIP label.
        assertEquals(app.getString(R.string.settings_user_not_vip), user.findViewById<TextView>(R.id.user_vip_view).text)
        // Clears the registration so other tests start without it; this line runs only if the
        // asserts above pass.
        AccountServer.clear()
    }

    @Test
    fun fingerprintLockAsksAgainAfterTheHomeKeyOnlyWhenOn() {
        // Sets the static flag, builds TagActivity and returns the activity it started, or null if
        // it started none.
        fun resumeAfterHome(): Intent? {
            BaseCheckFingerPrintActivity.homeClick = true   // as MainActivity.ScreenStateListener.onHomeClick does
            val tags = Robolectric.buildActivity(TagActivity::class.java).setup().get()
            return shadowOf(tags).nextStartedActivity
        }
        // While the fingerprint setting is not yet ON, returning from Home starts nothing.
        assertNull(resumeAfterHome())
        // Turns the setting on by writing row ID 1, key FINGER_PRINT, value ON through the app's
        // dbService.
        NoteApplication.getmInstance().dbService.updateSettingById(ContentValues().apply {
            put("ID", 1); put("SETTING_KEY", "FINGER_PRINT"); put("SETTING_VALUE", "ON")
        })
        assertEquals(FingerPrintPasswordActivity::class.java.name, resumeAfterHome()!!.component!!.className)
        // Starting the lock screen also leaves homeClick false.
        assertTrue(!BaseCheckFingerPrintActivity.homeClick)
    }

    @Test
    fun fingerprintTurnsTheLockOnOnceConfirmed() {
        // The shadow reports hardware present, one enrolled fingerprint and the system feature.
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true)
        val intent = Intent(app, FingerPrintPasswordActivity::class.java).putExtra("open_finger_print", true)
        val activity = Robolectric.buildActivity(FingerPrintPasswordActivity::class.java, intent).setup().get()
        fingerprints.authenticationSucceeds()
        val result = shadowOf(activity).resultIntent
        // On success, the result carries open_finger_print ON and close_finger_print not_this_fun,
        // and the screen finishes.
        assertEquals("ON" to "not_this_fun", result.getStringExtra("open_finger_print") to result.getStringExtra("close_finger_print"))
        assertTrue(activity.isFinishing)
    }
}
