/*
 * Holds a longitude and latitude pair and converts it to and from a small JSON object whose two
 * values are stored as strings.
 */
package ej.easyfone.easynote.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LongitudeLatitudeModel {

	private static final String TAG_LATITUDE = "tag_latitude";
	private static final String TAG_LONGITUDE = "tag_longitude";

	private double longitude;
	private double latitude;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Writes each coordinate as its String.valueOf text, so 12.5 becomes "12.5"; returns an empty
	 * string if building the object fails.
	 */
	public static String getData(double mLongitude, double mLatitude) {
		JSONObject jsonObject;
		String data = "";
		try {
			jsonObject = new JSONObject();
			jsonObject.put(TAG_LONGITUDE, String.valueOf(mLongitude));
			jsonObject.put(TAG_LATITUDE, String.valueOf(mLatitude));
			data = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Reads back what getData writes, casting each value to String before parsing it as a double;
	 * invalid JSON, including the empty string getData returns on failure, yields null.
	 */
	public static LongitudeLatitudeModel setData(String data) {
		JSONObject jsonObject = null;
		LongitudeLatitudeModel longitudeLatitudeModel = null;
		try {
			jsonObject = new JSONObject(data);
			longitudeLatitudeModel = new LongitudeLatitudeModel();
			longitudeLatitudeModel.setLatitude(Double.valueOf((String) jsonObject.get(TAG_LATITUDE)));
			longitudeLatitudeModel.setLongitude(Double.valueOf((String) jsonObject.get(TAG_LONGITUDE)));
		} catch (JSONException e) {
			e.printStackTrace();
			longitudeLatitudeModel = null;
		}
		return longitudeLatitudeModel;
	}

	public String toString() {
		return "longitude:" + longitude + ",latitude:" + latitude;
	}
	
	
}
