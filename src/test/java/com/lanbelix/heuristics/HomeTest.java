/*
 * Checks the home screens' start-up behaviour, the SMS counter limits, the update prompt, the
 * diagnosis report, the login dialog and the Config form. Each test resets the DBAdapter singleton
 * and gives the emulated phone the PHONE IMEI, which the login dialog shows and the server
 * expects. configure is also used by CommandTest to save a device before sending commands.
 */
package com.lanbelix.heuristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanbelix.pushnotifications.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The emulated phone's IMEI: the login dialog shows it and the diagnosis report ends with it.
	 */
	static final String PHONE = "111111111111111";

	@Before
	public void setUp() throws Exception {
		Host.freshDatabase();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE);
	}

	/**
	 * Stops the server some tests start on port 80, so later tests can bind the port again;
	 * loginFailsOnAnErrorPage binds it itself.
	 */
	@After
	public void tearDown() {
		Host.stopServer();
	}

	static void setCounter(int sent) {
		// Stored as a string under "counter", the same form CommandTest.counter reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyFilePrefs3", 0).edit()
				.putString("counter", "" + sent).commit();
	}

	@Test
	public void homeOpensWithHeaderFontSpeechAndVolume() throws Exception {
		// Both homes must behave alike, so every check runs once per class.
		for (Class<? extends Activity> home : List.of(HeuristicsActivity.class, HeuristicsActivityCon.class)) {
			Activity activity = Robolectric.buildActivity(home).setup().get();
			assertNotNull(((TextView) activity.findViewById(R.id.designed)).getTypeface());
			assertEquals("Heuristics", ((TextView) activity.findViewById(R.id.txtHeading)).getText().toString());
			AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			// Music volume is expected to be at its maximum once the home is created.
			assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));

			activity.findViewById(R.id.btnHome).performClick();
			assertEquals("Welcome to Smart Cop !",
					((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast)).getText().toString());
			assertNotNull(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.imagetoast)).getDrawable());

			activity.findViewById(R.id.btnFeedback).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

			activity.findViewById(R.id.lastlocation).performClick();
			android.speech.tts.TextToSpeech talker = home == HeuristicsActivity.class
					? ((HeuristicsActivity) activity).talker : ((HeuristicsActivityCon) activity).talker;
			// onInit is invoked by hand with SUCCESS, and the spoken text is checked after it.
			shadowOf(talker).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
			assertEquals("Previous location", shadowOf(talker).getLastSpokenText());
			// The log's date is an unpadded day-month-year, hence the d-M-yyyy pattern.
			String today = new SimpleDateFormat("d-M-yyyy").format(new Date());
			assertTrue(DBAdapter.getInstance(activity).getAllDataFromDiagnosys().get(0).getDate().endsWith(today));
		}
	}

	@Test
	public void smsCounterWarnsThenBlocks() throws Exception {
		// A count of 320 only warns with a toast; 350 opens a blocking dialog and leaves only the
		// config button clickable.
		setCounter(320);
		Robolectric.buildActivity(HeuristicsActivity.class).setup();
		assertTrue(ShadowToast.showedToast("Please Recharge Your Sms Pack.Your SMS pack is about to finish"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		setCounter(350);
		Activity activity = Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Recharge Your Sms Pack.", ((TextView) dialog.findViewById(R.id.gettext)).getText().toString());
		for (int id : new int[] { R.id.enginestatus, R.id.parking, R.id.locate, R.id.lastlocation }) {
			assertFalse(activity.findViewById(id).hasOnClickListeners());
		}
		assertTrue(activity.findViewById(R.id.config).hasOnClickListeners());
	}

	@Test
	public void openStatusNoAsksForUpdateAndOkCloses() throws Exception {
		DBAdapter db = DBAdapter.getInstance(RuntimeEnvironment.getApplication());
		db.openWritableDatabase();
		// An open status of NO makes the home ask for an update and leaves config without a
		// listener; OK then finishes the activity.
		db.insertOPEN("NO");
		Activity activity = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Update Your App", ((TextView) dialog.findViewById(R.id.gettext)).getText().toString());
		assertFalse(activity.findViewById(R.id.config).hasOnClickListeners());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the OK click posted, so isFinishing is true by the time of the check.
		Host.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void diagnoseSendsTheFoldedLog() throws Exception {
		Host.startServer();
		File reports = new File("stubs/reports.txt");
		// The server writes the report it receives to this file; deleting it first keeps an
		// earlier run's report from matching.
		reports.delete();
		DBAdapter db = DBAdapter.getInstance(RuntimeEnvironment.getApplication());
		db.openWritableDatabase();
		db.insertTableDiagnosis("1-11-2026", "10:5", "Find Location", "SMS");
		db.insertTableDiagnosis("2-11-2026", "11:6", "Engine Stop Request", "SMS");
		Activity activity = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		activity.findViewById(R.id.diagnose).performClick();
		// Each column of the log is folded into one comma-joined value. The report joins the
		// columns with |, spaces become %20, and the phone IMEI comes last.
		assertTrue(ShadowToast.showedToast("1-11-2026,2-11-2026"));
		assertTrue(Host.toastShown("Your Diagnosis Report sent on your E-Mail ID"));
		assertEquals(List.of("1-11-2026,2-11-2026|10:5,11:6|Find%20Location,Engine%20Stop%20Request|SMS,SMS|" + PHONE),
				Files.readAllLines(reports.toPath()));
	}

	/**
	 * Opens the login dialog from the config button and checks that it shows this phone's IMEI. It
	 * returns the dialog with the password typed in, so the caller picks the button.
	 */
	static AlertDialog openLogin(Activity activity, String password) {
		activity.findViewById(R.id.config).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("IMEI: " + PHONE, ((TextView) dialog.findViewById(R.id.getimei)).getText().toString());
		((EditText) dialog.findViewById(R.id.setpassword)).setText(password);
		return dialog;
	}

	@Test
	public void loginOpensConfigOnlyWithTheRightPassword() throws Exception {
		Host.startServer();
		Activity offline = Robolectric.buildActivity(HeuristicsActivity.class).setup().get();
		// secret1 is the password the server accepts and secret2 one it rejects; both homes open
		// Config on success.
		openLogin(offline, "secret1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Config.class.getName(), Host.nextStarted().getComponent().getClassName());

		openLogin(offline, "secret2").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.toastShown("Authentication Failed"));

		Activity online = Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get();
		openLogin(online, "secret1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Config.class.getName(), Host.nextStarted().getComponent().getClassName());
		// Cancel needs no password and only shows a toast.
		openLogin(online, "").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.toastShown("Pressed Cancel"));
	}

	@Test
	public void loginFailsOnAnErrorPage() throws Exception {
		// Serves a 503 HTML page on port 80, where Host's server otherwise listens, so the online
		// login gets an error page instead of a SOAP answer.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		proxy.createContext("/", exchange -> {
			byte[] page = "<html><body><h1>503 Service Unavailable</h1></body></html>".getBytes();
			exchange.sendResponseHeaders(503, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		proxy.start();
		try {
			Activity online = Robolectric.buildActivity(HeuristicsActivityCon.class).setup().get();
			openLogin(online, "secret1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The error page ends in the same failure toast as a wrong password.
			assertTrue(Host.toastShown("Authentication Failed"));
		} finally {
			proxy.stop(0);
		}
	}

	/** Fills and saves the Config form; device is GT06, GT07 or TK103. */
	static Config configure(String device, String vehicle, String imei, String sim, String user) {
		Config config = Robolectric.buildActivity(Config.class).setup().get();
		Spinner spinner = (Spinner) config.findViewById(R.id.spinner1);
		// Selects the spinner item equal to device; an unknown name leaves the first item, GT06,
		// selected.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(device)) {
				spinner.setSelection(i);
			}
		}
		((EditText) config.findViewById(R.id.vehiclenumber)).setText(vehicle);
		((EditText) config.findViewById(R.id.imei)).setText(imei);
		((EditText) config.findViewById(R.id.simnumber)).setText(sim);
		((EditText) config.findViewById(R.id.username)).setText(user);
		((Button) config.findViewById(R.id.saveall)).performClick();
		// The Config is returned so callers can check isFinishing, which is true only when the
		// save succeeded.
		return config;
	}

	@Test
	public void configStoresTheDeviceAndItsCommands() throws Exception {
		// An empty IMEI is rejected: the screen stays open and no device ID is stored.
		Config config = configure("TK103", "WB-01", "", "5550001", "9830000001");
		assertTrue(ShadowToast.showedToast("All fields are required"));
		assertFalse(config.isFinishing());
		DBAdapter db = DBAdapter.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("", db.getDeviceID(""));

		config = configure("TK103", "WB-01", "358899051234567", "5550001", "9830000001");
		assertTrue(ShadowToast.showedToast("Device Configured"));
		assertTrue(config.isFinishing());
		assertEquals("358899051234567", db.getDeviceID(""));
		MessageList stop = db.getAllMsg("003B").get(0);
		// The TK103 003B row holds the TK103 columns and the SIM number given in the form.
		assertEquals("TK103 stop oil 123456 5550001",
				stop.getDeviceType() + " " + stop.getmessage() + " " + stop.getmessageappend() + " " + stop.getnumber());
		assertEquals("9830000001", config.getSharedPreferences("MyFilePrefs", 0).getString("username", ""));

		// Saving again replaces the earlier device: one 001A row remains, with the GT columns for
		// both GT06 and GT07.
		for (String device : new String[] { "GT06", "GT07" }) {
			configure(device, "WB-02", "358899057654321", "5550002", "9830000002");
			assertEquals("358899057654321", db.getDeviceID(""));
			assertEquals(1, db.getAllMsg("001A").size());
			MessageList locate = db.getAllMsg("001A").get(0);
			assertEquals(device + " WHERE # 5550002",
					locate.getDeviceType() + " " + locate.getmessage() + " " + locate.getmessageappend() + " " + locate.getnumber());
		}
	}
}
