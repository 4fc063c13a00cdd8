/*
 * Saves a checklist in three steps: it counts checked and unchecked items into the record, updates
 * or inserts the record, and then stores the items.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.DateUtils
import ej.xnote.vo.CheckItem

/**
 * 保存一条清单记录
 */
suspend fun NewCheckListActivity.saveCheckList(checkItems: List<CheckItem>) {
    var checkItemCount = 0
    var unCheckItemCount = 0
    for (item in checkItems) {
        // Only achieved == 1 counts as checked; any other value counts as unchecked.
        if (item.achieved == 1) {
            checkItemCount++
        } else {
            unCheckItemCount++
        }
    }
    checkRecord!!.checkedCount = checkItemCount
    checkRecord!!.unCheckCount = unCheckItemCount
    checkRecord!!.modifyTime = DateUtils.getCurrentTime(0)

    var isHaveRecord = false

    if (checkRecord!!.id != null) {//判断准备插入的记录是否已经存在, 存在时需要更新记录信息, 而非添加最新的记录.
        val record = homeViewModel.getRecordById(userId, checkRecord!!.id!!)
        if (record != null) {
            homeViewModel.updateRecord(checkRecord!!)
            isHaveRecord = true
        }
    }

    // Reached when the record has no id or its id is not stored yet; it then gets the last id plus
    // one, or 1 if there is none.
    if (!isHaveRecord) {//记录本地不存在, 需要新插入
        val id = homeViewModel.getLastRecordId()?.plus(1) ?: 1
        checkRecord!!.id = id
        homeViewModel.addNoteRecord(checkRecord!!)
    }
    homeViewModel.addCheckItems(checkItems)
}
