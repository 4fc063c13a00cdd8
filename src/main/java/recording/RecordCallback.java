package recording;

/** Receives what a recorder captures: the PCM format once, then 16-bit PCM chunks, then the end. */
public interface RecordCallback {
    /**
     * Called once before any onRecordData, so a receiver can set up for the rate and channels
     * first.
     */
    void onRecordStart(int sampleRate, int channelCount);

    void onRecordData(byte[] pcm, int size);

    void onRecordStop();
}
