/*
 * Main screen of a vehicle remote-control app, which turns taps into SMS commands, action-log
 * rows, spoken feedback and two HTTP calls. Handlers read message rows from the DBAdapter
 * singleton. They log each action through insertTableDiagnosis, set testvalue and call speek(),
 * and send the concatenated message text to the stored number. After each successful send they add
 * one to a counter kept as a decimal string in the PREFS_NAME3 preferences. Engine and parking
 * state are remembered as strings in the PREFS_NAME and PREFS_NAME1 preference files, and that
 * state decides which options the dialogs offer. Two AsyncTasks run HTTP GETs off the main thread:
 * one checks a device password before opening Config, and one uploads the first diagnosis row.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HeuristicsActivity extends Activity implements OnInitListener {

	/**
	 * Created by showProgress() when the locate button is used, and cancelled by the delayed
	 * runnable ten seconds later.
	 */
	private ProgressDialog waitDialog;
	/**
	 * Replaced with a fresh engine on every speek(); this activity is its init listener, so each
	 * new engine speaks testvalue once it is ready.
	 */
	TextToSpeech talker;
	/**
	 * Holds the last password typed in the configuration dialog; it is URL-encoded before it goes
	 * into the login query.
	 */
	String passwordfield;
	/**
	 * The PREFS_NAME file holds the engine state under checkstatus, and the "username" value that
	 * goes into the GT-style SMS body.
	 */
	public static final String PREFS_NAME = "MyFilePrefs";
	/**
	 * The PREFS_NAME1 file holds the parking state under checkstatus1. That key has the same text
	 * as checkstatus, but it lives in a different file, so the two states do not collide.
	 */
	public static final String PREFS_NAME1 = "MyFilePrefs1";
	public static final String PREFS_NAME2 = "MyFilePrefs2";
	private static final String checkstatus = "check";
	private static final String checkstatus1 = "check";
	private static final String checkstatus2 = "";
	/**
	 * The PREFS_NAME3 file stores the sent-SMS counter under checkstatus3 as a decimal string,
	 * read with default "0" and rewritten after each successful send.
	 */
	public static final String PREFS_NAME3 = "MyFilePrefs3";
	private static final String checkstatus3 = "counter";
	String mynumber;
	LinearLayout parking,engine;
	Button config, Diagnose, location, locate;
	public static final String Msgging = "Message";
	/**
	 * Obtained from DBAdapter.getInstance and opened writable in onCreate before any listener is
	 * attached; every handler reads command rows and writes log rows through it.
	 */
	private DBAdapter db = null;
	/**
	 * Set to 1 when the SMS counter reaches 350. The parking, engine, location and locate buttons
	 * then get no listeners for this activity instance.
	 */
	int checkvalue = 0;
	/**
	 * The phrase onInit speaks. Each handler assigns it before calling speek(), because the new
	 * engine reads the field only when its init callback runs.
	 */
	public String testvalue = ""; 
	TextView enginetext,parkingtext, design;

	/**
	 * Builds the screen in a fixed order. The layout is set first, then the header stub and font,
	 * then the database is opened before any listener that uses it. After that, speech and volume
	 * are set up, and the SMS counter and db.viewOPEN() decide which listeners are wired or
	 * whether only the update dialog is shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Has to follow setContentView, because setHeader finds the ViewStub in that layout. A
		// ViewStub can be inflated only once, so this call must not be repeated.
		setHeader(getString(R.string.app_name), true, true);

		try {
			// commit() writes synchronously. Any exception from opening or writing the preferences
			// is only logged, so start-up continues either way.
			SharedPreferences msgg = getSharedPreferences(Msgging,
					Context.MODE_PRIVATE);
			msgg.edit().putString("", "Enable").commit();
		} catch (Exception e1) {
			Log.d("Message Error", "Yo Yo Honey Singh" + e1);
		}
         
		 design = (TextView) findViewById(R.id.designed);
		 Typeface face=Typeface.createFromAsset(getAssets(), "fonts/Greyscale_Basic_Bold.ttf");
		 design.setTypeface(face);

			Log.d("Heuristcs", "No Internet");

			// The handlers below assume the database is already open, so this must stay ahead of
			// every listener that calls db.
			db = DBAdapter.getInstance(getApplicationContext());
			db.openWritableDatabase();

			parking = (LinearLayout) findViewById(R.id.parking);
			Diagnose = (Button) findViewById(R.id.diagnose);
			location = (Button) findViewById(R.id.lastlocation);
			locate = (Button) findViewById(R.id.locate);
			engine = (LinearLayout) findViewById(R.id.enginestatus);
            enginetext=(TextView) findViewById(R.id.enginetext);
			config = (Button) findViewById(R.id.config);
			
			// Attached regardless of viewOPEN and the SMS counter, so diagnosis upload stays
			// available even when the other controls are disabled.
			Diagnose.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					
					// Every value comes from the first row of getAllDataFromDiagnosys(). This
					// handler has no try/catch, so with no rows the get(0) call throws straight
					// out of onClick.
					Toast.makeText(getApplicationContext(),""+ db.getAllDataFromDiagnosys().get(0).getDate(), 
                        Toast.LENGTH_LONG).show();
		            Log.d("From Class Date ",""+db.getAllDataFromDiagnosys().get(0).getDate());
		            Log.d("From Class TIme ",""+db.getAllDataFromDiagnosys().get(0).getTime());
		            Log.d("From Class Activity ",""+db.getAllDataFromDiagnosys().get(0).getaddress());
		            Log.d("From Class Connection ",""+db.getAllDataFromDiagnosys().get(0).getSpeed());
		             
		            TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);   
	                // getDeviceId() needs the READ_PHONE_STATE permission; the ID is sent in the
	                // query without encoding.
	                String mobileimei = telephonyManager.getDeviceId();
		            
		        	
					DownloadWebPageTaskDiagnosys task = new DownloadWebPageTaskDiagnosys(); 
					// Only the address field passes through encode(). Date, time, speed and IMEI
					// are appended raw. Rows logged by this class use unpadded values such as
					// "9:5" for 09:05, so they contain no characters that need escaping.
					task.execute("http://www.appserver.example/smart_cop/docs.php?date="+db.getAllDataFromDiagnosys().get(0).getDate()+"&time="
                     +db.getAllDataFromDiagnosys().get(0).getTime()+"&activity="+encode(db.getAllDataFromDiagnosys().get(0).getaddress())
							+"&conn="+db.getAllDataFromDiagnosys().get(0).getSpeed()+"&imei="+mobileimei);
				}
			});
			
			// speaker setting
			talker = new TextToSpeech(this, this);

			// Raises the music stream, which TextToSpeech uses by default, to its maximum. Flags 0
			// means no volume UI is shown.
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0); 

			// The counter is only ever written as ""+int, so it parses. A non-numeric stored value
			// would throw NumberFormatException here, outside any try.
			int msgcount = Integer
					.parseInt(getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(
							checkstatus3, "0"));
			// //////////SMS COUNTER///////////////////////////////

			if (msgcount >= 300 && msgcount < 350) {
				Toast.makeText(getApplicationContext(),"Please Recharge Your Sms Pack.Your SMS pack is about to finish",
								Toast.LENGTH_LONG).show();

			} else if (msgcount >= 350) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View textEntryView = inflater.inflate(R.layout.newentrytext,
						null);

				TextView v = (TextView) textEntryView.findViewById(R.id.gettext);
				v.setText("Please Recharge Your Sms Pack.");

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setIcon(R.drawable.ic_launcher)
						.setTitle("")
						.setView(textEntryView)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									// The button has no action of its own; AlertDialog dismisses
									// itself when a button is pressed.
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								});

				alert.show();

				checkvalue = 1;

			}

			// Any value other than "NO", ignoring case, takes the normal path. "NO" shows only the
			// update dialog, whose OK button calls finish().
			if (!db.viewOPEN().equalsIgnoreCase("NO")) {

				// The configuration listener further down sits outside this check, so it is
				// attached even when the counter limit has been reached.
				if (checkvalue != 1) {

					try {
						// Only the parking background is restored from saved state at start-up.
						// The engine view keeps its layout default until an option is chosen.
						String data = getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE)
								.getString(checkstatus1, "");

						if (data.equalsIgnoreCase("Enable")) {

							parking.setBackgroundResource(R.drawable.parkingon);
						}

					} catch (Exception e) {

					}

					// //Location Getting//////

					location.setOnClickListener(new View.OnClickListener() {

						// Logs the action, speaks, and opens SmsActivity without sending any SMS,
						// so the SMS counter is not touched.
						public void onClick(View v) {

							final Calendar c = Calendar.getInstance();
							int Second = c.get(Calendar.SECOND);
							int Date = c.get(Calendar.DATE);
							// Calendar.MONTH is zero-based, with January as 0, so one is added.
							// The fields are concatenated unpadded, giving date text in the form
							// Date-Month-Year and times like "9:5".
							int Month = c.get(Calendar.MONTH) + 1;
							int Year = c.get(Calendar.YEAR);
							String completedate = Date + "-" + Month + "-"
									+ Year;

							int Hour = c.get(Calendar.HOUR_OF_DAY);
							int Min = c.get(Calendar.MINUTE);
							String completetime = Hour + ":" + Min;

							db.insertTableDiagnosis(completedate, completetime,"View Previous location", "SMS");
							testvalue = "Previous location";
							// Speech starts asynchronously, so the phrase may be heard after
							// SmsActivity is already in front.
							speek();
							Intent i = new Intent(getApplicationContext(),SmsActivity.class);
							startActivity(i);

						}
					});

					try {
						// ////Engine Stop and Start/////
						mynumber = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
								.getString("username", "");

					} catch (Exception e) {

					}

					engine.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							// Any exception while reading the device type or building the dialog,
							// for example when there are no "002B" rows, lands in the catch below
							// and shows "Configure Your Device".
							try {
								// The device type, read once for the options below; with no device configured this throws.
								String deviceMode = db.getAllMsg("002B").get(0).getDeviceType();

								final CharSequence[] items;

								Log.d("OPTION","Hello"+ getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(
										checkstatus, ""));

								// Chooses the options from the stored engine state. "EngineStart"
								// offers only Stop, "EngineStop" offers only Allow Start, and any
								// other value, including the empty default on first run, offers
								// both.
								if (getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
										.getString(checkstatus, "")
										.equalsIgnoreCase("EngineStart")) {

									Log.d("OPTION","" + getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(
											checkstatus, ""));

									items = new CharSequence[1];
									items[0] = "Stop";

								} else if (getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
										.getString(checkstatus, "")
										.equalsIgnoreCase("EngineStop")) {

									Log.d("OPTION","" + getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(
											checkstatus, ""));

									items = new CharSequence[1];
									items[0] = "Allow Start";
								

								} else {

									Log.d("OPTION","" + getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(
											checkstatus, ""));

									items = new CharSequence[2];
									items[0] = "Allow Start";
									items[1] = "Stop";
								

								}

								AlertDialog.Builder builder = new AlertDialog.Builder(
										HeuristicsActivity.this);

								builder.setTitle("Choose Option :");
								builder.setItems(items,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int item) {
												// The == comparison works because items holds these
												// same string literals, and Java interns string
												// literals, so the chosen entry is the identical
												// object.
												if (items[item] == "Allow Start") {

													dialog.dismiss();
													SharedPreferences check = getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
													// The new state is stored before any SMS is
													// attempted, so it is saved even if the send then
													// fails.
													check.edit().putString(checkstatus,"EngineStart").commit();
													final Calendar c = Calendar.getInstance();
						                            int Second = c.get(Calendar.SECOND);
							                        int Date = c.get(Calendar.DATE);
							                        int Month = c.get(Calendar.MONTH) + 1;
							                        int Year = c.get(Calendar.YEAR);
						                            String completedate=Date+"-"+Month+"-"+Year;
						                            int Hour = c.get(Calendar.HOUR_OF_DAY);
						                            int Min = c.get(Calendar.MINUTE);
						                            String completetime=Hour+":"+Min;
							                        db.insertTableDiagnosis(completedate  ,completetime ,"Allow Engine Start","SMS");
							                        
						                            enginetext.setText("Enabled");
						                            testvalue="Engine started";
													speek();

													engine.setBackgroundResource(R.drawable.engineon);

													Log.d("Device Type",""+deviceMode);
													
													// Device types Gt07 and Gt06, matched ignoring case,
													// get one SMS with body "Center,A,"+username+"#".
													// For a username of 12345 that body is
													// "Center,A,12345#". The Stop branch sends this
													// identical body.
													if(deviceMode.equalsIgnoreCase("Gt07") || deviceMode.equalsIgnoreCase("Gt06") ){
														
														try {
															SmsManager smsManager = SmsManager.getDefault();
											    			// This number comes from the first "003A" row. If
											    			// there are no rows, get(0) throws inside this try
											    			// and the catch shows the exception.
											    			String numbersend=db.getAllMsg("003A").get(0).getnumber();
											    			smsManager.sendTextMessage(""+numbersend,null,"Center,A,"+getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("username",  "")+"#",null,null);
											    		 
											    			Toast.makeText(getApplicationContext(),"Waiting for authentication!", 
										    		         Toast.LENGTH_LONG).show();
											    			// The counter goes up only after sendTextMessage
											    			// returns without throwing. It is read with default
											    			// "0", parsed, incremented and written back as text.
											    			String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3, ""+intdata).commit();
														}
														catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found"+e, 
											    	        Toast.LENGTH_LONG).show();
											    			e.printStackTrace();
														}
														
														
														
													}else{
														
														// Copies every "003A" row into parallel arrays,
														// calling getAllMsg again for each size and element,
														// but only index 0 is sent. An empty result gives
														// zero-length arrays, so Message[0] throws inside
														// the next try and "No Command Found" is shown.
														String[] Message = new String[db.getAllMsg("003A").size()];
														String[] MessageAppend = new String[db.getAllMsg("003A").size()];
														String[] Number = new String[db.getAllMsg("003A").size()];
														
														for(int i=0;i<db.getAllMsg("003A").size();i++){
															Message[i]=db.getAllMsg("003A").get(i).getmessage();
															MessageAppend[i]=db.getAllMsg("003A").get(i).getmessageappend();
															Number[i]=db.getAllMsg("003A").get(i).getnumber();
															
														 }
														
														try {
															Log.d("Stop OIL",""+Message[0]+MessageAppend[0]);
														
															SmsManager smsManager = SmsManager.getDefault();
											    			
															// The SMS body is the message text followed by its
															// append text. ""+Number[0] turns a null number into
															// the text "null".
															smsManager.sendTextMessage(""+Number[0],null,Message[0]+MessageAppend[0],null,null);
											    		 
											    			Toast.makeText(getApplicationContext(),"Engine Start Request Sent!", 
										    		         Toast.LENGTH_LONG).show();

															String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3, ""+intdata).commit();

											            } catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found", 
											    	        Toast.LENGTH_LONG).show();
											    			e.printStackTrace();
											    		}
														
														
														// A second, independent command from the "003C"
														// rows. When both sends succeed, one Allow Start
														// adds 2 to the SMS counter.
														String[] Message1 = new String[db.getAllMsg("003C").size()];
														String[] MessageAppend1 = new String[db.getAllMsg("003C").size()];
														String[] Number1 = new String[db.getAllMsg("003C").size()];
														
														for(int i=0;i<db.getAllMsg("003C").size();i++){
															Message1[i]=db.getAllMsg("003C").get(i).getmessage();
															MessageAppend1[i]=db.getAllMsg("003C").get(i).getmessageappend();
															Number1[i]=db.getAllMsg("003C").get(i).getnumber();
															
														 }
														
														// This second send shows no toast on success; only
														// its failure is reported.
														try {
															SmsManager smsManager1 = SmsManager.getDefault();
											    			smsManager1.sendTextMessage(""+Number1[0],null,Message1[0]+MessageAppend1[0],null,null);
											    		 
											    			
															String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3, ""+intdata).commit();

											            } catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found", 
											    	        Toast.LENGTH_LONG).show();
											    			e.printStackTrace();
											    		}
														
														
														
													}
													
												} else if (items[item] == "Stop") {

													dialog.dismiss();

													// The view, speech and stored state change before
													// any SMS is sent, so they reflect the request, not
													// whether it went through.
													enginetext.setText("Disabled");
						                            
						                            testvalue="Engine stopped";
													speek();

													engine.setBackgroundResource(R.drawable.engineoff);

													SharedPreferences check = getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
													check.edit().putString(checkstatus,"EngineStop").commit();
													
													final Calendar c = Calendar.getInstance();
						                            int Second = c.get(Calendar.SECOND);
							                        int Date = c.get(Calendar.DATE);
							                        int Month = c.get(Calendar.MONTH) + 1;
							                        int Year = c.get(Calendar.YEAR);
						                            String completedate=Date+"-"+Month+"-"+Year;
						                            int Hour = c.get(Calendar.HOUR_OF_DAY);
						                            int Min = c.get(Calendar.MINUTE);
						                            String completetime=Hour+":"+Min;
							                        db.insertTableDiagnosis(completedate  ,completetime ,"Engine Stop Request","SMS");
                                                   
						                    		// Same GT branch and body as Allow Start, still sent
						                    		// to the first "003A" number.
						                    		if(deviceMode.equalsIgnoreCase("Gt07") 
                            								|| deviceMode.equalsIgnoreCase("Gt06") ){
                            							
                            							try {
															SmsManager smsManager = SmsManager.getDefault();
											    			String numbersend=db.getAllMsg("003A").get(0).getnumber();
											    			
											    			smsManager.sendTextMessage(""+numbersend,null,"Center,A,"+getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("username",  "")+"#",null,null);
											    		 
											    			Toast.makeText(getApplicationContext(),"Waiting for authentication!", 
										    		         Toast.LENGTH_LONG).show();

											    			String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3, ""+intdata).commit();
														}
														catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found", 
											    	        Toast.LENGTH_LONG).show();
											    			e.printStackTrace();
														}
														
														
														
													}else{
                                                      
                            							// Non-GT devices send two commands for Stop: first
                            							// the "003B" rows, then the "003D" rows, each
                            							// counted separately.
                            							String[] Message = new String[db.getAllMsg("003B").size()];
														String[] MessageAppend = new String[db.getAllMsg("003B").size()];
														String[] Number = new String[db.getAllMsg("003B").size()];
														
														for(int i=0;i<db.getAllMsg("003B").size();i++){
															Message[i]=db.getAllMsg("003B").get(i).getmessage();
															MessageAppend[i]=db.getAllMsg("003B").get(i).getmessageappend();				
															Number[i]=db.getAllMsg("003B").get(i).getnumber();				
															
														 }
														
														try {
															Log.d(Message[0]+"","hh");
														
															SmsManager smsManager = SmsManager.getDefault();
											    			 
															smsManager.sendTextMessage(""+Number[0],null,Message[0]+MessageAppend[0],null,null);
                                                            Log.d("Message Fuel",Message[0]+MessageAppend[0]);
															
											    			String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3, ""+intdata).commit();

											            } catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found", 
											    	        Toast.LENGTH_LONG).show();
											    			e.printStackTrace();
											    		}
														
														
														String[] Message1 = new String[db.getAllMsg("003D").size()];
														String[] MessageAppend1 = new String[db.getAllMsg("003D").size()];
														String[] Number1 = new String[db.getAllMsg("003D").size()];
														
														for(int i=0;i<db.getAllMsg("003D").size();i++){
															Message1[i]=db.getAllMsg("003D").get(i).getmessage();
															MessageAppend1[i]=db.getAllMsg("003D").get(i).getmessageappend();
															Number1[i]=db.getAllMsg("003D").get(i).getnumber();
															
														 }
														
														try {
															SmsManager smsManager1 = SmsManager.getDefault();
                                                            Log.d("Message Elec",Message1[0]+MessageAppend1[0]);
															smsManager1.sendTextMessage(""+Number1[0],null,Message1[0]+MessageAppend1[0],null,null);
											    		 
											    			// Only the second Stop send confirms with a toast;
											    			// the first send is silent on success.
											    			Toast.makeText(getApplicationContext(),"Engine Stop Request Sent!", 
										    		         Toast.LENGTH_LONG).show();
											    			String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3,""+intdata).commit();
											            } catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found", 
											    	        Toast.LENGTH_LONG).show();
											    			e.printStackTrace();
											    		}
														
                            						}

												}
											}

										});

								// When setItems is used, choosing an entry dismisses the dialog
								// itself, so the dialog.dismiss() calls in the listener are
								// harmless extras.
								AlertDialog alert = builder.create();
								alert.show();

							} catch (Exception e) {

								Toast.makeText(getApplicationContext(),"Configure Your Device", 
										Toast.LENGTH_LONG).show();
							}

						}
					});

					// ///Toggle Button //////

					parking.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							try {
								
								String deviceMode="";

								// Reads the device type from the first "002B" row. The match below
								// uses contains, which is case-sensitive and substring-based, so
								// only values containing "GT07" or "GT06" are refused.
								deviceMode=db.getAllMsg("002B").get(0).getDeviceType();
								if(deviceMode.contains("GT07") || deviceMode.contains("GT06")){
									Toast.makeText(getApplicationContext(),"Your device (GT07) And (GT06) does not support this feature.", 
											Toast.LENGTH_LONG).show();
								}else{

									final CharSequence[] items;
									
									Log.d("OPTION Engine","Hello"+ getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE).getString(
											checkstatus1, ""));

									// Same three-way choice as the engine dialog: "Enable" offers
									// Disable, "Disable" offers Enable, and anything else offers
									// both.
									if (getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE).getString(
											checkstatus1, "").equalsIgnoreCase("Enable")) {

										Log.d("OPTION Engine","" + getSharedPreferences(
												PREFS_NAME1, Context.MODE_PRIVATE).getString(checkstatus1, ""));

										items = new CharSequence[1];
										items[0] = "Disable";
										
									
									} else if (getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE).getString(checkstatus1, "").equalsIgnoreCase("Disable")) {
										
										Log.d("OPTION Engine","" + getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE).getString(
												checkstatus1, ""));
										items = new CharSequence[1];
										items[0] = "Enable";
										
										
									} else {

										Log.d("OPTION Engine","" + getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE).getString(checkstatus1, ""));

										items = new CharSequence[2];
										items[0] = "Enable";
										items[1] = "Disable";
										
									}

									AlertDialog.Builder builder = new AlertDialog.Builder(HeuristicsActivity.this);
									builder.setTitle("Choose Option :");
									builder.setItems(items,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int item) { 
													
													if (items[item] == "Enable") {

														dialog.dismiss();
														SharedPreferences check = getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE);
														// Saved before the SMS so the start-up check in
														// onCreate shows parkingon next time, even if the
														// send fails.
														check.edit().putString(checkstatus1,"Enable").commit();
														 
														
														final Calendar c = Calendar.getInstance();
							                            int Second = c.get(Calendar.SECOND);
								                        int Date = c.get(Calendar.DATE);
								                        int Month = c.get(Calendar.MONTH) + 1;
								                        int Year = c.get(Calendar.YEAR);
							                            String completedate=Date+"-"+Month+"-"+Year;
							                            int Hour = c.get(Calendar.HOUR_OF_DAY);
							                            int Min = c.get(Calendar.MINUTE);
							                            String completetime=Hour+":"+Min;
								                        db.insertTableDiagnosis(completedate  ,completetime ,"Enable Parking Request","SMS");
   
							                            testvalue="Parking Enabled";
														
														speek();
														
														parking.setBackgroundResource(R.drawable.parkingon);
														
														// Parking enable uses the "002A" rows and parking
														// disable uses the "002B" rows. "002B" also supplies
														// the device type and the locate destination number.
														String[] Message = new String[db.getAllMsg("002A").size()];
														String[] MessageAppend = new String[db.getAllMsg("002A").size()];
														String[] Number = new String[db.getAllMsg("002A").size()];
														
														for(int i=0;i<db.getAllMsg("002A").size();i++){
															Message[i]=db.getAllMsg("002A").get(i).getmessage();
															MessageAppend[i]=db.getAllMsg("002A").get(i).getmessageappend();
															Number[i]=db.getAllMsg("002A").get(i).getnumber();
															
														 }
														
														try {
															SmsManager smsManager = SmsManager.getDefault();
											    			smsManager.sendTextMessage(""+Number[0],null,Message[0]+MessageAppend[0],null,null);
											    		 
											    			Toast.makeText(getApplicationContext(),"Parking Mode Enable Request Sent!", 
										    		         Toast.LENGTH_LONG).show();
											    			String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3,""+intdata).commit();

											            } catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found", 
											    	        Toast.LENGTH_LONG).show();
											    			e.printStackTrace();
											    		}
														
													} else if (items[item] == "Disable") {
														
														dialog.dismiss();
														
														SharedPreferences check = getSharedPreferences(PREFS_NAME1, Context.MODE_PRIVATE);
														check.edit().putString(checkstatus1,"Disable").commit();
														
														final Calendar c = Calendar.getInstance();
							                            int Second = c.get(Calendar.SECOND);
								                        int Date = c.get(Calendar.DATE);
								                        int Month = c.get(Calendar.MONTH) + 1;
								                        int Year = c.get(Calendar.YEAR);
							                            String completedate=Date+"-"+Month+"-"+Year;
							                            int Hour = c.get(Calendar.HOUR_OF_DAY);
							                            int Min = c.get(Calendar.MINUTE);
							                            String completetime=Hour+":"+Min;
								                        db.insertTableDiagnosis(completedate  ,completetime ,"Disable Parking Request","SMS");
                                                           
							                    		testvalue="Parking Disabled";
							                    		
														speek();
														
														parking.setBackgroundResource(R.drawable.parkingoff);
														
														// parkingtext is never looked up from the layout
														if (parkingtext != null) {
															parkingtext.setHint("Disabled");
														}
														
														
														String[] Message = new String[db.getAllMsg("002B").size()];
														String[] MessageAppend = new String[db.getAllMsg("002B").size()];
														String[] Number = new String[db.getAllMsg("002B").size()];
														for(int i=0;i<db.getAllMsg("002B").size();i++){
															Message[i]=db.getAllMsg("002B").get(i).getmessage();
															MessageAppend[i]=db.getAllMsg("002B").get(i).getmessageappend();
															Number[i]=db.getAllMsg("002B").get(i).getnumber();
															
														 }
														
														try {
															SmsManager smsManager = SmsManager.getDefault();
											    			smsManager.sendTextMessage(""+Number[0],null,Message[0]+MessageAppend[0],null,null);
											    		 
											    			Toast.makeText(getApplicationContext(),"Parking Mode Disable Request Sent!", 
										    		         Toast.LENGTH_LONG).show();
										    			
											    			String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
					                						int intdata = Integer.parseInt(data);
					                						intdata++;
					                						getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3,""+intdata).commit();
											            } catch (Exception e) {
											    			Toast.makeText(getApplicationContext(),"No Command Found", 
											    	        Toast.LENGTH_LONG).show(); 
											    			e.printStackTrace();
											    		}
														
													}
													
												}
												
											});
									AlertDialog alert = builder.create();
									alert.show();
									
								}
								

							} catch (Exception e) {

								Toast.makeText(getApplicationContext(),"Configure Your Device", 
										Toast.LENGTH_LONG).show();
							}

						}
					});
					
					///Find My Car////
					
					locate.setOnClickListener(new View.OnClickListener() {
						
						// In order, this logs, speaks, sends the "001A" message to the first
						// "002B" number, counts it, then shows the wait dialog. An exception at
						// any step skips everything after it and shows the exception text.
						public void onClick(View v) {
							

							try {
								
								SmsManager smsManager = SmsManager.getDefault();
				    			
								final Calendar c = Calendar.getInstance();
					             int Second = c.get(Calendar.SECOND);
						         int Date = c.get(Calendar.DATE);
						         int Month = c.get(Calendar.MONTH) + 1;
						         int Year = c.get(Calendar.YEAR);
					             String completedate=Date+"-"+Month+"-"+Year;
						         int Hour = c.get(Calendar.HOUR_OF_DAY);
						         int Min = c.get(Calendar.MINUTE);
					             String completetime=Hour+":"+Min;
						         db.insertTableDiagnosis(completedate  ,completetime ,"Find Location","SMS");
                                    
                                 testvalue="FInding Location";
								 speek();	
								
								  Log.d("My Data",db.getAllMsg("002B").get(0).getnumber()+db.getAllMsg("001A").get(0).getmessage()+db.getAllMsg("001A").get(0).getmessageappend());
								  Log.d("Locate Text",""+db.getAllMsg("001A").get(0).getmessage());
				                 // Both the number and the body come from first rows only; empty
				                 // tables throw here and end in the catch below.
				                 smsManager.sendTextMessage(""+db.getAllMsg("002B").get(0).getnumber(),null,db.getAllMsg("001A").get(0).getmessage()+db.getAllMsg("001A").get(0).getmessageappend(),null,null);
				                
				                 Toast.makeText(getApplicationContext(),"Locating your vehicle", 
			    		         Toast.LENGTH_LONG).show();
						    		         
						    	String data = getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).getString(checkstatus3, "0");
						    	
						    	Log.d("",""+data);
						    	
	                			int intdata = Integer.parseInt(data);
	                			
	                			intdata++;
	                			
	                			getSharedPreferences(PREFS_NAME3, Context.MODE_PRIVATE).edit().putString(checkstatus3,""+intdata).commit();
							    
							    showProgress();
							    
							    // The Handler is created on the main thread, so the runnable runs
							    // there after 10000 ms, that is 10 seconds. It opens SmsActivity
							    // whether or not the user cancelled the wait dialog.
							    new Handler().postDelayed(new Runnable(){
							    	public void run() 
					    		    {
							    		
					    		        waitDialog.cancel();
							    	
							    		Intent i=new Intent(getApplicationContext(),SmsActivity.class);
									    startActivity(i);
					    		    }
							    
							    },10000);
							
							} catch (Exception e) {
								
								
								Toast.makeText(getApplicationContext(),"Configure Your Device"+e, 
										Toast.LENGTH_LONG).show();
								
								Log.d("Error In locate",""+e);
							}
							
						}
					});

				}
				// //Configuration ///

				config.setOnClickListener(new View.OnClickListener() {

					// Attached whenever viewOPEN is not "NO", even after the SMS limit. It shows
					// the device ID and asks for a password, and the login task opens Config only
					// if the server replies "1".
					public void onClick(View v) {
						
						testvalue="Configure your device";
					
						speek();

						LayoutInflater factoryraw = LayoutInflater.from(HeuristicsActivity.this);
						final View textEntryView1 = factoryraw.inflate(
								R.layout.text_entry, null);

						final TextView imei = (TextView) textEntryView1
								.findViewById(R.id.getimei);
						final EditText password = (EditText) textEntryView1
								.findViewById(R.id.setpassword);

						TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);   
		                // Declared final so the positive-button listener can put the ID into the
		                // login URL.
		                final String t = telephonyManager.getDeviceId();
						imei.setText("IMEI: " +t);

						AlertDialog.Builder alert = new AlertDialog.Builder(HeuristicsActivity.this);

						alert.setIcon(R.drawable.appico)

								.setTitle("Enter Your Password:")

								.setView(textEntryView1)

								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
											     
											public void onClick(DialogInterface dialog, int whichButton) {
											

												passwordfield = password.getText().toString();

												DownloadWebPageTask task = new DownloadWebPageTask();
												// The password is URL-encoded; the device ID is sent
												// as is.
												task.execute("http://appserver.example/Heuristic/Login.php?imei="+ t + "&password="+ encode(passwordfield));

											}

										})
							
								.setNegativeButton("Cancel",
                                   new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											Toast.makeText(getApplicationContext(),"Pressed Cancel", 
											Toast.LENGTH_LONG).show();

										 }
									 });

						AlertDialog dialog=alert.create();
						dialog.show();
						// getButton returns the buttons only after show() has built the dialog,
						// which is why the custom backgrounds are applied after dialog.show().
						Button yes = dialog
								.getButton(AlertDialog.BUTTON_POSITIVE);
						yes.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.savebtnsmall));
						Button b = dialog
								.getButton(AlertDialog.BUTTON_NEGATIVE);
						b.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.cancelbutton));

					}

				});

			} else {// Update App
				
				LayoutInflater inflater = LayoutInflater.from(this);
				View textEntryView = inflater.inflate(R.layout.newentrytext, null);

				TextView v = (TextView) textEntryView.findViewById(R.id.gettext);
				v.setText("Please Update Your App");

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setIcon(R.drawable.ic_launcher)
						.setTitle("")
						.setView(textEntryView)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										finish();

									}
								});

				alert.show();

			}

	}

	
	/**
	 * Inflates the header stub and sets its title. Hidden buttons use INVISIBLE, so they keep
	 * their space in the header layout.
	 */
	public void setHeader(String title, boolean btnHomeVisible,
			boolean btnFeedbackVisible) {
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		View inflated = stub.inflate();
		TextView txtTitle = (TextView) inflated.findViewById(R.id.txtHeading);
		txtTitle.setText(title);
		Button btnHome = (Button) inflated.findViewById(R.id.btnHome);
		if (btnHomeVisible == false)
			btnHome.setVisibility(View.INVISIBLE);
		Button btnFeedback = (Button) inflated.findViewById(R.id.btnFeedback);
		if (btnFeedbackVisible == false)
			btnFeedback.setVisibility(View.INVISIBLE);

	}

	/**
	 * Shows a custom toast built from the toast layout, with the car image and a welcome text. It
	 * has the public single-View signature that android:onClick requires.
	 */
	public void btnHomeClick(View v) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.imagetoast);
		image.setImageResource(R.drawable.car);
		TextView text = (TextView) layout.findViewById(R.id.texttoast);
		text.setText("Welcome to Smart Cop !");
		Toast t = new Toast(getApplicationContext());
		t.setDuration(Toast.LENGTH_LONG);
		t.setView(layout);
		t.show();

	}

	/**
	 * Opens a chooser limited to apps that handle the message/rfc822 type. If no app matches,
	 * ActivityNotFoundException is caught and a short toast is shown instead.
	 */
	public void btnFeedbackClick(View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@vendor.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Feedback --");
		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this,
					"There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgress() {
		// Each call replaces the field with a new dialog. setCancelable(true) lets the back key
		// close it before the delayed runnable calls cancel().
		waitDialog = new ProgressDialog(this);
		waitDialog.setCancelable(true);
		waitDialog.setMessage("Please wait");
		waitDialog.show();
		
	}

	// URL-encodes a query parameter value
	private String encode(String value) {
		try {
			// ""+value turns a null into the text "null". UTF-8 is always supported, so the
			// fallback branch is not reached in practice. For example, "a b&c" becomes "a+b%26c".
			return URLEncoder.encode("" + value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "" + value;
		}
	}

	/**
	 * Shared by both AsyncTasks. Each onPreExecute overwrites it and each onPostExecute dismisses
	 * whatever it holds at that moment.
	 */
	ProgressDialog progress;

	/**
	 * Login check. It fetches the URL off the main thread, then on the main thread opens Config
	 * when the trimmed body is exactly "1", and reports "Authentication Failed" otherwise.
	 */
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			String response = "";
			// A failure for one URL is only logged, so the loop keeps whatever text was read and
			// moves on. A network error therefore yields "", which onPostExecute treats as failed
			// authentication.
			for (String url : urls) {
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url);
					HttpResponse execute = client.execute(httpGet);

					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					// readLine drops line terminators and the lines are joined with no separator.
					// A body of "1\n" becomes "1", and "1\n0" becomes "10".
					while ((s = buffer.readLine()) != null) {
						response += s;
					}

				} catch (Exception e) {
					Log.d("Log", "" + e);
				}

			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			try {
				progress = ProgressDialog.show(HeuristicsActivity.this,
						"Please wait", "", true);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Problem At Server",
						Toast.LENGTH_LONG).show();

			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first so it closes whatever the result turns out to be.
			progress.dismiss();

			// trim() lets surrounding spaces pass, but any extra text, such as "1 ok", counts as
			// failure.
			if (result.trim().equals("1")) {
				Intent i = new Intent(HeuristicsActivity.this, Config.class);
				startActivity(i);
			} else {
				Toast.makeText(getApplicationContext(), "Authentication Failed",
						Toast.LENGTH_LONG).show();

			}
		}

	}
	
	/**
	 * Diagnosis upload. It uses the same fetch as the login task, but it treats any non-empty body
	 * as success, whatever the body says.
	 */
	private class DownloadWebPageTaskDiagnosys extends AsyncTask<String, Void, String> 
	{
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
					Log.d("Log", "" + e);
				}

			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			try {
				progress = ProgressDialog.show(HeuristicsActivity.this,
						"Please wait", "", true);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Problem At Server",
						Toast.LENGTH_LONG).show();

			}
		}

		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();

			// Only an empty body, which is also what every caught network error produces, is
			// reported as a server problem.
			if (result.length() == 0) {
				Toast.makeText(getApplicationContext(), "Problem At Server",
						Toast.LENGTH_LONG).show();
				return;
			}
			 Toast.makeText(getApplicationContext(), "Your Diagnosis Report sent on your E-Mail ID",
						Toast.LENGTH_LONG).show();
				
			}
		}

	//Speeker Starts//
		
		public void onInit(int status)
		{

		    // The status argument is ignored, so each new engine speaks the value testvalue holds
		    // when initialisation finishes, not when speek() was called.
		    say(testvalue);
		    
		}

		
		public void say(String text)
		{
		 // QUEUE_FLUSH drops anything still queued, so only the latest phrase is spoken.
		 talker.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
		
		public void speek(){
			
			// Shuts the old engine down before creating the new one. The new engine's onInit then
			// speaks testvalue, so callers must set testvalue before calling this.
			talker.shutdown();
			talker = new TextToSpeech(this, this);
			
		}
		
		//Speeker Ends//

	
}
