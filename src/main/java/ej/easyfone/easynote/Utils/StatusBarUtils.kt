package ej.easyfone.easynote.Utils

import android.app.Activity
import androidx.core.content.ContextCompat

object StatusBarUtils {
    /** Colours the status bar with a colour or colour-drawable resource. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, res: Int) {
        try {
            activity.window.statusBarColor = ContextCompat.getColor(activity, res)
        } catch (e: Exception) {
        }
    }

    /** Colours the status bar with a colour value. */
    @JvmStatic
    fun setStatusBarColorInt(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
