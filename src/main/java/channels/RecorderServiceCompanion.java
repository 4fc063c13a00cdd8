package channels;

import recording.RecordCallback;

/** Companion of RecorderBuiltInService: the callback its next recording reports to, and whether one runs. */
public final class RecorderServiceCompanion {
    /**
     * volatile, so a value written on one thread is seen on the others.
     */
    public volatile RecordCallback callback;
    public volatile boolean recording;

    public void registerCallback(RecordCallback callback) {
        this.callback = callback;
    }
}
