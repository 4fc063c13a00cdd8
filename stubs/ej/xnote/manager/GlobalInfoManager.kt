// Stand-in for the maker's analytics manager: events are logged on the device, nothing is sent; getGlobalParams gives the device/app parameters.
package ej.xnote.manager

import android.content.Context
import android.os.Build
import android.util.Log
import ej.easyfone.easynote.Utils.AppUtils

class GlobalInfoManager {
    fun addEvent(event: String) {
        Log.i("GlobalInfoManager", event)
    }

    /** The device and app parameters sent with each server request. */
    fun getGlobalParams(context: Context): Map<String, String> = mapOf(
        "packageName" to context.packageName, "versionName" to AppUtils.getVersionName(context),
        "model" to (Build.MODEL ?: ""), "osVersion" to Build.VERSION.SDK_INT.toString()
    )

    companion object {
        // the code reads it both as GlobalInfoManager.instance and GlobalInfoManager.getInstance()
        @get:JvmName("instance")
        val instance = GlobalInfoManager()

        fun getInstance() = instance
    }
}
