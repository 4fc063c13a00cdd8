package ej.xnote.utils

import ej.easyfone.easynote.Utils.PathUtils
import java.io.File

object FileUtils {
    /** Copies [from] to [to] (PathUtils.copyFile); an existing [to] is kept unless [overwrite]. */
    @JvmStatic
    fun copyfile(from: String?, to: String, overwrite: Boolean): Boolean {
        // Returns false and copies nothing when the source is null or not a regular file, or when
        // the target exists and overwrite is off.
        if (from == null || !File(from).isFile || (File(to).exists() && !overwrite)) return false
        return PathUtils.copyFile(from, to)
    }
}
