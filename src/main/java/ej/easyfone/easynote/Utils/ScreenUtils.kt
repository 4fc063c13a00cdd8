package ej.easyfone.easynote.Utils

import android.content.Context

class ScreenUtils {
    companion object {
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getDisplayHeight(context: Context): Int = getScreenHeight(context)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** The main screen's side drawers: 4/5 of the screen wide, the screen high. */
    @JvmStatic
    fun getMenuWidth(context: Context): Int = getScreenWidth(context) * 4 / 5

    @JvmStatic
    fun getMenuHeight(context: Context): Int = getScreenHeight(context)
    }
}
