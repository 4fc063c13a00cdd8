package ej.easyfone.easynote.Utils

import android.content.Intent

object IntentUtils {
    /** True when the screen was started to begin a new task (from a widget or another app), so the old screens go. */
    @JvmStatic
    fun shouldClearTask(intent: Intent?): Boolean =
        intent != null && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
}
