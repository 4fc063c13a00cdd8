/*
 * Looks up the user whose token is stored in the default shared preferences and asks the activity
 * for a download URL for the given file. It then passes the file, the target file, the URL and the
 * user back to the activity's result handler on the main thread.
 */
package ej.xnote.ui.easynote.home

import androidx.preference.PreferenceManager
import ej.xnote.db.NoteDatabase
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NoteVoiceAudioDownloadTask(
    val activity: NoteVoiceActivity,
    val file: Ref.ObjectRef<File>,
    val downFile: Ref.ObjectRef<String>
) {
    suspend fun run() {
        val userDao = NoteDatabase.get().userDao()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val token = preferences.getString(
            "note_user_token_key",
            ""
        )
        val user = userDao.getUserByToken((token)!!)
        val downloadUrl = activity.getAudioFileDownloadUrl(file.element, user)
        // The user lookup and URL request run on the caller's dispatcher. Only the result handler
        // is switched to the main thread.
        withContext(Dispatchers.Main) {
            activity.handleDownloadResult(file.element, File(downFile.element), downloadUrl, user)
        }
    }

}
