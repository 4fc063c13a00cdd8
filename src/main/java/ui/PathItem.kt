package ui

/** One segment of the file manager's breadcrumb row. */
class PathItem(@JvmField val name: String, @JvmField val path: String) {
    /**
     * Empty, yet Kotlin still compiles it to a static Companion field that Java callers can reach.
     */
    companion object
}
