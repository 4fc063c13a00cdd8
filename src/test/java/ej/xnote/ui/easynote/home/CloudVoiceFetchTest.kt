/*
 * Checks a voice note whose audio exists only on the drive. The record points at a local path
 * where the file is missing, and the drive's content is a directory under filesDir. The voice
 * activity must queue a system download. The test then plays the download manager's part: it
 * fetches the bytes through LocalPanDrive, writes them to the request's destination and marks the
 * request successful. Finally it waits for the activity to load the file and checks that it plays.
 */
package ej.xnote.ui.easynote.home

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.PathUtils
import ej.xnote.db.NoteDatabase
import ej.xnote.net.LocalPanDrive
import ej.xnote.vo.Record
import ej.xnote.vo.User
import java.io.File
import java.time.Duration
import kotlinx.android.synthetic.main.activity_note_voice.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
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
class CloudVoiceFetchTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aNoteWhoseAudioIsOnlyInTheDriveIsFetchedAndPlays() {
        // The 4000 ms duration every source reports is what the progress bar's maximum is checked
        // against.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val audio = ByteArray(3000) { it.toByte() }
        // The drive path holds the drive token "tok", the user id "u1" and the same
        // "202401/n2.mp3" ending as the record's fileName.
        File(app.filesDir, "pan/tok/apps/EasyNote/u1/audio/202401/n2.mp3").apply { parentFile!!.mkdirs(); writeBytes(audio) }
        // The stored user token matches the token of the user inserted below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("note_user_token_key", "t1").commit()
        val record = Record().apply {
            id = 1; title = "cloud"; fileName = PathUtils.EASYNOTE_VOICE_NOTE_PATH + "202401/n2.mp3"; recordUserId = "u1"
            recordId = "r2"; noteType = 2; date = "2024-01-02"; deleteState = 0
        }
        // The inserts run on the IO dispatcher, and runBlocking waits for them before the activity
        // starts.
        runBlocking(Dispatchers.IO) {
            NoteDatabase.get().userDao().insert(User().apply { userId = "u1"; token = "t1"; baiduPanToken = "tok" })
            NoteDatabase.get().recordDao().insert(record)
        }
        val activity = Robolectric.buildActivity(NewNoteVoiceActivity::class.java,
            Intent(app, NewNoteVoiceActivity::class.java).putExtra("voice_record_key", record)).setup().get()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // One ten-second deadline covers both polling loops below.
        val end = System.currentTimeMillis() + 10_000
        while (downloads.requestCount == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the system's download: the drive answers the link, into the file the request names
        val request = shadowOf(downloads.getRequest(activity.downloadTaskId!!))
        val body = LocalPanDrive { File(app.filesDir, "pan") }.downloadFile(request.uri.toString(), "tok").execute().body()!!
        // The bytes go wherever the request asked, so the activity must find its file at that
        // destination.
        File(request.destination.path!!).writeBytes(body.bytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        request.totalSize = audio.size.toLong()
        // Each round moves the looper clock on 500 ms so delayed main-thread work runs; the loop
        // ends when the activity has created its voice manager.
        while (activity.mRecordVoiceManager == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        // The fetched audio must end up at the record's own path, byte for byte.
        assertArrayEquals(audio, File(record.fileName!!).readBytes())
        activity.record_play_pause.performClick()
        assertTrue(activity.mRecordVoiceManager!!.isPlaying)
        assertEquals(4000, activity.play_progressBar.max)
    }
}
