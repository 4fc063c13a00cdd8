package ej.easyfone.easynote.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

/** The bottom bar of a note screen: a left and a right button. */
class CommonBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val leftButton = ImageView(context)
    val rightButton = ImageView(context)

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(leftButton, LayoutParams(0, size, 1f))
        addView(rightButton, LayoutParams(0, size, 1f))
    }

    fun setLeftBtnListener(l: View.OnClickListener) = leftButton.setOnClickListener(l)
    fun setRightBtnListener(l: View.OnClickListener) = rightButton.setOnClickListener(l)
    fun setLeftBtnClickable(b: Boolean) { leftButton.isEnabled = b }
    fun setRightBtnClickable(b: Boolean) { rightButton.isEnabled = b }
    fun setLeftBtnIcon(res: Int) = leftButton.setImageResource(res)
    fun setRightBtnIcon(res: Int) = rightButton.setImageResource(res)
    fun setTheme(theme: String?) {}
}
