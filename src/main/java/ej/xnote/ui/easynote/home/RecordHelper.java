/*
 * Runs a recording through a small state machine. start works from IDLE, STOP or FINISH; pause and
 * resume switch between RECORDING and PAUSE; stop sets STOP; finish ends in FINISH and error ends
 * in IDLE; reset returns a stopped or finished recorder to IDLE. AMR goes through MediaRecorder on
 * the caller's thread. The other formats go through an AudioRecord loop on a worker thread, which
 * polls the volatile state to know when to drop audio or end. Listener calls are posted to the
 * main looper, but state itself is written on whichever thread changes it.
 */
package ej.xnote.ui.easynote.home;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import channels.Mp3EncodeHandler;
import ej.xnote.ui.easynote.home.listener.RecordResultListener;
import ej.xnote.ui.easynote.home.listener.RecordSoundSizeListener;
import ej.xnote.ui.easynote.home.listener.RecordStateListener;
import ej.xnote.ui.easynote.home.listener.recorder.wav.WavUtils;

/**
 * Records from the microphone on its own thread: PCM as read, WAV (PCM behind a header), MP3 (LAME) or
 * AMR (MediaRecorder). Listeners hear from it on the main thread.
 */
public class RecordHelper {
    /**
     * STOP is set by stop before the file is complete; FINISH is set only in finish's posted
     * callback, once the file has been written.
     */
    public enum RecordState { IDLE, RECORDING, PAUSE, STOP, FINISH }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The recording thread's loop reads this while pause, resume and stop write it from another
     * thread.
     */
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;
    private MediaRecorder mediaRecorder;
    private File resultFile;
    /**
     * Wall-clock start of the current AMR stretch; amrRecorded sums the earlier stretches that
     * pause ended.
     */
    private long amrStart;
    private long amrRecorded;

    public RecordState getState() { return state; }

    void setRecordStateListener(RecordStateListener l) { stateListener = l; }

    void setRecordResultListener(RecordResultListener l) { resultListener = l; }

    void setRecordSoundSizeListener(RecordSoundSizeListener l) { soundSizeListener = l; }

