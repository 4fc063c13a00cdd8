/*
 * Offers sharing a record as text through the system chooser, with an optional picture button.
 * shareText builds the text from record, noteType and checkItem, which must be set before the
 * button is tapped.
 */
package ej.xnote.ui.easynote.home.weight

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record

/**
 * Shares a note as text: a checklist (noteType 3) as one line per item, "[x]" for done ones. The picture
 * choice goes away with removePictureMode; a tap outside the choices goes to the blank listener.
 */
class ShareDialogFragment : DialogFragment() {
    fun interface OnBlankListener {
        fun onClick()
    }

    var record: Record? = null
    var noteType = 1
    var checkItem: List<CheckItem>? = null
    private var pictureMode = true
    private var blankListener: OnBlankListener? = null
    lateinit var textButton: TextView
    lateinit var pictureButton: TextView

    fun removePictureMode() { pictureMode = false }
    fun setOnBlankListener(l: OnBlankListener) { blankListener = l }

    /**
     * Example: title Shop, with milk done and bread not, gives Shop, [x] milk and [ ] bread on
     * three lines; a null title leaves the first line empty.
     */
    fun shareText(): String = if (noteType == 3) {
        (record?.title ?: "") + "\n" + (checkItem ?: emptyList()).joinToString("\n") {
            (if (it.achieved == 1) "[x] " else "[ ] ") + it.checkContent
        }
    } else (record?.textContent ?: "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        textButton = TextView(requireContext()).apply { text = "分享文字" }
        // pictureMode is read here, so removePictureMode must come before the view is made.
        pictureButton = TextView(requireContext()).apply { text = "分享图片"; visibility = if (pictureMode) View.VISIBLE else View.GONE }
        root.addView(textButton); root.addView(pictureButton)
        textButton.setOnClickListener {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareText()), record?.title))
            dismissAllowingStateLoss()
        }
        // Only taps on the layout outside the two buttons reach the blank listener.
        root.setOnClickListener { blankListener?.onClick() }
        return root
    }
}
