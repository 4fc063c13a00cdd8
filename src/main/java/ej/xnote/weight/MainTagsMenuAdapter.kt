package ej.xnote.weight

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The rows of the tag menu: a tag with its note count; the record's tag is marked chosen. */
class MainTagsMenuAdapter(private val tags: List<TagModel>) : BaseAdapter() {
    data class TagModel(
        val id: Long, val name: String, val color: Int, val count: Int, var isChoose: Boolean,
        val userId: String?, val updateTime: Long, val deleteState: Int
    )

    override fun getCount() = tags.size
    override fun getItem(position: Int) = tags[position]
    override fun getItemId(position: Int) = tags[position].id
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val tag = tags[position]
        return ((convertView as? TextView) ?: TextView(parent.context)).apply {
            text = (if (tag.isChoose) "✓ " else "") + tag.name + " (" + tag.count + ")"
        }
    }
}
