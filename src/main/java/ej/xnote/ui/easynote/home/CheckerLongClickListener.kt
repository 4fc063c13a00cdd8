/*
 * Shows the long-press popup for one checker row and hands the chosen menu action to
 * CheckerMenuClickListener with that row's item, view and holder. The popup depends on fragment
 * state: the move option is hidden when there is no record id, and the completion toggle reflects
 * the item's achieved flag.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ej.xnote.vo.CheckItem
import ej.xnote.weight.MainCheckerPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Long-press menu for one checker row: complete, delete, remind, daily event, tag or move it
 * (CheckerMenuClickListener).
 */
class CheckerLongClickListener(internal val fragment: NoteCheckerFragment) : MainCheckerAdapter.OnCustomLongClickListener {

    override fun onLongClick(viewHolder: RecyclerView.ViewHolder, view: View, checkItem: CheckItem) {
        val bottomView = fragment.binding.batchBottomGroup.bottomView
        // A long press opens no popup while the batch bottom bar is showing.
        if (bottomView.visibility != View.GONE) {
            return
        }

        val mainCheckerPopup = MainCheckerPopup(fragment.requireContext())
        if (TextUtils.isEmpty(fragment.mRecordId)) {
            mainCheckerPopup.hideMoveFun()
        }
        mainCheckerPopup.setOnItemMenuClickListener(CheckerMenuClickListener(this, checkItem, view, viewHolder))
        mainCheckerPopup.updateCheckState(checkItem.achieved == 1)
        mainCheckerPopup.show(view)
    }
}
