/*
 * A Runnable that makes an EditText focusable with a visible cursor and gives it focus. It then
 * asks the input method manager to show the soft keyboard for that EditText.
 */
package ej.xnote.ui.easynote.home

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

internal class ShowKeyboardRunnable(private val editText: EditText?) : Runnable {
    override fun run() {
        editText!!.isCursorVisible = true
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        // Focus comes first, because showSoftInput acts on the view that currently has input
        // focus.
        editText.requestFocus()
        val inputMethodManager = editText.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager?.showSoftInput(editText, 0)
    }
}
