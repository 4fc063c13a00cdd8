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
 * Long-press menu for one checker row: delete it, move it to another record, or flip its done
 * state.
 */
class CheckerLongClickListener(internal val fragment: NoteCheckerFragment) : MainCheckerAdapter.OnCustomLongClickListener {

    override fun onLongClick(viewHolder: RecyclerView.ViewHolder, view: View, checkItem: CheckItem) {
        val bottomView = fragment.binding.batchBottomGroup.bottomView
        // Any visibility other than GONE means batch mode is on, and long press then opens no
        // menu.
        if (bottomView.visibility != View.GONE) {
            return
        }

        val mainCheckerPopup = MainCheckerPopup(fragment.requireContext())
        if (TextUtils.isEmpty(fragment.mRecordId)) {
            // Without a current record id there is nowhere to move from, so the move entry is
            // removed.
            mainCheckerPopup.hideMoveFun()
        }
        mainCheckerPopup.setOnItemMenuClickListener(object : MainCheckerPopup.OnItemMenuClickListener {
            override fun clickItem(menuClickType: Int) {
                when (menuClickType) {
                    MainCheckerPopup.MENU_CLICK_DELETE -> fragment.showDeleteDialog(false, checkItem)
                    MainCheckerPopup.MENU_CLICK_MOVE -> {
                        RecordSelectDaoPopup(fragment, view, object : RecordSelectDaoPopup.OnSelectListener {
                            override fun selected(recordDao: RecordDao?) {
                                viewHolder.setIsRecyclable(false)

                                fragment.mRecordDao = recordDao
                                fragment.showDeleteDialog(false, checkItem, 0)
                            }

                            override fun cancel() {
                                viewHolder.setIsRecyclable(false)
                            }
                        }).show(view)
                    }
                    MainCheckerPopup.MENU_CLICK_CHECK -> {
                        // 1 becomes 0 and any other value becomes 1. The list and count update
                        // first, and the write to storage runs later on IO.
                        checkItem.achieved = if (checkItem.achieved == 1) 0 else 1
                        fragment.mainCheckerAdapter?.notifyDataSetChanged()
                        fragment.updateCheckedCount()
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            fragment.homeViewModel.updateCheckItem(checkItem)
                        }
                    }
                }
            }
        })
        // The popup's check entry is set to the row's current state before it opens.
        mainCheckerPopup.updateCheckState(checkItem.achieved == 1)
        mainCheckerPopup.show(view)
    }
}
