package com.lanbelix.heuristics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lanbelix.pushnotifications.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SmsActivity extends MapActivity 
{

	//The two Itemized Overlays

	SimpleItemizedOverlay itemizedOverlay;
	SimpleItemizedOverlay itemizedOverlay2;
	Button viewlog;
	String location="";
	private DBAdapter db = null; 
	String[] displayitem;
	//Drawables that we will need
	Drawable drawable;
	Drawable drawable2;

	//Instance variables
	MapView mapView;
	List<Overlay> mapOverlays;

	Bundle b;
	private final BroadcastReceiver mybroadcast = new smsReceiver();
	String latitude;
	String longitude;
	String check,Speed;
	Double newlatitude;
	Double newlongitude;
	String Date;
	String Time;
	String Status;
	SlidingDrawer slide;
	String[] items;
	private GeoCoder geoCoder = new GeoCoder();
	static String lat, longt;

	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			b = savedInstanceState;
			setContentView(R.layout.layout);

			final Button backbutton = (Button) findViewById(R.id.backbuttonmain);
			backbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					finish();
				}       
			});

			slide = (SlidingDrawer)findViewById(R.id.slide);

			new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					unregisterReceiver(this);
				}
			};


			//Getting Co-ordinates to plot 

			db = DBAdapter.getInstance(getApplicationContext());
			db.openWritableDatabase();
			for(int h=0;h<=db.getAllLocation("").size();h++){
				latitude = db.getAllLocation("").get(0).getLatitude();
				longitude = db.getAllLocation("").get(0).getLongitude();
			}

			try{				
				check = db.getAllLocationformlat(latitude, longitude).get(0).getaddress();
			}
			catch(Exception e){
				Log.d("Error",""+e);
			}
			latitude= latitude.replace("N","");
			longitude= longitude.replace("E","");

			newlatitude = Location.degrees(latitude, "S");
			newlongitude = Location.degrees(longitude, "W");

			if(check.equalsIgnoreCase("No Address Found")){
				performReverseGeocodingInBackground();
			}
			else{
				location = check.toString();

				mapView = (MapView) findViewById(R.id.mapview);

				db = DBAdapter.getInstance(getApplicationContext());
				db.openWritableDatabase();
				for(int g=0;g<=db.getAllLocation("").size();g++){
					latitude = db.getAllLocation("").get(0).getLatitude();
					longitude = db.getAllLocation("").get(0).getLongitude();
					Speed = db.getAllLocation("").get(0).getSpeed();
					Time = db.getAllLocation("").get(0).getTime();
					Date = db.getAllLocation("").get(0).getDate();
					Status = db.getAllLocation("").get(0).getStatus();
				}

				//Configure the map
				mapView.setBuiltInZoomControls(true);
				//Configure the map display options
				mapOverlays = mapView.getOverlays();

				//Create a drawable object that will be used by an Itemized overlay
				drawable = this.getResources().getDrawable(R.drawable.just);

				//Instantiate a new Itemized overlay with the marker
				itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView);

				//Create a GeoPoint with Latitude and Longitude in micro-degrees (degrees * 1e6)
				GeoPoint point2 = new GeoPoint((int) (newlatitude * 1E6), (int) (newlongitude * 1E6));

				//Create a new OverlayItem with the GeoPoint, a title and a text
				OverlayItem overlayItem2 = new OverlayItem(point2, "Location :",location+" Speed: "+Speed+" Date: "+Date+" Time: "+Time+" Status: "+Status);

				//Add the overlay to the Itemized overlay
				itemizedOverlay.addOverlay(overlayItem2);

				//Add the Itemized overlay to the MapView
				mapOverlays.add(itemizedOverlay);

				//If we restore the state we need to restore the last focused overlay.
				if (b == null) {
					MapController mc = mapView.getController();
					mc.animateTo(point2 );
					mc.setZoom(16);
				}

				else{
					int focused = b.getInt("focused_1", -1);
					if (focused >= 0) 
						itemizedOverlay.setFocus(itemizedOverlay.getItem(focused));
					focused = b.getInt("focused_2", -1);
					if (focused >= 0) 
						itemizedOverlay2.setFocus(itemizedOverlay2.getItem(focused));
				}
			}
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
		}

		//List locations in listview and act on clicks
		try{
			DBAdapter db = DBAdapter.getInstance(getApplicationContext());
			db.openWritableDatabase();
			displayitem = new String[db.getAllLocation("").size()];
			items = new String[db.getAllLocation("").size()];
			final String[] latitude = new String[db.getAllLocation("").size()];
			final String[] longitude = new String[db.getAllLocation("").size()];
			ListView maplist = (ListView)findViewById(R.id.loglist);
			ArrayAdapter<String> arrayadapter;
			String[] items2 = new String[db.getAllLocation("").size()];	
			for(int j=0;j<db.getAllLocation("").size();j++){
				items2[j] = db.getAllLocation("").get(j).getDate()+" at "+db.getAllLocation("").get(j).getTime();
				items[j] = db.getAllLocation("").get(j).getaddress();
				latitude[j] = db.getAllLocation("").get(j).getLatitude();
				longitude[j] = db.getAllLocation("").get(j).getLongitude();
				location = db.getAllLocation("").get(j).getaddress();
				Speed = db.getAllLocation("").get(j).getSpeed();
				Date = db.getAllLocation("").get(j).getDate();
				Time = db.getAllLocation("").get(j).getTime();
				Status = db.getAllLocation("").get(j).getStatus();

				displayitem[j] = location+" Speed: "+Speed+" Date: "+Date+" Time: "+Time+" Status: "+Status;
			}

			arrayadapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, items);    
			LazyAdapter adapterlazy = new LazyAdapter(SmsActivity.this,items2,items);
			maplist.setAdapter(adapterlazy);
			maplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					newlatitude = Location.degrees(latitude[arg2].replace("N", ""), "S");
					newlongitude = Location.degrees(longitude[arg2].replace("E", ""), "W");
					final String newitem = displayitem[arg2];
					try{
						mapView.setBuiltInZoomControls(true);
						//Configure the map display options
						mapOverlays = mapView.getOverlays();

						//Create a drawable object that will be used by an Itemized overlay
						drawable = SmsActivity.this.getResources().getDrawable(R.drawable.just);

						//Instantiate a new Itemized overlay with the marker
						itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView);

						//Create a GeoPoint with Latitude and Longitude in micro-degrees (degrees * 1e6)
						GeoPoint point2 = new GeoPoint((int) (newlatitude * 1E6), (int) (newlongitude * 1E6));

						//Create a new OverlayItem with the GeoPoint, a title and a text
						OverlayItem overlayItem2 = new OverlayItem(point2, "Location :",newitem);

						//Add the overlay to the Itemized overlay
						itemizedOverlay.addOverlay(overlayItem2);

						//Add the Itemized overlay to the MapView
						mapOverlays.add(itemizedOverlay);

						//If we restore the state we need to restore the last focused overlay.
						if (b == null) {
							MapController mc = mapView.getController();
							mc.animateTo(point2 );
							mc.setZoom(16);
						}
						else{
							int focused = b.getInt("focused_1", -1);
							if (focused >= 0) 	
								itemizedOverlay.setFocus(itemizedOverlay.getItem(focused));
							focused = b.getInt("focused_2", -1);
							if (focused >= 0) 
								itemizedOverlay2.setFocus(itemizedOverlay2.getItem(focused));		
						}	
						slide.animateClose();
					}
					catch(Exception e){
						Log.d("Error",""+e);
					}
				}
			});	
			return;
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
		}
	}


	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (itemizedOverlay != null && itemizedOverlay.getFocus() != null) 
			outState.putInt("focused_1", itemizedOverlay.getLastFocusedIndex());
		if (itemizedOverlay2 != null && itemizedOverlay2.getFocus() != null) 
			outState.putInt("focused_2", itemizedOverlay2.getLastFocusedIndex());    	

		super.onSaveInstanceState(outState);
	}

	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 1, "Remove Overlay");
		return true;
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			//Remove the First overlay, once the map shows one
			if (itemizedOverlay == null) break;
			if (itemizedOverlay.getFocus() != null) {
				itemizedOverlay.hideBalloon();
			}
			mapOverlays.remove(itemizedOverlay);
			mapView.invalidate();
			break;

		}

		return true;
	}

	protected void performReverseGeocodingInBackground() {  
		new ReverseGeocodeLookupTask().execute((Void[])null);
	}

	public class ReverseGeocodeLookupTask extends AsyncTask<Void, Void, GeoCodeResult> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected GeoCodeResult doInBackground(Void... params) {
			GeoCodeResult result = geoCoder.reverseGeoCode(newlatitude, newlongitude);
			if (result == null) {
				// geocoding failed: fall back to Android's builtin geocoder, off the main thread
				location = ""+updateWithNewLocation();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GeoCodeResult result) {
			if (result == null) {
				/*
				 * geocoding failed.
				 * doInBackground has fallen back to Android's builtin geocoder
				 */

			} else {
				/*
				 * geocoding was successful - go ahead and place a pushpin
				 */
				location = result.toString();
			}	
			mapView = (MapView) findViewById(R.id.mapview);

			db = DBAdapter.getInstance(getApplicationContext());
			db.openWritableDatabase();
			for(int k=0;k<=db.getAllLocation("").size();k++){
				latitude = db.getAllLocation("").get(0).getLatitude();
				longitude = db.getAllLocation("").get(0).getLongitude();
				Speed = db.getAllLocation("").get(0).getSpeed();
				Date = db.getAllLocation("").get(0).getDate();
				Time = db.getAllLocation("").get(0).getTime();
				Status = db.getAllLocation("").get(0).getStatus();
			}
			try{
				db.updateLocation(newlatitude.toString(), newlongitude.toString(), location);
			}
			catch(Exception e){
				Toast.makeText(getApplicationContext(), e+"", Toast.LENGTH_LONG).show();
			}

			//Configure the map
			mapView.setBuiltInZoomControls(true);
			//Configure the map display options
			mapOverlays = mapView.getOverlays();

			//Create a drawable object that will be used by an Itemized overlay
			drawable = SmsActivity.this.getResources().getDrawable(R.drawable.just);

			//Instantiate a new Itemized overlay with the marker
			itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView);

			//Create a GeoPoint with Latitude and Longitude in micro-degrees (degrees * 1e6)
			GeoPoint point2 = new GeoPoint((int) (newlatitude * 1E6), (int) (newlongitude * 1E6));

			//Create a new OverlayItem with location, speed, date, time, status
			OverlayItem overlayItem2 = new OverlayItem(point2, "Location :",location+" Speed: "+Speed+" Date: "+Date+" Time: "+Time+" Status: "+Status);

			//Add the overlay to the Itemized overlay
			itemizedOverlay.addOverlay(overlayItem2);

			//Add the Itemized overlay to the MapView
			mapOverlays.add(itemizedOverlay);

			//If we restore the state we need to restore the last focused overlay.
			if (b == null) {
				MapController mc = mapView.getController();
				mc.animateTo(point2 );
				mc.setZoom(16);
			}
			else{
				int focused = b.getInt("focused_1", -1);
				if (focused >= 0) 	
					itemizedOverlay.setFocus(itemizedOverlay.getItem(focused));
				focused = b.getInt("focused_2", -1);
				if (focused >= 0) 
					itemizedOverlay2.setFocus(itemizedOverlay2.getItem(focused));		
			}	
		}
	}

	public String updateWithNewLocation() {
		String addressString = "No address found"; 
		if (location != null) {
	
			double lat = newlatitude;
			double lng = newlongitude;
			String s = "Lat:" + lat + "\nLong:" + lng;
			Geocoder gc = new Geocoder(this, Locale.getDefault());
			
			try {
				List<Address> addresses = gc.getFromLocation(lat, lng, 1);
				StringBuilder sb = new StringBuilder();
				if (addresses.size() > 0) {
					Address address = addresses.get(0);
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
						sb.append(address.getAddressLine(i)).append(",");
					sb.append(address.getLocality()).append(",");
					sb.append(address.getPostalCode()).append(",");
					sb.append(address.getCountryName());
				}
				addressString = sb.toString();
				Log.d("Address String", ""+addressString);

			} catch (IOException e) {}       
		}
		return addressString;
	}

}
