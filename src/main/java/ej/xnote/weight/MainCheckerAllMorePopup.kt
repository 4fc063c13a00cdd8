/*
 * Builds a white drop-down of two text rows in code, each carrying a resource id as its view id. A
 * tap closes the popup and hands that id to the listener. get makes a new popup on every call, so
 * a caller keeps one instance if it wants its listener to stay set.
 */
package ej.xnote.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import ej.easyjoy.easynote.cn.R

/** The checker list's menu across all records: file manager and tag manager (view ids file_manager_menu, tag_menu). */
class MainCheckerAllMorePopup private constructor(context: Context) {
    fun interface OnItemMenuClickListener {
        fun onClick(viewId: Int)
    }

    val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
    private val popupWindow = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); isOutsideTouchable = true; isFocusable = true
    }
    private var listener: OnItemMenuClickListener? = null

    init {
        for ((id, name) in listOf(R.id.file_manager_menu to "文件管理", R.id.tag_menu to "标签管理")) {
            root.addView(TextView(context).apply {
                this.id = id; text = name
                val dp = resources.displayMetrics.density
                // Sizes are in dp: at density 2.0 the rows are at least 96 px high with 32 px of
                // padding on each side.
                minHeight = (48 * dp).toInt(); gravity = Gravity.CENTER_VERTICAL; setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
                setOnClickListener { popupWindow.dismiss(); listener?.onClick(id) }
            })
        }
    }

    fun setOnItemMenuClickListener(l: OnItemMenuClickListener) { listener = l }

    fun show(view: View) {
        // A view with no window token is not attached to a window, and showing against it would
        // fail, so the call is skipped in that case.
        if (view.windowToken != null) popupWindow.showAsDropDown(view)
    }

    companion object {
        @JvmStatic
        fun get(context: Context) = MainCheckerAllMorePopup(context)
    }
}
