package ej.xnote.utils

import android.content.Context
import android.provider.Settings

object Tools {
    /** True when one of this app's accessibility services is switched on (phone-call recording needs it). */
    @JvmStatic
    fun isStartAccessibilityServiceEnable(context: Context): Boolean {
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        // The setting lists the enabled services as package/class joined by ':'. An unset setting
        // returns false at the line above.
        return enabled.split(':').any { it.startsWith(context.packageName + "/") }
    }
}
