/*
 * Turns the stored JSON text into tag names with getTagList and builds one row per name with
 * setTagData. The chosen name is marked with a tick prefix. A tap reports the plain name and
 * leaves the popup open. tagLayout exists only after createDialogView has run, so the row methods
 * need the view built first.
 */
package ej.xnote.weight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ej.easyfone.easynote.popup.BasePopup
import org.json.JSONArray

/** Picks one of the tags kept as text in the TAG_LIST_STR setting (a JSON array of {tag_id, tag_string}). */
class TagChoosePopup(context: Context) : BasePopup(context) {
    interface OnTagChooseListener {
        fun onTagChoose(tag: String)
    }

    lateinit var tagLayout: LinearLayout
    private var listener: OnTagChooseListener? = null
    private var chooseTag = ""

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        tagLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        return tagLayout
    }

    fun setTheme(theme: String?) {}
    fun setOnTagChooseListener(l: OnTagChooseListener) { listener = l }

    fun getTagList(tagStr: String): List<String> {
        // Text that is not a JSON array gives an empty list, but an element without tag_string
        // still throws. [{"tag_id":1,"tag_string":"Home"}] gives [Home].
        val array = try { JSONArray(tagStr) } catch (e: Exception) { JSONArray() }
        return (0 until array.length()).map { array.getJSONObject(it).getString("tag_string") }
    }

    fun setTagData(tags: List<String>) {
        tagLayout.removeAllViews()
        for (tag in tags) tagLayout.addView(TextView(context).apply {
            text = if (tag == chooseTag) "✓ $tag" else tag
            setOnClickListener { listener?.onTagChoose(tag) }
        })
    }

    /** Marks the record's tag; refresh redraws the list at once. */
    fun setChooseTag(tag: String, refresh: Boolean) {
        chooseTag = tag
        for (i in 0 until tagLayout.childCount) {
            val v = tagLayout.getChildAt(i) as TextView
            // Stripping the tick first lets the mark move: the old row loses it and the row equal
            // to tag gains it.
            val name = v.text.toString().removePrefix("✓ ")
            v.text = if (name == tag) "✓ $name" else name
        }
    }
}
