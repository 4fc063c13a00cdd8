/*
 * Runs when a checklist item reports it is checked off. It scans the unchecked layout for the
 * child whose item index matches. For that child it posts a DetachRowRunnable and then an
 * AddRowToDoneListRunnable to the activity handler, then saves the list.
 */
package ej.xnote.ui.easynote.home

import android.widget.LinearLayout
import ej.easyfone.easynote.view.CheckListItem
import ej.easyjoy.easynote.cn.R

/**
 * 监听检查item的状态
 */
internal class SetAchievedStateListener(private val activity: CheckListActivity) : CheckListItem.CheckerOverListener {

    /**
     * 返回所属的CheckListActivity
     */
    fun getActivity(): CheckListActivity {
        return activity
    }

    override fun checkerOver(item: CheckListItem?) {
        for (i in 0 until activity.findViewById<LinearLayout>(R.id.check_list_layout_unchecked).childCount) {
            val child = activity.findViewById<LinearLayout>(R.id.check_list_layout_unchecked).getChildAt(i) as CheckListItem
            // item must be non-null. Matching stops at the first equal index, so at most one row
            // moves per call.
            if (item!!.getItemData().index == child.getItemData().index) {
                val runnable = DetachRowRunnable(child)
                // Handler runs posted runnables in the order they were posted, so the detach runs
                // before the add.
                activity.handler.post(runnable)
                val runnable2 = AddRowToDoneListRunnable(child)
                activity.handler.post(runnable2)
                activity.saveCheckList(true)
                break
            }
        }
    }
}
