/*
 * Mirrors media player state onto the voice screen's play controls. RecordVoiceManager reports
 * each state with an optional progress and total. The listener then updates the time label, seek
 * bar and play/pause and loop icons of its NoteVoiceActivity, looking each view up by id on every
 * call. The seek bar max holds the total duration, so the label shows max minus progress. Only
 * PLAYING posts its work to the main dispatcher; the other states update views on the calling
 * thread.
 */
package ej.xnote.ui.easynote.home

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the activity so it can reach its views, theme and voice manager.
 */
internal class VoicePlayListener(private val activity: NoteVoiceActivity) : RecordVoiceManager.OnMediaPlayerStateListener {

    override fun onState(record: Record?, playerState: RecordVoiceManager.PlayerState, progress: Int?, totalProcess: Int?) {
        // Drops the event unless both record id and file name equal those of voiceRecord; a null
        // record passes only if voiceRecord is null or has a null id and file name.
        if (activity.voiceRecord?.recordId != record?.recordId || activity.voiceRecord?.fileName != record?.fileName) {
            return
        }
        when (playerState) {
            // INIT shows the full duration in both labels and resets the bar; nothing changes when
            // the total is unknown.
            RecordVoiceManager.PlayerState.INIT -> {
                if (totalProcess != null) {
                    val timeStr = DateUtils.formatTime(totalProcess)
                    activity.findViewById<TextView>(R.id.play_time_show).text = timeStr
                    activity.findViewById<TextView>(R.id.total_time).text = timeStr
                    activity.findViewById<SeekBar>(R.id.play_progressBar).progress = 0
                    activity.findViewById<SeekBar>(R.id.play_progressBar).max = totalProcess
                }
            }
            RecordVoiceManager.PlayerState.PLAYING -> {
                // The work runs in the activity's lifecycle scope, so it is cancelled once the
                // activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // Max is reset only when the total changed, so progress is compared against
                    // the current duration.
                    if (totalProcess != null && activity.findViewById<SeekBar>(R.id.play_progressBar).max != totalProcess) {
                        activity.findViewById<SeekBar>(R.id.play_progressBar).max = totalProcess
                    }
                    if (progress != null) {
                        // The label shows remaining time: a max of 60000 and progress of 15000
                        // give formatTime(45000).
                        activity.findViewById<TextView>(R.id.play_time_show).text =
                            DateUtils.formatTime(activity.findViewById<SeekBar>(R.id.play_progressBar).max - progress)
                        // Progress beyond max is not applied to the bar, though the label still
                        // updates.
                        if (progress <= activity.findViewById<SeekBar>(R.id.play_progressBar).max) {
                            activity.findViewById<SeekBar>(R.id.play_progressBar).progress = progress
                        }
                    }
                    activity.findViewById<ImageView>(R.id.record_play_pause).setImageResource(ThemeUtils.getPauseIcon(activity.mTheme))
                }
            }
            // PAUSE repeats the PLAYING updates directly and shows the play icon instead of pause.
            RecordVoiceManager.PlayerState.PAUSE -> {
                if (totalProcess != null && activity.findViewById<SeekBar>(R.id.play_progressBar).max != totalProcess) {
                    activity.findViewById<SeekBar>(R.id.play_progressBar).max = totalProcess
                }
                if (progress != null) {
                    activity.findViewById<TextView>(R.id.play_time_show).text = DateUtils.formatTime(activity.findViewById<SeekBar>(R.id.play_progressBar).max - progress)
                    if (progress <= activity.findViewById<SeekBar>(R.id.play_progressBar).max) {
                        activity.findViewById<SeekBar>(R.id.play_progressBar).progress = progress
                    }
                }
                activity.findViewById<ImageView>(R.id.record_play_pause).setImageResource(ThemeUtils.getPlayIcon(activity.mTheme))
            }
            // STOP shows the full duration and rewinds the bar to zero.
            RecordVoiceManager.PlayerState.STOP -> {
                if (totalProcess != null && activity.findViewById<SeekBar>(R.id.play_progressBar).max != totalProcess) {
                    activity.findViewById<SeekBar>(R.id.play_progressBar).max = totalProcess
                }
                activity.findViewById<TextView>(R.id.play_time_show).text = DateUtils.formatTime(activity.findViewById<SeekBar>(R.id.play_progressBar).max)
                activity.findViewById<SeekBar>(R.id.play_progressBar).progress = 0
                activity.findViewById<ImageView>(R.id.record_play_pause).setImageResource(ThemeUtils.getPlayIcon(activity.mTheme))
            }
            // SEEK sets progress without the upper bound check and leaves the play/pause icon
            // unchanged.
            RecordVoiceManager.PlayerState.SEEK -> {
                if (totalProcess != null && activity.findViewById<SeekBar>(R.id.play_progressBar).max != totalProcess) {
                    activity.findViewById<SeekBar>(R.id.play_progressBar).max = totalProcess
                }
                if (progress != null) {
                    activity.findViewById<TextView>(R.id.play_time_show).text = DateUtils.formatTime(activity.findViewById<SeekBar>(R.id.play_progressBar).max - progress)
                    activity.findViewById<SeekBar>(R.id.play_progressBar).progress = progress
                }
            }
            RecordVoiceManager.PlayerState.CIRCLE -> {
                // CIRCLE shows the manager's loop flag, so mRecordVoiceManager must be non-null
                // here.
                if (activity.mRecordVoiceManager!!.isCirclePlay) {
                    activity.findViewById<ImageView>(R.id.play_circle_view).setImageResource(ThemeUtils.getCircleOnIcon(activity.mTheme))
                } else {
                    activity.findViewById<ImageView>(R.id.play_circle_view).setImageResource(ThemeUtils.getCircleOffIcon(activity.mTheme))
                }
            }
            else -> {}
        }
    }

}
