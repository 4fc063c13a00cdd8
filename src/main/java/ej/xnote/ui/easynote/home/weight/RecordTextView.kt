/*
 * Wraps a borderless RecordEditText that fills the width, exposing its text and selection and
 * switching it between editable and read-only.
 */
package ej.xnote.ui.easynote.home.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The combined editor's body: its text field, read-only outside edit mode. */
class RecordTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val editText = RecordEditText(context).also { it.background = null; addView(it, LayoutParams(-1, -2)) }
    val text: String get() = editText.text.toString()
    val selectionStart get() = editText.selectionStart
    /**
     * Order-free bounds: a selection dragged backwards, with start 8 and end 3, gives 3 to 8.
     */
    val selectStartIndex get() = minOf(editText.selectionStart, editText.selectionEnd)
    val selectEndIndex get() = maxOf(editText.selectionStart, editText.selectionEnd)

    fun setText(text: CharSequence) = editText.setText(text)

    fun setSelection(index: Int) = editText.setSelection(index)

    fun setEditMode(isEdit: Boolean) {
        editText.isFocusable = isEdit
        editText.isFocusableInTouchMode = isEdit
        editText.isCursorVisible = isEdit
        // Entering edit mode takes focus; leaving it clears focus.
        if (isEdit) editText.requestFocus() else editText.clearFocus()
    }
}
