/*
 * Toggles batch selection: the left button's label picks check-all or uncheck-all, flips to the
 * opposite label at once, and the chosen action runs on a background dispatcher.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BatchLeftClickListener(private val fragment: NoteCheckerFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Dismissed by CheckAllAction or UncheckAllAction once their main-thread update has run.
        fragment.showWaitDialog()
        if (fragment.binding.batchBottomGroup.leftTextView.text == "全选") {
            fragment.binding.batchBottomGroup.leftTextView.text = "取消全选"
            fragment.lifecycleScope.launch(Dispatchers.Default) {
                CheckAllAction(fragment).run()
            }
        } else {
            fragment.binding.batchBottomGroup.leftTextView.text = "全选"
            fragment.lifecycleScope.launch(Dispatchers.Default) {
                UncheckAllAction(fragment).run()
            }
        }
    }
}
