package ej.easyfone.easynote.common

import android.content.Context
import ej.easyjoy.easynote.cn.R

object CommonUtils {
    /** The app picture of the about page. */
    fun getAboutImageResource(context: Context): Int = R.drawable.about_us_app_icon
}
