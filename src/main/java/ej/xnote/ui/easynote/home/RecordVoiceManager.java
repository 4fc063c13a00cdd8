/*
 * Wraps one MediaPlayer, which is rebuilt whenever a record with a different file name is asked
 * for, and reports to a single listener. While the player is playing, a runnable on the main
 * looper reports its position every 200 ms and stops posting itself once playback halts; pause,
 * completion and release also remove it. The loop setting is kept in the manager, so a rebuilt
 * player takes it over.
 */
package ej.xnote.ui.easynote.home;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import ej.xnote.vo.Record;

/**
 * The one player of the app's voice notes: plays, pauses, seeks and loops one record at a time and tells
 * its listener how far it got (milliseconds). A .pcm record plays from the .wav made beside it.
 */
public class RecordVoiceManager implements MediaPlayer.OnCompletionListener {
    public enum PlayerState { INIT, PLAYING, PAUSE, STOP, SEEK, CIRCLE }

    public interface OnMediaPlayerStateListener {
        void onState(Record record, PlayerState playerState, Integer progress, Integer totalProcess);
    }

    private static RecordVoiceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Record record;
    private boolean circlePlay;
    private OnMediaPlayerStateListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // This check ends the chain by itself when playback pauses or ends.
            if (player != null && player.isPlaying()) {
                report(PlayerState.PLAYING, player.getCurrentPosition());
                handler.postDelayed(this, 200);
            }
        }
    };

    /**
     * Created lazily under the class lock; the context is not stored.
     */
    public static synchronized RecordVoiceManager getInstance(Context context) {
        if (instance == null) instance = new RecordVoiceManager();
        return instance;
    }

    /** Readies the player for the record (kept when it already holds that record) and reports its length. */
    public void initVoiceState(Record record, String theme) {
        // A player that failed to prepare is null, so the same record is tried again on the next
        // call.
        if (player == null || !same(record)) {
            release();
            this.record = record;
            player = new MediaPlayer();
            try {
                // prepare is synchronous and blocks the calling thread until the source is ready.
                player.setDataSource(playPath(record));
                player.prepare();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                player.release();
                player = null;
                // On failure the listener hears nothing, and callers find player null.
                return;
            }
            player.setLooping(circlePlay);
            player.setOnCompletionListener(this);
        }
        report(PlayerState.INIT, 0);
        // A kept player that has already moved reports its place after INIT: paused at 4 200 ms,
        // it sends INIT 0 and then PAUSE 4 200.
        if (player.getCurrentPosition() > 0) report(player.isPlaying() ? PlayerState.PLAYING : PlayerState.PAUSE, player.getCurrentPosition());
    }

    public void playPauseVoice(Record record, String theme) {
        // No player, or a different record, means the player is rebuilt first; a new player then
        // starts from the beginning.
        if (player == null || !same(record)) initVoiceState(record, theme);
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(tick);
            report(PlayerState.PAUSE, player.getCurrentPosition());
        } else {
            // No PLAYING report is sent here; the tick posted next sends it with the current
            // position.
            player.start();
            handler.post(tick);
        }
    }

    /** Jumps by offset milliseconds (negative: back), within the recording. */
    public void seekToProcess(int offset) {
        if (player != null) seekToProcess1(player.getCurrentPosition() + offset);
    }

    /** Jumps to the position in milliseconds. */
    public void seekToProcess1(int position) {
        if (player == null) return;
        // Clamped to the recording: on a 30 000 ms player, 28 000 + 5 000 seeks to 30 000, and -2
        // 000 seeks to 0.
        int to = Math.max(0, Math.min(position, player.getDuration()));
        player.seekTo(to);
        report(PlayerState.SEEK, to);
    }

    public boolean isCirclePlay() { return circlePlay; }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
        if (player != null) player.setLooping(circlePlay);
        // CIRCLE is reported even with no player, at position 0.
        report(PlayerState.CIRCLE, player == null ? 0 : player.getCurrentPosition());
    }

    public void addMediaPlayerStateListener(OnMediaPlayerStateListener listener) { this.listener = listener; }

    public void removeMediaPlayerStateListener() { listener = null; }

    /** The screen is gone: playback ends. */
    public void stopService(Context context) { release(); }

    public boolean isPlaying() { return player != null && player.isPlaying(); }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(tick);
        // A looping player gets no STOP report.
        if (!circlePlay) report(PlayerState.STOP, 0);
    }

    private boolean same(Record other) {
        // Records match by file name alone.
        return record != null && other != null && String.valueOf(record.fileName).equals(other.fileName);
    }

    private static String playPath(Record record) {
        String path = record.fileName;
        // A .pcm name plays its .wav twin: "/a/b.pcm" becomes "/a/b.wav".
        return path.endsWith(".pcm") ? path.replace("pcm", "wav") : path;
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing the record makes the next init build a new player.
        record = null;
    }

    private void report(PlayerState state, int progress) {
        // The total is the player's duration, or 0 when no player is loaded.
        if (listener != null) listener.onState(record, state, progress, player == null ? 0 : player.getDuration());
    }
}
