package ej.easyfone.easynote.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

/** Where a note was written: the last known position, when location is permitted. */
class LocationService private constructor(private val context: Context) {
    @SuppressLint("MissingPermission")
    fun getLocationData(context: Context): String? {
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val loc = lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time } ?: return null
        return "${loc.latitude},${loc.longitude}"
    }

    companion object {
        private var instance: LocationService? = null

        @JvmStatic
        fun getInstance(context: Context): LocationService =
            instance ?: LocationService(context.applicationContext).also { instance = it }

        @JvmStatic
        fun startService(context: Context) = startLocation(context)

        @JvmStatic
        fun startLocation(context: Context) {
            getInstance(context)
        }
    }
}
