/*
 * Shows on a map the location chosen in ShowLog. It reads the coordinate text from ShowLog's
 * static lat and longt, which must be set before this activity starts. The matching rows in
 * DBAdapter supply the address, speed, date and time, and the coordinates become one marker with
 * those details. On first creation the map centers on the marker at zoom 16. Any exception along
 * this path is shown as a Toast.
 */
package com.lanbelix.heuristics;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lanbelix.pushnotifications.R;

import java.util.List;

public class LogMap extends MapActivity {
	MapView mapView;
	Drawable drawable,drawable2;
	List<Overlay> mapOverlays;
	SimpleItemizedOverlay itemizedOverlay,itemizedOverlay2;
	private DBAdapter db;
	String latitude ;
	String longitude ;
	Double newlatitude ;
	Double newlongitude ;
	
	String address;
	String Speed ;
	String Time ;
	String Date ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlogmap);
		mapView = (MapView) findViewById(R.id.logmap);
		db = DBAdapter.getInstance(getApplicationContext());
 		db.openWritableDatabase();
 		
 		try {
 			db = DBAdapter.getInstance(getApplicationContext());
 	 		db.openWritableDatabase();
		// Each pass runs the query again and reads index 0, which is the newest matching row
		// because the query orders by id desc.
		for (int i = 0; i<=db.getAllLocationformlat(ShowLog.lat, ShowLog.longt).size(); i++) {
			 address = db.getAllLocationformlat(ShowLog.lat, ShowLog.longt).get(0).getaddress();
			 Speed = db.getAllLocationformlat(ShowLog.lat, ShowLog.longt).get(0).getSpeed();
			 Time = db.getAllLocationformlat(ShowLog.lat, ShowLog.longt).get(0).getTime();
			 Date = db.getAllLocationformlat(ShowLog.lat, ShowLog.longt).get(0).getDate();
	}
		 
		mapView.setBuiltInZoomControls(true);
		mapOverlays = mapView.getOverlays();
		drawable = this.getResources().getDrawable(R.drawable.just);
		itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView);
 		
		 // These statics are set by ShowLog's item click just before it starts this activity.
		 latitude = ShowLog.lat;
		longitude = ShowLog.longt;
		
		// Removes the N/E letters and commas so parseDouble accepts the text. For example,
		// "12.97N," becomes "12.97"; S and W make the value negative. Any other letter makes
		// parsing throw, and the catch below handles it.
		latitude = latitude.replace("N", "");
		latitude = latitude.replace(",", "");
		longitude = longitude.replace("E", "");
		longitude = longitude.replace(",", "");
		
	newlatitude = Location.degrees(latitude, "S");
	newlongitude = Location.degrees(longitude, "W");
		
		// GeoPoint takes integer microdegrees, for example 12.97 × 1E6 = 12970000; the cast
		// truncates any further decimals.
		GeoPoint point2 = new GeoPoint((int) (newlatitude * 1E6),(int) (newlongitude * 1E6));
	
		 // The marker's title is "Location :", and its snippet combines the address, speed, date
		 // and time read above.
		 OverlayItem overlayItem2 = new OverlayItem(point2,"Location :", "" + address + " Speed: "+Speed+" Date: "+Date+" Time: "+Time+"");
		       itemizedOverlay.addOverlay(overlayItem2);
		
		 mapOverlays.add(itemizedOverlay);
		 
			// On a fresh start the map animates to the marker. On recreation it restores the
			// focused item indexes saved under focused_1 and focused_2, where -1 means none.
			if (savedInstanceState == null) {
				MapController mc = mapView.getController();
				mc.animateTo(point2);
				mc.setZoom(16);
			} else {
				int focused = savedInstanceState.getInt("focused_1", -1);
				if (focused >= 0)
					itemizedOverlay.setFocus(itemizedOverlay
							.getItem(focused));
				focused = savedInstanceState.getInt("focused_2", -1);
				if (focused >= 0)
					itemizedOverlay2.setFocus(itemizedOverlay2
							.getItem(focused));
			}
		
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), ""+e, Toast.LENGTH_LONG).show();
		}
	}
	 
	/**
	 * MapActivity requires this method; it returns false because no route is drawn.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

}
