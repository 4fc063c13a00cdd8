package ej.easyfone.easynote.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/** Where a note was made: the last known position, as "latitude,longitude" (null without permission or fix). */
public class LocationService {
    private static LocationService instance;
    private final Context context;

    private LocationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) instance = new LocationService(context);
        return instance;
    }

    /** Warms up the position for a note about to be made. */
    public static void startLocation(Activity activity) {
        getInstance(activity).getLocationData(activity);
    }

    public String getLocationData(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best == null ? null : best.getLatitude() + "," + best.getLongitude();
    }
}
