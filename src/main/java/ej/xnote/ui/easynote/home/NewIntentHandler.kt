/*
 * Switches the activity to a record delivered by a new intent. Unless the record is being saved as
 * a copy, the previous record is saved first. Then the main thread sets checkRecord, reads intent
 * extras, refreshes the views and closes the wait dialog.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import ej.xnote.vo.Record
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewCheckListActivity.handleNewIntent(isSaveAs: Boolean, data: Record, intent: Intent){
    if (!isSaveAs) {
        saveLastCheckRecord()
    }


    withContext(Dispatchers.Main) {
        checkRecord = data

        // If the extra is absent, userId keeps its previous value.
        intent.getStringExtra("note_user_id_key")?.run {
            userId = this
        }

        // If the flag is missing from the intent, the record is treated as new.
        val isNewRecord =
            intent.getBooleanExtra("check_record_model_key", true)

        val title = checkRecord!!.fileName

        updateViewByData(data)

        updateView(isNewRecord, title)
        dismissWaitDialog()

    }
}
