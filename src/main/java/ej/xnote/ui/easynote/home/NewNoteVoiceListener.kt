package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.listener.PhoneListener

/** A call comes in while recording: the recording pauses. */
class NewNoteVoiceListener : PhoneListener.PhoneStateCallback {
    /**
     * Only an active recording is paused; any other state is left as is.
     */
    override fun onCallRinging() {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            RecordManager.getInstance().pause()
        }
    }
}
