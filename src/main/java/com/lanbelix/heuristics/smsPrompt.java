/*
 * Handles an incoming text that the receiver did not parse as a location report. It reads the
 * first PDU of the bundle passed under "mySMS" and matches the body against a fixed set of
 * replies. Depending on the match it opens ConfigDetails, posts a status notification that opens
 * HeuristicsActivity, or sends a follow-up SMS. The "check" entry of the MyFilePrefs preferences
 * links the steps: an "OK" reply sends the stored command and sets the state to "Deauthenticate",
 * a later "Restore" reply acts only in that state and clears it, and "Cut off" also clears it. The
 * find* helpers cut fields out of report text by the positions of their labels.
 */
package com.lanbelix.heuristics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.lanbelix.pushnotifications.R;

/**
 * Every start that carries an SMS bundle ends in finish(), so the screen stays open only when no
 * bundle arrived.
 */
public class smsPrompt extends Activity{
	
	/**
	 * Same file name that onResume passes literally to getSharedPreferences, so changing one
	 * without the other splits the state across two files.
	 */
	public static final String PREFS_NAME = "MyFilePrefs";
	/**
	 * Matches the key that onResume reads and writes literally for the state.
	 */
	private static final String checkstatus = "check";
	String location = "";
	Double newlatitude;
	Double newlongitude;
	DBAdapter db = null;
	private GeoCoder geoCoder = new GeoCoder();
	
	public void onCreate(Bundle savedInstanceState) {
		Log.i("cs.fsu", "smsActivity : onCreate");
		super.onCreate(savedInstanceState);
		// Opens the shared DBAdapter, which onResume reads the stored command lists through;
		// Android calls onCreate before onResume, so the database is open when those reads run.
		db = DBAdapter.getInstance(getApplicationContext());
		db.openWritableDatabase();
		
	}
	
	
	/**
	 * Does all the work on resume, reading the launch intent; the finish() in the bundle branch
	 * keeps the same SMS from being handled again on a later resume.
	 */
	@SuppressLint("NewApi")
	public void onResume() {
		Log.i("cs.fsu", "smsActivity : onResume");
		
		Log.d("In SMS promt","IN the Application");
		super.onResume();
		setContentView(R.layout.waste);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("mySMS");
		if (bundle != null) {
			// Only the first PDU is decoded, so a message split into parts is matched on its first
			// part alone; a bundle without "pdus" throws NullPointerException here.
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) ((Object[]) bundle
					.get("pdus"))[0]);
			Log
					.i("cs.fsu", "smsActivity : SMS is <"
							+ sms.getMessageBody() + ">");
			
		    String message = sms.getMessageBody();
			while (message.contains("MOVE")) {
				message = message.replace("MOVE", "");
			}
			
