/*
 * Saves the current check record and its items on the caller's coroutine. It then updates the
 * title view on the main thread and can show a saved toast.
 */
package ej.xnote.ui.easynote.home

import android.widget.TextView
import android.widget.Toast
import ej.easyjoy.easynote.cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewCheckListActivity.saveCheckRecordTask(isTip : Boolean){
    val checkItems = checkItemManager!!.checkItems
    // A null or empty item list returns before anything is saved, and isDataSaving is never set in
    // that case.
    if (checkItems == null || checkItems.isEmpty()) {
        return
    }
    isDataSaving = true

    saveRecordCheck(true, checkItems)
    saveCheckList(checkItems)
    withContext(Dispatchers.Main){
        // isDataSaving is cleared on the main thread only after both save calls have returned.
        isDataSaving = false
        findViewById<TextView>(R.id.title_name_view).text = checkRecord!!.title

        if (isTip) {
            showTopToast(resources.getString(R.string.already_save), Toast.LENGTH_SHORT)
        }
    }
}
