/*
 * Sends item taps from the checker edit dialog to the fragment: items 0 and 7 save the check item
 * off the main thread, 3 opens calendar reminders, 8 shows tags, and other values are ignored.
 */
package ej.xnote.ui.easynote.home

import android.view.View

import androidx.lifecycle.lifecycleScope

import ej.xnote.ui.easynote.home.weight.MainCheckerEditDialogFragment
import ej.xnote.utils.ToastUtils
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckerEditItemClickListener(private val fragment: NoteCheckerFragment) :
    MainCheckerEditDialogFragment.OnCheckerEditItemClickListener {
    override fun onClick(record: Record, checkItem: CheckItem, item: Int, view: View) {
        when (item) {
            0 -> {
                // The save is tied to the fragment's lifecycleScope and runs on the IO dispatcher.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.saveCheckItem(record, checkItem)
                }
            }
            3 -> {
                // A record id of 0 means the record isn't saved yet, so the user is told to save
                // it first.
                if (record.id == 0) {
                    ToastUtils.showToastCenter(fragment.requireContext(), "请先输入并保存待办", 0)
                    return
                }
                fragment.showCheckerCalendarRemind(checkItem)
            }
            7 -> {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.saveCheckItem(record, checkItem)
                }
            }
            8 -> {
                // The last flag is false if either the record id or the checkId is 0, and true
                // only when both are set.
                if (record.id == 0 || checkItem.checkId == 0L) {
                    fragment.showTagPopup(view, false, checkItem, false)
                } else {
                    fragment.showTagPopup(view, false, checkItem, true)
                }
            }
        }
    }
}
