package channels;

import android.os.Handler;
import android.os.Looper;
import de.sciss.jump3r.lowlevel.LameEncoder;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.sound.sampled.AudioFormat;
import plugins.CallChannel;

/** Encodes 16-bit PCM to MP3 files and tells the Dart side on flutter.recorder_mp3_encode when a file is done. */
public final class Mp3EncodeHandler {
    public CallChannel channel;

    /** Opens an MP3 file at {@code path}; {@code bitRate} in kbit/s. */
    public Encoder open(String path, int sampleRate, int channelCount, int bitRate) throws IOException {
        LameEncoder lame = new LameEncoder(new AudioFormat(sampleRate, 16, channelCount, true, false), bitRate,
                channelCount == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        return new Encoder(path, lame, new BufferedOutputStream(new FileOutputStream(path)));
    }

    private void notifyDart(String method, Object arguments) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (channel != null) channel.invokeMethod(method, arguments);
        });
    }

    public final class Encoder {
        private final String path;
        private final LameEncoder lame;
        private final OutputStream out;
        private final byte[] mp3;

        Encoder(String path, LameEncoder lame, OutputStream out) {
            this.path = path;
            this.lame = lame;
            this.out = out;
            this.mp3 = new byte[lame.getMP3BufferSize()];
        }

        public void write(byte[] pcm, int size) throws IOException {
            int step = lame.getPCMBufferSize();
            for (int offset = 0; offset < size; offset += step) {
                out.write(mp3, 0, lame.encodeBuffer(pcm, offset, Math.min(step, size - offset), mp3));
            }
        }

        public void finish() {
            try {
                out.write(mp3, 0, lame.encodeFinish(mp3));
                out.close();
                notifyDart("onEncodeFinished", path);
            } catch (IOException e) {
                notifyDart("onEncodeError", e.getMessage());
            } finally {
                lame.close();
            }
        }
    }
}
