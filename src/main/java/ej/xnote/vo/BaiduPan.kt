/*
 * Data classes for the cloud drive's JSON replies, each carrying errno and an optional file list,
 * plus the path and new-name pair that goes into a rename request.
 */
package ej.xnote.vo

/** The drive's answers. */
data class BaiduQueryFileResponse(val errno: Int, val list: List<ListBean>?) {
    data class ListBean(val fs_id: Long, val server_filename: String?, val path: String?, val size: Long?)
}

data class BaiduQueryFileInfoResponse(val errno: Int, val list: List<ListBean>?) {
    data class ListBean(val fs_id: Long, val filename: String, val dlink: String, val size: Long?)
}

data class BaiduRenameData(val path: String, val newname: String)

data class BaiduRenameResponse(val errno: Int)
