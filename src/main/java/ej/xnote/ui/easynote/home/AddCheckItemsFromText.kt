/*
 * Turns note text into to-do check items for the current record and then refreshes the checker UI.
 * Each non-empty line becomes a CheckItem tied to mRecord's recordId; the items are added and the
 * record saved on the caller's dispatcher. After that, the main thread shows the checker layout,
 * re-sorts and redraws the adapter, scrolls to the bottom and recomputes the progress figures.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.view.View
import ej.easyfone.easynote.Utils.SoftInputUtils
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecordActivity.addCheckItemsFromText(checkText: String) {
    // Splits only on "\n", so "a\n\nb" gives ["a", "", "b"], and the empty middle entry is dropped
    // below.
    val list = checkText.split("\n")
    // 记事本内容转待办清单
    val checkItems: MutableList<CheckItem> = mutableListOf()
    list.forEach {
        // Only empty strings are skipped, so a line of spaces still becomes an item.
        if (!TextUtils.isEmpty(it)) {
            // Each item takes the line as its text and the current time in two fields; mRecord and
            // its recordId must be non-null or !! throws.
            checkItems.add(
                CheckItem(
                    0L,
                    it,
                    0,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    0L,
                    0,
                    mRecord!!.recordId!!,
                    0L,
                    0,
                    null,
                    0L,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    0,
                    0
                )
            )
        }
    }
    addCheckItems(checkItems)
    saveRecord(mRecord!!, true, false, true, false)

    // View changes must run on the main thread, so everything after the save is switched there.
    withContext(Dispatchers.Main) {
        dismissWaitDialog()
        // With no items, the layout and edit state are left alone, but the keyboard is still
        // hidden and the views refreshed.
        if (checkItems.isNotEmpty()) {
            if (binding.checkerLayout.visibility == View.GONE) {
                binding.checkerLayout.visibility = View.VISIBLE
            }
            requestRecordCheckerViewEditState(true)
        }
        binding.recordTextView.clearFocus()
        SoftInputUtils.hideSoftInput(this@addCheckItemsFromText, binding.recordTextView)
        binding.bottomView.updateModifyTime(mRecord!!.modifyTime)
        checkerAdapter?.sortData(
            this@addCheckItemsFromText,
            mRecord!!.checkerCustomSortState == 1,
            checkerSortMode!!,
            mCheckItems!!
        )
        checkerAdapter?.notifyDataSetChanged()
        binding.recordTitleView.setText(mTitle!!)
        // The scroll is posted so it runs after layout, once the new rows are measured.
        binding.scrollLayout.post {
            binding.scrollLayout.fullScroll(View.FOCUS_DOWN)
        }
        // This guard avoids dividing by zero; 3 checked and 1 unchecked give 3/4*100 = 75, shown
        // as "75%".
        if ((mRecord!!.checkedCount!! + mRecord!!.unCheckCount!!) > 0) {
            val progress =
                ((mRecord!!.checkedCount!!.toDouble() / (mRecord!!.unCheckCount!! + mRecord!!.checkedCount!!)) * 100.0).toInt()
            binding.checkerProgressView.text = "$progress%"
            binding.checkerProgressBar.progress = progress
        } else {
            binding.checkerProgressView.text = "0%"
            binding.checkerProgressBar.progress = 0
        }
        binding.bottomView.updateViewByChecker(
            mRecord?.unCheckCount ?: 0,
            mRecord?.checkedCount ?: 0
        )
    }
}
