/*
 * Drives both home screens through their engine, parking, find-my-car and last-location buttons.
 * Each test first saves a device with HomeTest.configure. It then checks the SMS recorded by the
 * shadow SmsManager, the counter in MyFilePrefs3, toasts, button backgrounds and the rows written
 * to the database. Web-service tests start the local server through Host and poll the main looper
 * with Host.toastShown or Host.nextStarted until the answer shows.
 */
package com.lanbelix.heuristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import com.lanbelix.pushnotifications.R;

import java.time.Duration;

/** Engine, parking and find-my-car, by SMS (offline home) and through the web service (online home). */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {

	/**
	 * The web-service tests expect the server to know this tracker; an unknown one gets the
	 * not-live answer.
	 */
	static final String TRACKER = "358899051234567";
	DBAdapter db;

	/**
	 * Each test gets a fresh DBAdapter singleton, the phone IMEI the server registers, and an
	 * empty last-SMS record, so lastSms() is null until the test sends one.
	 */
	@Before
	public void setUp() throws Exception {
		Host.freshDatabase();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(HomeTest.PHONE);
		db = DBAdapter.getInstance(app);
		db.openWritableDatabase();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/**
	 * Stops the port-80 server so the next test can start it again.
	 */
	@After
	public void tearDown() {
		Host.stopServer();
	}

	static TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static String counter() {
		// The counter is kept as a string and defaults to "0" when nothing was sent.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyFilePrefs3", 0).getString("counter", "0");
	}

	/** Clicks a home button and picks the option with this label from the dialog it opens. */
	static void choose(Activity home, int button, String option) {
		home.findViewById(button).performClick();
		// The dialog opened by the click is the latest one; a label it does not list fails the
		// test with AssertionError.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(option)) {
				shadowOf(dialog).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(option + " not offered");
	}

	static int background(Activity home, int id) {
		// Returns the drawable resource the button's background was created from, so the engine
		// and parking icons can be compared by id.
		return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void engineBySmsSendsTheStoredCommands() throws Exception {
		HomeTest.configure("TK103", "WB-01", TRACKER, "5550001", "9830000001");
		Activity home = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		// Allow Start sends the TK103 003C row, "supply electricity" plus "123456", to the SIM;
		// this one command moves the counter from 0 to 2.
		choose(home, R.id.enginestatus, "Allow Start");
		assertEquals("supply electricity123456", lastSms().getText());
		assertEquals("5550001", lastSms().getDestinationAddress());
		assertEquals("2", counter());
		assertEquals("EngineStart", home.getSharedPreferences("MyFilePrefs", 0).getString("check", ""));
		assertEquals(R.drawable.engineon, background(home, R.id.enginestatus));
		// The diagnosis log stores spaces as %20, so they are replaced before comparing.
		assertEquals("Allow Engine Start", db.getAllDataFromDiagnosys().get(0).getaddress().replace("%20", " "));

		// Stop sends the 003D row and moves the counter to 4; afterwards the dialog offers Allow
		// Start first.
		choose(home, R.id.enginestatus, "Stop");
		assertEquals("stop electricity123456", lastSms().getText());
		assertEquals("4", counter());
		assertEquals(R.drawable.engineoff, background(home, R.id.enginestatus));
		home.findViewById(R.id.enginestatus).performClick();
		assertEquals("Allow Start", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
	}

	@Test
	public void engineOnGt06AuthorisesTheOwner() throws Exception {
		HomeTest.configure("GT06", "WB-02", TRACKER, "5550002", "9830000002");
		Activity home = Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get();
		// On a GT06 the online home's Stop sends "Center,A," with the owner's number instead of a
		// relay command, and shows the waiting toast.
		choose(home, R.id.enginestatus, "Stop");
		assertEquals("Center,A,9830000002#", lastSms().getText());
		assertEquals("5550002", lastSms().getDestinationAddress());
		assertTrue(ShadowToast.showedToast("Waiting for authentication!"));
		assertEquals("EngineStop", home.getSharedPreferences("MyFilePrefs", 0).getString("check", ""));
	}

	@Test
	public void nothingConfiguredSendsNothing() throws Exception {
		Activity home = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		// Four toasts in all: three clicks on the offline home and one engine click on the online
		// home, with no SMS sent.
		home.findViewById(R.id.enginestatus).performClick();
		assertTrue(ShadowToast.showedToast("Configure Your Device"));
		home.findViewById(R.id.parking).performClick();
		home.findViewById(R.id.locate).performClick();
		Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get().findViewById(R.id.enginestatus).performClick();
		assertEquals(4, ShadowToast.shownToastCount());
		assertNull(lastSms());
	}

	@Test
	public void parkingBySms() throws Exception {
		HomeTest.configure("TK103", "WB-01", TRACKER, "5550001", "9830000001");
		Activity home = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		// Parking uses rows 002A and 002B, "move123456" then "nomove123456"; each adds 1 to the
		// counter, giving 2.
		choose(home, R.id.parking, "Enable");
		assertEquals("move123456", lastSms().getText());
		assertTrue(ShadowToast.showedToast("Parking Mode Enable Request Sent!"));
		assertEquals(R.drawable.parkingon, background(home, R.id.parking));
		choose(home, R.id.parking, "Disable");
		assertEquals("nomove123456", lastSms().getText());
		assertEquals(R.drawable.parkingoff, background(home, R.id.parking));
		assertEquals("2", counter());

		// Reconfiguring as GT07 replaces the TK103 commands, and the parking click is then refused
		// with a toast.
		HomeTest.configure("GT07", "WB-02", TRACKER, "5550002", "9830000002");
		home.findViewById(R.id.parking).performClick();
		assertTrue(ShadowToast.showedToast("Your device (GT07) And (GT06) does not support this feature."));
	}

	@Test
	public void parkingByWebService() throws Exception {
		Host.startServer();
		HomeTest.configure("TK103", "WB-01", TRACKER, "5550001", "9830000001");
		Activity home = Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get();
		// Answers come back from the server as toasts; no SMS is sent on this path.
		choose(home, R.id.parking, "Enable");
		assertTrue(Host.toastShown("Parking Enabled"));
		choose(home, R.id.parking, "Disable");
		assertTrue(Host.toastShown("Parking Disabled."));

		// An unregistered phone IMEI gets one refusal on Enable and the not-live answer on
		// Disable.
		shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("999999999999999");
		choose(home, R.id.parking, "Enable");
		assertTrue(Host.toastShown("Your mobile is not registerd"));
		choose(home, R.id.parking, "Disable");
		assertTrue(Host.toastShown("Device is not live.Your request can not be processed."));
		assertNull(lastSms());
	}

	@Test
	public void parkingByWebServiceOnAnUnknownTracker() throws Exception {
		Host.startServer();
		HomeTest.configure("TK103", "WB-01", "000000000000000", "5550001", "9830000001");
		Activity home = Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get();
		choose(home, R.id.parking, "Enable");
		assertTrue(Host.toastShown("Device is not live.Your request can not be processed."));
	}

	@Test
	public void findMyCarBySms() throws Exception {
		HomeTest.configure("TK103", "WB-01", TRACKER, "5550001", "9830000001");
		Activity home = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		home.findViewById(R.id.locate).performClick();
		assertEquals("where123456", lastSms().getText());
		assertEquals("5550001", lastSms().getDestinationAddress());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The location screen opens between 9 and 10 seconds after the where request: nothing has
		// started after 9 s, and SmsActivity has started after one more second.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertNull(shadowOf(home).getNextStartedActivity());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(SmsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findMyCarByWebService() throws Exception {
		Host.startServer();
		HomeTest.configure("TK103", "WB-01", TRACKER, "5550001", "9830000001");
		Activity home = Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get();
		home.findViewById(R.id.locate).performClick();
		assertEquals(SmsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		// The server's fix is stored as a location row; with no address resolved it holds "No
		// Address Found" and a response-time status in minutes.
		Location fix = db.getAllLocation("").get(0);
		assertEquals("22.572600 88.363900 26-12-01 10:15:00 42 No Address Found", fix.getLatitude() + " " + fix.getLongitude()
				+ " " + fix.getDate() + " " + fix.getTime() + " " + fix.getSpeed() + " " + fix.getaddress());
		assertTrue(fix.getStatus(), fix.getStatus().matches("A Response Time :\\d+ Min"));

		shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("999999999999999");
		// An unregistered phone gets a toast and adds no second row.
		home.findViewById(R.id.locate).performClick();
		assertTrue(Host.toastShown("Your mobile is not registered with this device"));
		assertEquals(1, db.getAllLocation("").size());
	}

	@Test
	public void lastLocationLogsAndOpensTheMap() throws Exception {
		Activity home = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		home.findViewById(R.id.lastlocation).performClick();
		// The offline home opens the map without sending a request and logs the visit in the
		// diagnosis table.
		assertEquals(SmsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("View%20Previous%20location", db.getAllDataFromDiagnosys().get(0).getaddress());
	}

	@Test
	public void soapConnectionReturnsTheBodyOrNull() throws Exception {
		String[] names = { "deviceImei", "mobileImei" };
		String[] values = { "000000000000000", HomeTest.PHONE };
		String url = "http://203.0.113.10/mobilewebservice/mainservice.asmx?WSDL";
		// With no server running the call returns null; with it, the body is the parsed SOAP
		// response, and empty name and value arrays still get a body.
		assertNull(SoapConnection.soapConnection("http://tempuri.org/getLocation", "http://tempuri.org/", "getLocation", url, names, values));
		Host.startServer();
		SoapObject body = SoapConnection.soapConnection("http://tempuri.org/getLocation", "http://tempuri.org/", "getLocation", url, names, values);
		assertEquals("getLocationResponse{getLocationResult=#FAIL&&Device not found;; }", body.toString());
		assertNotNull(SoapConnection.soapConnection("http://tempuri.org/getLocation", "http://tempuri.org/", "getLocation", url, new String[0], new String[0]));
	}
}
