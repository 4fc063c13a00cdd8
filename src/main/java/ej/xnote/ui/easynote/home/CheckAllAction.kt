/*
 * Marks every item in the adapter's current list as batch-checked on the calling dispatcher,
 * counting them, then switches to the main thread for the view work.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckAllAction(private val fragment: NoteCheckerFragment) {
    suspend fun run() {
        var checkNum = 0
        fragment.mainCheckerAdapter!!.currentList.forEach {
            it.batchCheck = true
            checkNum ++
        }
        // Title text, redraw and dialog dismissal touch views, so they must run on Main.
        withContext(Dispatchers.Main) {
            (fragment.requireActivity() as MainActivity).setBatchTitle("已选${checkNum}项")
            // 全选
            fragment.mainCheckerAdapter!!.notifyDataSetChanged()
            // 取消Dialog
            fragment.dismissWaitDialog()
        }
    }
}
