/*
 * App facts for the screens, plus a mail helper that quietly does nothing when no app handles
 * mailto.
 */
package ej.easyfone.easynote.Utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUtils {
    /**
     * Gives an empty string when the package has no version name.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** Opens the mail app with a message to [email]. */
    fun sendEmail(context: Context, email: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
