/*
 * Drives the voice-recording screens end to end under Robolectric. Each test opens a screen with a
 * file extension and user "u1" in the intent, clicks record, pause/continue and stop, and polls
 * the shared RecordManager state between clicks until each change lands. The rows stored for "u1"
 * are then read back from NoteDatabase to check their ids, file names, file bytes and time fields.
 * The other tests check that a new note is sent to a screen chosen by stored settings, and that a
 * refused microphone permission leaves nothing recorded.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Setting
import java.time.Duration
import ej.xnote.db.NoteDatabase
import ej.xnote.weight.SensitivePermissionsTipsDialogFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.android.synthetic.main.activity_note_voice.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class NewNoteVoiceActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls every 10 ms for up to 10 s of wall-clock time, idling the main looper after each sleep
     * so posted callbacks run while recording continues on other threads. The do-while idles at
     * least once even when the condition already holds. Past the deadline, check throws
     * IllegalStateException naming what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!condition())
    }

    /**
     * Blocks on Dispatchers.IO so the database call runs off the test's main thread.
     */
    private fun records() = runBlocking(Dispatchers.IO) { NoteDatabase.get().recordDao().getRecords("u1") }

    /**
     * setup() creates, starts and resumes the activity; user "u1" makes the saved rows match the
     * records() query.
     */
    private fun open(type: String) = Robolectric.buildActivity(NewNoteVoiceActivity::class.java,
        Intent(app, NewNoteVoiceActivity::class.java).putExtra("voice_record_type_key", type).putExtra("note_user_id_key", "u1")).setup().get()

    /**
     * Runs one full record, pause, resume and stop cycle. The 300 ms sleeps let real time pass in
     * both recording stretches, so the file has audio and the stored length is not "00:00". It
     * returns only once the screen is in read mode with a playback manager, the point at which the
     * row is expected to exist.
     */
    private fun record(type: String): NewNoteVoiceActivity {
        val activity = open(type)
        activity.record_start_button.performClick()
        waitFor("recording") { RecordManager.getInstance().state == RecordHelper.RecordState.RECORDING }
        Thread.sleep(300)
        activity.continue_pause_button.performClick()
        waitFor("pause") { RecordManager.getInstance().state == RecordHelper.RecordState.PAUSE }
        activity.continue_pause_button.performClick()
        waitFor("resume") { RecordManager.getInstance().state == RecordHelper.RecordState.RECORDING }
        Thread.sleep(300)
        activity.stop_button.performClick()
        waitFor("playback screen") { activity.isReadModel && activity.mRecordVoiceManager != null }
        return activity
    }

    @Test
    fun twoRecordingsAreSavedAsRecordsWithTheirFiles() {
        // Makes every file report a 3000 ms duration to the shadowed MediaPlayer, so the playback
        // screen shown after stop can prepare the recorded file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // "android.permission.NOTIFICATION_SERVICE" is no permission the system grants: it means notifications are on
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val wav = record(".wav")
        val mp3 = record(".mp3")
        // Sorting by the auto id puts the wav row, saved first, ahead of the mp3 row, matching the
        // order of the expected ids.
        val records = records().sortedBy { it.id }
        assertEquals(listOf(wav.voiceRecord!!.recordId, mp3.voiceRecord!!.recordId), records.map { it.recordId })
        assertEquals(listOf(2, 2), records.map { it.noteType })
        val wavFile = File(records[0].fileName!!)
        assertTrue(records[0].fileName!!.endsWith(".wav") && records[1].fileName!!.endsWith(".mp3"))
        // A WAV file begins with the four ASCII bytes "RIFF".
        assertEquals("RIFF", String(wavFile.readBytes().copyOf(4)))
        // More than 44 bytes means samples follow the standard 44-byte WAV header.
        assertTrue(wavFile.length() > 44 && File(records[1].fileName!!).length() > 0)
        assertTrue(records.none { it.recordTime.isNullOrEmpty() || it.recordTime == "00:00" })   // the length at the stop
        // date, time and modify time in the forms every other note stores
        assertTrue(records.all { "${it.date} ${it.time}|${it.modifyTime}".matches(Regex("""(\d+/\d\d/\d\d) \d\d:\d\d\|\1 [\d:]{8}""")) })
    }

    @Test
    fun anAmrRecordingReportsAndStoresItsLength() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The ".amr" type is recorded by NoteVoiceActivity, so that screen is built directly with
        // the same extras.
        val activity = Robolectric.buildActivity(NoteVoiceActivity::class.java, Intent(app, NoteVoiceActivity::class.java)
            .putExtra("voice_record_type_key", ".amr").putExtra("note_user_id_key", "u1")).setup().get()
        activity.findViewById<View>(R.id.record_start_button).performClick()
        waitFor("recording") { RecordManager.getInstance().state == RecordHelper.RecordState.RECORDING }
        // Sleeping 1100 ms of real time and then advancing the main looper clock by one second
        // lets both the recorder and the screen's timer pass one second, so the length stored at
        // stop is "00:01".
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.stop_button).performClick()
        // singleOrNull stays null while zero or several rows exist, which keeps the wait going.
        waitFor("stored length") { records().singleOrNull()?.recordTime == "00:01" }
    }

    @Test
    fun aNewNoteFromPlusRecordsInTheStoredTypeAndRate() {
        // Each stored FILE_TYPE is paired with the screen expected to handle it: ".amr" with
        // NoteVoiceActivity, ".wav" with NewNoteVoiceActivity.
        for ((type, screen) in listOf(".amr" to NoteVoiceActivity::class.java, ".wav" to NewNoteVoiceActivity::class.java)) {
            runBlocking(Dispatchers.IO) {
                NoteDatabase.get().settingDao().insert(Setting(1, "FILE_TYPE", type, 0, ""))
                NoteDatabase.get().settingDao().insert(Setting(2, "VOICE_RECORD_RATE", "16000", 0, ""))
            }
            // The intent carries only "add_note", so the type and rate must come from the stored
            // settings; the activity is expected to start the matching screen and finish itself.
            val activity = Robolectric.buildActivity(NewNoteVoiceActivity::class.java,
                Intent(app, NewNoteVoiceActivity::class.java).putExtra("add_note", true)).setup().get()
            waitFor("reopened for $type") { activity.isFinishing }
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            // The rate is stored as the string "16000" but must arrive as an Int extra.
            assertEquals(type to 16000, next.getStringExtra("voice_record_type_key") to next.getIntExtra("voice_sample_rate_key", 0))
        }
    }

    @Test
    fun recordingWithoutMicrophonePermissionIsRefusedWithTheTips() {
        // This test grants no permissions, so clicking record asks for them at runtime.
        val activity = open(".mp3")
        activity.record_start_button.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        // Robolectric does not answer permission requests, so the test delivers the result itself,
        // built from checkSelfPermission and therefore a denial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            asked.requestedPermissions.map { activity.checkSelfPermission(it) }.toIntArray())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("sensitive_permission_tips") is SensitivePermissionsTipsDialogFragment)
        // Refusal must leave the recorder IDLE and store no row.
        assertEquals(RecordHelper.RecordState.IDLE, RecordManager.getInstance().state)
        assertEquals(0, records().size)
    }
}
