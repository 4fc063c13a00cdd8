/*
 * Handles a tap on a check item's delete control. It removes the item from the activity's manager,
 * saves the remaining items on the IO dispatcher, and only then closes the delete dialog on the
 * main thread.
 */
package ej.xnote.ui.easynote.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 点击删除选项
 */
class DeleteCheckItemClickListener(private val activity: NewCheckListActivity, private val checkItem: CheckItem) : View.OnClickListener {

    override fun onClick(v: View) {
        val checkItemManager = activity.checkItemManager!!
        checkItemManager.deleteCheckItem(checkItem)

        // The list is read after the deletion, so the saved data leaves out the removed item.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val materials = activity.checkItemManager!!.checkItems
            activity.saveRecordCheck(true, materials)
            activity.saveCheckList(materials)
            withContext(Dispatchers.Main) {
                /*等待限制保存后，在关闭删除对话框*/
                activity.deletePopup!!.dismissDialog()
            }
        }
    }
}
