package ej.easyjoy.easynote.cn

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plugins.MethodCall

/** README example of the host's part: starts the Flutter host and calls a method on flutter.recorder_channel. */
@RunWith(RobolectricTestRunner::class)
class RecorderChannelExample {
    @Test
    fun callRecorderChannel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The answer is only printed from the callback; with no assertion the test passes whatever
        // comes back.
        activity.delegate.engine.dartExecutor.binaryMessenger
            .dartSend("flutter.recorder_channel", MethodCall("isRecording", null)) { println("isRecording -> $it") }
    }
}
