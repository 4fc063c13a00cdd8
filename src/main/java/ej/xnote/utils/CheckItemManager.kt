/*
 * Builds and keeps the rows of one record's checklist inside a DragLinearLayout, with each row's
 * tag holding its CheckItem. After any add, drag or removal, syncFromViews rebuilds checkItems
 * from the rows and renumbers createOrder by position. Ticks, edits, adds and drags then go
 * through notifyChanged, which sets changed and passes the live list to saveDataCallback. Style
 * and mode setters should be called before rows are built, because new rows read them.
 */
package ej.xnote.utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import ej.easyjoy.easynote.cn.R
import ej.xnote.db.NoteDatabase
import ej.xnote.vo.CheckItem
import ej.xnote.weight.DragLinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The rows of a checklist inside a DragLinearLayout: each row (tag = its CheckItem) has a check box, the
 * text, a delete button and a drag handle. checkItems follows the on-screen order; createOrder is the
 * position. Every change is reported through the DataCallback.
 */
class CheckItemManager private constructor(
    private val context: Context, private val recordId: String, private val group: DragLinearLayout
) {
    /**
     * saveDataCallback gets checkItems itself, not a copy; show and hide follow a text field
     * gaining or losing focus.
     */
    interface DataCallback {
        fun saveDataCallback(updateModifyTime: Boolean, items: List<CheckItem>?)
        fun showCheckItemViewCallback()
        fun hideCheckItemViewCallback()
    }

    val checkItems: MutableList<CheckItem> = ArrayList()
    private var dataCallback: DataCallback? = null
    private var onDeleteListener: OnDeleteListener? = null
    private var itemBackground = 0
    private var fontColor: Int? = null
    private var isEditModel = true
    /**
     * Set by notifyChanged and deleteCheckItem, and never cleared in this class.
     */
    private var changed = false

    init {
        // On a drag swap, rebuild the order from the rows and report it.
        group.swapListener = DragLinearLayout.OnViewSwapListener { _, _, _, _ -> syncFromViews(); notifyChanged() }
    }

    fun setItemBackgroundResource(res: Int) { itemBackground = res }
    fun setDataCallback(callback: DataCallback) { dataCallback = callback }
    fun setOnDeleteListener(listener: OnDeleteListener) { onDeleteListener = listener }
    fun isChangedForData() = changed

    fun setFontColor(color: Int) {
        fontColor = color
        // Recolours existing rows; later rows take fontColor in createItemView.
        for (i in 0 until group.childCount) group.getChildAt(i).findViewById<EditText>(R.id.check_item_content).setTextColor(color)
    }

    fun addCheckItemViewsByData(items: List<CheckItem>) {
        checkItems.clear(); group.removeAllViews()
        // Loading neither renumbers nor reports: orders 5, 2, 9 show as 2, 5, 9 and keep those
        // numbers until the next sync.
        items.sortedBy { it.createOrder }.forEach { checkItems.add(it); group.addView(createItemView(it)) }
    }

    fun addTopView() = addNewItem(0)

    fun addBottomView() = addNewItem(group.childCount)

    private fun addNewItem(index: Int) {
        val now = System.currentTimeMillis()
        // syncFromViews below renumbers every row, so adding at 0 to rows numbered 0 and 1 makes
        // them 1 and 2.
        val item = CheckItem(0L, "", 0, now, now, 0L, index, recordId)
        val view = createItemView(item)
        group.addView(view, index)
        syncFromViews()
        // Focusing the new text also fires showCheckItemViewCallback through its focus listener.
        view.findViewById<EditText>(R.id.check_item_content).requestFocus()
        notifyChanged()
    }

    fun deleteCheckItem(item: CheckItem) {
        for (i in 0 until group.childCount) {
            // Matched by identity, so an equal copy of the item removes nothing.
            if (group.getChildAt(i).tag === item) {
                group.removeViewAt(i); break
            }
        }
        syncFromViews()
        // Marks the change without calling saveDataCallback.
        changed = true
    }

    /** Shows the rows in the order of the given list (a sort); the order is not saved until the next save. */
    fun updateCheckItemSort(items: List<CheckItem>) {
        // Rows follow items: rows whose item is absent from items are dropped, and items with no
        // row are skipped. Rows a, b, c with items c, a leave c, then a.
        val views = items.mapNotNull { item -> (0 until group.childCount).map { group.getChildAt(it) }.find { it.tag === item } }
        group.removeAllViews()
        views.forEach { group.addView(it) }
        checkItems.clear(); checkItems.addAll(views.map { it.tag as CheckItem })
        // Renumbers without reporting or marking changed.
        checkItems.forEachIndexed { i, item -> item.createOrder = i }
    }

    /** In view mode the texts are read-only; checking still works. */
    fun updateCheckItemViewEditModel(isEdit: Boolean) {
        isEditModel = isEdit
        for (i in 0 until group.childCount) applyEditModel(group.getChildAt(i))
    }

    private fun applyEditModel(row: View) {
        val edit = row.findViewById<EditText>(R.id.check_item_content)
        edit.isFocusable = isEditModel
        edit.isFocusableInTouchMode = isEditModel
        edit.isCursorVisible = isEditModel
        // The drag handle shows only in edit mode, and the delete button only outside it.
        row.findViewById<View>(R.id.check_item_drag).visibility = if (isEditModel) View.VISIBLE else View.GONE
        row.findViewById<View>(R.id.check_item_delete).visibility = if (isEditModel) View.GONE else View.VISIBLE
    }

    private fun syncFromViews() {
        checkItems.clear()
        for (i in 0 until group.childCount) {
            // Every child must carry a CheckItem tag, or this cast throws.
            val item = group.getChildAt(i).tag as CheckItem
            item.createOrder = i
            checkItems.add(item)
        }
    }

    private fun notifyChanged() {
        changed = true
        dataCallback?.saveDataCallback(true, checkItems)
    }

    private fun createItemView(item: CheckItem): View {
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; tag = item }
        if (itemBackground != 0) row.setBackgroundResource(itemBackground)
        // 36 dp in pixels: at density 3 that is 108.
        val size = (36 * context.resources.displayMetrics.density).toInt()
        val check = ImageView(context).apply { id = R.id.check_item_check; contentDescription = context.getText(R.string.done) }
        val edit = EditText(context).apply { id = R.id.check_item_content; setText(item.checkContent) }
        fontColor?.let { edit.setTextColor(it) }
        val delete = ImageView(context).apply { id = R.id.check_item_delete; setImageResource(R.drawable.check_item_delete); contentDescription = context.getText(R.string.check_item_delete) }
        val drag = ImageView(context).apply { id = R.id.check_item_drag; setImageResource(R.drawable.check_item_drag); contentDescription = context.getText(R.string.check_item_drag) }
        row.addView(check, size, size)
        // Width 0 with weight 1 gives the text whatever room the three 36 dp icons leave.
        row.addView(edit, LinearLayout.LayoutParams(0, -2, 1f))
        row.addView(delete, size, size)
        row.addView(drag, size, size)
        fun showCheck() = check.setImageResource(if (item.achieved == 1) R.drawable.check_box_checked else R.drawable.check_box_unchecked)
        showCheck()
        check.setOnClickListener {
            item.achieved = if (item.achieved == 1) 0 else 1
            // Unticking clears checkedTime to 0.
            item.checkedTime = if (item.achieved == 1) System.currentTimeMillis() else 0L
            item.modifyTime = System.currentTimeMillis()
            showCheck()
            // a tick is stored at once (in view mode nothing saves the items later)
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) { NoteDatabase.get(context).checkItemDao().update(item) }
            notifyChanged()
        }
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Skips text equal to the stored content, so only real edits stamp modifyTime and
                // report.
                if (item.checkContent == s.toString()) return
                item.checkContent = s.toString()
                item.modifyTime = System.currentTimeMillis()
                notifyChanged()
            }
        })
        edit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) dataCallback?.showCheckItemViewCallback() else dataCallback?.hideCheckItemViewCallback()
        }
        delete.setOnClickListener { onDeleteListener?.onDelete(item) }
        // Hands the row and its handle to the group for dragging.
        group.setViewDraggable(row, drag)
        // New rows follow the current mode.
        applyEditModel(row)
        return row
    }

    companion object {
        /**
         * Each call builds a new manager, whose init takes over the group's swapListener.
         */
        @JvmStatic
        fun getInstance(context: Context, recordId: String, group: DragLinearLayout) = CheckItemManager(context, recordId, group)
    }
}
