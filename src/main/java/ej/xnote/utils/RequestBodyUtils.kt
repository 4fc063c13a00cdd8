/*
 * Builds the drive's rename form: every path and new-name pair becomes one object in a single JSON
 * array, sent as one form field.
 */
package ej.xnote.utils

import ej.xnote.vo.BaiduRenameData
import okhttp3.FormBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

object RequestBodyUtils {
    /** The drive's rename form: async=0, filelist=[{"path":…,"newname":…}, …]. */
    @JvmStatic
    fun getRenameRequestBody(list: List<BaiduRenameData>): RequestBody {
        val files = JSONArray()
        // Two entries give filelist=[{"path":…,"newname":…},{"path":…,"newname":…}].
        list.forEach { files.put(JSONObject().put("path", it.path).put("newname", it.newname)) }
        return FormBody.Builder().add("async", "0").add("filelist", files.toString()).build()
    }
}
