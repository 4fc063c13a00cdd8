/*
 * Writes the activity's current check record back as an update through the view model.
 */
package ej.xnote.ui.easynote.home

internal suspend fun NewCheckListActivity.updateLastVersionRecord() {
    homeViewModel.updateRecord(checkRecord!!)
}
