// Stand-in for the maker's ad layer under its other package name (AdManager, AdIdManager).
package ej.newad

import android.content.Context

/** The same ad manager as ej.easyjoy.common.newAd.AdManager, which holds the members. */
class AdManager : ej.easyjoy.common.newAd.AdManager() {
    companion object {
        /** The older main screen starts the ad layer; there is no ad network to start. */
        fun init() {
        }
    }
}

class AdIdManager {
    fun getNativeAdId(context: Context) = "YOUR_TT_NATIVE_AD_ID"

    companion object {
        private val instance = AdIdManager()

        fun getInstance() = instance
    }
}
