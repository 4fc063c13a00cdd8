/*
 * Keeps at most one MediaRecorder. startRecord builds and starts it, stopRecord stops and releases
 * it, and isRecording reports whether one is held. The recorder field doubles as the running flag,
 * and path keeps the file of the current take so stop can report it. Each successful start and
 * each stop is also announced through the shared phone recorder notifier.
 */
package channels;

import android.app.Activity;
import android.media.MediaRecorder;
import common.SharedCompanion;
import plugins.CallChannel;
import plugins.ChannelResult;
import plugins.MethodCall;

/** Recorder on flutter.phone_recorder_channel_1 that records straight to an AAC file; notices go out on the notifier's channel. */
public final class PhoneRecorderHandler implements CallChannel.Handler {
    public Activity activity;
    private MediaRecorder recorder;
    private String path;

    @Override
    public void onMethodCall(MethodCall call, ChannelResult result) {
        switch (call.method) {
            case "startRecord":
                // A second start while one runs replies false and leaves the running take
                // untouched.
                if (recorder != null) {
                    result.success(false);
                    return;
                }
                path = call.argument("path");
                MediaRecorder mediaRecorder = new MediaRecorder();
                try {
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mediaRecorder.setOutputFile(path);
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (Exception e) {
                    // On any setup failure the half-built recorder is released and the field stays
                    // null, so a later start can try again.
                    mediaRecorder.release();
                    result.error("record_failed", e.getMessage(), null);
                    return;
                }
                // Stored only after start() succeeds, so isRecording is true only while a take
                // runs.
                recorder = mediaRecorder;
                SharedCompanion.phoneRecorderNotifier().send("onRecordStart", path);
                result.success(true);
                return;
            case "stopRecord":
                if (recorder == null) {
                    // Stop with nothing recording replies null instead of a path.
                    result.success(null);
                    return;
                }
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // stop() throws when nothing was recorded yet; the file is then unusable.
                    SharedCompanion.phoneRecorderNotifier().send("onRecordError", e.getMessage());
                }
                // Released and cleared even when stop failed, so a new start can follow. The path
                // is still sent and returned.
                recorder.release();
                recorder = null;
                SharedCompanion.phoneRecorderNotifier().send("onRecordStop", path);
                result.success(path);
                return;
            case "isRecording":
                result.success(recorder != null);
                return;
            default:
                result.notImplemented();
        }
    }
}
