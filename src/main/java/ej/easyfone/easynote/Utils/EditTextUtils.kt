package ej.easyfone.easynote.Utils

import android.app.Activity
import android.app.SearchManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import ej.easyjoy.easynote.cn.R

/** Text helpers of the note screens: title, search, clipboard, keyboard. */
object EditTextUtils {
    /** The title of a note: the given one, else the content's first line (at most 20 characters). */
    @JvmStatic
    fun checkTitle(title: String, content: String): String {
        if (title.isNotBlank()) return title
        // Blank leading lines are trimmed away first, so the title comes from the first line with
        // text. Empty content gives "", because lineSequence of "" still yields one empty line and
        // first() does not throw.
        val line = content.trim().lineSequence().first()
        // A 30-character first line becomes its first 20 characters, and a 12-character one stays
        // whole.
        return if (line.length > 20) line.substring(0, 20) else line
    }

    /** Looks the text up with the web search of the device. */
    @JvmStatic
    fun search(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, text)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // startActivity throws when no app handles web search. The text is then shown in a
            // toast instead.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /** Searches the selected text of the field, or all of it. */
    @JvmStatic
    fun searchText(activity: Activity, editText: EditText) {
        val text = editText.text.toString()
        val start = editText.selectionStart
        val end = editText.selectionEnd
        // A forward selection with text (start at least 0 and below end) is searched. With no
        // selection start equals end, so the whole trimmed text is searched.
        search(activity, if (start in 0 until end) text.substring(start, end) else getAllText(text))
    }

    @JvmStatic
    fun getAllText(text: String): String = text.trim()

    @JvmStatic
    fun copy(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = text
        Toast.makeText(context, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getClipboardText(context: Context): String =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            ?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""

    @JvmStatic
    fun hideSoftInput(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The search word the note list opened this note with (extra search_key_word), or "". */
    @JvmStatic
    fun getKeyword(intent: Intent): String = intent.getStringExtra("search_key_word") ?: ""

    /** The word a search opened the note with (extra "search_key"); null without one. */
    @JvmStatic
    fun getSearchKey(intent: android.content.Intent?): String? = intent?.getStringExtra("search_key")
}