			// Branch order matters: the exact, case-insensitive replies are tested before the
			// case-sensitive contains("OK") test, so "NOMOVE OK", which also contains "OK", is
			// reported as parking disabled and never sends a command.
			if (sms.getMessageBody().equalsIgnoreCase("MOVE") || sms.getMessageBody().contains("move!")){
				Intent configIntent = new Intent(getApplicationContext(), ConfigDetails.class);
				startActivity(configIntent);
			}
			else if(sms.getMessageBody().equalsIgnoreCase("move ok.")){
			
				NotificationManager notifManager  = (NotificationManager)
		        		getSystemService(NOTIFICATION_SERVICE);
		        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        		 Intent i=new Intent(this, HeuristicsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(this, 0,
		        		i, 0);
		        		note.setLatestEventInfo(this, "Heuristics",
		        		"Your parking mode enabled.",
		        		pi);
		        		// A notification posted with an ID already in use replaces the earlier
		        		// one, so the parking enabled and disabled messages share one slot, while
		        		// each fuel and electricity branch uses its own ID.
		        		notifManager.notify(15344, note);
			}
			else if(sms.getMessageBody().equalsIgnoreCase("NOMOVE OK") || sms.getMessageBody().equalsIgnoreCase("cancel move ok.")){
				
				NotificationManager notifManager  = (NotificationManager)
		        		getSystemService(NOTIFICATION_SERVICE);
		        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        		 Intent i=new Intent(this, HeuristicsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(this, 0,
		        		i, 0);
		        		note.setLatestEventInfo(this, "Heuristics",
		        		"Your parking mode disabled.",
		        		pi);
		        		notifManager.notify(15344, note);
			}
			else if(sms.getMessageBody().equalsIgnoreCase("STOPOILOK") || sms.getMessageBody().equalsIgnoreCase("stop oil ok.")){
				NotificationManager notifManager  = (NotificationManager)
		        		getSystemService(NOTIFICATION_SERVICE);
		        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        		 Intent i=new Intent(this, HeuristicsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(this, 0,
		        		i, 0);
		        		note.setLatestEventInfo(this, "Heuristics",
		        		"Supply of fuel is stopped.",
		        		pi);
		        		notifManager.notify(1524, note);
		    }
			else if(sms.getMessageBody().equalsIgnoreCase("STOPELECOK") || sms.getMessageBody().equalsIgnoreCase("stop electricity ok.")){
				NotificationManager notifManager  = (NotificationManager)
		        		getSystemService(NOTIFICATION_SERVICE);
		        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        		 Intent i=new Intent(this, HeuristicsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(this, 0,
		        		i, 0);
		        		note.setLatestEventInfo(this, "Heuristics",
		        		"Supply of Electricity is stopped.",
		        		pi);
		        		notifManager.notify(1590, note);
		       
			}
			else if(sms.getMessageBody().equalsIgnoreCase("supply oil ok.")){
				NotificationManager notifManager  = (NotificationManager)
		        		getSystemService(NOTIFICATION_SERVICE);
		        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        		 Intent i=new Intent(this, HeuristicsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(this, 0,
		        		i, 0);
		        		note.setLatestEventInfo(this, "Heuristics",
		        		"Supply of Fuel Started.",
		        		pi);
		        		notifManager.notify(1591, note);
			}
			else if(sms.getMessageBody().equalsIgnoreCase("SUPPLYELECOK") || sms.getMessageBody().equalsIgnoreCase("supply electricity ok.")){
				NotificationManager notifManager  = (NotificationManager)
		        		getSystemService(NOTIFICATION_SERVICE);
		        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        		 Intent i=new Intent(this, HeuristicsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(this, 0,
		        		i, 0);
		        		note.setLatestEventInfo(this, "Heuristics",
		        		"Supply of Electricity Started.",
		        		pi);
		        		notifManager.notify(1592, note);
		       
			}
	        		 
			else if (sms.getMessageBody().contains("OK")){
				// An empty default means no command is pending, and then neither inner branch
				// runs.
				SharedPreferences check = getSharedPreferences("MyFilePrefs", Context.MODE_PRIVATE);
				String which = check.getString("check", "");
				if(which.equalsIgnoreCase("EngineStart")) {	
					// Each array is sized from, and each loop step filled from, a fresh call to
					// db.getAllMsg("003A").
					String Message[] = new String[db.getAllMsg("003A").size()];
					String MessageAppend[] = new String[db.getAllMsg("003A").size()];
					String Number[] = new String[db.getAllMsg("003A").size()];

					for (int i=0;i<db.getAllMsg("003A").size();i++){
						Message[i]=db.getAllMsg("003A").get(i).getmessage();
						MessageAppend[i]=db.getAllMsg("003A").get(i).getmessageappend();
						Number[i]=db.getAllMsg("003A").get(i).getnumber();
		
					}
					try {
						// Only the first stored entry is used; with an empty list Number[0] throws
						// ArrayIndexOutOfBoundsException, the catch shows "No Command Found", and
						// the state stays "EngineStart".
						String phoneNumber = Number[0];
						// The sent text is the stored message followed by its appended part, e.g.
						// "A" and "B" give "AB".
						String SMS = Message[0]+MessageAppend[0];
						SmsManager smsManager = SmsManager.getDefault();
						// Concatenating "" turns a null number into the text "null".
						smsManager.sendTextMessage(phoneNumber+"", null, SMS, null, null);
						Toast.makeText(getApplicationContext(), "SMS Sent!",	Toast.LENGTH_LONG).show();
						// Setting "Deauthenticate" arms the "Restore" branch below; commit writes
						// synchronously, so the next SMS sees the new state.
						check.edit().putString("check", "Deauthenticate").commit();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "No Command Found",Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else if (which.equalsIgnoreCase("EngineStop")) {
					// Same steps as the EngineStart case, but with the "003B" list and without the
					// "SMS Sent!" toast.
					String Message[] = new String[db.getAllMsg("003B").size()];
					String MessageAppend[] = new String[db.getAllMsg("003B").size()];
					String Number[] = new String[db.getAllMsg("003B").size()];

					for (int i=0;i<db.getAllMsg("003B").size();i++){
						Message[i]=db.getAllMsg("003B").get(i).getmessage();
						MessageAppend[i]=db.getAllMsg("003B").get(i).getmessageappend();
						Number[i]=db.getAllMsg("003B").get(i).getnumber();
		
					}

					try {
						String phoneNumber = Number[0];
						String SMS = Message[0]+MessageAppend[0];
						SmsManager smsManager = SmsManager.getDefault();
						smsManager.sendTextMessage(phoneNumber+"", null, SMS, null, null);
						check.edit().putString("check", "Deauthenticate").commit();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "No Command Found",Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
			}
			}
			
			else if (sms.getMessageBody().contains("Restore")){
				SharedPreferences check = getSharedPreferences("MyFilePrefs", Context.MODE_PRIVATE);
				String which = check.getString("check", "");
				// The reply is ignored unless an earlier engine command left the state at
				// "Deauthenticate".
				if(which.equalsIgnoreCase("Deauthenticate")) {
				try {
					SmsManager smsManager = SmsManager.getDefault();
					// The number comes from the first "003A" entry; an empty list lands in the
					// catch.
					String phoneNumber = db.getAllMsg("003A").get(0).getnumber();
					// Builds the text from the stored username, e.g. "u1" gives "Center,D#u1#",
					// and a missing username gives "Center,D##".
					String SMS ="Center,D#"+check.getString("username", "")+"#";
					smsManager.sendTextMessage(phoneNumber+"", null, SMS, null, null);
					NotificationManager notifManager  = (NotificationManager)
			        		getSystemService(NOTIFICATION_SERVICE);
			        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
			        		System.currentTimeMillis());
			        		 Intent i=new Intent(this, HeuristicsActivity.class);
			        		PendingIntent pi=PendingIntent.getActivity(this, 0,
			        		i, 0);
			        		note.setLatestEventInfo(this, "Heuristics",
			        		"Supply of Fuel Started.",
			        		pi);
			        		notifManager.notify(15322, note);
					// Clearing the state after the send means a second "Restore" does nothing
					// until a new engine command runs.
					check.edit().putString("check", "").commit();

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "No Command Found",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				}
		}
			else if (sms.getMessageBody().contains("Cut off")){
				NotificationManager notifManager  = (NotificationManager)
		        		getSystemService(NOTIFICATION_SERVICE);
		        		   Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        		 Intent i=new Intent(this, HeuristicsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(this, 0,
		        		i, 0);
		        		note.setLatestEventInfo(this, "Heuristics",
		        		"Supply of Fuel Stopped.",
		        		pi);
		        		notifManager.notify(15322, note);
					// Resets the state without checking it, so any pending engine step is dropped.
					getSharedPreferences("MyFilePrefs", Context.MODE_PRIVATE).edit().putString("check", "").commit();
		}
			// Runs for every bundle, whether a branch matched or not; with a null bundle the
			// activity stays open on the waste layout.
			finish();
			}
		
		
		else {
			Log.i("cs.fsu", "smsActivity : NULL SMS bundle");
			
			
		}
	}
	

/**
 * Takes the text between the 9-character label "Latitude:" and "Longitude:" and removes every N;
 * "Latitude:12.5N Longitude:" gives indices 9 to 15 and returns "12.5 " with its space. A missing
 * "Longitude:" gives an end of -1, and substring throws StringIndexOutOfBoundsException.
 */
public String findlatitude(String str){
	int temp1 = str.indexOf("Latitude:")+9;
	int temp2 = str.indexOf("Longitude:");
	String result = str.substring(temp1, temp2).replace("N", "");
	return result;
}

/**
 * Starts after "Lat:" and stops one character before "Lon:", dropping the separator;
 * "Lat:N12.5,Lon:" gives substring(4, 9), which is "N12.5", returned as "12.5".
 */
public String findlatitudeGT07(String str){
	int temp1 = str.indexOf("Lat:")+4;
	int temp2 = str.indexOf("Lon:")-1;
	String result = str.substring(temp1, temp2).replace("N", "");
	return result;
}

/**
 * Same scheme for the 10-character label "Longitude:" up to "Speed:", removing every E.
 */
public String findlongitude(String str){
	int temp1 = str.indexOf("Longitude:")+10;
	int temp2 = str.indexOf("Speed:");
	String result = str.substring(temp1, temp2).replace("E", "");
	return result;
}

/**
 * Reads from after "Lon:" to one character before "Course:", removing every E.
 */
public String findlongitudeGT07(String str){
	int temp1 = str.indexOf("Lon:")+4;
	int temp2 = str.indexOf("Course:")-1;
	String result = str.substring(temp1, temp2).replace("E", "");
	return result;
}

/**
 * Returns the raw text between "Speed:" and "Time:", spaces included.
 */
public String findSpeed(String str){
	int temp1 = str.indexOf("Speed:")+6;
	int temp2 = str.indexOf("Time:");
	String result = str.substring(temp1, temp2);
	return result;
	
}

/**
 * Ends one character before "DateTime:", so the separator in front of that label is dropped.
 */
public String findSpeedGT07(String str){
	int temp1 = str.indexOf("Speed:")+6;
	int temp2 = str.indexOf("DateTime:")-1;
	String result = str.substring(temp1, temp2);
	return result;
	
}

/**
 * Returns everything after the first "Date:" to the end of the message.
 */
public String findDate(String str){
	int temp1 = str.indexOf("Date:")+5;
	int temp2 = str.length();
	String result = str.substring(temp1, temp2);
	return result;
	
}

/**
 * indexOf finds the first "Date", and 9 is the length of "DateTime:", so the result is the 8
 * characters right after that label; fewer than 8 characters left makes substring throw.
 */
public String findDateGT07(String str){
	int temp1 = str.indexOf("Date")+9;
	int temp2 = temp1+8;
	String result = str.substring(temp1, temp2);
	return result;
	
}

/**
 * "Date:" is searched from the start of the text, so it must come after "Time:", or the end index
 * falls before the start and substring throws.
 */
public String findTime(String str){
	int temp1 = str.indexOf("Time:")+5;
	int temp2 = str.indexOf("Date:");
	String result = str.substring(temp1, temp2);
	return result;
	
}
/**
 * Skips the 9-character "DateTime:" label and the 8 characters that findDateGT07 returns, and
 * returns the rest of the message.
 */
public String findTimeGT07(String str){
	int temp1 = str.indexOf("Date")+17;
	int temp2 = str.length();
	String result = str.substring(temp1, temp2);
	return result;
	
}

}
