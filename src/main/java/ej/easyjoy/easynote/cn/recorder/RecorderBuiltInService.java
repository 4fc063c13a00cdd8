/*
 * A start intent carries the consent result code and data. From these the service posts its
 * notification, obtains a MediaProjection, opens a playback-capture AudioRecord and runs a reader
 * thread that feeds PCM chunks to the callback. A stop intent, a failed setup or onDestroy all go
 * through stop(). stop() ends the loop, waits for the thread, stops the projection and takes the
 * service out of the foreground. The running flag is the only state shared between the service
 * thread and the reader thread.
 */
package ej.easyjoy.easynote.cn.recorder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import channels.RecorderServiceCompanion;
import ej.easyjoy.easynote.cn.R;
import recording.RecordCallback;

/** Foreground service that records what other apps play, with the capture consent MainActivity got, into the registered callback. */
public class RecorderBuiltInService extends Service {
    /**
     * The callback that gets the audio and the public recording flag are read and written here on
     * this shared object.
     */
    public static final RecorderServiceCompanion Companion = new RecorderServiceCompanion();
    public static final String ACTION_START = "pro_notification_record_start";
    public static final String ACTION_STOP = "pro_notification_record_stop";
    /**
     * At 16-bit stereo this is 44100 × 2 × 2 = 176,400 bytes per second, so one 8192-byte read
     * holds about 46 ms of audio.
     */
    private static final int SAMPLE_RATE = 44100;

    private MediaProjection projection;
    private Thread thread;
    /**
     * volatile so the reader thread sees stop()'s write without a lock.
     */
    private volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // A second START while running is ignored, so no second projection or thread is made. A
        // null intent gives a null action and matches neither branch. START_NOT_STICKY keeps the
        // system from recreating the service after it is killed.
        if (ACTION_START.equals(action) && !running) {
            start(intent.getIntExtra("resultCode", 0), intent.getParcelableExtra("resultData"));
        } else if (ACTION_STOP.equals(action)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    private void start(int resultCode, Intent resultData) {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel("recorder", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "recorder")
                .setSmallIcon(android.R.drawable.presence_audio_online).setContentTitle(getString(R.string.app_name)).setOngoing(true);
        // The foreground notification is posted before the projection is requested. From API 29 it
        // is posted with the media-projection service type.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(1, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification.build());
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = resultData == null ? null : manager.getMediaProjection(resultCode, resultData);
        // Playback capture exists only from API 29. Below that, or without consent data or a
        // projection, the service shuts down at once.
        if (projection == null || Build.VERSION.SDK_INT < 29) {
            stop();
            return;
        }
        // Only audio played with these three usages is captured; streams with any other usage are
        // not recorded.
        AudioPlaybackCaptureConfiguration capture = new AudioPlaybackCaptureConfiguration.Builder(projection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA).addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN).build();
        AudioRecord record;
        // Building or starting the recorder can fail with a runtime exception, for example when
        // capture is unsupported; the service then stops instead of crashing.
        try {
            record = new AudioRecord.Builder().setAudioPlaybackCaptureConfig(capture)
                    .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_IN_STEREO).build()).build();
            record.startRecording();
        } catch (RuntimeException e) {
            stop();
            return;
        }
        // The callback is read once. Setting a different callback on Companion later does not
        // reach a recording already running.
        RecordCallback callback = Companion.callback;
        running = true;
        Companion.recording = true;
        // The 2 is the channel count and matches CHANNEL_IN_STEREO; the rate is the same one given
        // to the format.
        if (callback != null) callback.onRecordStart(SAMPLE_RATE, 2);
        thread = new Thread(() -> {
            // The same array is refilled on every read. Only the first read bytes of each call are
            // new, and the next read overwrites them.
            byte[] buffer = new byte[8192];
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                // A zero or negative result, which is an error code, is skipped and the loop reads
                // again.
                if (read > 0 && callback != null) callback.onRecordData(buffer, read);
            }
            // The recorder is stopped and released on the reader thread after the loop ends, and
            // only then is onRecordStop called.
            record.stop();
            record.release();
            if (callback != null) callback.onRecordStop();
        });
        thread.start();
    }

    private void stop() {
        // Clearing the flag ends the loop once the current read returns. join then waits, so the
        // recorder is released before the projection stops.
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        // Cleared even when start() failed before setting it, so the flag never stays true after a
        // failed start.
        Companion.recording = false;
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Only while running; a failed start has already run stop().
        if (running) stop();
        super.onDestroy();
    }
}
