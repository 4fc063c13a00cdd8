/*
 * Saves the note being edited. A record without an id gets the last stored id plus one and is
 * inserted, and any other record is updated. Before saving, its tag fields are copied from the
 * chosen tag or reset to 0 and an empty name. The record is written to its file before the
 * database call, and the widget view is refreshed afterwards on the main thread.
 */
package ej.xnote.ui.easynote.home

import ej.easyfone.easynote.Utils.PathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NoteEditActivity.saveCreatedFileToLocal() {

        var isCreatedFile = false
        if (noteRecord!!.id == null) {
            isCreatedFile = true
            // With no stored records the new id is 1, and if the last id is 41 the new one is 42.
            val fileLastId = homeViewModel.getLastRecordId() ?: 0
            noteRecord!!.id = fileLastId + 1
        }

        val noteTag = this.noteTag
        if (noteTag == null) {
            noteRecord!!.noteTagId = 0
            noteRecord!!.noteTag = ""
            noteRecord!!.noteTagColor = 0
        } else {
            noteRecord!!.noteTagId = noteTag.id
            noteRecord!!.noteTag = noteTag.name
            noteRecord!!.noteTagColor = noteTag.color
        }

        // The viewer reads the note's file before its textContent, so the file is kept current.
        PathUtils.saveRecordToFile(noteRecord!!)
        // 更新
        if (isCreatedFile) {
            homeViewModel.addNoteRecord(noteRecord!!)
        } else {
            homeViewModel.updateRecord(noteRecord!!)
        }

        withContext(Dispatchers.Main) {
            // This runs only after the database write has returned.
            updateWidgetView()
        }
    }
