// The views of activity_note_text that NoteEditActivity reads as Kotlin synthetics, by findViewById.
package kotlinx.android.synthetic.main.activity_note_text

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ej.easyfone.easynote.view.TextNoteEditText
import ej.easyjoy.easynote.cn.R
import ej.xnote.weight.TextToolBar

/**
 * Each property calls findViewById on every read and caches nothing, so hold the result in a local
 * when reading it repeatedly. A view is found only after setContentView has set this layout.
 */
val Activity.root_layout: FrameLayout get() = findViewById(R.id.root_layout)
/**
 * These title names also exist in the activity_note_voice package, where they are typed View. The
 * import decides which one applies.
 */
val Activity.title_bar: LinearLayout get() = findViewById(R.id.title_bar)
val Activity.title_left_button: LinearLayout get() = findViewById(R.id.title_left_button)
val Activity.title_right_button: FrameLayout get() = findViewById(R.id.title_right_button)
val Activity.left_icon_view: ImageView get() = findViewById(R.id.left_icon_view)
val Activity.right_icon_view: ImageView get() = findViewById(R.id.right_icon_view)
val Activity.title_name_view: TextView get() = findViewById(R.id.title_name_view)
/**
 * The view under this id must be a TextNoteEditText for the typed read to succeed.
 */
val Activity.note_text_edit_text: TextNoteEditText get() = findViewById(R.id.note_text_edit_text)
val Activity.blank_area: FrameLayout get() = findViewById(R.id.blank_area)
val Activity.text_length_view: TextView get() = findViewById(R.id.text_length_view)
val Activity.text_toolbar: TextToolBar get() = findViewById(R.id.text_toolbar)
