// Stand-in for the user's cloud drive server: each access token's drive is a local folder; search, metadata, download links (answered by downloadFile) and rename work on it.
package ej.xnote.net

import android.net.Uri
import ej.xnote.vo.BaiduQueryFileInfoResponse
import ej.xnote.vo.BaiduQueryFileResponse
import ej.xnote.vo.BaiduRenameResponse
import java.io.File
import okhttp3.FormBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.source
import org.json.JSONArray
import retrofit2.Call
import retrofit2.mock.Calls

class LocalPanDrive(private val rootFolder: () -> File) : BaiduPanServerHttpService {
    private val root get() = rootFolder()

    companion object {
        /** Download links name this host (a name that never resolves); downloadFile answers them. */
        const val LINK_HOST = "https://pan.drive.invalid"
    }

    /** The drive of a token: a folder under root; a drive path such as /apps/x/a.mp3 lies under it. */
    fun fileOf(token: String, path: String) = File(File(root, token), path.trimStart('/'))

    /** A file's id in the drive: from its path, so it stays the same while the file stays put. */
    private fun idOf(file: File) = file.canonicalPath.hashCode().toLong() and 0xffffffffL

    private fun fileById(token: String, id: Long) = File(root, token).walk().firstOrNull { it.isFile && idOf(it) == id }

    override fun queryFile(method: String, token: String, key: String, dir: String): Call<BaiduQueryFileResponse> {
        if (method != "search" || token.isEmpty()) return Calls.response(BaiduQueryFileResponse(-6, null))
        val found = fileOf(token, dir).listFiles { f -> f.isFile && f.name.contains(key) }.orEmpty()
        return Calls.response(BaiduQueryFileResponse(0, found.map {
            BaiduQueryFileResponse.ListBean(idOf(it), it.name, dir + it.name, it.length())
        }))
    }

    override fun queryFileInfo(method: String, token: String, fsids: String, dlink: Int): Call<BaiduQueryFileInfoResponse> {
        if (method != "filemetas" || token.isEmpty()) return Calls.response(BaiduQueryFileInfoResponse(-6, null))
        val arr = JSONArray(fsids)
        val list = (0 until arr.length()).mapNotNull { i -> fileById(token, arr.getLong(i)) }.map {
            BaiduQueryFileInfoResponse.ListBean(idOf(it), it.name, if (dlink == 1) "$LINK_HOST/file?fid=${idOf(it)}" else "", it.length())
        }
        return Calls.response(BaiduQueryFileInfoResponse(0, list))
    }

    override fun downloadFile(dlink: String, token: String): Call<ResponseBody> {
        val id = Uri.parse(dlink).getQueryParameter("fid")?.toLongOrNull()
        val file = id?.let { fileById(token, it) } ?: return Calls.failure(java.io.IOException("no such file"))
        return Calls.response(file.source().let { Buffer().apply { writeAll(it) } }.asResponseBody())
    }

    override fun renameFileTask(method: String, token: String, opera: String, body: RequestBody): Call<BaiduRenameResponse> {
        val form = body as FormBody
        val fileList = (0 until form.size).firstOrNull { form.name(it) == "filelist" }?.let { JSONArray(form.value(it)) }
        if (method != "filemanager" || opera != "rename" || token.isEmpty() || fileList == null) return Calls.response(BaiduRenameResponse(2))
        var errno = 0
        for (i in 0 until fileList.length()) {
            val item = fileList.getJSONObject(i)
            val from = fileOf(token, item.getString("path"))
            val to = File(from.parentFile, item.getString("newname"))
            to.parentFile?.mkdirs()
            if (!from.isFile || !from.renameTo(to)) errno = -9
        }
        return Calls.response(BaiduRenameResponse(errno))
    }
}
