/*
 * Robolectric tests of the live map screen (SmsActivity), the log list (ShowLog) and the
 * single-fix map (LogMap). setUp resets the database and opens it for writing, and each test
 * inserts rows with db.insertLocation before building its activity. Tests that need an address
 * looked up start the local server first, and tearDown stops it after every test. The static
 * helpers map, marker and markerWhenShown read the MapView and the first item of its last overlay,
 * waiting when the marker comes later.
 */
package com.lanbelix.heuristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.lanbelix.pushnotifications.R;


/** The map, its drawer list, the log and the log map. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/**
	 * Shared database handle, opened for writing in setUp so a test can insert rows before any
	 * activity reads them.
	 */
	DBAdapter db;

	@Before
	public void setUp() throws Exception {
		// Called before getInstance; the row counts and the "No Data Found" case asserted below
		// hold only if no rows remain from an earlier test.
		Host.freshDatabase();
		db = DBAdapter.getInstance(RuntimeEnvironment.getApplication());
		db.openWritableDatabase();
	}

	@After
	public void tearDown() {
		// Runs after every test, so a server started by one test is not left running for the next.
		Host.stopServer();
	}

	static MapView map(Activity activity, int id) {
		return (MapView) activity.findViewById(id);
	}

	static OverlayItem marker(MapView map) {
		// Reads the last overlay, so after a list click has added a second overlay it gives the
		// newest marker; an empty overlay list throws here at get(-1).
		return ((SimpleItemizedOverlay) map.getOverlays().get(map.getOverlays().size() - 1)).getItem(0);
	}

	/** Waits until the map shows a marker (reverse geocoding runs in the background). */
	static OverlayItem markerWhenShown(MapView map) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 seconds; Host.idle lets posted main-thread work
		// run between sleeps, and if no overlay ever appears marker throws rather than returning
		// null.
		for (int i = 0; i < 200 && map.getOverlays().isEmpty(); i++) {
			Host.idle();
			Thread.sleep(50);
		}
		return marker(map);
	}

	@Test
	public void mapShowsTheNewestLocationWithItsGeocodedAddress() throws Exception {
		Host.startServer();
		// Inserted oldest first; the screen is expected to show the 26-12-01 row and replace its
		// placeholder "No Address Found" with the looked-up address.
		db.insertLocation("28.6139", "77.2090", "26-11-20", "08:00:00", "0", "Janpath, New Delhi", "V");
		db.insertLocation("22.5726", "88.3639", "26-12-01", "10:15:00", "42", "No Address Found", "By SMS");
		ActivityController<SmsActivity> controller = Robolectric.buildActivity(SmsActivity.class).setup();
		SmsActivity activity = controller.get();
		MapView map = map(activity, R.id.mapview);
		OverlayItem item = markerWhenShown(map);
		assertEquals("Location :", item.getTitle());
		assertEquals("Park Street, Kolkata, West Bengal, India Speed: 42 Date: 26-12-01 Time: 10:15:00 Status: By SMS", item.getSnippet());
		// Map positions are micro-degrees: 22.5726 * 1e6 = 22572600.
		assertEquals(22572600, map.getMapCenter().getLatitudeE6());
		assertEquals(16, map.getZoomLevel());
		// The looked-up address is expected to be written back to the row, and index 0 is the
		// newest row.
		assertEquals("Park Street, Kolkata, West Bengal, India", db.getAllLocation("").get(0).getaddress());

		ListView list = (ListView) activity.findViewById(R.id.loglist);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the older Janpath row, so the list is newest first like getAllLocation.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Janpath, New Delhi", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("26-11-20 at 08:00:00", ((TextView) row.findViewById(R.id.artist)).getText().toString());
		// Clicking that row adds a second overlay instead of replacing the first, and re-centres
		// on 28.6139 (28613900).
		shadowOf(list).performItemClick(1);
		assertEquals(2, map.getOverlays().size());
		assertEquals("Janpath, New Delhi Speed: 0 Date: 26-11-20 Time: 08:00:00 Status: V", marker(map).getSnippet());
		assertEquals(28613900, map.getMapCenter().getLatitudeE6());

		// Menu item 0 is expected to leave a single overlay, and the back button to finish the
		// activity.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(1, map.getOverlays().size());
		activity.findViewById(R.id.backbuttonmain).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void focusIsKeptOverARotation() throws Exception {
		db.insertLocation("22.5726", "88.3639", "26-12-01", "10:15:00", "42", "Park Street", "A");
		ActivityController<SmsActivity> controller = Robolectric.buildActivity(SmsActivity.class).setup();
		SimpleItemizedOverlay overlay = controller.get().itemizedOverlay;
		// The overlay stub starts lastFocusedIndex at -1, so reading 0 after recreate shows the
		// focus on item 0 was saved and given again to the new activity's overlay.
		overlay.setFocus(overlay.getItem(0));
		controller.recreate();
		SimpleItemizedOverlay restored = controller.get().itemizedOverlay;
		assertNotNull(restored.getFocus());
		assertEquals(0, restored.getLastFocusedIndex());
	}

	/** Far from every place: the web service finds nothing and Android's Geocoder (empty here) answers. */
	@Test
	public void addressFallsBackToAndroidsGeocoder() throws Exception {
		Host.startServer();
		db.insertLocation("-33.8688", "151.2093", "26-12-02", "09:00:00", "10", "No Address Found", "By SMS");
		SmsActivity activity = Robolectric.buildActivity(SmsActivity.class).setup().get();
		// The snippet begins with a space because the fallback gives an empty address, placed
		// before " Speed:".
		assertEquals(" Speed: 10 Date: 26-12-02 Time: 09:00:00 Status: By SMS", markerWhenShown(map(activity, R.id.mapview)).getSnippet());
		// The empty result replaces "No Address Found" in the stored row.
		assertEquals("", db.getAllLocation("").get(0).getaddress());
	}

	@Test
	public void emptyLogShowsNoDataFound() throws Exception {
		SmsActivity activity = Robolectric.buildActivity(SmsActivity.class).setup().get();
		// With no rows the screen toasts and adds no overlay; clicking menu item 0 afterwards must
		// not throw on the empty map.
		assertTrue(ShadowToast.showedToast("No Data Found"));
		assertTrue(map(activity, R.id.mapview).getOverlays().isEmpty());
		shadowOf(activity).clickMenuItem(0);
	}

	@Test
	public void logListsEveryLocationAndOpensItsMap() throws Exception {
		db.insertLocation("28.6139", "77.2090", "26-11-20", "08:00:00", "0", "Janpath", "V");
		db.insertLocation("22.5726", "88.3639", "26-12-01", "10:15:00", "42", "Park Street", "A");
		ShowLog log = Robolectric.buildActivity(ShowLog.class).setup().get();
		ListView list = (ListView) log.findViewById(R.id.loglist);
		// Log items are formatted strings, newest first.
		assertEquals("Park Street on Date:26-12-01 on Time: 10:15:00", list.getAdapter().getItem(0));
		// Row 1 is Janpath; LogMap, started with the intent this click produces, centres on its
		// longitude, 77.2090 * 1e6 = 77209000.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(log).getNextStartedActivity();
		assertEquals(LogMap.class.getName(), next.getComponent().getClassName());

		LogMap logMap = Robolectric.buildActivity(LogMap.class, next).setup().get();
		MapView map = map(logMap, R.id.logmap);
		assertEquals("Janpath Speed: 0 Date: 26-11-20 Time: 08:00:00", marker(map).getSnippet());
		assertEquals(77209000, map.getMapCenter().getLongitudeE6());

		// Back is expected to finish the log and start SmsActivity.
		log.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(log.isFinishing());
		assertEquals(SmsActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logMapPlacesSouthAndWestBelowZero() throws Exception {
		db.insertLocation("33.4489S", "70.6693W", "26-12-01", "10:15:00", "0", "Santiago", "V");
		// LogMap is built here without an intent, so the coordinates are set directly on ShowLog's
		// static fields; the S and W suffixes must give negative values, -33.4489 * 1e6 =
		// -33448900.
		ShowLog.lat = "33.4489S";
		ShowLog.longt = "70.6693W";
		MapView map = map(Robolectric.buildActivity(LogMap.class).setup().get(), R.id.logmap);
		assertEquals(-33448900, map.getMapCenter().getLatitudeE6());
		assertEquals(-70669300, map.getMapCenter().getLongitudeE6());
	}

	@Test
	public void logMapToastsOnUnparsableCoordinates() throws Exception {
		// "N/A" is not a number; LogMap is expected to toast the NumberFormatException text and
		// add no overlay.
		db.insertLocation("N/A", "N/A", "26-12-01", "10:15:00", "0", "Nowhere", "V");
		ShowLog.lat = "N/A";
		ShowLog.longt = "N/A";
		LogMap logMap = Robolectric.buildActivity(LogMap.class).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("NumberFormatException"));
		assertTrue(map(logMap, R.id.logmap).getOverlays().isEmpty());
	}
}