    void start(RecordConfig config) {
        // A running or paused recording is left alone; IDLE, STOP and FINISH all allow a new one.
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) return;
        resultFile = new File(config.getFilePath());
        // Creates the folder chain so the writers can open the file inside it.
        resultFile.getParentFile().mkdirs();
        if (config.getFormat() == RecordConfig.RecordFormat.AMR) {
            startAmr(config);
        } else {
            // AudioRecord reads block, so the loop gets its own thread; state becomes RECORDING
            // only once that thread has the microphone and the output open.
            new Thread(() -> record(config), "RecordHelper").start();
        }
    }

    void pause() {
        if (state != RecordState.RECORDING) return;
        // Only AMR has a mediaRecorder; for the other formats, the loop sees PAUSE and stops
        // writing.
        if (mediaRecorder != null) {
            mediaRecorder.pause();
            // Adds the stretch just ended: started at 10 000 ms and paused at 13 500 ms adds 3
            // 500.
            amrRecorded += System.currentTimeMillis() - amrStart;
        }
        setState(RecordState.PAUSE);
    }

    void resume() {
        if (state != RecordState.PAUSE) return;
        if (mediaRecorder != null) {
            mediaRecorder.resume();
            amrStart = System.currentTimeMillis();
        }
        setState(RecordState.RECORDING);
    }

    void stop() {
        if (state != RecordState.RECORDING && state != RecordState.PAUSE) return;
        // STOP is set first so the recording loop leaves on its next pass, then writes the header
        // and calls finish itself.
        setState(RecordState.STOP);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                // For AMR, finish runs here; the AudioRecord formats call finish from the loop
                // thread after the file is closed.
                finish();
            } catch (RuntimeException e) {
                error("stop: " + e.getMessage());
            }
            // Release runs whether or not stop threw, and the null field ends the once-a-second
            // timer.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    void reset() {
        // Only a stopped or finished recorder goes back to IDLE; a running or paused one keeps its
        // state.
        if (state == RecordState.FINISH || state == RecordState.STOP) state = RecordState.IDLE;
    }

    private void startAmr(RecordConfig config) {
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(resultFile.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            if (!resultFile.exists()) resultFile.createNewFile();
            amrStart = System.currentTimeMillis();
            amrRecorded = 0;
            setState(RecordState.RECORDING);
            // Removing the callback before posting keeps a single timer chain, even after earlier
            // recordings.
            main.removeCallbacks(amrTime);
            main.post(amrTime);
        } catch (IOException | RuntimeException e) {
            mediaRecorder = null;
            error(e.getMessage());
        }
    }

    /** MediaRecorder tells no time: the AMR recording's time is reported once a second until it stops. */
    private final Runnable amrTime = new Runnable() {
        @Override
        public void run() {
            // The chain ends once stop or a failed start has cleared the recorder.
            if (mediaRecorder == null) return;
            // While paused only the summed stretches count: 3 500 ms recorded and then paused
            // reports 3 500 on every tick.
            long millis = amrRecorded + (state == RecordState.RECORDING ? System.currentTimeMillis() - amrStart : 0);
            if (stateListener != null) stateListener.updateRecordTime((int) millis);
            main.postDelayed(this, 1000);
        }
    };

    @SuppressLint("MissingPermission")
    private void record(RecordConfig config) {
        int rate = config.getSampleRate();
        // The buffer holds at least rate/5 bytes, a tenth of a second of 16-bit mono: 16 000 Hz
        // gives 3 200 bytes, unless the platform minimum is larger.
        int size = Math.max(AudioRecord.getMinBufferSize(rate, config.getChannelConfig(), config.getEncoding()), rate / 5);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, config.getChannelConfig(), config.getEncoding(), size);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            error(e.getMessage());
            return;
        }
        RecordConfig.RecordFormat format = config.getFormat();
        Mp3EncodeHandler.Encoder mp3 = null;
        OutputStream out = null;
        long pcmBytes = 0;
        // Starting at -1000 makes the first written chunk pass the one-second check, so a time is
        // reported at once.
        long lastReported = -1000;
        try {
            if (format == RecordConfig.RecordFormat.MP3) {
                mp3 = new Mp3EncodeHandler().open(resultFile.getPath(), rate, config.getChannelCount(), 128);
            } else {
                out = new BufferedOutputStream(new FileOutputStream(resultFile));
                // 44 zero bytes reserve room for the WAV header, which can be written only once
                // the PCM length is known.
                if (format == RecordConfig.RecordFormat.WAV) out.write(new byte[44]);
            }
            setState(RecordState.RECORDING);
            byte[] buffer = new byte[size];
            // The loop keeps reading while paused, so the microphone stays open and the audio of
            // the pause is thrown away.
            while (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Reads made after a pause or stop began, and empty or failed reads, are
                // discarded; a paused thread sleeps 20 ms between reads.
                if (state != RecordState.RECORDING || read <= 0) {
                    if (state == RecordState.PAUSE) Thread.sleep(20);
                    continue;
                }
                if (mp3 != null) mp3.write(buffer, read);
                else out.write(buffer, 0, read);
                pcmBytes += read;
                soundSize(buffer, read);
                // Bytes become time: 16-bit samples take 2 bytes, so at 16 000 Hz mono, 32 000
                // bytes make 1 000 ms.
                long millis = pcmBytes * 1000 / (rate * 2L * config.getChannelCount());
                // The listener hears about once per recorded second, not once per chunk.
                if (millis - lastReported >= 1000) {
                    lastReported = millis;
                    main.post(() -> { if (stateListener != null) stateListener.updateRecordTime((int) millis); });
                }
            }
        } catch (IOException | InterruptedException e) {
            error(e.getMessage());
            // On a write error, the finally block still frees the microphone and closes the
            // outputs, but no header is written and finish is not called.
            return;
        } finally {
            audioRecord.stop();
            audioRecord.release();
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                error(e.getMessage());
            }
            if (mp3 != null) mp3.finish();
        }
        if (format == RecordConfig.RecordFormat.WAV) {
            // Runs after the stream is closed, with the byte count of the audio written.
            WavUtils.writeHeader(resultFile, WavUtils.generateWavFileHeader((int) pcmBytes, rate, config.getChannelCount(), config.getEncoding()));
        }
        finish();
    }

    /**
     * Turns a chunk into a 0–100 level. It takes the root mean square of the little-endian 16-bit
     * samples, in decibels, scaled so that 90 dB gives 100. An RMS of 1 000 gives 60 dB and level
     * 66; an RMS below 1 gives 0.
     */
    private void soundSize(byte[] pcm, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked to unsigned and the high byte shifted with its sign, then
            // both are cast to short: bytes 0x18, 0xFC give -1000.
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) sample * sample;
        }
        double rms = Math.sqrt(sum / Math.max(1.0, length / 2.0));
        int level = rms < 1 ? 0 : (int) Math.min(100, 20 * Math.log10(rms) * 100 / 90);
        main.post(() -> { if (soundSizeListener != null) soundSizeListener.onSoundSize(level); });
    }

    private void finish() {
        // Captured now, so the posted callback reports this recording's file even if start sets a
        // new one before the callback runs.
        File file = resultFile;
        main.post(() -> {
            state = RecordState.FINISH;
            if (stateListener != null) stateListener.onStateChange(RecordState.FINISH);
            if (resultListener != null) resultListener.onResult(file);
        });
    }

    private void setState(RecordState newState) {
        state = newState;
        main.post(() -> { if (stateListener != null) stateListener.onStateChange(newState); });
    }

    private void error(String message) {
        // Goes to IDLE at once, so the loop ends and start's guard lets a new recording begin;
        // listeners hear onError before the IDLE change.
        state = RecordState.IDLE;
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onError(message);
                stateListener.onStateChange(RecordState.IDLE);
            }
        });
    }
}
