/*
 * Text-note widget provider whose records live in one static list shared by all instances; its
 * views come from TextWidgetService.
 */
package ej.xnote.ui.easynote.home

import android.content.Context
import ej.xnote.vo.Record

/** Text-note widget; TextWidgetService lists its records. */
class TextWidgetProvider : RecordsWidgetProvider(0x01, "text") {
    override var records: List<Record>
        get() = mTextRecords
        set(value) { mTextRecords = value }

    override fun views(context: Context) = serviceViews(context, TextWidgetService::class.java)

    companion object {
        // A plain static field to Java callers.
        @JvmField
        var mTextRecords: List<Record> = ArrayList()
    }
}
