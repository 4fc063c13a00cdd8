package ej.xnote.ui.easynote.home

import android.view.ViewGroup
import android.widget.LinearLayout
import ej.easyfone.easynote.view.CheckListItem
import ej.easyjoy.easynote.cn.R

/** First step of moving a ticked row: out of the list it stands in. */
internal class DetachRowRunnable(private val item: CheckListItem) : Runnable {
    /**
     * A view has only one parent, so the row must leave its list before the second step can add
     * it.
     */
    override fun run() {
        (item.parent as? ViewGroup)?.removeView(item)
    }
}

/** Second step: the row goes to the top of the done list and the rows are numbered again. */
internal class AddRowToDoneListRunnable(private val item: CheckListItem) : Runnable {
    override fun run() {
        // The row's context must be a CheckListActivity; any other context throws a
        // ClassCastException.
        val activity = item.context as CheckListActivity
        activity.findViewById<LinearLayout>(R.id.check_list_layout_checked).addView(item, 0)
        activity.setIndex()
    }
}
