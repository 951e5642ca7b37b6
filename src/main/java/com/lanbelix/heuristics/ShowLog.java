/*
 * Lists every stored location, newest first, as "address on Date: … on Time: …" lines. The
 * coordinates are kept in parallel arrays, so a tapped row can pass its latitude and longitude to
 * LogMap through static fields. Any failure while loading shows "No Data Found". Back closes this
 * screen and opens SmsActivity.
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbelix.pushnotifications.R;

public class ShowLog extends Activity{
	private DBAdapter db = null;
	String items[];
	ListView loglist;
	String latitude[];
	String longitude[];
	/**
	 * Static so that LogMap can read the chosen coordinates in its onCreate; they keep the last
	 * tapped row's values.
	 */
	static String lat,longt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			db = DBAdapter.getInstance(getApplicationContext());
			db.openWritableDatabase();
		
		setContentView(R.layout.waste);
		
		// The three arrays are sized to the row count and share the list's newest-first order, so
		// a click position indexes all of them.
		items = new String[db.getAllLocation("").size()];
		latitude = new String[db.getAllLocation("").size()];
		longitude = new String[db.getAllLocation("").size()];
		loglist = (ListView) findViewById(R.id.loglist);
		
		
		for (int i = 0; i < db.getAllLocation("").size(); i++) {
			
			// For example, an address "Main St" gives "Main St on Date:" followed by the date,
			// then " on Time: " and the time.
			items[i] = (db.getAllLocation("").get(i).getaddress()+" on Date:"+db.getAllLocation("").get(i).getDate()+" on Time: "+db.getAllLocation("").get(i).getTime()+"");
			
			latitude[i] = db.getAllLocation("").get(i).getLatitude();
			longitude[i] = db.getAllLocation("").get(i).getLongitude();
		}
		
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, items);
		loglist.setAdapter(adapter1);
		loglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row's position in the adapter, which matches the array index
				// filled above.
				lat = latitude[arg2];
				longt = longitude[arg2];
				
				Intent i = new Intent(ShowLog.this,LogMap.class);
				startActivity(i);
				
			}
		});
		} catch (Exception e) {
			// Any exception while loading, including a database error, ends up here, so the list
			// may be left without content.
			Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
		}
		
}
	

	/**
	 * Back finishes this screen and starts SmsActivity instead of the default back step; returning
	 * true marks the key as handled.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{  
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			finish();
			Intent i = new Intent(ShowLog.this, SmsActivity.class);
			startActivity(i);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
