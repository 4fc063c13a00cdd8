/*
 * On click, closes the text-note menu popup and opens the give-up hint popup. The
 * GiveUpDismissListener it passes holds this listener and reaches the activity back through it.
 */
package ej.xnote.ui.easynote.home

import android.view.View

/**
 * 放弃编辑的点击监听器
 */
internal class GiveUpClickListener(private val activity: CheckListActivity) : View.OnClickListener {

    /**
     * 返回所属的CheckListActivity
     */
    fun getActivity(): CheckListActivity {
        return activity
    }

    override fun onClick(p0: View?) {
        activity.textNoteMenuPopup!!.dismissDialog()
        activity.initGiveUpHintPopupShow(GiveUpDismissListener(this), "")
    }
}
