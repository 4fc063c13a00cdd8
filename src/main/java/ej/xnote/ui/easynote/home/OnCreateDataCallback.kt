/*
 * Receives check items from CheckItemManager and passes them to the activity's updateCheckItems on
 * an IO coroutine.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.xnote.utils.CheckItemManager
import ej.xnote.vo.CheckItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnCreateDataCallback(
    private val activity: NewCheckListActivity,
    private val isRecyclerBinShow : Ref.BooleanRef
) : CheckItemManager.DataCallback{
    override fun call(checkItems: MutableList<CheckItem>) {
        // The flag is read through the shared Ref on each call. Items that arrive while it is true
        // are dropped, not queued.
        if(isRecyclerBinShow.element){
            return
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.updateCheckItems(checkItems)
        }
    }
}
