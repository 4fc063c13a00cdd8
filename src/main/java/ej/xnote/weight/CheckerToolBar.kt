package ej.xnote.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The bar under a check item being edited: reminder (3), tag (8) and save (0); a tap reports its code. */
class CheckerToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun interface OnItemClickListener {
        fun onItemClick(item: Int, view: View)
    }

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Initialisers run in order, so the buttons are added left to right as declared.
     */
    val remindButton = item("提醒", 3)
    val tagButton = item("标签", 8)
    val saveButton = item("保存", 0)

    /**
     * Each item takes an equal share of the width (width 0, weight 1) and wraps its height (-2).
     */
    private fun item(text: String, code: Int) = TextView(context).also {
        it.text = text
        it.setOnClickListener { v -> onItemClickListener?.onItemClick(code, v) }
        addView(it, LayoutParams(0, -2, 1f))
    }
}
