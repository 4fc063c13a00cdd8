/*
 * Applies the tag picked in the record tag popup to check items; a null tag clears tagId, tagName
 * and tagColor to 0 or null. In batch mode, every item flagged isBatchCheck in the adapter's
 * current list is retagged and saved on IO, and batch mode is then exited on the main thread.
 * Otherwise only the given item changes in memory, and it is written only when isSave is set.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope

import ej.xnote.vo.CheckItem
import ej.xnote.vo.Tag
import ej.xnote.weight.RecordTagChoosePopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TagChooseListener(private val fragment: NoteCheckerFragment, private val isBatch: Boolean, private val checkItem: CheckItem?, private val isSave: Boolean) : RecordTagChoosePopup.OnItemMenuClickListener {
    override fun onClick(tag: Tag?) {
        if (isBatch) {
            val list = mutableListOf<CheckItem>()
            // Items are mutated in place on the calling thread before the save, and
            // mainCheckerAdapter must already be set.
            fragment.mainCheckerAdapter!!.currentList.forEach {
                val checkItem = it
                if (checkItem.isBatchCheck) {
                    if (tag == null) {
                        checkItem.tagId = 0
                        checkItem.tagName = null
                        checkItem.tagColor = 0
                    } else {
                        checkItem.tagId = tag.id
                        checkItem.tagName = tag.name
                        checkItem.tagColor = tag.color
                    }
                    list.add(checkItem)
                }
            }
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                // With no items selected, the write is skipped but batch mode is still exited.
                if (list.isNotEmpty()) {
                    fragment.homeViewModel.updateCheckItems(list)
                }
                withContext(Dispatchers.Main) {
                    fragment.exitBatchMode()
                }
            }
        } else {
            // In single mode, a null checkItem makes the tap do nothing.
            if (checkItem != null) {
                if (tag == null) {
                    checkItem.tagId = 0
                    checkItem.tagName = null
                    checkItem.tagColor = 0
                } else {
                    checkItem.tagId = tag.id
                    checkItem.tagName = tag.name
                    checkItem.tagColor = tag.color
                }
                if (isSave) {
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        fragment.homeViewModel.updateCheckItem(checkItem)
                    }
                }
            }
        }
    }
}
