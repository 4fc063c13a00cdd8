/*
 * Forwards the adapter's start-drag request to the ItemTouchHelper. Because CheckerSwipeCallback
 * turns off long-press dragging, this call is what starts a row drag.
 */
package ej.xnote.ui.easynote.home

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class CheckerStartDragListener(private val checkerItemTouchHelper: ItemTouchHelper) : MainCheckerAdapter.OnStartDragListener {

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        checkerItemTouchHelper.startDrag(viewHolder)
    }
}
