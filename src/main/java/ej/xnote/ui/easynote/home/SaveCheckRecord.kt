/*
 * Suspending save for the activity's checkRecord: an unsaved record first gets the last stored id
 * plus one, or 1, and is then inserted or updated.
 */
package ej.xnote.ui.easynote.home

suspend fun NewCheckListActivity.saveCheckRecord() {
    //如果当前是新建的Note
    if (checkRecord!!.id == null) {
        val id = homeViewModel.getLastRecordId()
        val newId = if (id != null) {
            id + 1
        } else {
            1
        }
        checkRecord!!.id = newId
    }
    val noteRecord = homeViewModel.getRecordById(userId, checkRecord!!.id!!)
    if (noteRecord == null) {
        homeViewModel.addNoteRecord(checkRecord!!)
    } else {
        homeViewModel.updateRecord(checkRecord!!)
    }
}
