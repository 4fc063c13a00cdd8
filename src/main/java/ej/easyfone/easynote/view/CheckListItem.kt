package ej.easyfone.easynote.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ej.easyfone.easynote.model.CheckItemData

/**
 * One row of an old-format checklist: its number and text, edited in place. A tap or long press goes to the
 * CheckerItemListener; leaving edit mode hands the text to onReadySave; marking it done reports onAchieved.
 */
class CheckListItem(context: Context) : LinearLayout(context) {
    interface CheckerItemListener {
        fun onItemClickListener(clickItem: CheckListItem, clickId: Int)
        fun longClick(clickItem: CheckItemData, x: Int, y: Int): Int
        fun onReadySave(editItem: CheckItemData, oldText: String, newText: String): Int
    }

    interface CheckerListener {
        fun onAchieved(checkListItem: CheckListItem)
    }

    val indexView = TextView(context)
    val textView = TextView(context)
    val editText = EditText(context)
    lateinit var itemData: CheckItemData
    private var itemListener: CheckerItemListener? = null
    private var checkerListener: CheckerListener? = null
    private var isEdit = false
    private var textColor = Color.DKGRAY

    init {
        orientation = HORIZONTAL
        addView(indexView)
        addView(textView, LayoutParams(0, -2, 1f))
        addView(editText, LayoutParams(0, -2, 1f))
        editText.visibility = GONE
        setOnClickListener { itemListener?.onItemClickListener(this, itemData.id) }
        textView.setOnClickListener { performClick() }
        setOnLongClickListener { itemListener?.longClick(itemData, x.toInt(), y.toInt()); true }
    }

    val itemDataId: Int get() = itemData.id
    val itemDataIsAchieved: Boolean get() = itemData.isAchieved

    fun setData(data: CheckItemData) {
        itemData = data
        textView.text = data.checkContent
        editText.setText(data.checkContent)
        showAchieved(data.isAchieved)
    }

    fun setItemTheme(theme: String) {}
    fun setCheckerItemListener(l: CheckerItemListener) { itemListener = l }
    fun setCheckerListener(l: CheckerListener) { checkerListener = l }

    fun setIndex(index: Int) {
        itemData.index = index
        indexView.text = "$index. "
    }

    /** Edit mode shows the text field; leaving it keeps what was typed. */
    fun setItemEdit(edit: Boolean) {
        if (isEdit && !edit) finishEdit()
        isEdit = edit
        editText.visibility = if (edit) VISIBLE else GONE
        textView.visibility = if (edit) GONE else VISIBLE
        if (edit) editText.requestFocus()
    }

    fun finishEdit() {
        if (!isEdit) return
        val old = itemData.checkContent ?: ""
        val new = editText.text.toString()
        itemData.checkContent = new
        textView.text = new
        itemListener?.onReadySave(itemData, old, new)
    }

    private fun showAchieved(done: Boolean) {
        textView.paintFlags = if (done) textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        textView.setTextColor(if (done) Color.GRAY else textColor)
    }

    /** Done styling on or off; marking done then reports the item to the CheckerListener. */
    fun setItemAchievedWithColor(done: Boolean) {
        showAchieved(done)
        if (done) post { checkerListener?.onAchieved(this) }
    }

    /** Marks the search word in the text. */
    fun setSearchKeyLight(key: String?) {
        val text = itemData.checkContent ?: return
        if (key.isNullOrEmpty() || !text.contains(key)) return
        val start = text.indexOf(key)
        textView.text = android.text.SpannableString(text).apply {
            setSpan(android.text.style.ForegroundColorSpan(Color.RED), start, start + key.length, 0)
        }
    }

    fun recoverTextColor() {
        textView.text = itemData.checkContent
        showAchieved(itemData.isAchieved)
    }
}
