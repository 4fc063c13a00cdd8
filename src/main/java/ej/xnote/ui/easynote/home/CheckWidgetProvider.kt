/*
 * Draws the checklist widget's rows through rowViews, with each row opening the tapped record.
 */
package ej.xnote.ui.easynote.home

import android.content.Context
import android.content.Intent
import ej.xnote.vo.Record

/** Checklist widget: a tapped checklist opens in NewCheckListActivity. */
open class CheckWidgetProvider : RecordsWidgetProvider(0x10, "check") {
    /**
     * Reads and writes the companion's list, so all instances share one list. The subclass has its
     * own list.
     */
    open override var records: List<Record>
        get() = mTextRecords
        set(value) { mTextRecords = value }

    override fun views(context: Context) = rowViews(context) {
        Intent().setClassName(context, "ej.xnote.ui.easynote.home.NewCheckListActivity")
            .putExtra("check_record_key", it).putExtra("check_record_model_key", false)
    }

    companion object {
        @JvmField
        var mTextRecords: List<Record> = ArrayList()
    }
}
