/*
 * Feeds a RecyclerView either breadcrumb segments or folder entries. mode only picks the row view,
 * while binding goes by each item's class. Submitted lists are filtered by a case-insensitive name
 * keyword into the shown list, and taps go to the FileItemCall in call.
 */
package ui

import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R

/** mode 0: the folder's entries (FileItem), filtered by the search keyword; mode 1: the breadcrumb (PathItem). */
class FileListAdapter(private val mode: Int) : RecyclerView.Adapter<FileListAdapter.Holder>() {
    @JvmField var call: FileItemCall? = null
    private var items: List<*> = emptyList<Any>()
    /**
     * With an empty keyword, shown is the submitted list itself, so in-place changes appear on the
     * next notify. With a keyword, shown is a filtered copy.
     */
    private var shown: List<*> = items
    private var keyword = ""

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The list is kept, not copied: the breadcrumb list is refilled in place. */
    fun submitItems(list: ArrayList<*>) {
        items = list
        filter(keyword)
    }

    fun filter(keyword: String) {
        this.keyword = keyword
        // Case-insensitive substring match: "mus" keeps "Music" and "MyMUSic".
        shown = if (keyword.isEmpty()) items else items.filter { (it as FileItem).name.contains(keyword, true) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any? = shown[position]

    override fun getItemCount() = shown.size

    /**
     * Breadcrumb rows are bare TextViews padded 24 px on the left and 8 px on the right,
     * wrap-content wide and full height. Entry rows use the platform two-line item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        if (mode == 1) TextView(parent.context).apply { setPadding(24, 0, 8, 0); gravity = android.view.Gravity.CENTER_VERTICAL }
        else LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    ).apply {
        if (mode == 1) itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = shown[position]
        if (item is PathItem) {
            (holder.itemView as TextView).text = item.name + " >"
            holder.itemView.setOnClickListener { call?.onPathClick(item) }
        } else if (item is FileItem) {
            val context = holder.itemView.context
            val date = DateFormat.getDateFormat(context).format(item.lastModified)
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.name
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                if (item.isDir) context.getString(R.string.folder) + "  " + date else Formatter.formatShortFileSize(context, item.length) + "  " + date
            holder.itemView.setOnClickListener { call?.onFileClick(item) }
        }
    }
}
