/*
 * Lists tags in the drawer, one row each with the tag's colour and name, and a mark on the row
 * whose id equals checkedTagId. A click moves the mark, redraws every row and then tells the
 * listener; setCheckedTagId sets the mark from outside.
 */
package ej.xnote.ui.easynote.home.drawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Tag

/** The drawer's tag rows (colour mark, name, a mark on the chosen one); a click chooses the tag. */
class DrawerLeftTagAdapter : RecyclerView.Adapter<DrawerLeftTagAdapter.Holder>() {
    interface OnTagChooseListener {
        fun onChoose(tag: Tag)
    }

    private var tags: MutableList<Tag> = mutableListOf()
    /**
     * -1 until set or clicked; a row shows the mark only when its tag id equals this.
     */
    private var checkedTagId: Long = -1
    private var onTagChooseListener: OnTagChooseListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val color: View = view.findViewById(R.id.tag_color_view)
        val name: TextView = view.findViewById(R.id.tag_name_view)
        val checked: View = view.findViewById(R.id.tag_checked_view)
    }

    fun setOnTagChooseListener(listener: OnTagChooseListener) {
        onTagChooseListener = listener
    }

    fun setCheckedTagId(tagId: Long) {
        // Does not redraw; rows pick up the new mark on their next bind, such as after submitList.
        checkedTagId = tagId
    }

    /** Shows this list itself: later changes to it show after notifyDataSetChanged. */
    fun submitList(list: MutableList<Tag>) {
        tags = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.drawer_left_tag_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = tags[position]
        holder.color.setBackgroundColor(tag.color)
        holder.name.text = tag.name
        holder.checked.visibility = if (tag.id == checkedTagId) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // Marks first, so the rebind of all rows hides the old mark and shows the new one
            // before the listener runs.
            checkedTagId = tag.id
            notifyDataSetChanged()
            onTagChooseListener?.onChoose(tag)
        }
    }

    override fun getItemCount() = tags.size
}
