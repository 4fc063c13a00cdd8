/*
 * Handles confirmation of the save-as dialog by duplicating a Record and its check items under the
 * entered name. An empty name only shows a toast. Otherwise a wait dialog is shown, and the copy
 * is built and stored on the IO dispatcher. The dialog is then dismissed back on the main thread.
 * When the source's attached file exists, it is copied into today's folder, so the two records do
 * not share one file.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import ej.easyfone.easynote.Utils.DateUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.xnote.backup.BackUpUtils
import ej.xnote.utils.FileUtils
import ej.xnote.vo.Record
import ej.xnote.weight.SaveAsDialogFragment

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveAsConfirmListener(private val fragment: NoteCheckerFragment, private val record: Record) :
    SaveAsDialogFragment.OnConfirmListener {
    override fun onConfirm(name: String) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(fragment.requireContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
        } else {
            fragment.showWaitDialog()
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                // The group id joins the owner's user id with the current millis; for example,
                // user id 7 at millis 5000 gives "75000".
                val groupId = "${record.recordUserId}${System.currentTimeMillis()}"
                // The items are copied under that group id, and the count it returns is stored on
                // the new record.
                val checkCount = fragment.copyCheckItem(groupId)

                // The copied items hang on the copy's record id, the same stamp as its group id.
                val newRecord = Record(
                    null,
                    name,
                    DateUtils.getYMD(0),
                    DateUtils.getTime(0),
                    record.noteType,
                    DateUtils.getWeekDay(0),
                    null, record.fileName, record.textContent, null, null, 0L, 0, 0, 0L, null, null, null, null,
                    null, 0, 0, null, 0, record.recordUserId, groupId, groupId, 0L, checkCount, 0L, 0L, 0L, 0L, null,
                    null, null, 0L, 0
                )
                // A blank name or a file missing from disk both leave the copy with an empty
                // fileName, so it never refers to the source's path.
                if (!TextUtils.isEmpty(newRecord.fileName)) {
                    if (File(newRecord.fileName!!).exists()) {
                        // The copy gets its own audio file under today's folder
                        val rootPath = PathUtils.getRootPath(fragment.requireContext())
                        val currentDate = DateUtils.getYMD(0)
                        // The new name keeps the source's extension, taken from its last dot; for
                        // example, "/a/rec.m4a" yields ".m4a" after the time-based name.
                        val fileName =
                            "$rootPath${BackUpUtils.getWebAudioPathByTime(currentDate)}/" + DateUtils.getTimeName() + newRecord.fileName!!.substring(
                                newRecord.fileName!!.lastIndexOf("."))
                        FileUtils.copyfile(newRecord.fileName, fileName, true)
                        newRecord.fileName = fileName
                        // The recorder rate is carried over only when the audio file itself was
                        // copied.
                        newRecord.recorderRate = record.recorderRate
                    } else {
                        newRecord.fileName = ""
                    }
                } else {
                    newRecord.fileName = ""
                }
                // The new id is the highest stored id plus one, or 1 when there are no records yet
                // and the lookup returns null.
                val lastId = fragment.homeViewModel.getLastRecordId() ?: 0
                newRecord.id = lastId + 1
                fragment.homeViewModel.addNoteRecord(newRecord)
                withContext(Dispatchers.Main) {
                    fragment.dismissWaitDialog()
                }
            }
        }
    }
}
