/*
 * startRecord opens an AudioRecord on the microphone and starts a thread. The thread reads chunks
 * into one reused buffer and hands them to a RecordForwarder until running turns false. Pausing
 * only drops chunks; the AudioRecord keeps reading. stopRecord clears running and joins the
 * thread, which stops and releases the AudioRecord and then calls onRecordStop, so that has run
 * before the call is answered.
 */
package channels;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import common.SharedCompanion;
import plugins.CallChannel;
import plugins.ChannelResult;
import plugins.MethodCall;
import recording.RecordCallback;

/** Microphone recorder on flutter.recorder_channel: records 16-bit PCM, streamed to Dart and encoded to MP3 at "path". */
public final class RecorderHandler implements CallChannel.Handler {
    public Activity activity;
    private Thread thread;
    private volatile boolean running;
    private volatile boolean paused;

    /**
     * Accepts any Number type. A missing key yields fallback, e.g. no "sampleRate" gives 44100.
     */
    static int intArgument(MethodCall call, String key, int fallback) {
        Number value = call.argument(key);
        return value == null ? fallback : value.intValue();
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelResult result) {
        switch (call.method) {
            case "startRecord":
                // running is the only guard, so a start while recording replies false.
                if (running) {
                    result.success(false);
                    return;
                }
                int sampleRate = intArgument(call, "sampleRate", 44100);
                int channelCount = intArgument(call, "channelCount", 1);
                // Any count other than 2 records mono, e.g. 1 or 3.
                int config = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                // At least 4096 bytes, and also the size of the thread's read buffer. An error
                // code from getMinBufferSize is negative, so it also ends up as 4096.
                int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT), 4096);
                AudioRecord record;
                try {
                    record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, config, AudioFormat.ENCODING_PCM_16BIT, size);
                    record.startRecording();
                } catch (RuntimeException e) {
                    result.error("record_failed", e.getMessage(), null);
                    return;
                }
                RecordCallback callback = new RecordForwarder(call.argument("path"), intArgument(call, "bitRate", 128));
                // Runs on this thread before running is set, so the encoder is opened and "start"
                // is sent before the first chunk arrives.
                callback.onRecordStart(sampleRate, channelCount);
                running = true;
                paused = false;
                thread = new Thread(() -> {
                    byte[] buffer = new byte[size];
                    while (running) {
                        int read = record.read(buffer, 0, size);
                        // Chunks read while paused are thrown away, so the paused time is cut out
                        // of both the stream and the file.
                        if (read > 0 && !paused) callback.onRecordData(buffer, read);
                    }
                    record.stop();
                    record.release();
                    callback.onRecordStop();
                });
                thread.start();
                result.success(true);
                return;
            case "pauseRecord":
            case "resumeRecord":
                // Both names share this branch: pause sets the flag and resume clears it. The flag
                // changes even when nothing runs, but the event and the reply follow running.
                paused = "pauseRecord".equals(call.method);
                if (running) SharedCompanion.recorderEventHandler().send(paused ? "pause" : "resume");
                result.success(running);
                return;
            case "stopRecord":
                running = false;
                if (thread != null) {
                    try {
                        // Waits until the thread has released the AudioRecord and called
                        // onRecordStop.
                        thread.join();
                    } catch (InterruptedException e) {
                        // On interrupt the flag is restored and thread is cleared without waiting.
                        // The thread still ends by itself, since running is already false.
                        Thread.currentThread().interrupt();
                    }
                    thread = null;
                }
                result.success(true);
                return;
            case "isRecording":
                result.success(running);
                return;
            default:
                result.notImplemented();
        }
    }
}
