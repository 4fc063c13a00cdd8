/*
 * Holds the settings that RecordHelper reads when a recording starts. Channel count, channel mask
 * and sample encoding are fixed, so only the format, sample rate, folder and file name can change.
 * The output path joins the folder, the name and the format's extension as they are.
 */
package ej.xnote.ui.easynote.home;

import android.media.AudioFormat;

/** What the recorder makes: format, sample rate (mono, 16-bit), folder and file name. */
public class RecordConfig {
    public enum RecordFormat {
        PCM(".pcm"), WAV(".wav"), MP3(".mp3"), AMR(".amr");

        private final String extension;

        RecordFormat(String extension) { this.extension = extension; }

        public String getExtension() { return extension; }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int sampleRate = 16000;
    private String recordDir = "";
    private String fileName = "";

    public RecordFormat getFormat() { return format; }

    public void setFormat(RecordFormat format) { this.format = format; }

    public int getSampleRate() { return sampleRate; }

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    public int getChannelCount() { return 1; }

    public int getChannelConfig() { return AudioFormat.CHANNEL_IN_MONO; }

    public int getEncoding() { return AudioFormat.ENCODING_PCM_16BIT; }

    public String getRecordDir() { return recordDir; }

    public void setRecordDir(String recordDir) { this.recordDir = recordDir; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    /**
     * No separator is added between the parts, so recordDir must end with one: folder "/notes/"
     * and name "a" in WAV give "/notes/a.wav".
     */
    public String getFilePath() { return recordDir + fileName + format.getExtension(); }
}
