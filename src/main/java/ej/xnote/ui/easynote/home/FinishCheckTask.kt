/*
 * Finishes the checklist screen. It saves only the items whose content is not empty, on the
 * caller's dispatcher. Then, on the main thread, it refreshes the widget, calls setMainActivity
 * and closes the screen with the given result.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.text.TextUtils
import ej.xnote.vo.CheckItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NewCheckListActivity.runFinishCheck(intent: Intent?, requestCode: Int) {
    val checkItemManager = checkItemManager!!
    val materials = checkItemManager.checkItems
    val list = ArrayList<CheckItem>()
    // Items with a null or empty checkContent are dropped before both saves.
    for (item in materials) {
        if (!TextUtils.isEmpty(item.checkContent)) {
            list.add(item)
        }
    }
    saveRecordCheck(true, list)
    saveCheckList(list)
    withContext(Dispatchers.Main) {
        updateWidgetView()
        setMainActivity(isWidgetToThis)
        finish(intent, requestCode)
    }
}
