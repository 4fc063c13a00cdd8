/*
 * Reacts to each new to-do list by storing it on NoteCheckerFragment and switching between the
 * list and the empty-state tips. For a null or empty list it counts the user's records on an IO
 * coroutine, then returns to the main thread to set visibilities. For a non-empty list it
 * refreshes progress and either runs SortModeUpdater or sorts and submits the list directly.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import ej.xnote.MainActivity
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotifyDataObserver(private val fragment: NoteCheckerFragment) : Observer<List<CheckItem>> {

    override fun onChanged(checks: List<CheckItem>?) {
        // The value is stored first, because the sort and submit below read it back from the
        // fragment.
        fragment.mCheckItems = checks
        if (fragment.mCheckItems.isNullOrEmpty()) {
            fragment.mainCheckerAdapter?.submitList(fragment.mCheckItems)
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val count = fragment.homeViewModel.getRecordsCount(fragment.userId!!)
                withContext(Dispatchers.Main) {
                    // A count of 0 hides the list and top bars and shows the tips. Any other count
                    // keeps the list visible even though it is empty.
                    if (count == 0) {
                        fragment.binding.checkerTopGroup.visibility = View.GONE
                        fragment.binding.checkerRecyclerView.visibility = View.GONE
                        (fragment.requireActivity() as MainActivity).setCheckerTopVisibility(View.GONE)

                        fragment.binding.noDataTipsGroup.visibility = View.VISIBLE
                    } else {
                        fragment.binding.checkerTopGroup.visibility = View.VISIBLE
                        fragment.binding.checkerRecyclerView.visibility = View.VISIBLE
                        (fragment.requireActivity() as MainActivity).setCheckerTopVisibility(View.VISIBLE)

                        fragment.binding.noDataTipsGroup.visibility = View.GONE
                    }
                }
            }
        } else {
            fragment.binding.checkerTopGroup.visibility = View.VISIBLE
            fragment.binding.checkerRecyclerView.visibility = View.VISIBLE
            fragment.binding.noDataTipsGroup.visibility = View.GONE
            (fragment.requireActivity() as MainActivity).setCheckerTopVisibility(View.VISIBLE)

            // 更新进度
            fragment.updateProgressView()

            // When a record id is set, ordering is left to SortModeUpdater on an IO thread and
            // this branch submits nothing itself. Otherwise the list is sorted by checkerSortMode
            // and then submitted.
            if (!TextUtils.isEmpty(fragment.mRecordId)) {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    SortModeUpdater(fragment).run()
                }
            } else {
                fragment.mainCheckerAdapter?.sortData(
                    fragment.requireContext(),
                    false,
                    fragment.checkerSortMode!!,
                    fragment.mCheckItems!!
                )
                fragment.mainCheckerAdapter?.submitList(fragment.mCheckItems)
            }
        }
    }
}
