/*
 * Robolectric tests of how the app handles SMS from the tracker. pdu and sms build the
 * SMS_RECEIVED intent a phone delivers, receive sends it as an ordered broadcast and reports
 * whether it got past the app's receiver, and the tests then check stored locations,
 * notifications, prompts and the SMS sent back. setUp resets the database, clears the last sent
 * SMS and configures TRACKER_SIM as the tracker's number through HomeTest.configure, so every test
 * starts from the same settings. reply chains the receiver to the smsPrompt activity, while check
 * and notice read back the shared preference and the notification text the app leaves.
 */
package com.lanbelix.heuristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.android.internal.telephony.GsmAlphabet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.lanbelix.pushnotifications.R;

import java.io.ByteArrayOutputStream;

/** SMS from the tracker, delivered as the phone delivers it: an ordered SMS_RECEIVED broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	/**
	 * Sender that setUp registers as the tracker; the test also sends from another number to see
	 * it treated differently.
	 */
	static final String TRACKER_SIM = "5550001";
	Context app;
	DBAdapter db;

	@Before
	public void setUp() throws Exception {
		Host.freshDatabase();
		app = RuntimeEnvironment.getApplication();
		db = DBAdapter.getInstance(app);
		db.openWritableDatabase();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		HomeTest.configure("TK103", "WB-01", CommandTest.TRACKER, TRACKER_SIM, "9830000001");
	}

	/** A GSM SMS-DELIVER PDU (no SMSC, national number, 7-bit text). */
	static byte[] pdu(String from, String text) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// SMSC length 0, so no service-centre address follows.
		pdu.write(0x00);
		// First octet 0x04: message type SMS-DELIVER (low bits 00) with the more-messages-to-send
		// bit set, meaning no more follow.
		pdu.write(0x04);
		// The address length counts digits, not octets.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are stored as swapped nibble pairs, an odd count padded with F: "5550001" becomes
		// "5550001F" and is written as 0x55 0x05 0x00 0xF1.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// Protocol identifier 0, then data coding scheme 0, the GSM 7-bit default alphabet.
		pdu.write(0x00);
		pdu.write(0x00);
		// Fixed seven-octet service-centre timestamp.
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x10, 0x01, 0x51, 0x00, 0x00 });
		// stringToGsm7BitPacked puts the septet count in its first byte, so no separate user-data
		// length is written.
		pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(text));
		return pdu.toByteArray();
	}

	static Intent sms(String from, String text) throws Exception {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { pdu(from, text) });
		return intent;
	}

	/** Delivers the SMS; true when it reached a receiver of lower priority than smsReceiver's. */
	boolean receive(String from, String text) throws Exception {
		// A one-element array lets the anonymous receiver set a flag this method can return.
		final boolean[] passedOn = { false };
		BroadcastReceiver later = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				passedOn[0] = true;
			}
		};
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// In an ordered broadcast, priority 0 puts this receiver after the app's receiver, so it
		// runs only if that one does not abort the broadcast.
		filter.setPriority(0);
		app.registerReceiver(later, filter);
		app.sendOrderedBroadcast(sms(from, text), null);
		// Runs the queued delivery before the flag is read and the helper receiver is removed.
		Host.idle();
		app.unregisterReceiver(later);
		return passedOn[0];
	}

	static CharSequence notice(int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(nm).getNotification(id);
		// Null when no notification has that id, so a missing notice is told apart from empty
		// text.
		return note == null ? null : note.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void trackerReportsAreStoredAsLocations() throws Exception {
		// First report format, one field per line with hemisphere letters; fields are trimmed
		// before comparing, the address starts as "No Address Found" with status "By SMS", and
		// here the broadcast is passed on.
		assertTrue(receive(TRACKER_SIM, "Latitude:N22.5726\nLongitude:E88.3639\nSpeed:42\nTime:10:15:00\nDate:26-12-01"));
		Location fix = db.getAllLocation("").get(0);
		assertEquals("22.5726 88.3639 42 10:15:00 26-12-01 No Address Found By SMS", fix.getLatitude().trim() + " "
				+ fix.getLongitude().trim() + " " + fix.getSpeed().trim() + " " + fix.getTime().trim() + " " + fix.getDate()
				+ " " + fix.getaddress() + " " + fix.getStatus());
		assertEquals("Vehicle's Current Location .", notice(15344));

		Robolectric.buildActivity(HeuristicsActivity.class).setup();
		// After HeuristicsActivity has been set up, a comma-separated report is expected to be
		// stored as the newest row and the broadcast aborted.
		assertFalse(receive(TRACKER_SIM, "Lat:N28.6139,Lon:E77.2090,Course:0,Speed:12,DateTime:26-12-02 08:00:00 Normal Mode!"));
		fix = db.getAllLocation("").get(0);
		assertEquals("28.6139 77.2090 12 26-12-02 08:00:00", fix.getLatitude() + " " + fix.getLongitude() + " "
				+ fix.getSpeed() + " " + fix.getDate() + " " + fix.getTime().trim());

		// From a number that is not the tracker: the broadcast goes on, the count stays 2 and no
		// screen is started.
		assertTrue(receive("5559999", "Lat:N19.0,Lon:E72.8,Course:0,Speed:1,DateTime:26-12-03 09:00:00"));
		assertEquals(2, db.getAllLocation("").size());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The SMS reaches smsReceiver, which hands it to smsPrompt; returns what smsPrompt started. */
	static Intent reply(SmsTest test, String text) throws Exception {
		// The result of receive is not used; a reply is judged by the screens it starts.
		test.receive(TRACKER_SIM, text);
		Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(smsPrompt.class.getName(), prompt.getComponent().getClassName());
		// smsPrompt is expected to finish at once; the activity it started next, or null, is
		// returned.
		smsPrompt activity = Robolectric.buildActivity(smsPrompt.class, prompt).setup().get();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	static String check() {
		// Empty when the "check" key has never been set.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyFilePrefs", 0).getString("check", "");
	}

	@Test
	public void trackerRepliesBecomeNoticesAndFollowUps() throws Exception {
		// "MOVE" leads on to the ConfigDetails alarm; each reply in the table starts nothing and
		// posts the text in its third column under the id in its second.
		assertEquals(ConfigDetails.class.getName(), reply(this, "MOVE").getComponent().getClassName());
		String[][] notices = { { "move ok.", "15344", "Your parking mode enabled." },
				{ "NOMOVE OK", "15344", "Your parking mode disabled." }, { "stop oil ok.", "1524", "Supply of fuel is stopped." },
				{ "STOPELECOK", "1590", "Supply of Electricity is stopped." },
				{ "supply oil ok.", "1591", "Supply of Fuel Started." },
				{ "supply electricity ok.", "1592", "Supply of Electricity Started." } };
		for (String[] notice : notices) {
			assertNull(reply(this, notice[0]));
			assertEquals(notice[2], notice(Integer.parseInt(notice[1])));
		}
		assertNull(CommandTest.lastSms());

		// "Restore" with no engine command pending sends nothing.
		reply(this, "Restore");
		assertNull(CommandTest.lastSms());
		// "check" holds the last engine command: an "OK" reply then sends the matching oil
		// command, and after EngineStart check moves to Deauthenticate.
		app.getSharedPreferences("MyFilePrefs", 0).edit().putString("check", "EngineStart").commit();
		reply(this, "OK");
		assertEquals("supply oil123456", CommandTest.lastSms().getText());
		assertEquals("Deauthenticate", check());
		app.getSharedPreferences("MyFilePrefs", 0).edit().putString("check", "EngineStop").commit();
		reply(this, "OK");
		assertEquals("stop oil123456", CommandTest.lastSms().getText());
		// "Restore" now sends the centre-number command to the tracker SIM, using the owner number
		// given last to HomeTest.configure, and clears check.
		reply(this, "Restore");
		assertEquals("Center,D#9830000001#", CommandTest.lastSms().getText());
		assertEquals(TRACKER_SIM, CommandTest.lastSms().getDestinationAddress());
		assertEquals("", check());

		app.getSharedPreferences("MyFilePrefs", 0).edit().putString("check", "Deauthenticate").commit();
		// With Deauthenticate pending, "Cut off" posts a notice under id 15322 and clears check.
		reply(this, "Cut off");
		assertEquals("Supply of Fuel Stopped.", notice(15322));
		assertEquals("", check());
	}

	static ConfigDetails alarm() {
		// ShadowMediaPlayer must be given media info for a source before it can play it: 500 ms
		// long, prepared with no delay, so the siren can start during setup.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ConfigDetails alarm = Robolectric.buildActivity(ConfigDetails.class).setup().get();
		assertTrue(alarm.siren.isPlaying());
		assertTrue(alarm.siren.isLooping());
		return alarm;
	}

	@Test
	public void moveAlarmStopsTheSirenAndTheEngine() throws Exception {
		ConfigDetails alarm = alarm();
		// stopme silences the siren and finishes without sending any command.
		alarm.findViewById(R.id.stopme).performClick();
		assertFalse(alarm.siren.isPlaying());
		assertTrue(alarm.isFinishing());
		assertNull(CommandTest.lastSms());

		alarm = alarm();
		// stopengineone also sends the stop command, records EngineStop in check and shows a
		// toast.
		alarm.findViewById(R.id.stopengineone).performClick();
		assertFalse(alarm.siren.isPlaying());
		assertEquals("stop oil123456", CommandTest.lastSms().getText());
		assertEquals("EngineStop", check());
		assertTrue(ShadowToast.showedToast("Engine Stop Request Sent!"));
		assertTrue(alarm.isFinishing());
	}
}
