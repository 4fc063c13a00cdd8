package ej.xnote.ui.easynote.home

import ej.xnote.vo.Record

/** The second checklist widget: the same rows as CheckWidgetProvider, from its own record list. */
class CheckWidgetProvider1 : CheckWidgetProvider() {
    /**
     * Overriding records makes this widget read its own companion list, not the parent's.
     */
    override var records: List<Record>
        get() = mTextRecords
        set(value) { mTextRecords = value }

    companion object {
        @JvmField
        var mTextRecords: List<Record> = ArrayList()
    }
}
