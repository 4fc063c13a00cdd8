/*
 * Saves the current record, then runs backToMainUi on the main thread once saving has finished.
 */
package ej.xnote.ui.easynote.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 保存记录后退出主页
internal suspend fun RecordActivity.backToMain() {
    // Only the fourth saveRecord flag changes between the branches, and it follows isTextEdited.
    if (isTextEdited) {
        saveRecord(mRecord!!, true, false, true, false)
    } else {
        saveRecord(mRecord!!, true, false, false, false)
    }
    withContext(Dispatchers.Main) {
        backToMainUi()
    }
}
