package ej.easyfone.easynote.Utils

import android.graphics.Canvas
import android.graphics.BitmapFactory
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
        // A null picture returns false before any folder is made.
        if (bitmap == null) return false
        return try {
            File(path).parentFile?.mkdirs()
            // use closes the stream, and compress's result is returned. Any exception, including a
            // failed open, gives false.
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    /** Shares the picture file to the app picked (the system chooser when none). */
    @JvmStatic
    fun shareImage(context: Context, path: String, app: ShareAppInfo?) {
        // Same authority rule as the other share helpers: package name plus ".fileprovider".
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // startShare picks the app or the chooser. It adds NEW_TASK when the context is not an
        // Activity.
        NoteUtils.startShare(context, intent, app)
    }

    /** A picture from the app's assets; null when absent. */
    @JvmStatic
    fun getAssetBitmap(c: Context, name: String): Bitmap? = try { c.assets.open(name).use { BitmapFactory.decodeStream(it) } } catch (e: Exception) { null }

    @JvmStatic
    fun scaleBitmap(b: Bitmap, w: Int, h: Int): Bitmap = Bitmap.createScaledBitmap(b, w, h, true)

    /** a with b below it (vertical) or to its right. */
    @JvmStatic
    fun mergeBitmap(a: Bitmap, b: Bitmap, vertical: Boolean): Bitmap {
        // For example, a 100x50 and b 80x30 give 100x80 stacked vertically and 180x50 side by
        // side.
        val w = if (vertical) maxOf(a.width, b.width) else a.width + b.width
        val h = if (vertical) a.height + b.height else maxOf(a.height, b.height)
        val r = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(r)
        c.drawBitmap(a, 0f, 0f, null)
        // b starts where a ends, below it or to its right. The area neither covers stays
        // transparent.
        c.drawBitmap(b, if (vertical) 0f else a.width.toFloat(), if (vertical) a.height.toFloat() else 0f, null)
        return r
    }

    @JvmStatic
    fun sharePictureToApp(c: Context, path: String, app: ShareAppInfo?) {
        // A missing file fails here before any uri is made.
        if (!File(path).exists()) throw java.io.FileNotFoundException(path)
        shareImage(c, path, app)
    }

    @JvmStatic
    fun shareImageTo(c: Context, path: String, app: ShareAppInfo?) = shareImage(c, path, app)
}
