/*
 * Retrofit declarations for the cloud drive, each returning a Call for the caller to run. Paths
 * are relative to the base URL set where Retrofit is built. method picks the drive operation, and
 * access_token authorises every request.
 */
package ej.xnote.net

import ej.xnote.vo.BaiduQueryFileInfoResponse
import ej.xnote.vo.BaiduQueryFileResponse
import ej.xnote.vo.BaiduRenameResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The user's cloud drive: search a folder, file metadata with download links, download, rename. */
interface BaiduPanServerHttpService {
    @GET("rest/2.0/xpan/file")
    fun queryFile(@Query("method") method: String, @Query("access_token") token: String,
                  @Query("key") key: String, @Query("dir") dir: String): Call<BaiduQueryFileResponse>

    /**
     * fsids and dlink are sent exactly as given.
     */
    @GET("rest/2.0/xpan/multimedia")
    fun queryFileInfo(@Query("method") method: String, @Query("access_token") token: String,
                      @Query("fsids") fsids: String, @Query("dlink") dlink: Int): Call<BaiduQueryFileInfoResponse>

    @Streaming
    @GET
    fun downloadFile(@Url dlink: String, @Query("access_token") token: String): Call<ResponseBody>

    /**
     * The body is sent unchanged, and opera selects the kind of file task.
     */
    @POST("rest/2.0/xpan/file")
    fun renameFileTask(@Query("method") method: String, @Query("access_token") token: String,
                       @Query("opera") opera: String, @Body body: RequestBody): Call<BaiduRenameResponse>
}
