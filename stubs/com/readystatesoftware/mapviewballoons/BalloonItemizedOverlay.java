/*
 * Stand-in for the mapviewballoons library, which no registry serves: an ItemizedOverlay built
 * from the marker and the MapView. The map stand-in draws nothing, so no balloon is ever shown.
 */
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mapView;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	/** Hides the balloon of the focused item; the stand-in draws none. */
	public void hideBalloon() {
		mapView.invalidate();
	}
}
