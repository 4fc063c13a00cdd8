package ej.easyfone.easynote.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

/** The place a note is written at: the last known position of the device ("lat,lng"), kept for the next save. */
class LocationService private constructor() {
    /** The position found last, or "" when none is known. */
    fun getLocationData(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "") ?: ""

    companion object {
        private const val KEY = "note_location_data"
        /**
         * One shared instance. getInstance ignores its context.
         */
        private val instance = LocationService()

        @JvmStatic
        fun getInstance(context: Context) = instance

        @JvmStatic
        fun startService(context: Context) = startLocation(context)

        /** Looks up the device's last known position, when the location permission is granted. */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun startLocation(context: Context) {
            // Without fine-location permission it returns and leaves the earlier saved position as
            // it is.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Looks only at enabled providers and keeps the newest fix by time. With no fix at
            // all, the old value stays.
            val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time } ?: return
            // Saved as, for example, "31.23,121.47". apply() writes in the background.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY, "${location.latitude},${location.longitude}").apply()
        }
    }
}
