/*
 * Runs MainActivity as a Flutter host under Robolectric and plays the Dart side on its engine's
 * binary messenger. dartSend posts a MethodCall on a named channel and hands back the reply.
 * setDartHandler captures the messages the host sends to Dart. The tests cover the phone recorder
 * and its notices, the microphone recorder and its data stream, and opening another app. They also
 * cover the built-in recorder, which answers only after capture consent for request 1002, and text
 * passed in from another app.
 */
package ej.easyjoy.easynote.cn

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugins.MethodCall
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FlutterHostTest {
    private fun start(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            .also { shadowOf(it.application).clearStartedServices() } // the Application's own FileCheckService

    private val MainActivity.messenger get() = delegate.engine.dartExecutor.binaryMessenger

    /** Plays the Dart side: sends a call on [channel] and returns the reply envelope. */
    private fun MainActivity.call(channel: String, method: String, args: Any? = null): Any? {
        // The sentinel stays if no reply arrives synchronously, which tells a missing reply apart
        // from a null result.
        var reply: Any? = "no reply"
        messenger.dartSend(channel, MethodCall(method, args)) { reply = it }
        return reply
    }

    @Test
    fun eachMethodChannelReachesItsHandler() {
        val activity = start()
        val notices = mutableListOf<String>()
        activity.messenger.setDartHandler("flutter.phone_recorder_channel_2") { m, _ -> notices.add((m as MethodCall).method) }
        val m4a = File(activity.cacheDir, "phone.m4a").path
        // Successful replies come back wrapped in a one-element list.
        assertEquals(listOf(true), activity.call("flutter.phone_recorder_channel_1", "startRecord", mapOf("path" to m4a)))
        assertEquals(listOf(m4a), activity.call("flutter.phone_recorder_channel_1", "stopRecord"))
        // Start and stop notices go out on the second phone recorder channel, in that order.
        assertEquals(listOf("onRecordStart", "onRecordStop"), notices)

        assertEquals(listOf(false), activity.call("flutter.recorder_channel", "isRecording"))

        val other = ComponentName("com.example.other", "com.example.other.Main")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(other)
            addIntentFilterForActivity(other, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        assertEquals(listOf(true), activity.call("flutter.open_third_app_channel", "openApp", mapOf("packageName" to "com.example.other")))
        assertEquals(other, shadowOf(activity).nextStartedActivity.component)

        // The built-in recorder answers once the capture consent (request 1002) comes back.
        var reply: Any? = null
        activity.messenger.dartSend("flutter.recorder_built_in_channel",
            MethodCall("startRecord", mapOf("path" to File(activity.cacheDir, "b.mp3").path))) { reply = it }
        // The reply is held back while consent is pending.
        assertNull(reply)
        assertEquals(1002, shadowOf(activity).nextStartedActivityForResult.requestCode)
        activity.onActivityResult(1002, Activity.RESULT_OK, Intent())
        // After RESULT_OK the held reply is sent as 0 and a service is started with the
        // recording-start action.
        assertEquals(listOf(0), reply)
        assertEquals("pro_notification_record_start", shadowOf(activity.application).nextStartedService.action)
    }

    @Test
    fun dataStreamsWhileRecording() {
        val activity = start()
        val chunks = mutableListOf<Any?>()
        activity.messenger.setDartHandler("flutter.recorder_data_channel_1") { m, _ -> chunks.add(m) }
        // listen subscribes the data channel before recording starts, so chunks reach the handler
        // above.
        activity.call("flutter.recorder_data_channel_1", "listen")
        val mp3 = File(activity.cacheDir, "mic.mp3")
        assertEquals(listOf(true), activity.call("flutter.recorder_channel", "startRecord", mapOf("path" to mp3.path)))
        // Waits up to five seconds of wall time for the first chunk, idling the looper after each
        // 10 ms sleep.
        val deadline = System.currentTimeMillis() + 5000
        while (chunks.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        activity.call("flutter.recorder_channel", "stopRecord")
        // Each chunk arrives as a list whose first element is a byte array.
        assertTrue(((chunks.first() as List<*>)[0] as ByteArray).isNotEmpty())
        assertTrue(mp3.length() > 0)
    }

    @Test
    fun textFromAnotherAppIsStored() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("other_type", "text").putExtra("other_content", "buy milk")
        // Startup copies the passed-in extras into the data shared preferences.
        val prefs = start(intent).getSharedPreferences("data", 0)
        assertEquals("text", prefs.getString("other_type", null))
        assertEquals("buy milk", prefs.getString("other_content", null))
    }

    @Test
    fun refusedCaptureConsentSendsTheNotice() {
        val activity = start()
        val messages = mutableListOf<Any?>()
        activity.messenger.setDartHandler("note_message_channel") { m, _ -> messages.add(m) }
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, null)
        // A refusal sends this notice on note_message_channel and starts no service.
        assertEquals(listOf("\u672a\u6388\u4e88\u5185\u5f55\u6743\u9650"), messages)
        assertNull(shadowOf(activity.application).nextStartedService)
    }
}
