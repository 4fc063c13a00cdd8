/*
 * Records voice notes through a process-wide singleton that wraps the platform MediaRecorder and
 * writes AMR-NB audio in segments. startRecord opens a first temp segment; each pause stops and
 * releases the recorder, and each resume starts a new segment file. stopRecord either concatenates
 * all segments into the requested path or deletes them. While recording, a Timer samples the
 * microphone amplitude, and a main-looper Handler counts elapsed time once per second. Both feed
 * the registered listeners and an updating status-bar notification. saveVoiceNote then turns the
 * finished file and the counted duration into a database row.
 */
package ej.easyfone.easynote.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import androidx.core.content.PermissionChecker;
import android.util.Log;
import android.widget.Toast;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;
import ej.easyfone.easynote.Utils.PathUtils;
import ej.easyfone.easynote.activity.NoteVoiceActivity;
import ej.easyfone.easynote.common.PackageNameVer;
import ej.easyfone.easynote.database.DbService;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.view.TagSelectView;
import ej.easyjoy.easynote.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordService {

    /**
     * Result codes of isRecordEnable; IS_RECORDING is the default it keeps when the microphone
     * probe neither succeeds nor reports missing permission.
     */
    public static final int NO_PERMISSION = 1;
    public static final int IS_RECORDING = 2;
    public static final int CAN_RECORD = 3;


    private static RecordService recordService;
    /**
     * Read by the amplitude TimerTask on the Timer thread and written on the calling thread.
     * Cleared first in stopRecord and in the error listener, so sampling stops before the recorder
     * goes away.
     */
    private boolean isRecording = false;
    private final Object callbackLock = new Object();
    /**
     * Destination of the merged recording. It is set by startRecord and is left in place after
     * stopping, so saveVoiceNote can still use it.
     */
    private String mRecordAudioPath = null;
    private Timer timer;
    private boolean isRecordingPause = false;
    /**
     * Temp .amr paths in recording order, one per start or resume. The order matters, because only
     * the first keeps its header when merged.
     */
    private List<String> tempAmrFiles;
    /**
     * Copy-on-write list, so a listener can be removed from inside a callback without breaking the
     * loop that is calling it.
     */
    private CopyOnWriteArrayList<RecordListener> listeners = new CopyOnWriteArrayList<RecordListener>();
    public static final int MAX_VALUE = 14000;
    private MediaRecorder mMediaRecorder;
    /**
     * Elapsed recording time in milliseconds. The Handler raises it by 1000 per tick, and it is
     * zeroed when a session starts, stops or fails.
     */
    private int recordTime = 1000;
    private NotificationCompat.Builder mBuilder;
    private Notification notification;
    private NotificationManager mNotificationManager;

    /**
     * On API 23 and up, permission is tested by actually starting a 44.1 kHz stereo 16-bit
     * AudioRecord. If startRecording throws, the answer is NO_PERMISSION. If the recorder reaches
     * RECORDSTATE_RECORDING, it is stopped, released and the answer is CAN_RECORD. Any other
     * exception leaves IS_RECORDING. Older versions only check the RECORD_AUDIO grant.
     */
    public static int isRecordEnable(Context activity) {
        int result = IS_RECORDING;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int audioSource = MediaRecorder.AudioSource.MIC;
            int sampleRateInHz = 44100;
            int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            try {
                int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return NO_PERMISSION;
                }
                // Any other state means the microphone is held by another recording
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                    audioRecord.release();
                    result = CAN_RECORD;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            boolean permission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            result = permission ? CAN_RECORD : NO_PERMISSION;
        }
        return result;
    }


    private RecordService() {
        Log.i("RecordService", "RecordService create");
    }

    /**
     * Lazily creates the one shared instance. The method is synchronized so that two first callers
     * cannot create two instances.
     */
    public static synchronized RecordService getRecordService() {
        if (recordService == null) {
            recordService = new RecordService();
        }
        return recordService;
    }

    /**
     * Whether the recording or not
     */
    public boolean isRecording() {
        return isRecording;
    }

    public boolean isRecordingPause() {
        return isRecordingPause;
    }

    /**
     * 返回录音的路径
     */
    public String getFilePath() {
        return mRecordAudioPath;
    }


    /**
     * A cancelled java.util.Timer can never schedule again, so a fresh Timer is always created
     * here before startTimerTask uses it.
     */
    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    /**
     * Samples getMaxAmplitude every 320 ms on the Timer's own thread, starting at once. A sample
     * is taken only while a recorder exists and recording is active and not paused, so listeners
     * get onRecordAmplitude off the main thread.
     */
    private void startTimerTask() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (mMediaRecorder != null && isRecording && !isRecordingPause) {
                    int voice = mMediaRecorder.getMaxAmplitude();
                    notifyRecordAmplitude(voice);
                }

            }
        };
        if (timer != null) {
            timer.schedule(timerTask, 0, 320);
        }
    }

    /**
     * Cancels the Timer without nulling it; the next startRecord replaces it through resetTimer.
     */
    private void stopTimeTask() {
        if (timer != null) {
            timer.cancel();
        }
    }


    public int getRecordTime() {
        return recordTime;
    }

    /**
     * start recording
     *
     * @param path final file of the recording
     */
    public boolean startRecord(String path) {
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            resetTimer();
            startTimerTask();
            File file = new File(PathUtils.EASYNOTE_VOICE_NOTE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            isRecording = true;
            isRecordingPause = false;
            mRecordAudioPath = path;
            // Each segment is named from the current DateUtils date string, and it is this temp
            // file, not path, that the recorder writes.
            String tempPath = PathUtils.EASYNOTE_VOICE_NOTE_PATH + DateUtils.getDate() + ".amr";
            File mFile = new File(tempPath);
            // A new list per session; segments from an earlier session are not carried over.
            tempAmrFiles = new ArrayList<String>();
            tempAmrFiles.add(tempPath);
            resetRecordInstance(mFile.getAbsolutePath());
            notifyRecordStart();
            // The notification is shown before recordTime is zeroed, so it displays the previous
            // value until the first tick replaces it.
            showBackupRecordingNotification(DateUtils.timeMinSecond(recordTime));
            recordTime = 0;
            handler.sendEmptyMessageDelayed(0, 1000);
            Log.i("RecordService", "start record：" + path);
        } catch (Exception e) {
            e.printStackTrace();
            resetTimer();
            isRecording = false;
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            Toast.makeText(NoteApplication.getContext(), NoteApplication.getContext().getString(R.string.privacy_policy), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Stops and releases the recorder; a stop that throws (nothing recorded yet, or an error state) is only logged. */
    private void stopAndReleaseRecorder() {
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mMediaRecorder.release();
    }

    /**
     * Builds and starts a recorder for one segment. The setter order is the one MediaRecorder
     * requires: source, format, encoder, file, then prepare and start. An IOException from prepare
     * reaches the caller.
     */
    private void resetRecordInstance(String path) throws IOException {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnErrorListener(recordErr);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(path);
        mMediaRecorder.getMaxAmplitude();
        mMediaRecorder.prepare();
        mMediaRecorder.start();
    }

    /**
     * 暂停和继续
     */
    public synchronized void pauseContinueRecord() {
        if (isRecording()) {
            if (isRecordingPause()) {
                isRecordingPause = false;
                try {
                    String tempPath = PathUtils.EASYNOTE_VOICE_NOTE_PATH + DateUtils.getDate() + ".amr";
                    File mFile = new File(tempPath);
                    // The path is added before the recorder starts, so a failed resume still
                    // leaves its name listed for later merge or deletion.
                    tempAmrFiles.add(tempPath);
                    resetRecordInstance(mFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mMediaRecorder != null) {
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                    }
                    isRecordingPause = true;
                    return;
                }
                notifyRecordPause();
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isRecordingPause = true;
                if (mMediaRecorder != null) {
                    stopAndReleaseRecorder();
                    mMediaRecorder = null;
                }
                notifyRecordPause();
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * stop record
     * isSave :是否保存
     */
    public void stopRecord(boolean isSave) {
        if (isRecording()) {
            isRecording = false;
            try {
                stopTimeTask();
                if (mMediaRecorder != null) {
                    stopAndReleaseRecorder();
                }
                if (isSave) {
                    getInputCollection(tempAmrFiles);
                } else {
                    deleteListRecord();
                }
                notifyRecordStop();
                removeBackupRecordingNotification();
                recordTime = 0;
                handler.removeCallbacksAndMessages(null);
                // Cleared only at the end, after the recorder has been released.
                mMediaRecorder = null;
                Log.i("", "stopRecord---");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The contains check inside callbackLock keeps a listener from being registered twice.
     */
    public void addRecordListener(RecordListener callback) {
        synchronized (callbackLock) {
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }

    public void removeRecordListener(RecordListener callback) {
        synchronized (callbackLock) {
            if (listeners.contains(callback)) {
                listeners.remove(callback);
            }
        }
    }

    public void removeAllRecordListener() {
        synchronized (callbackLock) {
            listeners.clear();
        }
    }

    /**
     * All notify methods share callbackLock and call the listeners on the caller's thread. Start
     * and stop run on the thread that called startRecord or stopRecord, time runs on the main
     * looper, amplitude runs on the Timer thread, and errors run on the thread MediaRecorder
     * reports them on.
     */
    private void notifyRecordStart() {
        synchronized (callbackLock) {
            for (RecordListener listener : listeners) {
                listener.onRecordStart();
            }
        }
    }

    private void notifyRecordPause() {
        synchronized (callbackLock) {
            for (RecordListener listener : listeners) {
                listener.onRecordPause();
            }
        }
    }

    private void notifyRecordTime(String time) {
        synchronized (callbackLock) {
            for (RecordListener listener : listeners) {
                listener.onRecordTime(time);
            }
        }
    }

    private void notifyRecordStop() {
        synchronized (callbackLock) {
            for (RecordListener listener : listeners) {
                listener.onRecordStop();
            }
        }
    }

    private void notifyRecordError() {
        synchronized (callbackLock) {
            for (RecordListener listener : listeners) {
                listener.onRecordError();
            }
        }
    }

    private void notifyRecordAmplitude(int index) {
        synchronized (callbackLock) {
            for (RecordListener listener : listeners) {
                listener.onRecordAmplitude(index);
            }
        }
    }


    public interface RecordListener {
        void onRecordStart();

        void onRecordTime(String time);

        void onRecordPause();

        void onRecordStop();

        void onRecordError();

        void onRecordAmplitude(int amplitude);
    }


    /**
     * 获取录音集合
     */
    private void getInputCollection(List iterator) {
        File mRecordAudioFile = new File(mRecordAudioPath);
        FileOutputStream fileOutputStream = null;
        if (!mRecordAudioFile.exists()) {
            try {
                mRecordAudioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fileOutputStream = new FileOutputStream(mRecordAudioFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < iterator.size(); i++) {
            File tempfile = new File((String) iterator.get(i));
            // 合并文件
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(tempfile);
                // The buffer is sized from available(), so each read fills at most that many
                // bytes, and the write offsets count from the start of that buffer.
                byte[] myByte = new byte[fileInputStream.available()];
                int length = myByte.length;
                if (i == 0) {
                    while (fileInputStream.read(myByte) != -1) {
                        fileOutputStream.write(myByte, 0, length);
                    }
                } else {
                    // Later segments skip their 6-byte AMR header
                    while (fileInputStream.read(myByte) != -1) {
                        fileOutputStream.write(myByte, 6, length - 6);
                    }
                }
                fileOutputStream.flush();
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        deleteListRecord();
    }

    /**
     * Builds a voice note of type 2 from mRecordAudioPath and the current recordTime. A blank
     * title becomes "Record " plus the day-month-year date and the time. The note gets its
     * location from NoteLocationManager and is then inserted. The returned row id is narrowed to
     * int and stored back on the model. It returns null when no recording path was ever set.
     */
    public synchronized NoteItemModel saveVoiceNote(Context context, DbService dbService, TagSelectView tagSelectView, String title) {
        Log.i("NoteVoiceActivity", "saveVoiceNote");
        if (mRecordAudioPath != null) {
            Log.i("NoteVoiceActivity", "录音成功并保存文件");
            String noteTitle;
            String mCurrentDate = DateUtils.getYMD(0);
            String mCurrentTime = DateUtils.getHMS(0);
            if (title.trim().isEmpty()) {
                noteTitle = "Record " + DateUtils.getDMY(0) + " " + mCurrentTime;
            } else {
                noteTitle = title;
            }
            NoteItemModel curNoteItemModel = new NoteItemModel();
            curNoteItemModel.setId(null);
            curNoteItemModel.setTitle(noteTitle);
            curNoteItemModel.setTime(mCurrentTime);
            curNoteItemModel.setDate(mCurrentDate);
            curNoteItemModel.setRecordTime(DateUtils.timeMinSecond(recordTime));
            curNoteItemModel.setNoteType(2);
            curNoteItemModel.setModifyTime(DateUtils.getModifyTime(0));
            curNoteItemModel.setFileName(mRecordAudioPath);
            if (tagSelectView.getTagModel() != null) {
                curNoteItemModel.setNoteTag(tagSelectView.getTagModel().getTagText());
            }
            curNoteItemModel = NoteLocationManager.getInstance(context).setNoteItemModelLocation(curNoteItemModel);
            long id = dbService.insert(curNoteItemModel.getDbData());
            curNoteItemModel.setId((int) id);
            Toast.makeText(NoteApplication.getContext(), NoteApplication.getContext().getResources().getString(R.string.already_save), Toast.LENGTH_SHORT).show();
            Log.i("NoteVoiceActivity", "录音成功并保存文件 end");
            return curNoteItemModel;
        } else {
            Log.e("NoteVoiceActivity", "录音并保存文件 error");
            return null;
        }
    }


    /**
     * Deletes every listed temp segment that still exists, then nulls the list, so a second call
     * does nothing.
     */
    private void deleteListRecord() {
        if (tempAmrFiles != null) {
            try {
                for (int i = 0; i < tempAmrFiles.size(); i++) {
                    File file = new File(tempAmrFiles.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tempAmrFiles.clear();
            tempAmrFiles = null;
        }
    }


    /**
     * Bound to the main looper, so ticks run on the UI thread no matter which thread started
     * recording. Each tick adds 1000 ms, reports the formatted time, refreshes the notification
     * and schedules the next tick. The chain only ends when removeCallbacksAndMessages is called
     * on pause, stop or error.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recordTime = recordTime + 1000;
            String time = DateUtils.timeMinSecond(recordTime);
            Log.i("", "--------------->" + recordTime);
            notifyRecordTime(time);
            showBackupRecordingNotification(time);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Tears down like stopRecord but neither merges nor deletes, so the temp segments stay on disk
     * and listed. Listeners are told of the error before the recorder is released.
     */
    private MediaRecorder.OnErrorListener recordErr = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            isRecording = false;
            stopTimeTask();
            notifyRecordError();
            if (mMediaRecorder != null) {
                stopAndReleaseRecorder();
                mMediaRecorder = null;
            }
            removeBackupRecordingNotification();
            recordTime = 0;
            handler.removeCallbacksAndMessages(null);
        }
    };


    /**
     * On first use, this method gets the NotificationManager and, on API 26+, creates the
     * low-importance "record" channel. If no notification is held yet, it builds one with id 0,
     * FLAG_INSISTENT and a tap intent that reopens NoteVoiceActivity with is_form_notify set.
     * Otherwise it only reposts id 0 with the new time.
     */
    private void showBackupRecordingNotification(String time) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) NoteApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) mNotificationManager.createNotificationChannel(new android.app.NotificationChannel(
                    "record", NoteApplication.getContext().getString(R.string.rate_easynote_record), NotificationManager.IMPORTANCE_LOW));
        }
        Log.e("NoteVoiceActivity", "show notification record");
        if (mBuilder == null && notification == null) {
            Intent cancelIntent = new Intent(NoteApplication.getContext(), NoteVoiceActivity.class);
            cancelIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            cancelIntent.putExtra("is_form_notify", true);
            PendingIntent cancelPendint = PendingIntent.getActivity(NoteApplication.getContext(), 0,
                    cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder = new NotificationCompat.Builder(NoteApplication.getContext(), "record");
            mBuilder.setContentTitle(NoteApplication.getContext().getResources().getString(R.string.rate_easynote_record))
                    .setContentText(time)
                    .setContentIntent(cancelPendint)
                    .setTicker(NoteApplication.getContext().getResources().getString(R.string.rate_easynote_record))
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(PackageNameVer.getNotifyIcon(NoteApplication.getContext()));
            notification = mBuilder.build();
            notification.flags |= Notification.FLAG_INSISTENT;
            mNotificationManager.notify(0, notification);
        } else if (mBuilder != null && notification != null) {
            mBuilder.setContentText(time);
            mNotificationManager.notify(0, mBuilder.build());
        }
    }

    /**
     * Cancelling id 0 and dropping the builder makes the next show build a fresh notification. If
     * the manager was never created, the exception is caught and logged, and the fields are not
     * cleared.
     */
    private void removeBackupRecordingNotification() {
        try {
            mNotificationManager.cancel(0);
            notification = null;
            mBuilder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
