/*
 * Wraps the jump3r port of LAME. open wires a fresh set of encoder modules, sets the stream
 * parameters and returns an Encoder tied to a buffered output file. The caller feeds PCM through
 * write, then calls either finish or close. finish flushes the last frames and reports the file or
 * its error to the Dart side; close drops the unfinished file. Every report goes through
 * notifyDart on the main looper, using the public channel field.
 */
package channels;

import android.os.Handler;
import android.os.Looper;
import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import plugins.CallChannel;

/**
 * Encodes 16-bit little-endian PCM to MP3 files with LAME (jump3r's low-level API, which needs no javax.sound)
 * and tells the Dart side on flutter.recorder_mp3_encode when a file is done.
 */
public final class Mp3EncodeHandler {
    /**
     * Set from outside; while it is null, reports are dropped at the moment they run, not when
     * they are queued.
     */
    public CallChannel channel;

    /** Opens an MP3 file at {@code path}; {@code bitRate} in kbit/s. */
    public Encoder open(String path, int sampleRate, int channelCount, int bitRate) throws IOException {
        // Each call builds its own module set, so encoders opened one after another share no
        // encoder state.
        Lame lame = new Lame();
        GainAnalysis gain = new GainAnalysis();
        BitStream bits = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePvt = new QuantizePVT();
        Quantize quantize = new Quantize();
        VBRTag vbrTag = new VBRTag();
        Version version = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        // The modules are linked to each other by hand; quantizePvt takes lame.enc.psy, a part
        // owned by the lame instance built above.
        lame.setModules(gain, bits, presets, quantizePvt, quantize, vbrTag, version, id3, mpg);
        bits.setModules(gain, mpg, version, vbrTag);
        id3.setModules(bits, version);
        presets.setModules(lame);
        quantize.setModules(bits, reservoir, quantizePvt, takehiro);
        quantizePvt.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bits);
        takehiro.setModules(quantizePvt);
        vbrTag.setModules(lame, bits, version);
        mpg.setModules(mpgInterface, common);
        mpgInterface.setModules(vbrTag, common);
        LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = channelCount;
        flags.in_samplerate = sampleRate;
        flags.brate = bitRate;
        flags.quality = 5;
        id3.id3tag_init(flags);
        // The output file is created only after the parameters are accepted, so a refused
        // combination leaves no empty file behind.
        if (lame.lame_init_params(flags) < 0) throw new IOException("MP3 encoder refuses " + sampleRate + " Hz, " + channelCount + " ch, " + bitRate + " kbit/s");
        return new Encoder(path, lame, flags, channelCount, new BufferedOutputStream(new FileOutputStream(path)));
    }

    private void notifyDart(String method, Object arguments) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (channel != null) channel.invokeMethod(method, arguments);
        });
    }

    /**
     * An inner class, so finish can report through the outer handler's notifyDart and its channel.
     */
    public final class Encoder {
        private final String path;
        private final Lame lame;
        private final LameGlobalFlags flags;
        private final int channelCount;
        private final OutputStream out;

        Encoder(String path, Lame lame, LameGlobalFlags flags, int channelCount, OutputStream out) {
            this.path = path;
            this.lame = lame;
            this.flags = flags;
            this.channelCount = channelCount;
            this.out = out;
        }

        public void write(byte[] pcm, int size) throws IOException {
            // Example: 4096 bytes of stereo give 4096 / 4 = 1024 frames; trailing bytes short of a
            // whole frame are dropped.
            int frames = size / (2 * channelCount);
            int[] left = new int[frames];
            // For mono both inputs are the same array, so the encoder receives the one channel as
            // both left and right.
            int[] right = channelCount == 1 ? left : new int[frames];
            for (int i = 0; i < frames; i++) {
                // Channels past the second are skipped.
                for (int c = 0; c < channelCount && c < 2; c++) {
                    // at is the low byte of sample c of frame i; the sample is moved into the top
                    // 16 bits of the int with its sign kept, so bytes 0x34, 0x12 give 0x12340000.
                    int at = (i * channelCount + c) * 2;
                    (c == 0 ? left : right)[i] = (pcm[at + 1] << 24) | ((pcm[at] & 0xff) << 16);
                }
            }
            // Output room is 1.25 bytes per frame plus 7200; for 1152 frames that is 1440 + 7200 =
            // 8640 bytes.
            byte[] mp3 = new byte[frames * 5 / 4 + 7200];
            int encoded = lame.lame_encode_buffer_int(flags, left, right, frames, mp3, 0, mp3.length);
            // A negative count is an encoder error code and is raised as an IOException.
            if (encoded < 0) throw new IOException("MP3 encoder error " + encoded);
            out.write(mp3, 0, encoded);
        }

        /** Closes the file and the encoder without finishing it, after a failed conversion. */
        public void close() {
            try {
                // A failure to close is ignored so that lame_close in the finally block still
                // runs.
                out.close();
            } catch (IOException ignored) {
            } finally {
                lame.lame_close(flags);
            }
        }

        public void finish() {
            try {
                byte[] mp3 = new byte[7200];
                // Math.max(0, …) writes nothing when the flush returns a negative error code.
                out.write(mp3, 0, Math.max(0, lame.lame_encode_flush(flags, mp3, 0, mp3.length)));
                out.close();
                // Reported only after close succeeds; an IOException from the flush write or the
                // close reports onEncodeError with its message instead.
                notifyDart("onEncodeFinished", path);
            } catch (IOException e) {
                notifyDart("onEncodeError", e.getMessage());
            } finally {
                // Runs on every path, including after an IOException.
                lame.lame_close(flags);
            }
        }
    }
}
