/*
 * On click, closes the text-note menu popup and opens the rename popup. The popup gets the title
 * currently shown, the activity theme and a RenameNameChangeListener that reaches the activity
 * through this listener.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import android.widget.TextView
import ej.easyjoy.easynote.cn.R

/**
 * 清单号改名点击事件的监听器
 */
internal class RenameClickListener(private val activity: CheckListActivity) : View.OnClickListener {

    /**
     * 返回所属的CheckListActivity
     */
    fun getActivity(): CheckListActivity {
        return activity
    }

    override fun onClick(p0: View?) {
        activity.textNoteMenuPopup!!.dismissDialog()
        activity.initRenamePopupShow(activity.findViewById<TextView>(R.id.title_name_view).text.toString(), activity.mTheme, RenameNameChangeListener(this))
    }
}
