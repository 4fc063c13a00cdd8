// Stand-in for the company's update server: answers from local settings (update_server_version, update_server_is_update, update_server_content), no network.
package ej.xnote.net

import android.content.Context
import androidx.preference.PreferenceManager
import ej.easyfone.easynote.Utils.AppUtils
import ej.xnote.vo.AppUpdateResponse
import ej.xnote.vo.AppUpdateResult
import retrofit2.Call
import retrofit2.mock.Calls

class UpdateServer(private val context: Context) : CustomHttpService {
    override fun getUpdateAppInfo(url: String, params: Map<String, String>, token: String): Call<AppUpdateResponse> {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val latest = prefs.getString("update_server_version", null)
        val installed = params["versionName"] ?: AppUtils.getVersionName(context)
        // an update is offered only when the published version is newer than the asking one
        val result = if (latest != null && newer(latest, installed)) {
            AppUpdateResult(latest, prefs.getInt("update_server_is_update", 0), prefs.getString("update_server_content", ""),
                "market://details?id=" + context.packageName)
        } else AppUpdateResult()
        return Calls.response(AppUpdateResponse(result))
    }

    private fun newer(a: String, b: String): Boolean {
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }
}
