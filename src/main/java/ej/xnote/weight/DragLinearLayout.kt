/*
 * Reorders the rows of a vertical layout by touch on each row's handle. A row moves one place
 * whenever the finger travels past half the height of the neighbour it heads for, and every move
 * is reported to swapListener. The row's index is looked up on each move rather than stored.
 */
package ej.xnote.weight

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/** A vertical list whose rows move by dragging their handle: a row passing a neighbour's middle swaps with it. */
class DragLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    fun interface OnViewSwapListener {
        fun onSwap(firstView: View, firstPosition: Int, secondView: View, secondPosition: Int)
    }

    var swapListener: OnViewSwapListener? = null

    init {
        orientation = VERTICAL
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setViewDraggable(child: View, handle: View) {
        // Each handle keeps its own lastY, which is reset after every swap, so the next swap needs
        // another half-height of travel.
        var lastY = 0f
        handle.setOnTouchListener { _, e ->
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastY = e.rawY
                MotionEvent.ACTION_MOVE -> {
                    val dy = e.rawY - lastY
                    val pos = indexOfChild(child)
                    val target = if (dy > 0) pos + 1 else pos - 1
                    val other = getChildAt(target)
                    // With a 100 px neighbour below, 51 px of downward travel swaps. The max with
                    // 1 keeps the threshold above zero for a neighbour of height 0.
                    if (other != null && Math.abs(dy) > Math.max(other.height, 1) / 2f) {
                        swap(pos, target)
                        lastY = e.rawY
                    }
                }
            }
            true
        }
    }

    private fun swap(from: Int, to: Int) {
        val first = getChildAt(from)
        val second = getChildAt(to)
        // Removing first and then inserting at the target swaps neighbours in either direction:
        // [A,B,C] moving 0 to 1 gives [B,A,C].
        removeViewAt(from)
        addView(first, to)
        swapListener?.onSwap(first, from, second, to)
    }
}
