/*
 * A row holding one fixed "+ add item" label, which setFontColor recolours.
 */
package ej.easyfone.easynote.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The "+ add item" row above and below a checklist. */
class CheckListAddItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * The label text is fixed when the row is created.
     */
    private val textView = TextView(context).apply { text = "+ 添加事项" }

    init {
        addView(textView)
    }

    fun setTheme(theme: String?) {}

    fun setFontColor(color: Int) = textView.setTextColor(color)
}
