/*
 * Adapts two parallel arrays to list rows. The row count comes from addresses, so dates needs at
 * least as many entries, and row n shows addresses[n] over dates[n].
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbelix.pushnotifications.R;

/**
 * Rows of the location drawer: one list_row a location, the address as title and its date and
 * time below.
 */
public class LazyAdapter extends BaseAdapter {

	private String[] dates;
	private String[] addresses;
	private LayoutInflater inflater;

	public LazyAdapter(Activity a, String[] dates, String[] addresses) {
		this.dates = dates;
		this.addresses = addresses;
		inflater = (LayoutInflater) a.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return addresses.length;
	}

	public Object getItem(int position) {
		return addresses[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as is and only a missing one is inflated; both texts are then
		// overwritten, so no old values remain.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView artist = (TextView) vi.findViewById(R.id.artist);
		title.setText(addresses[position]);
		artist.setText(dates[position]);
		return vi;
	}
}
