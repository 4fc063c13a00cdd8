package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.xnote.vo.Record

/** Stores a copy of the text note under a new name: a new id, sync key and file, created now, not on a widget or in a reminder. */
internal suspend fun HomeViewModel.saveRecordAsCopy(record: Record, name: String, content: String?): Record {
    val copy = record.copy()
    // The new id is one past the last id, or 1 when there is none (null counts as 0).
    copy.id = (getLastRecordId() ?: 0) + 1
    copy.title = name
    copy.textContent = content
    // The user id followed by the current milliseconds, e.g. "u1" and 1234 give "u11234".
    copy.recordId = "${record.recordUserId}${System.currentTimeMillis()}"
    copy.fileName = PathUtils.NOTE_PATH + "easynote" + DateUtils.getTimeStamp() + ".dat"
    copy.date = DateUtils.getYMD(0)
    copy.time = DateUtils.getTime(0)
    copy.modifyTime = DateUtils.getCurrentTime(0)
    copy.widgetState = 0
    copy.calendarRemindId = 0
    // The file is written before the database row is added.
    PathUtils.saveRecordToFile(copy)
    addNoteRecord(copy)
    return copy
}
