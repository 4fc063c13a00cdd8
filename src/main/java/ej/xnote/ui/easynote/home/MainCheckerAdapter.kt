/*
 * Shows check items in a ListAdapter that diffs with DIFF. Each row is built in code by Binding
 * rather than inflated. Every bind sets the row's five optional listeners again, so replacing a
 * listener affects all rows as they rebind. Setting batchState or theme does not refresh the list
 * by itself; the caller has to rebind. sortData only reorders the list it is given and does not
 * submit it.
 */
package ej.xnote.ui.easynote.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.CheckItem
import java.util.Collections

/**
 * The home screen's checker list: a row per item with its check box, text, tag and delete button; in batch
 * mode the check box marks the item for a batch action. sortData sorts a list in place: a record's custom
 * order, or mode 6 default (unchecked first, newest first), 0/1 create time down/up, 2/3 checked time
 * down/up, 4/5 content down/up.
 */
class MainCheckerAdapter : ListAdapter<CheckItem, MainCheckerAdapter.CheckerViewHolder>(DIFF) {
    interface OnCheckedListener { fun onChecked(checkItem: CheckItem) }
    interface OnEditClickListener { fun onClick(checkItem: CheckItem) }
    interface OnDeleteListener { fun onDelete(checkItem: CheckItem) }
    interface OnCustomLongClickListener { fun onLongClick(viewHolder: RecyclerView.ViewHolder, view: View, checkItem: CheckItem) }
    interface OnStartDragListener { fun onStartDrag(viewHolder: RecyclerView.ViewHolder) }

    /** The views of one row. */
    class Binding(context: Context) {
        val root = LinearLayout(context)
        val checkView = ImageView(context).apply { id = R.id.check_item_check; contentDescription = context.getText(R.string.done) }
        val contentView = TextView(context).apply { id = R.id.check_item_content }
        val tagView = TextView(context)
        val deleteView = ImageView(context).apply { id = R.id.check_item_delete; setImageResource(R.drawable.check_item_delete); contentDescription = context.getText(R.string.check_item_delete) }
        /**
         * The drag handle starts out GONE and this adapter never shows it.
         */
        val touchView = ImageView(context).apply { id = R.id.check_item_drag; setImageResource(R.drawable.check_item_drag); contentDescription = context.getText(R.string.check_item_drag); visibility = View.GONE }

        init {
            // Converts 36dp to pixels for the square icons. For example, a density of 2.0 gives 72
            // px.
            val size = (36 * context.resources.displayMetrics.density).toInt()
            // -1 means match_parent width and -2 means wrap_content height.
            root.layoutParams = RecyclerView.LayoutParams(-1, -2)
            root.addView(checkView, size, size)
            // Zero width with weight 1 lets the text take whatever space the icons leave.
            root.addView(contentView, LinearLayout.LayoutParams(0, -2, 1f))
            root.addView(tagView); root.addView(deleteView, size, size); root.addView(touchView, size, size)
        }
    }

    class CheckerViewHolder(val binding: Binding) : RecyclerView.ViewHolder(binding.root)

    var theme = ""
    var batchState = false
    private var onCheckedListener: OnCheckedListener? = null
    private var onEditClickListener: OnEditClickListener? = null
    private var onDeleteListener: OnDeleteListener? = null
    private var onCustomLongClickListener: OnCustomLongClickListener? = null
    private var onStartDragListener: OnStartDragListener? = null

    fun setOnCheckedListener(l: OnCheckedListener) { onCheckedListener = l }
    fun setOnEditClickListener(l: OnEditClickListener) { onEditClickListener = l }
    fun setOnDeleteListener(l: OnDeleteListener) { onDeleteListener = l }
    fun setOnCustomLongClickListener(l: OnCustomLongClickListener) { onCustomLongClickListener = l }
    fun setOnDragStartListener(l: OnStartDragListener) { onStartDragListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CheckerViewHolder(Binding(parent.context))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: CheckerViewHolder, position: Int) {
        val item = getItem(position)
        val b = holder.binding
        b.contentView.text = item.checkContent
        // Recycled views keep their old paint flags, so the strike flag is either added or cleared
        // on every bind.
        b.contentView.paintFlags = if (item.achieved == 1) b.contentView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else b.contentView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        b.tagView.text = item.tagName ?: ""
        // In batch mode the icon shows batchCheck; otherwise it shows achieved.
        val checked = if (batchState) item.batchCheck else item.achieved == 1
        b.checkView.setImageResource(if (checked) R.drawable.check_box_checked else R.drawable.check_box_unchecked)
        b.deleteView.visibility = if (batchState) View.GONE else View.VISIBLE
        b.checkView.setOnClickListener {
            // The item object is changed in place and its row is rebound. onChecked is still
            // called in both modes.
            if (batchState) {
                item.batchCheck = !item.batchCheck
                // bindingAdapterPosition gives the row's current position, which may differ from
                // the position it was bound at.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            onCheckedListener?.onChecked(item)
        }
        b.root.setOnClickListener { onEditClickListener?.onClick(item) }
        // Returning true consumes the long press, so the click listener does not also fire.
        b.root.setOnLongClickListener { onCustomLongClickListener?.onLongClick(holder, it, item); true }
        b.deleteView.setOnClickListener { onDeleteListener?.onDelete(item) }
        b.touchView.setOnTouchListener { _, e ->
            if (e.actionMasked == MotionEvent.ACTION_DOWN) onStartDragListener?.onStartDrag(holder)
            // Returning false leaves the touch unconsumed, so it still reaches the handle's other
            // handlers.
            false
        }
    }

    /**
     * The list is sorted in place, so it must be mutable at runtime. In the default mode, items
     * (achieved 0, created 5), (1, 9) and (0, 7) end up as (0, 7), (0, 5), (1, 9).
     */
    fun sortData(context: Context, isCustom: Boolean, mode: Int, list: List<CheckItem>) {
        val comparator: Comparator<CheckItem> = if (isCustom) compareBy { it.customOrder } else when (mode) {
            0 -> compareByDescending { it.createTime }
            1 -> compareBy { it.createTime }
            2 -> compareByDescending { it.checkedTime }
            3 -> compareBy { it.checkedTime }
            // A null content sorts as an empty string.
            4 -> compareByDescending { it.checkContent ?: "" }
            5 -> compareBy { it.checkContent ?: "" }
            else -> compareBy<CheckItem> { it.achieved }.thenByDescending { it.createTime }
        }
        Collections.sort(list, comparator)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<CheckItem>() {
            // Rows match by checkId. Only content, achieved, tagId and batchCheck count as
            // changes, so a change to any other field alone does not rebind the row.
            override fun areItemsTheSame(a: CheckItem, b: CheckItem) = a.checkId == b.checkId
            override fun areContentsTheSame(a: CheckItem, b: CheckItem) =
                a.checkContent == b.checkContent && a.achieved == b.achieved && a.tagId == b.tagId && a.batchCheck == b.batchCheck
        }
    }
}
