/*
 * Imports a file that another app opened here. A task gets the file's name, copies or reads it
 * into the app, and hands an intent to the note host or the system installer on the main thread.
 * The helpers run in order: displayName, then copyIn for files, then hostIntent, then handOver,
 * which closes the wait dialog and this activity.
 */
package ui

import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import ej.easyjoy.easynote.cn.FileOpenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

// The tasks FileOpenActivity runs on an incoming file: each copies or reads it, then hands it to the
// note host (cn.MainActivity, which stores the other_* extras) or to the package installer.

private fun displayName(activity: FileOpenActivity, uri: Uri): String =
    runCatching {
        // Any failure, missing cursor, empty result or null name falls back to the Uri's last
        // segment, then to "file".
        activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    }.getOrNull() ?: uri.lastPathSegment ?: "file"

private fun copyIn(activity: FileOpenActivity, uri: Uri, name: String): File {
    // Only the final name segment is kept, and "", "." or ".." become "file", so the copy lands
    // directly in cacheDir.
    val file = File(activity.cacheDir, File(name).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "file")
    if (uri.scheme == "file") FileOpenActivity.copyFile(activity, uri.path!!, file.path)
    else FileOpenActivity.copyUriToFile(activity, uri, file)
    return file
}

/**
 * The title drops the last extension: "memo.txt" becomes "memo", and a name without a dot stays
 * whole.
 */
private fun hostIntent(activity: FileOpenActivity, type: String, name: String): Intent =
    Intent().setClassName(activity, "ej.easyjoy.easynote.cn.MainActivity")
        .putExtra("other_type", type).putExtra("other_title", name.substringBeforeLast('.'))

private suspend fun handOver(activity: FileOpenActivity, intent: Intent) = withContext(Dispatchers.Main) {
    // Dismisses the wait dialog before finishing. waitDialog may be null, and then only the intent
    // starts.
    activity.waitDialog?.dismissAllowingStateLoss()
    activity.startActivity(intent)
    activity.finish()
}

class OpenTextTask(private val uri: Uri, private val activity: FileOpenActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the whole stream into memory and decodes it as UTF-8. A null stream puts a null
        // other_content.
        val text = activity.contentResolver.openInputStream(uri)?.use { String(it.readBytes()) }
        handOver(activity, hostIntent(activity, "text", displayName(activity, uri)).putExtra("other_content", text))
    }
}

class OpenImageTask(private val uri: Uri, private val activity: FileOpenActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val name = displayName(activity, uri)
        val file = copyIn(activity, uri, name)
        handOver(activity, hostIntent(activity, "picture", name).putExtra("other_file_path", file.path))
    }
}

/** Any other type is handed on as audio, with the format the file's first track reports. */
class OpenTypedFileTask(
    private val uri: Uri,
    private val activity: FileOpenActivity,
    private val type: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var name = displayName(activity, uri)
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
        // E.g. "memo" with type audio/mpeg gets ".mp3". A name that already has a dot, or an
        // unknown type, is left alone.
        if (!name.contains('.') && extension != null) name += ".$extension"
        val file = copyIn(activity, uri, name)
        val intent = hostIntent(activity, "audio", name).putExtra("other_file_path", file.path)
        // Metadata is best effort: a failure partway keeps the extras already put, and the intent
        // is handed over either way.
        runCatching {
            val extractor = MediaExtractor()
            extractor.setDataSource(file.path)
            val format = extractor.getTrackFormat(0)
            extractor.release()
            // The format reports microseconds, so dividing by 1000 gives milliseconds.
            val durationMs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) / 1000 else 0L
            intent.putExtra("sample_rate", format.getInteger(MediaFormat.KEY_SAMPLE_RATE))
                .putExtra("channel_count", format.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
                .putExtra("duration", durationMs)
                .putExtra("bit_rate", if (format.containsKey(MediaFormat.KEY_BIT_RATE)) format.getInteger(MediaFormat.KEY_BIT_RATE)
                    else if (durationMs > 0) (file.length() * 8000 / durationMs).toInt() else 0)
        }
        handOver(activity, intent)
    }
}

/** A package goes to the system installer through this app's FileProvider. */
class OpenPackageTask(private val uri: Uri, private val activity: FileOpenActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val name = displayName(activity, uri).let { if (it.endsWith(".apk")) it else "$it.apk" }
        // The installer reads the Uri that copyUriToFile returns, with read access granted by the
        // flag.
        val contentUri = FileOpenActivity.copyUriToFile(activity, uri, File(activity.cacheDir, name))
        handOver(activity, Intent(Intent.ACTION_VIEW).setDataAndType(contentUri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
