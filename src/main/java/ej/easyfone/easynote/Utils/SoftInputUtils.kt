package ej.easyfone.easynote.Utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Keyboard and clipboard work of the combined editor's fields. */
object SoftInputUtils {
    /** Puts text in at the field's cursor and brings the keyboard up for it. */
    fun showSoftInput(context: Context, text: String, editText: EditText) {
        insertText(context, text, editText)
        editText.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, 0)
    }

    fun hideSoftInput(context: Context, view: View) = EditTextUtils.hideSoftInput(context, view)

    fun copyText(context: Context, text: String) = EditTextUtils.copy(context, text)

    fun copySelection(context: Context, editText: EditText) =
        copyText(context, editText.text.substring(minOf(editText.selectionStart, editText.selectionEnd), maxOf(editText.selectionStart, editText.selectionEnd)))

    fun pasteText(context: Context, editText: EditText) = insertText(context, EditTextUtils.getClipboardText(context), editText)

    fun selectAllText(context: Context, editText: EditText) {
        editText.requestFocus()
        editText.selectAll()
    }

    /** Replaces the selection (or inserts at the cursor) with text. */
    fun insertText(context: Context, text: String, editText: EditText) {
        val start = maxOf(0, minOf(editText.selectionStart, editText.selectionEnd))
        val end = maxOf(0, maxOf(editText.selectionStart, editText.selectionEnd))
        editText.text.replace(start, end, text)
    }
}
