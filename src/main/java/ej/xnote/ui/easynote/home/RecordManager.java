/*
 * Process-wide front for the recorder. It owns one RecordConfig and one RecordHelper: the change
 * methods edit the config, and start hands that config to the helper after storing the note and
 * theme. Pause, resume, stop, state and the listener setters pass straight through, so
 * RecordHelper's state rules decide what each call does.
 */
package ej.xnote.ui.easynote.home;

import android.app.Application;

import ej.xnote.ui.easynote.home.listener.RecordResultListener;
import ej.xnote.ui.easynote.home.listener.RecordSoundSizeListener;
import ej.xnote.ui.easynote.home.listener.RecordStateListener;
import ej.xnote.vo.Record;

/** The one recorder of the app: its settings, and the recording it runs for a note. */
public class RecordManager {
    private static RecordManager instance;
    private final RecordConfig recordConfig = new RecordConfig();
    private final RecordHelper helper = new RecordHelper();
    private Application application;
    private Record record;
    private String theme;

    /**
     * Created lazily under the class lock, so callers on any thread get the same object.
     */
    public static synchronized RecordManager getInstance() {
        if (instance == null) instance = new RecordManager();
        return instance;
    }

    public void init(Application application, boolean showLog) { this.application = application; }

    public void changeFormat(RecordConfig.RecordFormat format) { recordConfig.setFormat(format); }

    public void changeRecordDir(String dir) { recordConfig.setRecordDir(dir); }

    public void changeRecordSampleRate(int sampleRate) { recordConfig.setSampleRate(sampleRate); }

    public void changeRecordFileName(String fileName) { recordConfig.setFileName(fileName); }

    /**
     * Returns the live config, so edits made through it also reach the next start.
     */
    public RecordConfig getRecordConfig() { return recordConfig; }

    /** The note being recorded (null when none). */
    public Record getRecord() { return record; }

    public String getTheme() { return theme; }

    /**
     * The note and theme are replaced even when the helper ignores the call because a recording is
     * running or paused.
     */
    public void start(Record record, String theme) {
        this.record = record;
        this.theme = theme;
        helper.start(recordConfig);
    }

    public void pause() { helper.pause(); }

    public void resume() { helper.resume(); }

    public void stop() { helper.stop(); }

    /** The recording is over: the recorder is free for the next one. */
    public void stopService() {
        // reset frees only a stopped or finished recorder, but the note is cleared in every case.
        helper.reset();
        record = null;
    }

    public RecordHelper.RecordState getState() { return helper.getState(); }

    public void setRecordStateListener(RecordStateListener l) { helper.setRecordStateListener(l); }

    public void setRecordResultListener(RecordResultListener l) { helper.setRecordResultListener(l); }

    public void setRecordSoundSizeListener(RecordSoundSizeListener l) { helper.setRecordSoundSizeListener(l); }
}
