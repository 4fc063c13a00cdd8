package ej.xnote.ui.easynote.home.listener;

/** Hears the loudness of what is being recorded, 0..100. */
public interface RecordSoundSizeListener {
    /**
     * SoundSizeListener passes this value straight to the sound line, so it should stay within
     * 0..100.
     */
    void onSoundSize(int soundSize);
}
