/*
 * Shows the sort-mode popup for checker items and applies the mode the user picks. A pick first
 * clears the record's custom-sort flag on the IO dispatcher, so a hand-dragged order set by
 * CheckerSwipeCallback no longer applies. It then switches to the main thread to store the mode,
 * re-sort the loaded items and update the header text and arrow icon.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.FragmentNoteCheckerBinding
import ej.xnote.weight.RecordCheckerSortModePopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckerSortModeClickListener(private val binding: FragmentNoteCheckerBinding, private val fragment: NoteCheckerFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val checkerSortModePopup = RecordCheckerSortModePopup.get(fragment.requireContext())
        // checkerSortMode must be set before this button is clicked, or the !! throws.
        checkerSortModePopup.setSortMode(fragment.checkerSortMode!!)
        checkerSortModePopup.setOnSortModeChangeListener(object : RecordCheckerSortModePopup.OnSortModeChangeListener {
            override fun onchange(mode: Int, title: String, isDown: Boolean) {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    // With no record id there is no stored record to update, so only the in-memory
                    // list is re-sorted.
                    if (!TextUtils.isEmpty(fragment.mRecordId)) {
                        val record = fragment.homeViewModel.getRecordByRecordId(fragment.userId!!, fragment.mRecordId!!)
                        if (record != null) {
                            record.checkerCustomSortState = 0
                            fragment.homeViewModel.updateRecord(record)
                        }
                    }
                    //切回主线程更新界面
                    withContext(Dispatchers.Main) {
                        fragment.checkerSortMode = mode
                        // A null or empty list skips the re-sort and refresh, but the header still
                        // updates.
                        if (!fragment.mCheckItems.isNullOrEmpty()) {
                            fragment.mainCheckerAdapter?.sortData(fragment.requireContext(), false, fragment.checkerSortMode!!,
                                    fragment.mCheckItems!!
                            )
                            fragment.mainCheckerAdapter?.notifyDataSetChanged()
                        }
                        binding.checkerSortModeTextView.text = title
                        if (isDown) {
                            binding.checkerSortModeTipsButton.setImageResource(R.drawable.sort_tips_down)
                        } else {
                            binding.checkerSortModeTipsButton.setImageResource(R.drawable.sort_tips_up)
                        }
                    }

                }
            }
        })
        checkerSortModePopup.show(binding.checkerSortModeButton)
    }
}
