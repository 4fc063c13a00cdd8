// Stand-in for the maker's analytics manager: events are logged on the device, nothing is sent.
package ej.xnote.manager

import android.util.Log

class GlobalInfoManager {
    fun addEvent(event: String) {
        Log.i("GlobalInfoManager", event)
    }

    companion object {
        // the code reads it both as GlobalInfoManager.instance and GlobalInfoManager.getInstance()
        @get:JvmName("instance")
        val instance = GlobalInfoManager()

        fun getInstance() = instance
    }
}
