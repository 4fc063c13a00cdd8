/*
 * Keeps the device's latest known location for notes and turns coordinates into readable
 * addresses. getLocation chooses an enabled provider, caches the last known fix and registers
 * locationListener, which overwrites the cached Location on every update. showLocation and
 * setNoteItemModelLocation read that cache. checkLocationAndGps warns when nothing is cached and
 * GPS is off, and removeLocationUpdatesListener unregisters the listener and drops the singleton.
 * The two reverse-geocoding methods each query a web service in a task run by TaskManager and pass
 * the formatted address to a Listener.
 */
package ej.easyfone.easynote.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.widget.Toast;

import ej.easyfone.easynote.Utils.HttpUtils;
import ej.easyfone.easynote.Utils.LogUtils;
import ej.easyfone.easynote.model.LongitudeLatitudeModel;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.task.TaskManager;
import ej.easyjoy.easynote.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteLocationManager {
    /**
     * Obtained once from the Context passed to the first getInstance call; contexts passed to
     * later calls are ignored.
     */
    private LocationManager locationManager;
    /**
     * Latest fix from either getLastKnownLocation or the listener; null until one arrives.
     */
    private Location location;
    private static volatile NoteLocationManager uniqueInstance = null;

    private NoteLocationManager(Context context) {
        locationManager =
                (LocationManager) context.getSystemService
                        (Context.LOCATION_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field builds one instance. After
     * removeLocationUpdatesListener clears the field, the next call builds a fresh manager with no
     * cached location.
     */
    public static NoteLocationManager getInstance(Context context) {
        if (uniqueInstance == null) {
            synchronized (NoteLocationManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new NoteLocationManager(context);
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Only onLocationChanged acts; provider status changes are ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            float accuracy = location.getAccuracy();
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Reports only whether the GPS provider is enabled, and returns false when the location
     * service is unavailable.
     */
    private static boolean isGPSOpen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Warns and stops only when there is no cached location and GPS is off. With a cached
     * location, or with GPS on, it goes on to getLocation, which may still pick the network
     * provider.
     */
    public static void checkLocationAndGps(Context context) {
        if (NoteLocationManager.getInstance(context).showLocation() == null) {
            if (!isGPSOpen(context)) {
                //GPS没有打开
                Toast.makeText(context, context.getResources().getString(R.string.gps_off), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        NoteLocationManager.getInstance(context).getLocation(context);
    }

    public void getLocation(Context mContext) {
        String locationProvider = null;
        if (locationManager != null) {
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            // Network is preferred over GPS when both are enabled; with neither enabled, the
            // method returns having done nothing.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else {
                return;
            }
        } else {
            return;
        }
        // Both branches return unless at least one of the fine or coarse location permissions is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Seeds the cache right away, so showLocation has a value before the first update. Updates
        // are then requested with zero minimum time and distance, so every fix reaches the
        // listener.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            setLocation(location);
        }
        // 监视地理位置变化
        locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
    }

    private void setLocation(Location location) {
        LogUtils.i("NoteLocationManager", "setLocation:" + location);
        this.location = location;
    }

    public Location showLocation() {
        return location;
    }

    /**
     * Fills in coordinates only when the note's location text is null or blank and a fix is
     * cached; otherwise it returns the same note unchanged. Longitude is passed before latitude to
     * LongitudeLatitudeModel.getData.
     */
    public NoteItemModel setNoteItemModelLocation(NoteItemModel noteItemModel) {
        if (noteItemModel.getLocationData() == null || noteItemModel.getLocationData().trim().isEmpty()) {
            Location mLocation = showLocation();
            if (mLocation != null) {
                noteItemModel.setLocationData(LongitudeLatitudeModel.getData(mLocation.getLongitude(), mLocation.getLatitude()));
            }
        }
        return noteItemModel;
    }


    /**
     * 移除定位监听
     */
    public void removeLocationUpdatesListener(Context mContext) {
        // 检查定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without either location permission, the listener stays registered and the singleton
            // is kept.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // 移除监听器
        if (locationManager != null) {
            // Clearing the singleton means the next getInstance call starts over, which drops the
            // cached location.
            uniqueInstance = null;
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * 根据经纬度获取地理位置（高德）
     */
    public void getAddressByLocGaode(final double longitude, final double latitude, final Listener listener) {
        // The request runs inside a task handed to TaskManager, so listener.onLoc is called from
        // whatever thread runs that task, and only when parsing succeeds.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // This service takes the coordinates as longitude, then latitude.
                String urlStr = "https://restapi.amap.com/v3/geocode/regeo?output=json&location=" + longitude + "," + latitude +
                        "&key=YOUR_AMAP_API_KEY&radius=1000&extensions=all";
                String resultData = HttpUtils.getLocData(urlStr);
                // A null, empty or blank response skips parsing, and the listener is not called.
                if (resultData != null && !resultData.trim().isEmpty()) {
                    try {
                        // The address is read from the formatted_address field nested in the
                        // regeocode object; a JSONException is printed and the listener gets no
                        // call.
                        String locData = HttpUtils.getTagString(resultData, "regeocode");
                        String formattedAddress = HttpUtils.getTagString(locData, "formatted_address");
                        LogUtils.i("NoteLocationManager", "formattedAddress:" + formattedAddress);
                        if (listener != null) {
                            listener.onLoc(formattedAddress);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        TaskManager.getManager().executeTask(runnable);
    }

    /**
     * 根据经纬度获取地理位置（谷歌）
     */
    public void getAddressByLocGoogle(final double longitude, final double latitude, final Listener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // This service expects latitude before longitude, the reverse of the other method.
                String baseUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude;
                String urlStr = baseUrl +
                        "&key=YOUR_GOOGLE_API_KEY";
                // Logs the URL without the key parameter.
                LogUtils.i("NoteLocationManager", "urlStr:" + baseUrl);
                String resultData = HttpUtils.getLocData(urlStr);
                if (resultData != null && !resultData.trim().isEmpty()) {
                    try {
                        String results = HttpUtils.getTagString(resultData, "results");
                        JSONArray jsonArray = new JSONArray(results);
                        // Only the first result's address is used; an empty results array produces
                        // no callback.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String formattedAddress = HttpUtils.getTagString(jsonObject.toString(), "formatted_address");
                            LogUtils.i("NoteLocationManager", "formattedAddress:" + formattedAddress);
                            if (listener != null) {
                                listener.onLoc(formattedAddress);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        TaskManager.getManager().executeTask(runnable);
    }

    /**
     * Receives the formatted address string as the geocoding service returned it.
     */
    public interface Listener {
        void onLoc(String addr);
    }
}
