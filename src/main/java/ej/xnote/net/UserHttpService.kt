package ej.xnote.net

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** The account server's HTTP API, as far as the screens call it: a user's head image. */
interface UserHttpService {
    /**
     * The image's full address is used as the URL in place of the base URL.
     */
    @GET
    fun getUserHeadImage(@Url url: String): Call<ResponseBody>
}
