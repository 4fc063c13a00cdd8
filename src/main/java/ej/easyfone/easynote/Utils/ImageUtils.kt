package ej.easyfone.easynote.Utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import ej.easyfone.easynote.model.ShareAppInfo
import java.io.File
import java.io.FileOutputStream

object ImageUtils {
    /** Writes the picture as PNG; false when there is none or it can't be written. */
    @JvmStatic
    fun saveBitmap(path: String, bitmap: Bitmap?): Boolean {
        if (bitmap == null) return false
        return try {
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    /** Shares the picture file to the app picked (the system chooser when none). */
    @JvmStatic
    fun shareImage(context: Context, path: String, app: ShareAppInfo?) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        NoteUtils.startShare(context, intent, app)
    }
}
