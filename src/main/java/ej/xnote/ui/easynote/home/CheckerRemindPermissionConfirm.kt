package ej.xnote.ui.easynote.home

import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Calendar access granted: the item's reminder is looked up and shown (or made). */
class CheckerRemindPermissionConfirm(private val listener: CheckerEditClickListener, private val checkItem: CheckItem) :
    CustomPermissionUtils.OnPermissionConfirm {
    override fun onConfirm() {
        // Set on the main thread before the IO lookup, because the reminder dialogs read the item
        // from here.
        listener.activity.mRemindCheckItem = checkItem
        listener.activity.lifecycleScope.launch(Dispatchers.IO) { loadCheckerCalendarRemind(listener.activity, checkItem) }
    }
}
