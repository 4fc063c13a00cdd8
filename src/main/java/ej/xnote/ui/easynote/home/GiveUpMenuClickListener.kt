/*
 * Handles the give-up menu choice. It closes the menu popup and shows a give-up hint popup. When
 * that popup is dismissed, it finishes the check with code 10009 and shows a toast.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import ej.easyfone.easynote.popup.BasePopup
import ej.easyjoy.easynote.cn.R

internal class GiveUpMenuClickListener(val activity: NewCheckListActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        //选择放弃当前的编辑时
        activity.textNoteMenuPopup!!.dismissDialog()
        activity.initGiveUpHintPopupShow(object : BasePopup.PopupListener {
            override fun onDismiss() {
                activity.finishCheck(null, 10009)
                activity.showTopToast(activity.resources.getString(R.string.give_up_editing), 0)
            }

            override fun onShow() {
            }
        }, activity.mTheme)
    }
}
