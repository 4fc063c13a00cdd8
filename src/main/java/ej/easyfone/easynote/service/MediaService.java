/*
 * Plays one audio file at a time through a single shared MediaPlayer and broadcasts its state to
 * registered listeners. A caller picks a file with preparePath, toggles playback with playPause,
 * may jump with seekTo, and frees the player with onRelease. While playback runs, a Timer thread
 * polls position and duration and pushes them to listeners. The player's completion and error
 * callbacks report the end of playback. Listener broadcasts are guarded by callbackLock, while the
 * position reads and the release synchronize on the instance.
 */
package ej.easyfone.easynote.service;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 录音服务管理类(使用单例保证唯一)
 */
public class MediaService implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = "MediaService";

    /**
     * Replaced by a new instance on each successful preparePath call; null after onRelease until
     * preparePath or playPause creates another.
     */
    private MediaPlayer player;//音频播放的对象
    /**
     * Empty at start and after playback completes, null after onRelease, and otherwise the path
     * last given to preparePath, even if preparing it failed.
     */
    private String playPath = "";
    /**
     * Non-null only between startTimer and the next stopTime.
     */
    private Timer timer;
    private final Object callbackLock = new Object();
    /**
     * Copy-on-write list, so the timer thread can iterate it while other threads add or remove;
     * the contains checks keep duplicates out.
     */
    private CopyOnWriteArrayList<CurrentProgressListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Private so that the only instance is the one built by MediaServiceHolder.
     */
    private MediaService() {
        Log.i(TAG, "MediaService " + "create");
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
    }

    public String getPlayPath() {
        return playPath;
    }

    public boolean getPlayState() {
        return player == null ? false : player.isPlaying();
    }

    public void addProgressListener(CurrentProgressListener callback) {
        synchronized (callbackLock) {
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }

    public void removeProgressListener(CurrentProgressListener callback) {
        synchronized (callbackLock) {
            if (listeners.contains(callback)) {
                listeners.remove(callback);
            }
        }
    }

    public void removeAllProgressListener() {
        synchronized (callbackLock){
            listeners.clear();
        }
    }

    /**
     * Each notify method holds callbackLock for the whole broadcast, so an add or remove from
     * another thread waits until every listener has been called.
     */
    private void notifyPreparedState() {
        synchronized (callbackLock) {
            for (CurrentProgressListener listener : listeners) {
                listener.onPrepared(player);
            }
        }
    }

    private void notifyPlayPauseState(boolean value) {
        synchronized (callbackLock) {
            for (CurrentProgressListener listener : listeners) {
                listener.getPlayPauseState(playPath, value);
            }
        }
    }

    private void notifyProgress(int value, int duration) {
        synchronized (callbackLock) {
            for (CurrentProgressListener listener : listeners) {
                listener.getProgress(playPath, value, duration);
            }
        }
    }

    private void notifyPlayComplete() {
        synchronized (callbackLock) {
            for (CurrentProgressListener listener : listeners) {
                listener.onPlayComplete();
            }
        }
    }

    /**
     * The holder class is initialized on the first getMediaService call, which builds the instance
     * lazily and once, under the JVM's class-initialization locking.
     */
    private static class MediaServiceHolder {
        private static MediaService instance = new MediaService();
    }

    public static MediaService getMediaService() {
        return MediaServiceHolder.instance;
    }

    /**
     * Returns false on a null path, leaving the current player untouched, or when setDataSource or
     * prepare throws IOException. Because prepare is synchronous, a true result means the new
     * player is ready and listeners have been told isPlay true, but sound starts only with
     * playPause.
     */
    public boolean preparePath(String playPath) {
        boolean result = true;
        if (playPath != null) {
            // Frees the previous player and its timer before replacing them.
            onRelease();
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            this.playPath = playPath;
            try {
                player.setDataSource(this.playPath);
                // The error and prepared listeners are attached only here, not in the constructor.
                player.setOnErrorListener(this);
                player.setOnPreparedListener(this);
                player.prepare();
                notifyPlayPauseState(true);
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 控制播放或暂停的方法
     *
     * @return 是否开始播放
     */
    public boolean playPause() {
        // Example: the player is paused at 5 s and playPath is set, so the start branch runs, the
        // timer begins reporting and true is returned; a second call takes the pause branch and
        // returns false.
        boolean result = false;
        // A missing player is replaced by a bare one with no data source and no listeners, and the
        // call returns false without playing.
        if (player == null) {
            Log.e(TAG, "player is null:error" + player);
            player = new MediaPlayer();
            Log.e(TAG, "player is null:error" + player);
            result = false;
        } else if (player.isPlaying()) {
            player.pause();
            // Stopping the timer keeps progress events from arriving while playback is paused.
            stopTime();
            notifyPlayPauseState(false);
            result = false;
        } else if (playPath != null) {
            // After onRelease there is no path: the new player has no data source to start.
            player.start();
            startTimer();
            notifyPlayPauseState(true);
            result = true;
        }
        return result;
    }

    public void seekTo(int progress) {
        // The position is in milliseconds; the call is ignored when there is no player or no path.
        if (player != null && playPath != null) {
            player.seekTo(progress);
        }
    }


    //开始计时器，发送页面更新消息
    private void startTimer() {
        //两次调用之间有可能没取消，关闭前一个，创建
        stopTime();
        timer = new Timer();
        final TimerTask timerTask = new TimerTask(){
            @Override
            public void run() {
                notifyProgress(getCurDuration(), getDuration());
            }
        };
        // The first progress report comes after 100 ms, then one every 150 ms, on the Timer's own
        // thread.
        timer.schedule(timerTask, 100, 150);
    }

    //停止计时器
    private void stopTime() {
        if (timer != null) {
            // cancel stops future runs, and nulling the field makes repeated calls no-ops.
            timer.purge();
            timer.cancel();
            timer = null;
            Log.i(TAG, "stopTime");
        }
    }

    //获取音频文件时长
    public synchronized int getDuration() {
        // Synchronized with onRelease, so the timer thread's reads never interleave with a release
        // in progress.
        return player == null ? 0 : player.getDuration();
    }

    //获取当前播放位置
    public synchronized int getCurDuration() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    //释放对象
    public synchronized void onRelease() {
        Log.i(TAG, "onRelease");
        //删除计时器
        stopTime();
        //释放player
        if (player != null) {
            Log.i(TAG, "player onRelease start");
            // The player is stopped, reset and released in that order, then both player and
            // playPath are cleared, so a later playPause finds no player.
            player.stop();
            player.reset();
            player.release();
            player = null;
            playPath = null;
            Log.i(TAG, "player onRelease end");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        notifyPreparedState();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onCompletion");
        // reset keeps the player object but returns it to the idle state with no data source;
        // playPath is cleared before the notifications, so listeners receive the empty path in
        // getPlayPauseState.
        player.reset();
        stopTime();
        playPath = "";
        notifyPlayComplete();
        notifyPlayPauseState(false);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Log.i(TAG, "onError");
        notifyPlayPauseState(false);
        // Returning false makes MediaPlayer call onCompletion next, which resets the player and
        // stops the timer.
        return false;
    }

    public interface CurrentProgressListener {
        void onPrepared(MediaPlayer player);

        void getPlayPauseState(String mediaPath, boolean isPlay);

        /**
         * value and duration are the player's position and total length in milliseconds.
         */
        void getProgress(String mediaPath, int value, int duration);

        void onPlayComplete();
    }
}
