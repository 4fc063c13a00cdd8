// Stand-in for the maker's ad layer (AdManager, NativeAd): no ad network here, so every native ad ends in adError and its container stays empty.
package ej.easyjoy.common.newAd

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.LinearLayout

class NativeAd(val adId: String)

open class AdManager {
    fun showTTNativeAd(context: Context, container: LinearLayout, adId: String, listener: AdListener): NativeAd {
        Handler(Looper.getMainLooper()).post { listener.adError("no ad") }
        return NativeAd(adId)
    }

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance

        fun init() {
            Log.i("AdManager", "init: no ad network")
        }
    }
}
