/*
 * Toggles a to-do item's completion when its checkbox is tapped, or updates the batch title with
 * the selected count while batch mode is on. A toggled item is saved through
 * NoteCheckerFragment.saveCheckItem on an IO coroutine in the fragment's lifecycle scope.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.xnote.MainActivity
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckerCheckedListener(private val fragment: NoteCheckerFragment) : MainCheckerAdapter.OnCheckedListener {

    override fun onChecked(checkItem: CheckItem) {
        // While the batch bottom bar is visible a tap only selects, so the title shows the count;
        // batch selection never toggles completion.
        if (fragment.binding.batchBottomGroup.bottomView.visibility == View.GONE) {
            // Changes go to a copy, so the instance held by the adapter's list is left as it was.
            val copy = checkItem.copy()
            if (copy.achieved == 0) {
                // 待办已完成时间取当前的时间
                copy.achieved = 1
                copy.checkedTime = System.currentTimeMillis()

                Toast.makeText(fragment.binding.root.context, "已完成", Toast.LENGTH_SHORT).show()
            } else {
                copy.achieved = 0
                // Marking an item not done resets its completion time to 0.
                copy.checkedTime = 0
            }
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                fragment.saveCheckItem(null, copy)
            }
        } else {
            (fragment.requireActivity() as MainActivity).setBatchTitle("已选${fragment.mainCheckerAdapter!!.currentList.count { it.batchCheck }}项")
        }
    }
}
