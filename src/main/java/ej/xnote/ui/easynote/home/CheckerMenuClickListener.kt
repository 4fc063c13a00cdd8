/*
 * Handles the choices in a to-do item's long-press popup menu, acting on the item, view and view
 * holder passed in with CheckerLongClickListener. The two calendar choices first ask for calendar
 * read and write permission and open a reminder dialog once it is confirmed. The complete choice
 * toggles completion, saves on an IO coroutine and shows a toast on the main thread. The other
 * choices hand off to the fragment's delete dialog or tag popup, or switch the row into move mode.
 */
package ej.xnote.ui.easynote.home

import android.Manifest
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.CheckItem
import ej.xnote.weight.MainCheckerPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckerMenuClickListener(
    private val outer: CheckerLongClickListener,
    private val checkItem: CheckItem,
    private val view: View,
    private val viewHolder: RecyclerView.ViewHolder?
) : MainCheckerPopup.OnItemMenuClickListener {

    override fun onClick(viewId: Int) {
        when (viewId) {
            R.id.add_daily_event_menu -> {
                // The daily reminder dialog opens only from onConfirm, so both calendar
                // permissions must pass first.
                CustomPermissionUtils.checkPermissions(
                    outer.fragment.requireActivity(),
                    arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                    object : CustomPermissionUtils.OnPermissionConfirm {
                        override fun onConfirm() {
                            outer.fragment.showCheckerDailyCalendarRemind(checkItem)
                        }
                    })
            }
            R.id.add_remind_menu -> {
                CustomPermissionUtils.checkPermissions(
                    outer.fragment.requireActivity(),
                    arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                    object : CustomPermissionUtils.OnPermissionConfirm {
                        override fun onConfirm() {
                            outer.fragment.showCheckerCalendarRemind(checkItem)
                        }
                    })
            }
            R.id.complete_menu -> {
                // Unlike a checkbox tap, this flips achieved on the shared item itself and leaves
                // checkedTime as it was.
                if (checkItem.achieved == 1) {
                    checkItem.achieved = 0
                } else {
                    checkItem.achieved = 1
                }
                outer.fragment.lifecycleScope.launch(Dispatchers.IO) {
                    // The copy is taken inside the coroutine, so it captures achieved after the
                    // flip above.
                    val copy = checkItem.copy()
                    outer.fragment.saveCheckItem(null, copy)
                    withContext(Dispatchers.Main) {
                        // A toast appears only when the item became complete, as in achieved going
                        // from 0 to 1. Going from 1 to 0 shows nothing.
                        if (checkItem.achieved == 1) {
                            Toast.makeText(
                                outer.fragment.requireContext(),
                                "待办已完成",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            R.id.move_menu -> {
                val touchView = (viewHolder as MainCheckerAdapter.CheckerViewHolder).binding.touchView
                touchView.visibility = View.VISIBLE
                // Over-scroll is detached and its reference is set to null while the row's touch
                // view is shown for moving the item.
                outer.fragment.mOverScrollDecor?.detach()
                outer.fragment.mOverScrollDecor = null
            }
            R.id.delete_menu -> {
                outer.fragment.showDeleteDialog(false, checkItem)
            }
            R.id.add_tag_menu -> {
                outer.fragment.showTagPopup(view, false, checkItem, true)
            }
        }
    }
}
