/*
 * Deletes to-do check items after the user confirms a dialog: either every batch-checked item in
 * the adapter's current list, or one given item. The work runs on the IO dispatcher inside the
 * fragment's lifecycle scope. For each deleted item, the owning record's unchecked or checked
 * counter drops by one, its modify time is stamped, and the record is saved. A toast then shows on
 * the main thread.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.TimeUtils
import ej.xnote.vo.CheckItem
import ej.xnote.weight.DeleteRecordDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowDeleteDialogListener(private val fragment: NoteCheckerFragment, private val isBatch: Boolean, private val checkItem: CheckItem?) : DeleteRecordDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        if (isBatch) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val viewModel = fragment.homeViewModel
                // Selected items are gathered here so that one delete call can run after every
                // record counter has been adjusted.
                val selectedItems: MutableList<CheckItem> = ArrayList()
                for (item in fragment.mainCheckerAdapter!!.currentList) {
                    if (item.isBatchCheck) {
                        selectedItems.add(item)
                        // The record is fetched again for each item, so two selected items of one
                        // record each decrement it: unCheckCount 2 with two unachieved items ends
                        // at 0.
                        val record = viewModel.getRecordByRecordId(fragment.userId!!, item.recordId)
                        if (record != null) {
                            // An achieved value of 0 counts as unchecked; any other value adjusts
                            // checkedCount.
                            if (item.achieved == 0) {
                                // The guard skips a null counter and keeps it from going below
                                // zero.
                                if (record.unCheckCount != null && record.unCheckCount!! > 0) {
                                    record.unCheckCount = record.unCheckCount!! - 1
                                }
                            } else {
                                if (record.checkedCount != null && record.checkedCount!! > 0) {
                                    record.checkedCount = record.checkedCount!! - 1
                                }
                            }
                            record.modifyTime = TimeUtils.getTime(0)
                            viewModel.updateRecord(record)
                        }
                    }
                }
                // When nothing was batch-checked, the delete call is skipped, but batch mode still
                // exits and the toast still shows.
                if (selectedItems.isNotEmpty()) {
                    viewModel.deleteCheckItems(selectedItems)
                }

                withContext(Dispatchers.Main) {
                    fragment.exitBatchMode()
                    Toast.makeText(fragment.requireContext(), "待办已删除", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (checkItem != null) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val viewModel = fragment.homeViewModel
                // Here the item is deleted before its record is updated, the reverse of the batch
                // order.
                viewModel.deleteCheckItem(checkItem)
                val record = viewModel.getRecordByRecordId(fragment.userId!!, checkItem.recordId)
                if (record != null) {
                    if (checkItem.achieved == 0) {
                        if (record.unCheckCount != null && record.unCheckCount!! > 0) {
                            record.unCheckCount = record.unCheckCount!! - 1
                        }
                    } else {
                        if (record.checkedCount != null && record.checkedCount!! > 0) {
                            record.checkedCount = record.checkedCount!! - 1
                        }
                    }
                    record.modifyTime = TimeUtils.getTime(0)
                    viewModel.updateRecord(record)
                }

                withContext(Dispatchers.Main) {
                    Toast.makeText(fragment.requireContext(), "待办已删除", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
