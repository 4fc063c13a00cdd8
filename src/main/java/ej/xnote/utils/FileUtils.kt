package ej.xnote.utils

import java.io.File

object FileUtils {
    /** Copies [from] to [to], making its folder; an existing [to] is kept unless [overwrite]. */
    @JvmStatic
    fun copyfile(from: String?, to: String, overwrite: Boolean): Boolean {
        val source = File(from ?: return false)
        val target = File(to)
        if (!source.isFile || (target.exists() && !overwrite)) return false
        source.copyTo(target, true)
        return true
    }
}
