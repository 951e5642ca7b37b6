/*
 * Holds the map markers in a list that the balloon overlay reads through size and createItem.
 */
package com.lanbelix.heuristics;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

/**
 * The map's marker overlay: keeps its items and shows each with a balloon.
 */
public class SimpleItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();

	public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
	}

	public void addOverlay(OverlayItem overlay) {
		m_overlays.add(overlay);
		// populate makes the overlay read size and createItem again, so the new marker is
		// included.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}
}
