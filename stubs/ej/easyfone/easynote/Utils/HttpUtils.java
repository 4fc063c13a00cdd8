// Stand-in for the reverse-geocoding web services (AMap, Google) that can't be had here: no network, it answers from the coordinates in the URL.
package ej.easyfone.easynote.Utils;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class HttpUtils {
    /**
     * The service's JSON answer for a reverse-geocoding URL: AMap's location=lon,lat gives
     * {"regeocode":{"formatted_address":..}}, Google's latlng=lat,lon gives {"results":[{"formatted_address":..}]};
     * the address is the coordinates written out. Null for a URL without coordinates.
     */
    public static String getLocData(String url) {
        Uri uri = Uri.parse(url);
        try {
            String location = uri.getQueryParameter("location");
            if (location != null) {
                String[] lonLat = location.split(",");
                return new JSONObject().put("regeocode", new JSONObject().put("formatted_address",
                        address(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])))).toString();
            }
            String latLng = uri.getQueryParameter("latlng");
            if (latLng != null) {
                String[] latLon = latLng.split(",");
                return new JSONObject().put("results", new JSONArray().put(new JSONObject().put("formatted_address",
                        address(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]))))).toString();
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String address(double lat, double lon) {
        return String.format(Locale.US, "%.4f°%s, %.4f°%s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E");
    }

    /** The value under key in a JSON object, as text. */
    public static String getTagString(String json, String key) throws JSONException {
        return new JSONObject(json).getString(key);
    }
}
