/*
 * Builds the voice widget as one tappable row per voice record. The rows come from a static list
 * that the base class's refresh replaces, so every instance of this provider reads the same list.
 */
package ej.xnote.ui.easynote.home

import android.content.Context
import android.content.Intent
import ej.xnote.vo.Record

/** Voice-note widget: a tapped note opens in its voice screen (NoteVoiceActivity for .amr). */
class RecordWidgetProvider : RecordsWidgetProvider(0x100, "voice") {
    override var records: List<Record>
        get() = mTextRecords
        set(value) { mTextRecords = value }

    override fun views(context: Context) = rowViews(context) {
        // Only names ending in .amr open NoteVoiceActivity; a null name opens
        // NewNoteVoiceActivity.
        val screen = if (it.fileName?.endsWith(".amr") == true) "NoteVoiceActivity" else "NewNoteVoiceActivity"
        Intent().setClassName(context, "ej.xnote.ui.easynote.home.$screen").putExtra("voice_record_key", it)
    }

    companion object {
        @JvmField
        var mTextRecords: List<Record> = ArrayList()
    }
}
