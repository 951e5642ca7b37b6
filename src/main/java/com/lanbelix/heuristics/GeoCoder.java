/*
 * Fetches the maps service's JSON for one coordinate pair and wraps the first result's formatted
 * address.
 */
package com.lanbelix.heuristics;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reverse geocoding through the maps web service. Returns null when the call fails or finds
 * nothing, so callers can fall back to Android's Geocoder.
 */
public class GeoCoder {

	public GeoCodeResult reverseGeoCode(double lat, double lng) {
		String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=true";
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse execute = client.execute(httpGet);
			InputStream content = execute.getEntity().getContent();
			BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
			String response = "";
			String s = "";
			// readLine drops the line breaks; the joined lines are still valid JSON text.
			while ((s = buffer.readLine()) != null) {
				response += s;
			}
			JSONArray results = new JSONObject(response).getJSONArray("results");
			// Only the first result is used; an empty array falls through to the null return.
			if (results.length() > 0) {
				return new GeoCodeResult(results.getJSONObject(0).getString("formatted_address"));
			}
		} catch (Exception e) {
			// Any failure, from the connection to a missing field, is logged and also ends in
			// null.
			Log.d("GeoCoder", "" + e);
		}
		return null;
	}
}
