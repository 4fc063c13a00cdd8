/*
 * Pixel sizes read from the context's display metrics.
 */
package ej.easyfone.easynote.Utils

import android.content.Context

/** Screen metrics. */
class DisplayUtils {
    companion object {
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        /**
         * Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, which becomes
         * 28 px.
         */
        fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
