/*
 * Rebuilds a white drop-down of text rows from the tag list on each setData call, with a no-tag
 * row first. A tap closes the popup and passes the row's tag to the listener, or null for that
 * first row. show skips a view that is not attached.
 */
package ej.xnote.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import ej.xnote.vo.Tag

/** Lists the user's tags under a view; a tap hands the tag (null for "no tag") to the listener. */
class RecordTagChoosePopup(private val context: Context) {
    fun interface OnItemMenuClickListener {
        fun onClick(tag: Tag?)
    }

    val tagLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
    private val popupWindow = PopupWindow(tagLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); isOutsideTouchable = true; isFocusable = true
    }
    private var listener: OnItemMenuClickListener? = null

    fun setOnItemMenuClickListener(l: OnItemMenuClickListener) { listener = l }

    fun setData(tags: List<Tag>) {
        // Clearing first stops repeated calls from stacking rows.
        tagLayout.removeAllViews()
        (listOf<Tag?>(null) + tags).forEach { tag ->
            tagLayout.addView(TextView(context).apply {
                text = tag?.name ?: "无标签"
                setOnClickListener { popupWindow.dismiss(); listener?.onClick(tag) }
            })
        }
    }

    fun show(view: View) {
        if (view.windowToken != null) popupWindow.showAsDropDown(view)
    }
}
