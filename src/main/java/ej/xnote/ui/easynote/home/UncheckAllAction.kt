/*
 * Clears the batch-check flag on every item in the adapter's current list, then on the main thread
 * resets the selection title to zero, redraws the list and closes the wait dialog.
 */
package ej.xnote.ui.easynote.home

import ej.xnote.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UncheckAllAction(private val fragment: NoteCheckerFragment) {
    suspend fun run() {
        fragment.mainCheckerAdapter!!.currentList.forEach {
            it.batchCheck = false
        }
        withContext(Dispatchers.Main) {
            (fragment.requireActivity() as MainActivity).setBatchTitle("已选0项")
            fragment.mainCheckerAdapter!!.notifyDataSetChanged()
            // 取消Dialog
            fragment.dismissWaitDialog()
        }
    }
}
