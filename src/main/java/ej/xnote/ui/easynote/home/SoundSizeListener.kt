package ej.xnote.ui.easynote.home

import ej.xnote.ui.easynote.home.listener.RecordSoundSizeListener
import kotlinx.android.synthetic.main.activity_note_voice.voicLine

/** The recorder's loudness drives the screen's sound line. */
class SoundSizeListener(private val activity: NewNoteVoiceActivity) : RecordSoundSizeListener {
    override fun onSoundSize(soundSize: Int) {
        // The loudness is passed on unscaled, so the sound line gets the recorder's 0..100 value
        // as is.
        activity.voicLine.setVolume(soundSize)
    }
}
