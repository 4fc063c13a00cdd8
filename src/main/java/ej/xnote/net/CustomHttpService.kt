package ej.xnote.net

import ej.xnote.vo.AppUpdateResponse
import retrofit2.Call

/** The company server (Retrofit service): app update check. */
interface CustomHttpService {
    /**
     * Carries no HTTP annotations, so the implementation builds the request from url, params and
     * token.
     */
    fun getUpdateAppInfo(url: String, params: Map<String, String>, token: String): Call<AppUpdateResponse>
}
