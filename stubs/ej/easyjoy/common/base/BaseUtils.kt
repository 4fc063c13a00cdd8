// Stand-in for the maker's common library's self-update: opens the app's page in the installed app store.
package ej.easyjoy.common.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object BaseUtils {
    @JvmStatic
    fun updateApp(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
