/*
 * Decodes the first audio track of a file with MediaExtractor and MediaCodec on a background
 * thread and passes each decoded PCM buffer to an MP3 encoder opened through SharedCompanion.
 * onListen starts the work. onCancel sets the shared volatile flag, which the decode loop checks
 * before each pass. Percent values, the end of the stream and errors are all posted to the main
 * looper. The encoder itself reports the finished file.
 */
package channels;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import common.SharedCompanion;
import java.nio.ByteBuffer;
import java.util.Map;
import plugins.StreamChannel;

/**
 * Converts an audio file of another type to MP3 when the Dart side listens with {path, mp3Path, bitRate};
 * streams the progress in percent, then ends the stream (the encoder reports the finished file).
 */
public final class AudioConvertHandler implements StreamChannel.StreamHandler {
    /**
     * Written by onCancel and read by the decode thread, hence volatile; onListen resets it to
     * false on each listen.
     */
    private volatile boolean cancelled;

    @Override
    public void onListen(Object arguments, StreamChannel.EventSink events) {
        Map<?, ?> args = (Map<?, ?>) arguments;
        Object bitRate = args.get("bitRate");
        cancelled = false;
        new Thread(() -> {
            try {
                // A missing bitRate means 128 kbit/s; an argument of the wrong type throws here
                // and becomes a convert_failed error.
                convert((String) args.get("path"), (String) args.get("mp3Path"), bitRate == null ? 128 : ((Number) bitRate).intValue(), events);
                // Posted after convert returns normally, which includes a loop that stopped
                // because of cancel.
                post(events::endOfStream);
            } catch (Exception e) {
                post(() -> events.error("convert_failed", e.getMessage(), null));
            }
        }).start();
    }

    @Override
    public void onCancel(Object arguments) {
        cancelled = true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void convert(String path, String mp3Path, int bitRate, StreamChannel.EventSink events) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        Mp3EncodeHandler.Encoder encoder = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // The loop stops at the first track whose MIME starts with audio/, so any later audio
            // tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = extractor.getTrackFormat(i);
                }
            }
            if (format == null) throw new IllegalArgumentException("no audio track in " + path);
            // Without a stated duration the percent stays 0 for the whole run.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            encoder = SharedCompanion.mp3EncodeHandler().open(mp3Path,
                    format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), bitRate);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[0];
            boolean inputDone = false;
            int lastPercent = -1;
            while (!cancelled) {
                if (!inputDone) {
                    // Waits at most 10 ms (10000 µs) for a free input buffer, so the output side
                    // is still drained when no input buffer is ready.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // readSampleData returns a negative size at the end of the file; the
                        // buffer is then queued empty with the end-of-stream flag, its size
                        // clamped to 0.
                        inputDone = size < 0;
                        codec.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(),
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                // Negative results (no buffer yet, or a format or buffer change) are skipped and
                // the loop tries again.
                if (out < 0) continue;
                ByteBuffer buffer = codec.getOutputBuffer(out);
                // The copy array only grows, so one array serves every output buffer of equal or
                // smaller size.
                if (chunk.length < info.size) chunk = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(chunk, 0, info.size);
                encoder.write(chunk, info.size);
                codec.releaseOutputBuffer(out, false);
                // Example: a buffer at 1,500,000 µs of a 6,000,000 µs file gives 25; min clamps
                // timestamps past the stated duration to 100.
                int percent = duration > 0 ? (int) Math.min(100, info.presentationTimeUs * 100 / duration) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // Only changes are posted, so a percent value is not sent twice in a row;
                    // percent is a fresh local on each pass, so the lambda sends that pass's
                    // value.
                    post(() -> events.success(percent));
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            }
            codec.stop();
            encoder.finish();
            // Cleared so the finally block does not close an encoder that finish has already
            // closed.
            encoder = null;
        } finally {
            // a failed conversion lets go of the decoder, the source and the unfinished file too
            if (codec != null) codec.release();
            extractor.release();
            if (encoder != null) encoder.close();
        }
    }
}
