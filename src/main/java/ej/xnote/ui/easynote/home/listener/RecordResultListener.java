package ej.xnote.ui.easynote.home.listener;

import java.io.File;

/** Hears the finished recording file. */
public interface RecordResultListener {
    /**
     * The file passed is the finished recording.
     */
    void onResult(File result);
}
