/*
 * Builds the 44-byte header of a PCM WAV file in little-endian order, and writes a header over the
 * start of a file.
 */
package ej.xnote.ui.easynote.home.listener.recorder.wav;

import android.media.AudioFormat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** The 44-byte RIFF/WAVE header of PCM audio. */
public class WavUtils {
    /** The header for pcmSize bytes of PCM; encoding is an AudioFormat.ENCODING_PCM_* value. */
    public static byte[] generateWavFileHeader(int pcmSize, int sampleRate, int channels, int encoding) {
        int bits = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        // Example: 44100 Hz, 2 channels and 16 bits give 176400 bytes per second and a block size
        // of 4.
        int byteRate = sampleRate * channels * bits / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its first 8 bytes: the 36 remaining header bytes
        // plus the PCM.
        putInt(h, 4, pcmSize + 36);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        // Single-byte writes suffice because the new array is zeroed; format 1 is PCM.
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * bits / 8);
        h[34] = (byte) bits;
        put(h, 36, "data");
        putInt(h, 40, pcmSize);
        return h;
    }

    /** Writes the header over the first bytes of the file. */
    public static void writeHeader(File file, byte[] header) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.write(header);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) (v >> (8 * i));
    }
}
