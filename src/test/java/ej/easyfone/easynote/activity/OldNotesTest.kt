package ej.easyfone.easynote.activity

import android.Manifest
import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import ej.easyfone.easynote.NoteApplication
import ej.easyfone.easynote.service.MediaService
import ej.easyfone.easynote.service.RecordService
import ej.easyjoy.easynote.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The older voice note screen: two recorded segments merged into one .amr note, saved, played, paused by a call, released. */
@RunWith(RobolectricTestRunner::class)
class OldNotesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun segments(service: RecordService) =
        RecordService::class.java.getDeclaredField("tempAmrFiles").apply { isAccessible = true }.get(service) as List<String>

    @Test
    fun twoSegmentsAreMergedSavedPlayedAndPausedByACall() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val looper = shadowOf(Looper.getMainLooper())
        val screen = Robolectric.buildActivity(NoteVoiceActivity::class.java).setup()
        val activity = screen.get()
        val service = RecordService.getRecordService()
        // the host's microphone test fails (it is read as "in use"): recording waits for the record button
        assertFalse(service.isRecording)
        activity.findViewById<View>(R.id.transition_transform).performClick()
        assertTrue(service.isRecording)
        // the host's recorder writes no audio: each segment gets its AMR header and frames here
        File(segments(service)[0]).writeText("#!AMR\nAAAA")
        activity.findViewById<View>(R.id.control).performClick() // pause
        looper.idleFor(Duration.ofSeconds(1))
        Thread.sleep(2) // segment files are named by the millisecond
        activity.findViewById<View>(R.id.control).performClick() // go on: a new segment
        looper.idleFor(Duration.ofMillis(2500)) // two seconds counted
        val parts = segments(service).map(::File)
        assertEquals(2, parts.size)
        parts[1].writeText("#!AMR\nBBBB")
        activity.findViewById<View>(R.id.snackbar_text).performClick() // stop and save
        looper.idle()

        val note = NoteApplication.getmInstance().dbService.findAll(null).single()
        assertEquals(2, note.noteType)
        assertEquals("#!AMR\nAAAABBBB", File(note.fileName).readText())
        assertTrue(note.fileName.endsWith(".amr") && parts.none { it.exists() })
        assertEquals("00:02", note.recordTime)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.paper_two).visibility)

        activity.findViewById<View>(R.id.pull_icon_layout).performClick()
        assertTrue(MediaService.getMediaService().playState)
        val phone = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100")
        assertFalse(MediaService.getMediaService().playState)
        screen.destroy() // the player is released: play has nothing to start
        MediaService.getMediaService().playPause()
        assertFalse(MediaService.getMediaService().playPause())
    }
}
