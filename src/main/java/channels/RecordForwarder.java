/*
 * Made once per recording with the target path and bit rate. The recorder calls onRecordStart
 * once, onRecordData for each chunk, then onRecordStop. encoder is null until start opens it, and
 * again after a write fails. While it is null, chunks still reach the data stream but are not
 * encoded.
 */
package channels;

import common.SharedCompanion;
import java.io.IOException;
import java.util.Arrays;
import recording.RecordCallback;

/** Hands what a recorder captures on: PCM chunks to the data stream, start/stop to the event stream, the sound to an MP3 file. */
public final class RecordForwarder implements RecordCallback {
    private final String path;
    private final int bitRate;
    private Mp3EncodeHandler.Encoder encoder;

    public RecordForwarder(String path, int bitRate) {
        this.path = path;
        this.bitRate = bitRate;
    }

    @Override
    public void onRecordStart(int sampleRate, int channelCount) {
        try {
            encoder = SharedCompanion.mp3EncodeHandler().open(path, sampleRate, channelCount, bitRate);
            SharedCompanion.recorderEventHandler().send("start");
        } catch (IOException e) {
            SharedCompanion.recorderEventHandler().send("error");
        }
    }

    @Override
    public void onRecordData(byte[] pcm, int size) {
        RecorderDataHandler data = RecorderDataHandler.instance;
        // Copied down to size because RecorderHandler reuses the same buffer for its next read.
        if (data != null) data.send(Arrays.copyOf(pcm, size));
        try {
            if (encoder != null) encoder.write(pcm, size);
        } catch (IOException e) {
            encoder = null;
            SharedCompanion.recorderEventHandler().send("error");
        }
    }

    @Override
    public void onRecordStop() {
        // If opening the encoder failed, no file is finished, but "stop" is still sent.
        if (encoder != null) encoder.finish();
        SharedCompanion.recorderEventHandler().send("stop");
    }
}
