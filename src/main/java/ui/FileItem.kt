package ui

/** A folder or file row of the file manager; extra is passed null by every caller. */
class FileItem(
    @JvmField val name: String,
    @JvmField val isDir: Boolean,
    @JvmField val length: Long,
    @JvmField val lastModified: Long,
    @JvmField var extra: Any?,
    @JvmField val path: String,
) {
    /**
     * Empty, but it lets extension functions be declared on FileItem.Companion.
     */
    companion object
}
