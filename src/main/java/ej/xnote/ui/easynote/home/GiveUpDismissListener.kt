/*
 * When the give-up popup reports dismissal, the edit is undone inside the activity's lifecycle
 * scope. If a backup record exists, it is written back both to the view model and to file.
 * Otherwise the current check record is deleted from both. The activity then finishes and a toast
 * confirms.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.popup.BasePopup
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.launch

/**
 * 废除编辑弹框消失监听
 */
internal class GiveUpDismissListener(private val clickListener: GiveUpClickListener) : BasePopup.ShowCallback {
    override fun onShow() {}

    override fun onDismiss() {
        val activity = clickListener.getActivity()
        activity.lifecycleScope.launch {
            // The backup takes priority; checkRecord is removed only when no backup exists.
            if (activity.backupRecord != null) {
                activity.homeViewModel.addNoteRecord(activity.backupRecord!!)
                PathUtils.saveRecord(activity.backupRecord!!)
            } else if (activity.checkRecord != null) {
                activity.homeViewModel.deleteNoteRecord(activity.checkRecord!!)
                PathUtils.deleteRecord(activity.checkRecord!!.fileName)
            }

            activity.finish(null, 10003)
            Toast.makeText(activity, activity.resources.getString(R.string.give_up_editing), Toast.LENGTH_SHORT).show()
        }
    }
}
