/*
 * Applies the activity's font color to the check item manager and both add rows, adds views for
 * any given check items, then reinitialises the background.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.view.CheckListAddItem
import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.CheckItem

fun NewCheckListActivity.updateCheckItemViews(checkItems: List<CheckItem>?) {
    checkItemManager!!.setFontColor(fontColor!!)
    findViewById<CheckListAddItem>(R.id.add_top).setFontColor(fontColor!!)
    findViewById<CheckListAddItem>(R.id.add_bottom).setFontColor(fontColor!!)

    if (checkItemManager != null) {
        // A null or empty list adds no views, but the colors and background are still applied.
        if (!checkItems.isNullOrEmpty()) {
            checkItemManager!!.addCheckItemViewsByData(checkItems)
        }
    }
    initBackground()
}
