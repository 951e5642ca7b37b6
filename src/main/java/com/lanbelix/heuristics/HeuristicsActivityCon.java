/*
 * Main screen of a vehicle-tracking client: buttons log each request to a local diagnosis table,
 * send SMS commands to a tracking device, call a SOAP web service for location and parking alerts,
 * and call HTTP endpoints for login and a diagnosis report. State is split between several
 * SharedPreferences files (engine state and login name, parking state, a sent-SMS counter) and the
 * DBAdapter database, whose rows looked up by code supply device type, phone numbers and command
 * text. Network work runs in AsyncTask subclasses that share one progress dialog field and read
 * request parameters from activity fields assigned just before execute. Spoken feedback works by
 * setting testvalue and then calling speek, which rebuilds the TextToSpeech engine so that its
 * onInit speaks that text.
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelix.pushnotifications.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.serialization.SoapObject;

/**
 * Activity that is also its own TextToSpeech init listener, so every engine created with this as
 * listener calls back into onInit here.
 */
public class HeuristicsActivityCon extends Activity implements
		TextToSpeech.OnInitListener {
	/**
	 * Preferences file holding the engine state under checkstatus ("EngineStart" or "EngineStop")
	 * and the login name under "username".
	 */
	public static final String PREFS_NAME = "MyFilePrefs";
	/**
	 * Preferences file holding the parking-alert state ("Enable" or "Disable") under checkstatus1;
	 * onCreate reads it to restore the parking background.
	 */
	public static final String PREFS_NAME1 = "MyFilePrefs1";
	public static final String PREFS_NAME2 = "MyFilePrefs2";
	/**
	 * Preferences file holding the number of SMS commands sent, stored as a decimal string under
	 * checkstatus3; each send adds one, and onCreate warns from 300 and blocks the command buttons
	 * from 350.
	 */
	public static final String PREFS_NAME3 = "MyFilePrefs3";
	/**
	 * checkstatus and checkstatus1 have the same key text, but they are read from different
	 * preference files, so the engine and parking states do not overwrite each other.
	 */
	private static final String checkstatus = "check";
	private static final String checkstatus1 = "check";
	private static final String checkstatus2 = "";
	private static final String checkstatus3 = "counter";
	Button Diagnose;
	LinearLayout parking, engine;
	String mynumber;
	TextView design,parkingtext,enginetext;
	private ProgressDialog waitDialog;
	/**
	 * Obtained and opened in onCreate; every listener and task below uses this instance and
	 * assumes it is ready.
	 */
	private DBAdapter db = null;
	Button config, locate;
	/**
	 * Name of a preferences file that onCreate marks with "Enable" on every launch.
	 */
	public static final String Msgging = "Message";
	Button location;
	/**
	 * The SOAP tasks receive these as a four-element array in the order action, namespace, method
	 * name, endpoint, and pass them on in that order.
	 */
	private static String SOAP_ACTION1 = "http://tempuri.org/getLocation";
	private static String SOAP_ACTION2 = "http://tempuri.org/setParkingAlert";
	private static String SOAP_ACTION3 = "http://tempuri.org/disArmParkingAlert";
	private static String METHOD_NAME2 = "setParkingAlert";
	private static String METHOD_NAME3 = "disArmParkingAlert";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "getLocation";
	private static String URL = "http://203.0.113.10/mobilewebservice/mainservice.asmx?WSDL";
	/**
	 * One dialog shared by all AsyncTasks: each onPreExecute replaces it and each onPostExecute
	 * dismisses whichever dialog it holds at that moment.
	 */
	ProgressDialog progress;
	/**
	 * Replaced by speek for every spoken prompt; onInit speaks testvalue once the new engine is
	 * ready.
	 */
	TextToSpeech talker;
	/**
	 * Password typed in the config dialog; it is URL-encoded into the login request.
	 */
	String passwordfield;
	/**
	 * Parameter names and values for the location SOAP call; the locate listener assigns them
	 * right before its task runs, and the task reads them on its background thread.
	 */
	String[] elementname = null;
	String[] elementvalue = null;

	/**
	 * Same pairing for the parking enable and disable SOAP calls; both parking tasks read these
	 * shared fields, so each listener assigns them immediately before execute.
	 */
	String[] elementvalue1 = null;
	String[] elementname1 = null;

	/**
	 * Set to 1 when the SMS counter has reached 350, which makes onCreate skip wiring the
	 * location, engine, parking and locate buttons; the config button is still wired.
	 */
	int checkvalue = 0;
	/**
	 * Text the next onInit will speak; it must be assigned before speek is called, because the
	 * callback reads it later rather than at the call.
	 */
	public String testvalue = "";

	/**
	 * Builds the screen, applies the SMS-limit and app-version checks, then attaches click
	 * handlers; the order matters because those checks decide which handlers are attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must follow setContentView, since setHeader looks up its ViewStub in the layout just
		// set.
		setHeader(getString(R.string.app_name), true, true);

		try {
			// Marks the Message preferences as enabled on each launch; a failure here is only
			// logged and does not stop onCreate.
			SharedPreferences prefs = getSharedPreferences(Msgging, Context.MODE_PRIVATE);
			prefs.edit().putString("", "Enable").commit();
		} catch (Exception e1) {
			Log.d("Message Error", "Yo Yo Honey Singh" + e1);
		}
		design = (TextView) findViewById(R.id.designed);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Greyscale_Basic_Bold_Italic.ttf");
		// Applies the bundled typeface from assets to the credit text view.
		design.setTypeface(face);
		// Opens the shared database for writing once here; all handlers and tasks below go through
		// this db reference.
		db = DBAdapter.getInstance(getApplicationContext());
		db.openWritableDatabase();

		parking = (LinearLayout) findViewById(R.id.parking);
		location = (Button) findViewById(R.id.lastlocation);
		locate = (Button) findViewById(R.id.locate);
		engine = (LinearLayout) findViewById(R.id.enginestatus);
		Diagnose = (Button) findViewById(R.id.diagnose);

		enginetext = (TextView)findViewById(R.id.enginetext);
		config = (Button) findViewById(R.id.config);
		int DayIdentification = Calendar.getInstance().get(Calendar.DATE);
		// Sends the first diagnosis row (date, time, activity text and connection value) together
		// with the phone IMEI as query parameters to the report endpoint; only the activity text
		// goes through Uri.encode.
		Diagnose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty diagnosis table get(0) throws here, and this handler has no catch
				// around it.
				Toast.makeText(
						getApplicationContext(),
						""
								+ db.getAllDataFromDiagnosys().get(0).getDate(),
						Toast.LENGTH_LONG).show();
				Log.d("From Class Date ", db.getAllDataFromDiagnosys().get(0)
						.getDate()
						+ "");
				Log.d("From Class TIme ", db.getAllDataFromDiagnosys().get(0)
						.getTime()
						+ "");
				Log.d("From Class Activity ", db.getAllDataFromDiagnosys()
						.get(0).getaddress()
						+ "");
				Log.d("From Class Connection ", db.getAllDataFromDiagnosys()
						.get(0).getSpeed()
						+ "");

				// getDeviceId gives the phone IMEI and needs the phone-state permission; a null
				// value is concatenated as the text "null" in the query.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String mobileimei = tm.getDeviceId();
		
				 // The task shows the progress dialog, fetches the URL and treats any non-empty
				 // reply as a sent report.
				 DownloadWebPageTaskDiagnosys task = new
				 DownloadWebPageTaskDiagnosys();
				 task.execute(new
				 String[]{"http://www.tracker-service.example/smart_cop/docs.php?date="+
				 db.getAllDataFromDiagnosys().get(0).getDate()+"&time="+db.getAllDataFromDiagnosys().get(0).getTime()+
				 "&activity="+Uri.encode(db.getAllDataFromDiagnosys().get(0).getaddress())+"&conn="
				 +db.getAllDataFromDiagnosys().get(0).getSpeed()+"&imei="+mobileimei});

			}
		});
		// The first engine is created while testvalue is still empty, so its onInit speaks an
		// empty string.
		talker = new TextToSpeech(this, this);

		// //////////////////////////Max Volume////////////////////////////////// 
		AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Raises the music stream, which TextToSpeech uses by default, to its maximum so prompts
		// are audible; flag 0 shows no volume UI.
		int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0);
		
		// Warn when the sent SMS counter nears or reaches the pack limit
		if (Integer.parseInt(getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(
				checkstatus3, "0")) >= 300
				&& Integer.parseInt(getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE)
						.getString(checkstatus3, "0")) < 350) {
			// A counter from 300 to 349 only warns; a stored "320", for example, shows this toast
			// and leaves every button working. A non-numeric counter would make parseInt throw,
			// which onCreate does not catch.
			Toast.makeText(getApplicationContext(),
					"Please Recharge Your Sms Pack." + "Your SMS pack is about to finish",
					Toast.LENGTH_LONG).show();
		} else if (Integer.parseInt(getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE)
				.getString(checkstatus3, "0")) >= 350) {
			// At 350 or more a dialog is shown and checkvalue is set, so the SMS-sending buttons
			// below are not wired for this launch; the Ok button only closes the dialog.
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.newentrytext,
					null);

			TextView textq = ((TextView) textEntryView
					.findViewById(R.id.gettext));
			textq.setText("Please Recharge Your Sms Pack.");

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(R.drawable.ic_launcher)
					.setTitle("")
					.setView(textEntryView)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							});

			alert.show();
			checkvalue = 1;

		}
		
		// A viewOPEN result of "NO", in any letter case, leads to the update dialog at the end,
		// which closes the activity; any other value enables the screen.
		if (!db.viewOPEN().equalsIgnoreCase("NO")) {
			if (checkvalue != 1) {

				try {
					// Restores the parking-on background when the last saved parking state is
					// "Enable", ignoring case; a read failure leaves the default background.
					if (getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE).getString(
							checkstatus1,
							"").equalsIgnoreCase("Enable")) {

						parking.setBackgroundResource(R.drawable.parkingon);
					}
				} catch (Exception mysharedpref) {
				}

				// Logs the request in the diagnosis table and opens SmsActivity; the spoken prompt
				// is queued first by setting testvalue and then calling speek.
				location.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						testvalue="Previous location";
						speek();
						try {
							Calendar c = Calendar.getInstance();
							int Seconds = c.get(Calendar.SECOND);
							int Date = c.get(Calendar.DATE);
							int Month = c.get(Calendar.MONTH) + 1;
							int Year = c.get(Calendar.YEAR);
							// Date is day-month-year without zero padding, and Calendar.MONTH
							// counts from 0, hence the +1: day 7 of month index 2 gives "7-3-"
							// followed by the year. Time is hour:minute, also unpadded, so 9 hours
							// 5 minutes gives "9:5".
							String completedate = String.valueOf(Date) + "-"
									+ String.valueOf(Month) + "-"
									+ String.valueOf(Year);
							int Hour = c.get(Calendar.HOUR_OF_DAY);
							int Min = c.get(Calendar.MINUTE);
							String completetime = String.valueOf(Hour) + ":"
									+ String.valueOf(Min);
						db.insertTableDiagnosis(completedate, completetime, "View Previous Location", "Connection");
							Intent i = new Intent(getApplicationContext(),
									SmsActivity.class);
							startActivity(i);
						} catch (Exception e) {
							Log.d("Problem", e + "");
						}
					}
				});
				try {
					mynumber = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(
							"username", "");
				} catch (Exception mynotfound) {
				}
				
				// Engine control: reads the device type, offers options based on the saved engine
				// state, then sends SMS commands whose form depends on the device type.
				engine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							// The device type, read once for the options below; with no device configured this throws.
							String deviceMode = db.getAllMsg("002B").get(0)
									.getDeviceType();
							// Options follow the saved state: "EngineStart" offers only Stop,
							// "EngineStop" offers only Allow Start, and anything else, including
							// no saved value, offers both.
							final CharSequence[] items;
							Log.d("OPTION",
									"Hello" + 
											getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
													.getString(checkstatus, ""));
							if (getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(
									checkstatus, "").equalsIgnoreCase("EngineStart")) {
								Log.d("OPTION",
										""
												+ getSharedPreferences(
														PREFS_NAME, Context.MODE_PRIVATE)
														.getString(
																checkstatus,
																""));
								items = new CharSequence[] { "Stop" };
							}else if(getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(
									checkstatus, "").equalsIgnoreCase("EngineStop")){
								Log.d("OPTION",
										""
												+ getSharedPreferences(
														PREFS_NAME, Context.MODE_PRIVATE)
														.getString(
																checkstatus,
																""));
								items = new CharSequence[] { "Allow Start"};
							}else {
								Log.d("OPTION",
										""
												+ getSharedPreferences(
														PREFS_NAME, Context.MODE_PRIVATE)
														.getString(
																checkstatus,
																""));
								items = new CharSequence[] { "Allow Start","Stop" };
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									HeuristicsActivityCon.this);
							builder.setTitle("Choose Option :");
							builder.setItems(items,
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int item) {
											// == compares references; it matches because items
											// holds the same string literals, which Java interns,
											// so a label edited in only one of the two places
											// would match no branch.
											if (items[item] == "Allow Start") {
												dialog.dismiss();
												// Saved state, label, spoken prompt and background
												// are all updated before any SMS goes out, so they
												// show the engine as enabled even if the sends below
												// fail.
												getSharedPreferences(
														PREFS_NAME, Context.MODE_PRIVATE).edit()
														.putString(checkstatus,
																"EngineStart")
														.commit();

												// Same unpadded date and time format as the
												// previous-location log.
												Calendar c = Calendar
														.getInstance();
												int Seconds = c
														.get(Calendar.SECOND);
												int Date = c
														.get(Calendar.DATE);
												int Month = c
														.get(Calendar.MONTH) + 1;
												int Year = c.get(Calendar.YEAR);
												String completedate = String
														.valueOf(Date)
														+ "-"
														+ String.valueOf(Month)
														+ "-"
														+ String.valueOf(Year);
												int Hour = c
														.get(Calendar.HOUR_OF_DAY);
												int Min = c
														.get(Calendar.MINUTE);
												String completetime = String
														.valueOf(Hour)
														+ ":"
														+ String.valueOf(Min);
												db.insertTableDiagnosis(
														completedate,
														completetime,
														"Engine Start Request",
														"Connection");
												
												enginetext.setText("Enabled");
												testvalue="Engine started";
												
												speek();
												
												engine.setBackgroundResource(R.drawable.engineon);

												// Gt07 and Gt06 types get one SMS made of the
												// "Center,A," prefix, the saved login name and "#",
												// sent to the number in the first "003A" row; other
												// types send stored command rows.
												if (deviceMode.equalsIgnoreCase("Gt07")
														|| deviceMode.equalsIgnoreCase("Gt06")) {

													try {
														SmsManager smsManager = SmsManager
																.getDefault();
														String numbersend = db
																.getAllMsg(
																		"003A")
																.get(0)
																.getnumber();
														smsManager
																.sendTextMessage(
																		numbersend
																				+ "",
																		null,
																		"Center,A,"
																				+ getSharedPreferences(
																						PREFS_NAME,
																						Context.MODE_PRIVATE)
																						.getString(
																								"username",
																								"")
																				+ "#",
																		null,
																		null);
														Toast.makeText(
																getApplicationContext(),
																"Waiting for authentication!",
																Toast.LENGTH_LONG)
																.show();
														// The counter is stored as text, so it is parsed,
														// incremented and written back after each send that
														// does not throw; "299" becomes "300", which
														// triggers the warning on the next launch.
														String data = getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.getString(
																		checkstatus3,
																		"0");
														int intdata = Integer
																.parseInt(data);
														intdata = intdata + 1;
														getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.edit()
																.putString(
																		checkstatus3,
																		intdata + "")
																.commit();
													} catch (Exception nocommand) {
														// Any failure in this block, such as no "003A" row,
														// ends in this toast; the saved engine state and UI
														// are not rolled back.
														Toast.makeText(
																getApplicationContext(),
																"No Command Found",
																Toast.LENGTH_LONG)
																.show();

														nocommand
																.printStackTrace();
													}

												}

												else {
													// Copies message, suffix and number from every
													// "003A" row, but only row 0 is sent; an empty list
													// gives zero-length arrays, so Message[0] throws
													// into the catch below.
													String[] Message;
													String[] MessageAppend;
													String[] Number;

													Message = new String[db
															.getAllMsg("003A")
															.size()];
													MessageAppend = new String[db
															.getAllMsg("003A")
															.size()];
													Number = new String[db
															.getAllMsg("003A")
															.size()];

													// Each field re-queries getAllMsg rather than
													// reusing one list.
													for (int p = 0; p < db
															.getAllMsg("003A")
															.size(); p++) {
														Message[p] = db
																.getAllMsg(
																		"003A")
																.get(p)
																.getmessage();
														MessageAppend[p] = db
																.getAllMsg(
																		"003A")
																.get(p)
																.getmessageappend();
														Number[p] = db
																.getAllMsg(
																		"003A")
																.get(p)
																.getnumber();
													}
													try {
														Log.d("Stop OIL", Message[0]
																+ MessageAppend[0]);
														SmsManager smsManager = SmsManager
																.getDefault();
														// The body is the message and its append text joined
														// with no separator.
														smsManager
																.sendTextMessage(
																		Number[0]
																				+ "",
																		null,
																		Message[0]
																				+ MessageAppend[0],
																		null,
																		null);

														Toast.makeText(
																getApplicationContext(),
																"Engine Start Request Sent!",
																Toast.LENGTH_LONG)
																.show();
														String data = getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.getString(
																		checkstatus3,
																		"0");
														int intdata = Integer
																.parseInt(data);
														intdata = intdata + 1;
														getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.edit()
																.putString(
																		checkstatus3,
																		intdata + "")
																.commit();

													} catch (Exception nocommand) {
														Toast.makeText(
																getApplicationContext(),
																"No Command Found",
																Toast.LENGTH_LONG)
																.show();
														nocommand
																.printStackTrace();
													}

													// A second command from the "003C" rows follows in
													// its own try, so it is still attempted when the
													// first send fails; when both sends succeed, one
													// start adds two to the counter.
													String[] Message1;
													String[] MessageAppend1;
													String[] Number1;

													Message1 = new String[db
															.getAllMsg("003C")
															.size()];
													MessageAppend1 = new String[db
															.getAllMsg("003C")
															.size()];
													Number1 = new String[db
															.getAllMsg("003C")
															.size()];

													for (int p = 0; p < db
															.getAllMsg("003C")
															.size(); p++) {
														Message1[p] = db
																.getAllMsg(
																		"003C")
																.get(p)
																.getmessage();
														MessageAppend1[p] = db
																.getAllMsg(
																		"003C")
																.get(p)
																.getmessageappend();
														Number1[p] = db
																.getAllMsg(
																		"003C")
																.get(p)
																.getnumber();
													}

													try {
														SmsManager smsManager = SmsManager
																.getDefault();
														smsManager
																.sendTextMessage(
																		Number1[0]
																				+ "",
																		null,
																		Message1[0]
																				+ MessageAppend1[0],
																		null,
																		null);

														String data = getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.getString(
																		checkstatus3,
																		"0");
														int intdata = Integer
																.parseInt(data);
														intdata = intdata + 1;
														getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.edit()
																.putString(
																		checkstatus3,
																		intdata + "")
																.commit();

													} catch (Exception nocommand) {
														Toast.makeText(
																getApplicationContext(),
																"No Command Found",
																Toast.LENGTH_LONG)
																.show();
														nocommand
																.printStackTrace();
													}
												}
											} else if (items[item] == "Stop") {
												dialog.dismiss();
												
												enginetext.setText("Disabled");
												testvalue="Engine stopped";
												speek();
												

												engine.setBackgroundResource(R.drawable.engineoff);
												
												getSharedPreferences(
														PREFS_NAME, Context.MODE_PRIVATE).edit()
														.putString(checkstatus,
																"EngineStop")
														.commit();

												Calendar c = Calendar
														.getInstance();
												int Seconds = c
														.get(Calendar.SECOND);
												int Date = c
														.get(Calendar.DATE);
												int Month = c
														.get(Calendar.MONTH) + 1;
												int Year = c.get(Calendar.YEAR);
												String completedate = String
														.valueOf(Date)
														+ "-"
														+ String.valueOf(Month)
														+ "-"
														+ String.valueOf(Year);
												int Hour = c
														.get(Calendar.HOUR_OF_DAY);
												int Min = c
														.get(Calendar.MINUTE);
												String completetime = String
														.valueOf(Hour)
														+ ":"
														+ String.valueOf(Min);
												db.insertTableDiagnosis(
														completedate,
														completetime,
														"Engine Stop Request",
														"Connection");
												// Types other than Gt06 and Gt07 send row 0 of
												// "003B" and then row 0 of "003D", each in its own
												// try; Gt types send the same "Center,A," message as
												// the start branch.
												if (!deviceMode.equalsIgnoreCase("Gt07")
														&& !deviceMode.equalsIgnoreCase("Gt06")) {

													String[] Message;
													String[] MessageAppend;
													String[] Number;

													Message = new String[db
															.getAllMsg("003B")
															.size()];
													MessageAppend = new String[db
															.getAllMsg("003B")
															.size()];
													Number = new String[db
															.getAllMsg("003B")
															.size()];

													for (int p = 0; p < db
															.getAllMsg("003B")
															.size(); p++) {
														Message[p] = db
																.getAllMsg(
																		"003B")
																.get(p)
																.getmessage();
														MessageAppend[p] = db
																.getAllMsg(
																		"003B")
																.get(p)
																.getmessageappend();
														Number[p] = db
																.getAllMsg(
																		"003B")
																.get(p)
																.getnumber();
													}
													try {
														Log.d(Message[0]+"", "hh");
														SmsManager smsManager = SmsManager
																.getDefault();
														smsManager
																.sendTextMessage(
																		Number[0]
																				+ "",
																		null,
																		Message[0]
																				+ MessageAppend[0],
																		null,
																		null);
														Log.d("Message Fuel",
																Message[0]
																		+ MessageAppend[0]);
														String data = getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.getString(
																		checkstatus3,
																		"0");
														int intdata = Integer
																.parseInt(data);
														intdata = intdata + 1;
														getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.edit()
																.putString(
																		checkstatus3,
																		intdata + "")
																.commit();

													} catch (Exception nocommand) {
														Toast.makeText(
																getApplicationContext(),
																"No Command Found",
																Toast.LENGTH_LONG)
																.show();
														nocommand
																.printStackTrace();
													}

													String[] Message1;
													String[] MessageAppend1;
													String[] Number1;

													Message1 = new String[db
															.getAllMsg("003D")
															.size()];
													MessageAppend1 = new String[db
															.getAllMsg("003D")
															.size()];
													Number1 = new String[db
															.getAllMsg("003D")
															.size()];

													for (int p = 0; p < db
															.getAllMsg("003D")
															.size(); p++) {
														Message1[p] = db
																.getAllMsg(
																		"003D")
																.get(p)
																.getmessage();
														MessageAppend1[p] = db
																.getAllMsg(
																		"003D")
																.get(p)
																.getmessageappend();
														Number1[p] = db
																.getAllMsg(
																		"003D")
																.get(p)
																.getnumber();
													}
													try {
														SmsManager smsManager = SmsManager
																.getDefault();
														Log.d("Message Elec",
																Message1[0]
																		+ MessageAppend1[0]);
														smsManager
																.sendTextMessage(
																		Number1[0]
																				+ "",
																		null,
																		Message1[0]
																				+ MessageAppend1[0],
																		null,
																		null);

														// Only the second send shows a success toast; the
														// first one only logs its text.
														Toast.makeText(
																getApplicationContext(),
																"Engine Stop Request Sent!",
																Toast.LENGTH_LONG)
																.show();
														String data = getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.getString(
																		checkstatus3,
																		"0");
														int intdata = Integer
																.parseInt(data);
														intdata = intdata + 1;
														getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.edit()
																.putString(
																		checkstatus3,
																		intdata + "")
																.commit();

													} catch (Exception nocommand) {
														Toast.makeText(
																getApplicationContext(),
																"No Command Found",
																Toast.LENGTH_LONG)
																.show();
														nocommand
																.printStackTrace();
													}

												} else {
													try {
														SmsManager smsManager = SmsManager
																.getDefault();
														String numbersend = db
																.getAllMsg(
																		"003A")
																.get(0)
																.getnumber();
														smsManager
																.sendTextMessage(
																		numbersend
																				+ "",
																		null,
																		"Center,A,"
																				+ getSharedPreferences(
																						PREFS_NAME,
																						Context.MODE_PRIVATE)
																						.getString(
																								"username",
																								"")
																				+ "#",
																		null,
																		null);
														Toast.makeText(
																getApplicationContext(),
																"Waiting for authentication!",
																Toast.LENGTH_LONG)
																.show();
														String data = getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.getString(
																		checkstatus3,
																		"0");
														int intdata = Integer
																.parseInt(data);
														intdata = intdata + 1;
														getSharedPreferences(
																PREFS_NAME3, Context.MODE_PRIVATE)
																.edit()
																.putString(
																		checkstatus3,
																		intdata + "")
																.commit();
													} catch (Exception nocommand) {
														Toast.makeText(
																getApplicationContext(),
																"No Command Found",
																Toast.LENGTH_LONG)
																.show();

														nocommand
																.printStackTrace();
													}

												}
											}
										}

									});

							// The menu is built and shown only when the device-type lookup
							// succeeded; otherwise the outer catch asks the user to configure the
							// device.
							AlertDialog alert = builder.create();

							alert.show();
						} catch (Exception f) {
							Toast.makeText(getApplicationContext(),
									"Configure Your Device", Toast.LENGTH_LONG)
									.show();
						}
					}

				});
				// Parking alert: options follow the PREFS_NAME1 state the same way the engine menu
				// follows its own state, and each choice logs the request and calls the matching
				// SOAP method with the device ID and phone IMEI.
				parking.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							// A missing "002B" row makes this throw, which ends in the configure
							// toast before any menu appears.
							String deviceMode = db.getAllMsg("002B").get(0)
									.getDeviceType();
							final CharSequence[] items;
							Log.d("OPTION Engine",
									"Hello"
											+ getSharedPreferences(PREFS_NAME1,
													Context.MODE_PRIVATE).getString(checkstatus1,
													""));
							if (getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE).getString(
									checkstatus1, "").equalsIgnoreCase(
									"Enable")) {
								Log.d("OPTION Engine",
										""
												+ getSharedPreferences(
														PREFS_NAME1, Context.MODE_PRIVATE)
														.getString(
																checkstatus1,
																""));
								items = new CharSequence[] { "Disable" };
							} else if (getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE)
									.getString(checkstatus1, "")
									.equalsIgnoreCase("Disable")) {
								Log.d("OPTION Engine",
										""
												+ getSharedPreferences(
														PREFS_NAME1, Context.MODE_PRIVATE)
														.getString(
																checkstatus1,
																""));
								items = new CharSequence[] { "Enable" };
							} else {
								Log.d("OPTION Engine",
										""
												+ getSharedPreferences(
														PREFS_NAME1, Context.MODE_PRIVATE)
														.getString(
																checkstatus1,
																""));
								items = new CharSequence[] { "Enable",
										"Disable" };
							}

							AlertDialog.Builder builder = new AlertDialog.Builder(
									HeuristicsActivityCon.this);
							builder.setTitle("Choose Option :");
							builder.setItems(items,
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int item) {
											if (items[item] == "Enable") {
												dialog.dismiss();
												// Saved state, spoken prompt and background change
												// before the SOAP call, so they show parking as
												// enabled even if the server later reports a
												// failure.
												try {
													getSharedPreferences(
															PREFS_NAME1, Context.MODE_PRIVATE)
															.edit()
															.putString(
																	checkstatus1,
																	"Enable")
															.commit();
													
													
													testvalue="Parking Enabled";
													speek();
													
													parking.setBackgroundResource(R.drawable.parkingon);

													Calendar c = Calendar
															.getInstance();
													int Seconds = c
															.get(Calendar.SECOND);
													int Date = c
															.get(Calendar.DATE);
													int Month = c
															.get(Calendar.MONTH) + 1;
													int Year = c.get(Calendar.YEAR);
													String completedate = String
															.valueOf(Date)
															+ "-"
															+ String.valueOf(Month)
															+ "-"
															+ String.valueOf(Year);
													int Hour = c
															.get(Calendar.HOUR_OF_DAY);
													int Min = c
															.get(Calendar.MINUTE);
													String completetime = String
															.valueOf(Hour)
															+ ":"
															+ String.valueOf(Min);
													db.insertTableDiagnosis(
															completedate,
															completetime,
															"Parking Enable Request",
															"Connection");
													TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
													String mobileimei = tm
															.getDeviceId();
													// The parking methods take parameters named deviceID
													// and phoneIMEI, unlike the location call; the
													// values are the stored device ID and the phone
													// IMEI, with a null turned into the text "null".
													elementname1 = new String[] {
															"deviceID",
															"phoneIMEI" };

													elementvalue1 = new String[] {
															db.getDeviceID("")
																	+ "",
															mobileimei + "" };
													// The task reads elementname1 and elementvalue1 from
													// the activity when it runs, which is why both are
													// assigned first.
													DownloadWebPageTaskSoapParkingEnabled task = new DownloadWebPageTaskSoapParkingEnabled();
													task.execute(new String[] {
															SOAP_ACTION2,
															NAMESPACE,
															METHOD_NAME2, URL });
												} catch (Exception e) {
													// Failures while preparing the request, for instance
													// in getDeviceID or getDeviceId, end here.
													Toast.makeText(
															getApplicationContext(),
															"Configure your device",
															Toast.LENGTH_LONG)
															.show();
												}
											} else if (items[item] == "Disable") {
												// Disable saves the state, speaks, logs and shows
												// the parking-off background before sending the
												// disArmParkingAlert request; this branch has no try
												// block of its own.
												dialog.dismiss();
												getSharedPreferences(
														PREFS_NAME1, Context.MODE_PRIVATE).edit()
														.putString(
																checkstatus1,
																"Disable")
														.commit();
												
												testvalue="Parking Disabled";
												speek();

												Calendar c = Calendar
														.getInstance();
												int Seconds = c
														.get(Calendar.SECOND);
												int Date = c
														.get(Calendar.DATE);
												int Month = c
														.get(Calendar.MONTH) + 1;
												int Year = c.get(Calendar.YEAR);
												String completedate = String
														.valueOf(Date)
														+ "-"
														+ String.valueOf(Month)
														+ "-"
														+ String.valueOf(Year);
												int Hour = c
														.get(Calendar.HOUR_OF_DAY);
												int Min = c
														.get(Calendar.MINUTE);
												String completetime = String
														.valueOf(Hour)
														+ ":"
														+ String.valueOf(Min);
												db.insertTableDiagnosis(
														completedate,
														completetime,
														"Parking Disable Request",
														"Connection");
												parking.setBackgroundResource(R.drawable.parkingoff);
												TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
												String mobileimei = tm
														.getDeviceId();

												elementname1 = new String[] {
														"deviceID",
														"phoneIMEI" };

												elementvalue1 = new String[] {
														db.getDeviceID("") + "",
														mobileimei + "" };
												DownloadWebPageTaskSoapParkingDisabled task = new DownloadWebPageTaskSoapParkingDisabled();
												task.execute(new String[] {
														SOAP_ACTION3, NAMESPACE,
														METHOD_NAME3, URL });
											
											}
										}

									});

							AlertDialog alert = builder.create();

							alert.show();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"Configure Your Device", Toast.LENGTH_LONG)
									.show();
						}
					}

				});
				
				// Locate: logs the request, then calls getLocation with the stored device ID and
				// phone IMEI; on success the task stores the reply as a location row and opens
				// SmsActivity.
				locate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							testvalue="FInding Location";
							speek();
							Calendar c = Calendar.getInstance();
							int Seconds = c.get(Calendar.SECOND);
							int Date = c.get(Calendar.DATE);
							int Month = c.get(Calendar.MONTH) + 1;
							int Year = c.get(Calendar.YEAR);
							String completedate = String.valueOf(Date) + "-"
									+ String.valueOf(Month) + "-"
									+ String.valueOf(Year);
							int Hour = c.get(Calendar.HOUR_OF_DAY);
							int Min = c.get(Calendar.MINUTE);
							String completetime = String
									.valueOf(Hour) + ":"
									+ String.valueOf(Min);
							db.insertTableDiagnosis(
									completedate, completetime,
									"Find Location Request", "Connection");

							// Parameter names for the location method are deviceImei and
							// mobileImei, different from the parking calls.
							elementname = new String[] { "deviceImei",
									"mobileImei" };
							String deviceID = db.getDeviceID("");
							Log.d("DeviceID",deviceID + "");
							TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							String mobileimei = tm.getDeviceId();
							elementvalue = new String[] { deviceID,
									mobileimei + "" };
							DownloadWebPageTaskSoap task = new DownloadWebPageTaskSoap();
							task.execute(new String[] { SOAP_ACTION1,
									NAMESPACE, METHOD_NAME1, URL });
						} catch (Exception e) {
							// Shows the exception text; the nested fallback toast runs only if
							// showing that first toast throws.
							try {
							Toast.makeText(getApplicationContext(),
									e + "", Toast.LENGTH_LONG).show();
							} catch (Exception e1) {
								Toast.makeText(getApplicationContext(),
										"Configure Your Device",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
			}

			// Config stays available even when the SMS limit blocked the other buttons, because it
			// sits outside the checkvalue test.
			config.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					testvalue="Configure your device";
					speek();
					LayoutInflater factory = LayoutInflater
							.from(HeuristicsActivityCon.this);
					final View textEntryView = factory.inflate(
							R.layout.text_entry, null);

					TextView imei = ((TextView) textEntryView
							.findViewById(R.id.getimei));
					final EditText password = (EditText) textEntryView
							.findViewById(R.id.setpassword);

					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					final String t = tm.getDeviceId();
					// The IMEI is shown to the user and later sent with the password to the login
					// endpoint.
					imei.setText("IMEI: " + t);

					AlertDialog.Builder alert = new AlertDialog.Builder(
							HeuristicsActivityCon.this);
					alert.setIcon(R.drawable.appico)
							.setTitle("Enter the password:")
							.setView(textEntryView)
							.setPositiveButton("  ",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											passwordfield = password.getText()
													.toString();
											DownloadWebPageTask task = new DownloadWebPageTask();
											// Only the password is URL-encoded; a reply of "1"
											// opens Config, anything else reports a failed login.
											task.execute(new String[] { "http://tracker-service.example/Heuristic/Login.php?imei="+t+"&password="+Uri.encode(passwordfield) });

										}
									})
							.setNegativeButton("  ",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Toast.makeText(
													getApplicationContext(),
													"Pressed Cancel",
													Toast.LENGTH_LONG).show();
										}
									});

					// Buttons are styled after show() because AlertDialog.getButton returns null
					// until the dialog has been created; their labels are blank, so only the
					// drawables mark them.
					AlertDialog dialog = alert.create();
					dialog.show();
					Button yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					yes.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.savebtnsmall));
					Button b = dialog
							.getButton(DialogInterface.BUTTON_NEGATIVE);
					b.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cancelbutton));

				}
			});
		} else {
			// The version check failed: none of the click handlers above are attached, and the
			// dialog's Ok closes the activity.
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.newentrytext, null);

			TextView textq = ((TextView) textEntryView
					.findViewById(R.id.gettext));
			textq.setText("Please Update Your App");

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(R.drawable.ic_launcher)
					.setTitle("")
					.setView(textEntryView)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							});

			alert.show();
		}
	}

	/**
	 * Inflates the header stub and sets its title; a ViewStub can be inflated only once, so this
	 * runs once, from onCreate. A false flag hides that button with INVISIBLE, so it still takes
	 * up its space.
	 */
	public void setHeader(String title, boolean home, boolean feedback) {

		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		View inflated = stub.inflate();

		TextView txtTitle = (TextView) inflated.findViewById(R.id.txtHeading);
		txtTitle.setText(title);

		Button btnHome = (Button) inflated.findViewById(R.id.btnHome);
		if (home == false)
			btnHome.setVisibility(View.INVISIBLE);

		Button btnFeedback = (Button) inflated.findViewById(R.id.btnFeedback);
		if (feedback == false)
			btnFeedback.setVisibility(View.INVISIBLE);

	}

	/**
	 * Shows a custom-layout toast with the car image and welcome text; the View parameter gives it
	 * the signature of a layout click handler.
	 */
	public void btnHomeClick(View v) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		ImageView img = (ImageView) layout.findViewById(R.id.imagetoast);
		img.setImageResource(R.drawable.car);
		TextView txtMsg = (TextView) layout.findViewById(R.id.texttoast);
		txtMsg.setText("Welcome to Smart Cop !");
		Toast t = new Toast(getApplicationContext());
		t.setDuration(Toast.LENGTH_LONG);
		t.setView(layout);
		t.show();

	}

	/**
	 * Opens a chooser for apps that handle message/rfc822 sends, prefilled with the feedback
	 * recipient and subject; an ActivityNotFoundException is reported with a short toast.
	 */
	public void btnFeedbackClick(View v) {
		final Intent lIntent = new Intent(Intent.ACTION_SEND);
		lIntent.setType("message/rfc822");
		lIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@vendor.example" });
		lIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback --");

		try {
			startActivity(Intent.createChooser(lIntent, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cancelable wait dialog kept in waitDialog, separate from the progress field the tasks use.
	 */
	public void showProgress() {
		waitDialog = new ProgressDialog(HeuristicsActivityCon.this);
		waitDialog.setCancelable(true);
		waitDialog.setMessage("Please wait");
		waitDialog.show();

	}

	/**
	 * Fetches each given URL and appends every response line with no separator; an error is logged
	 * and keeps what was read so far, so a request that fails outright yields an empty string.
	 */
	private class DownloadWebPageTaskDiagnosys extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			String response = "";
			for (String url : urls) {
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url);
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						response += s;

					}
				} catch (Exception e) {
					Log.d("Log", e + "");
				}
			}

			return response;
		}

		@Override
		protected void onPreExecute() {
			try {
				progress= ProgressDialog.show(HeuristicsActivityCon.this, "Please wait",
						"",true);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Problem At Server",
						Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();
			// An empty reply means the request failed or returned nothing; any non-empty reply is
			// reported as a sent diagnosis.
			if (result.length() == 0) {
				Toast.makeText(getApplicationContext(), "Problem At Server", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(),"Your Diagnosis Report sent on your E-Mail ID",Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Login check against the HTTP endpoint, using the same fetch loop as the diagnosis task.
	 */
	private class DownloadWebPageTask extends
					AsyncTask<String, Void, String> {

				@Override
				protected String doInBackground(String... urls) {

					String response = "";
					for (String url : urls) {
						try {
							DefaultHttpClient client = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(url);
							HttpResponse execute = client.execute(httpGet);
							InputStream content = execute.getEntity().getContent();

							BufferedReader buffer = new BufferedReader(
									new InputStreamReader(content));
							String s = "";
							while ((s = buffer.readLine()) != null) {
								response += s;

							}
						} catch (Exception e) {
							Log.d("Log", e + "");
						}
					}

					return response;
				}

				@Override
				protected void onPreExecute() {
					try {
					progress= ProgressDialog.show(HeuristicsActivityCon.this, "Please wait",
								"",true);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									"Problem At Server",
									Toast.LENGTH_LONG)
									.show();
						}
				}

				@Override
				protected void onPostExecute(String result) {
					progress.dismiss();	
					// Lines were joined without separators and then trimmed, so a reply of "1"
					// followed by a newline still matches; any other text counts as failed.
					if (result.trim().equals("1")) {
						Intent i = new Intent(HeuristicsActivityCon.this,Config.class);
						startActivity(i);
					}
					else{
						Toast.makeText(getApplicationContext(), "Authentication Failed", Toast.LENGTH_LONG).show();
					}

				}

			}
	/**
	 * Calls setParkingAlert through SoapConnection using the parameter arrays held in elementname1
	 * and elementvalue1.
	 */
	private class DownloadWebPageTaskSoapParkingEnabled extends
	AsyncTask<String, Void, String> {

@Override
protected String doInBackground(String... param) {
	String outputString;
	try {
		Log.d("Urls", "4 " + param[3]);

		// Arguments go in the order action, namespace, method, endpoint, names, values; any
		// exception, including calling toString on a null result, turns into an empty reply.
		SoapObject sp = SoapConnection.soapConnection(
				param[0], param[1], param[2], param[3],
				elementname1, elementvalue1);

		outputString = sp.toString();
	} catch (Exception e) {
		Log.d("Error", e + "");

		outputString = "";
	}
	return outputString;
}

@Override
protected void onPreExecute() {
	try {
		progress= ProgressDialog.show(HeuristicsActivityCon.this, "Please wait",
				"",true);
	} catch (Exception e) {
		Toast.makeText(getApplicationContext(),
				"Problem At Server",
				Toast.LENGTH_LONG)
				.show();
	}
}

@Override
protected void onPostExecute(String result) {
	progress.dismiss();
	try {
		// Codes are tested in the order 101 to 104 with contains, so the first listed code found
		// in the reply picks the message, and other failures get the generic not-live text. A
		// reply without FAIL, including the empty string from a failed call, shows the success
		// toast.
		if (result.contains("FAIL")) {
			if (result.contains("101")) {
				Toast.makeText(getApplicationContext(),
						"Your mobile is not registerd",
						Toast.LENGTH_LONG).show();
			} else if (result.contains("102")) {
				Toast.makeText(getApplicationContext(),
						"Your mobile activation is expired",
						Toast.LENGTH_LONG).show();
			} else if (result.contains("103")) {
				Toast.makeText(getApplicationContext(),
						"Your Device is not responding",
						Toast.LENGTH_LONG).show();
			} else if (result.contains("104")) {
				Toast.makeText(
						getApplicationContext(),
						"Your Device is not connected from last 15 minutes",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						getApplicationContext(),
						"Device is not live.Your request can not be processed.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Parking Enabled", Toast.LENGTH_LONG).show();
		}
	} catch (Exception vd) {
		Log.d("Error", vd + "");
	}

}

}


	
	
	/**
	 * Calls disArmParkingAlert in the same way as the enable task; here every FAIL reply gets the
	 * same message.
	 */
	private class DownloadWebPageTaskSoapParkingDisabled extends
	AsyncTask<String, Void, String> {

@Override
protected String doInBackground(String... param) {
	String outputString;
	try {
		Log.d("Urls", "4 " + param[3]);

		SoapObject sp = SoapConnection.soapConnection(
				param[0], param[1], param[2], param[3],
				elementname1, elementvalue1);

		outputString = sp.toString();
	} catch (Exception e) {
		Log.d("Error", e + "");

		outputString = "";
	}
	return outputString;
}

@Override
protected void onPreExecute() {
	try {
		progress= ProgressDialog.show(HeuristicsActivityCon.this, "Please wait",
				"",true);
	} catch (Exception e) {
		Toast.makeText(getApplicationContext(),
				"Problem At Server",
				Toast.LENGTH_LONG)
				.show();
	}
}

@Override
protected void onPostExecute(String result) {
	progress.dismiss();
	try {
		if (result.contains("FAIL")) {
			Toast.makeText(
					getApplicationContext(),
					"Device is not live.Your request can not be processed.",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"Parking Disabled.",
					Toast.LENGTH_LONG).show();
		}
	} catch (Exception vd) {
		Log.d("Error", vd + "");
	}

}

}
	
	
	/**
	 * Calls getLocation with elementname and elementvalue and turns a success reply into a stored
	 * location.
	 */
	private class DownloadWebPageTaskSoap extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... param) {
			String outputString;
			try {
				Log.d("Urls 0", "0 " + param[0]);
				Log.d("Urls 0", "1 " + param[1]);
				Log.d("Urls 0", "2 " + param[2]);
				Log.d("Urls 0", "3 " + param[3]);

				SoapObject sp = SoapConnection.soapConnection(
						param[0], param[1], param[2], param[3],
						elementname, elementvalue);

				outputString = sp.toString();
			} catch (Exception e) {
				Log.d("Error", e + "");

				outputString = "";
			}
			return outputString;
		}

		@Override
		protected void onPreExecute() {
			try {
				progress= ProgressDialog.show(HeuristicsActivityCon.this, "Please wait",
						"",true);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Problem At Server",
						Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();
			try {
				if (result.contains("FAIL")) {
					// Removes the fixed wrapper around a failure reply so that only the server's
					// message text reaches the toast.
					String str = result.replace(
							"getLocationResponse{getLocationResult=#FAIL&&", "");
					str = str.replace(";; }", "");
					Toast.makeText(getApplicationContext(), str + "",
							Toast.LENGTH_LONG).show();
				} else {
					// Takes the text between "#SUCCESS&&" (10 characters, hence +10) and the first
					// ";". For example "...#SUCCESS&&D T,40,12.5,77.6,Running,x,3;..." gives the
					// fields D T, 40, 12.5, 77.6, Running, x and 3.
					String Temp = result.substring(
							result.indexOf("#SUCCESS&&") + 10,
							result.indexOf(";"));
					Log.d("Result", "" + Temp);
					// Field 0 holds date and time separated by a space, followed by speed,
					// latitude, longitude and status; field 5 is skipped and field 6 is the
					// response time. With the example above, status becomes "Running Response Time
					// :3 Min".
					String[] completedata = Temp.split(",");
					Log.d("Result", "" + completedata[0]);
					String[] datetime = completedata[0].split(" ");
					Log.d("date", "" + datetime[0]);
					String speed = completedata[1];
					Log.d("Speed", "" + speed);
					String lat = completedata[2];
					Log.d("lat", "" + lat);
					String longi = completedata[3];
					Log.d("longi", "" + longi);
					String status = completedata[4];
					Log.d("Status", "" + status);
					String timediff = completedata[6];
					status = status + " Response Time :" + timediff + " Min";
					// Stored with a placeholder address; SmsActivity opens only after this insert
					// returns without an exception.
					db.insertLocation(lat, longi, datetime[0],
							datetime[1], speed, "No Address Found",
							status);
					Intent i = new Intent(getApplicationContext(),
							SmsActivity.class);
					startActivity(i);
				}

			} catch (Exception m) {
				// Malformed replies, such as fewer than seven fields or a missing marker, are only
				// logged, and the user sees no message.
				Log.d("Error", "" + m);
			}

		}

	}

	/**
	 * Called by each new engine once it is ready; the status argument is not checked before
	 * speaking.
	 */
	@Override
	public void onInit(int status) {
		say(testvalue);

	}

	/**
	 * QUEUE_FLUSH drops anything still queued, so only the latest text is spoken.
	 */
	public void say(String text2say) {
			talker.speak(text2say, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	/**
	 * Shuts down the current engine and starts a new one with this activity as listener; that
	 * engine's onInit then speaks testvalue, which is how every prompt gets played.
	 */
	public void speek() {
		talker.shutdown();
		talker = new TextToSpeech(this, this);
	}

}
