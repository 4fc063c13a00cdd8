package ej.xnote.ui.easynote.home.listener;

import ej.xnote.ui.easynote.home.RecordHelper;

/** Hears the recorder on the main thread: errors, state changes, and the recorded time in milliseconds. */
public interface RecordStateListener {
    void onError(String error);

    void onStateChange(RecordHelper.RecordState state);

    /**
     * Milliseconds in an int reach at most 2147483647, about 24.8 days.
     */
    void updateRecordTime(int time);
}
