/*
 * Drives drag-to-reorder and swipe-to-delete for the checker list. Each drag step swaps
 * neighbouring items in the fragment's list. When a gesture ends, the record is marked as
 * custom-sorted and the items are re-sorted. A left swipe never completes: the row springs back,
 * and the delete dialog opens instead.
 */
package ej.xnote.ui.easynote.home

import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.databinding.FragmentNoteCheckerBinding
import ej.xnote.vo.CheckItem
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class CheckerSwipeCallback(val binding: FragmentNoteCheckerBinding, val fragment: NoteCheckerFragment) : ItemTouchHelper.Callback() {
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = ItemTouchHelper.LEFT
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as MainCheckerAdapter.CheckerViewHolder).binding.touchView.visibility = View.GONE
        // The over-scroll effect is set up again on the list each time a gesture ends, and the new
        // decorator replaces the one the fragment held.
        fragment.mOverScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(binding.checkerRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
        if (!TextUtils.isEmpty(fragment.mRecordId)) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val record = fragment.homeViewModel.getRecordByRecordId(fragment.userId!!, fragment.mRecordId!!)
                        ?: return@launch
                // Flag 1 marks the order as custom; CheckerSortModeClickListener sets it back to 0
                // when a sort mode is picked.
                record.checkerCustomSortState = 1
                fragment.homeViewModel.updateRecord(record)
                fragment.sortCheckItems()
            }
        }
    }

    override fun onMove(recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        //得到拖动ViewHolder的position
        val fromPosition = viewHolder.adapterPosition
        //得到目标ViewHolder的position
        val toPosition = target.adapterPosition

        // ItemTouchHelper calls this once for each position crossed, so moving a row from 1 to 3
        // arrives as swaps 1↔2 and then 2↔3.
        Collections.swap(fragment.mCheckItems, fromPosition, toPosition)
        fragment.mainCheckerAdapter!!.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // Multiplying the default fling speed by 100 makes a quick flick far less likely to count
        // as a swipe.
        return defaultValue * 100
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // A threshold of 1.5 asks for more than the row's full width, so releasing a drag never
        // counts as a swipe and the row animates back.
        return 1.5f
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {

        //侧滑松手回位后弹出删除确认
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX == 0f && !TextUtils.isEmpty(fragment.mRecordId) && !isCurrentlyActive) {
            fragment.showDeleteDialog(false, fragment.mCheckItems!![viewHolder.adapterPosition] as CheckItem)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
