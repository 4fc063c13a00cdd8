/*
 * Looks up the user row that matches the token stored under note_user_token_key and asks for the
 * audio file's download URL with it. On the main thread it then either starts a download into the
 * file's own folder and shows a download dialog, or shows an error toast and finishes the
 * activity.
 */
package ej.xnote.ui.easynote.home

import android.text.TextUtils
import android.widget.Toast
import androidx.preference.PreferenceManager
import ej.xnote.db.NoteDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取下载文件url
 */
internal suspend fun NewNoteVoiceActivity.fetchDownloadUrl( file: File, downFile: File) {
    val noteUserDao = NoteDatabase.get().userDao()
    val preferences = PreferenceManager.getDefaultSharedPreferences(this@fetchDownloadUrl)
    // An absent preference falls back to the empty-string default, so this !! does not throw for a
    // missing key.
    val token = preferences.getString("note_user_token_key", "")!!
    val user = noteUserDao.getUserByToken(token)
    val downUrl = getAudioFileDownloadUrl(file, user)
    // Dialogs, toasts and finish are UI work, so everything after the URL lookup switches to the
    // main dispatcher.
    withContext(Dispatchers.Main) {
        dismissWaitDialog()
        if (!TextUtils.isEmpty(downUrl)) {
            val dirPath = file.parent
            val pathFile = File(dirPath)
            // The download is written next to the requested file, so its parent folder is created
            // first if absent.
            if (!pathFile.exists()) {
                pathFile.mkdirs()
            }
            downloadAudioFile(downUrl!!, "$dirPath/", file.name)
            showDownloadDialog(downloadTaskId!!, downFile, file)
        } else {
            // An empty URL with a stored baiduPanToken is reported as a failed dlink fetch;
            // without that token the file is reported as invalid.
            if (!TextUtils.isEmpty(user?.baiduPanToken)) {
                Toast.makeText(this@fetchDownloadUrl, "文件dlink获取失败,请查看网盘是否存在" + file.name + "文件或文件dlink请求次数过多",
                    Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this@fetchDownloadUrl, "无效音频文件", Toast.LENGTH_LONG).show()
            }
            finish(intent, 10004)
        }
    }
}
