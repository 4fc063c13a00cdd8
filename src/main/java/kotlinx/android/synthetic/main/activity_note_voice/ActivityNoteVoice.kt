// The views of activity_note_voice as the screen reads them (what the synthetics plugin generated).
package kotlinx.android.synthetic.main.activity_note_voice

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import ej.easyfone.easynote.view.CommonBottomView
import ej.easyfone.easynote.voiceline.VoiceRandomLine
import ej.easyjoy.easynote.cn.R

/**
 * Each read calls findViewById anew, so nothing is cached, and a view is found only once this
 * layout is the activity's content.
 */
val Activity.root: View get() = findViewById(R.id.root)
val Activity.background_image_view: ImageView get() = findViewById(R.id.background_image_view)
/**
 * Typed as View, unlike the LinearLayout and FrameLayout of the same names in the
 * activity_note_text package. A file importing both packages must alias one of them.
 */
val Activity.title_bar: View get() = findViewById(R.id.title_bar)
val Activity.title_left_button: View get() = findViewById(R.id.title_left_button)
val Activity.title_right_button: View get() = findViewById(R.id.title_right_button)
val Activity.left_icon_view: ImageView get() = findViewById(R.id.left_icon_view)
val Activity.right_icon_view: ImageView get() = findViewById(R.id.right_icon_view)
val Activity.title_name_view: TextView get() = findViewById(R.id.title_name_view)
val Activity.tips_view: View get() = findViewById(R.id.tips_view)
val Activity.voice_type_view_1: ImageView get() = findViewById(R.id.voice_type_view_1)
val Activity.voice_type_view_2: ImageView get() = findViewById(R.id.voice_type_view_2)
/**
 * The property name follows the id voicLine exactly, and the view must be a VoiceRandomLine.
 */
val Activity.voicLine: VoiceRandomLine get() = findViewById(R.id.voicLine)
val Activity.play_time_show: TextView get() = findViewById(R.id.play_time_show)
/**
 * Typed SeekBar, so progress and max can be set with no cast.
 */
val Activity.play_progressBar: SeekBar get() = findViewById(R.id.play_progressBar)
val Activity.total_time: TextView get() = findViewById(R.id.total_time)
val Activity.voice_play_button_group: View get() = findViewById(R.id.voice_play_button_group)
/**
 * The playback controls from here to play_right_button are ImageViews, so their images can be set
 * directly.
 */
val Activity.play_circle_view: ImageView get() = findViewById(R.id.play_circle_view)
val Activity.play_left_button: ImageView get() = findViewById(R.id.play_left_button)
val Activity.record_play_pause: ImageView get() = findViewById(R.id.record_play_pause)
val Activity.play_right_button: ImageView get() = findViewById(R.id.play_right_button)
/**
 * The recording controls down to stop_button are also ImageViews, while pause_stop_layout is typed
 * only as View.
 */
val Activity.record_start_button: ImageView get() = findViewById(R.id.record_start_button)
val Activity.pause_stop_layout: View get() = findViewById(R.id.pause_stop_layout)
val Activity.continue_pause_button: ImageView get() = findViewById(R.id.continue_pause_button)
val Activity.stop_button: ImageView get() = findViewById(R.id.stop_button)
/**
 * The view under this id must be a CommonBottomView.
 */
val Activity.bottom_bar: CommonBottomView get() = findViewById(R.id.bottom_bar)
