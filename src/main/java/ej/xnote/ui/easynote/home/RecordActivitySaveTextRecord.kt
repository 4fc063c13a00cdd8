/*
 * Saves the record with only the fourth flag set, then runs clickTextSaveButtonUi on the main
 * thread.
 */
package ej.xnote.ui.easynote.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecordActivity.saveTextRecord() {
    // 保存记录
    saveRecord(mRecord!!, false, false, true, false)
    withContext(Dispatchers.Main) {
        clickTextSaveButtonUi()
    }
}
