/*
 * Screens each incoming SMS, handling only texts whose sender matches the number in the first
 * "002B" entry. A tracker report in the "Latitude:" or the "Lat:" layout is parsed with the find*
 * helpers, stored through DBAdapter.insertLocation, and announced with a notification that opens
 * SmsActivity. Any other text from that number is handed, with its original bundle, to smsPrompt.
 * A flag in the "Message" preferences decides whether the broadcast is stopped before other
 * receivers get it.
 */
package com.lanbelix.heuristics;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;

import com.lanbelix.pushnotifications.R;

public class smsReceiver extends BroadcastReceiver {
	
	public static final String Msgging = "Message";
	private static final String checkstatus2 = "";
	private DBAdapter db = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Opens the database before the tracker number lookup below needs it.
		db = DBAdapter.getInstance(context);
		db.openWritableDatabase();
		
		
		// checkstatus2 is empty, so this line logs under an empty tag.
		Log.i(checkstatus2, "smsReceiver: SMS Received");
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Log.i("cs.fsu", "smsReceiver : Reading Bundle");

			// Decodes only the first PDU, so a report in several parts is parsed from its first
			// part.
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) ((Object[]) bundle
					.get("pdus"))[0]);
			 // Any exception inside, such as an empty "002B" list or a report missing a label, is
			 // caught and ignored; abortBroadcast is then not reached, so other receivers still
			 // get the SMS.
			 try{
				Log.d("Number",db.getAllMsg("002B").get(0).getnumber()+" "+sms.getOriginatingAddress());
				// Only messages from the tracker's number are handled
				String trackerNumber = db.getAllMsg("002B").get(0).getnumber();
				// PhoneNumberUtils.compare matches numbers loosely rather than as exact strings,
				// and a blank stored number never matches.
				if(trackerNumber != null && trackerNumber.trim().length() > 0
						&& PhoneNumberUtils.compare(sms.getOriginatingAddress(), trackerNumber.trim())){ 
				
				
				// Its date field runs to the end of the text, so findDate is given the whole body.
				if (sms.getDisplayMessageBody().contains("Latitude:")) {
					Log.d("Latitude","1234");
					db = DBAdapter.getInstance(context);
					db.openWritableDatabase();
					String date = findDate(sms.getMessageBody());
					Log.d("DateMine", ""+sms.getMessageBody());
					String time = findTime(sms.getMessageBody());
					String latitude = findlatitude(sms.getMessageBody());
					latitude.replace("N", "");
					String longitude = findlongitude(sms.getMessageBody());
					longitude.replace("E", "");
					Log.d("Latitude", ""+longitude);
					String speed = findSpeed(sms.getMessageBody());
					Log.d("Latitude :"+latitude+"Longitude :"+longitude, "Data");
					// This path stores the fixed text "No Address Found" and the source "By SMS",
					// and never resolves an address.
					db.insertLocation(latitude, longitude, date, time, speed, "No Address Found","By SMS");
				
					NotificationManager notifManager  = (NotificationManager)
		        			context.getSystemService(Context.NOTIFICATION_SERVICE);
		        		   		Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        				 Intent i=new Intent(context, SmsActivity.class);
		        		PendingIntent pi=PendingIntent.getActivity(context, 0,
		        		i, 0);
		        		note.setLatestEventInfo(context, "Heuristics",
		        		"Vehicle's Current Location .",
		        		pi);
		        		notifManager.notify(15344, note);
				}
				else if(sms.getMessageBody().contains("Lat:")) { 
					String currentMessage = sms.getMessageBody().replace("Normal Mode!", "");				    
				    String date = findDateGT07(currentMessage);
				    String time = findTimeGT07(currentMessage);
					String latitude = findlatitudeGT07(currentMessage);
					latitude.replace("N", "");
					String longitude = findlongitudeGT07(currentMessage);
					longitude.replace("E", "");
					String speed = findSpeedGT07(currentMessage);
					db.insertLocation(latitude, longitude, date, time, speed, "No Address Found","By SMS");
					 NotificationManager notifManager  = (NotificationManager)
		        		context.getSystemService(Context.NOTIFICATION_SERVICE);
					  Notification note=new Notification(R.drawable.ic_launcher,"Heuristics",
		        		System.currentTimeMillis());
		        	  Intent i=new Intent(context, SmsActivity.class);
		        	  PendingIntent pi=PendingIntent.getActivity(context, 0,
		        			i, 0);		        					
					note.setLatestEventInfo(context, "Heuristics",
					"Vehicle's Current Location .", pi);
					notifManager.notify(15344, note);
					}
					
					else {
					// Starting an activity from a receiver's Context needs FLAG_ACTIVITY_NEW_TASK;
					// the raw bundle goes under "mySMS", which smsPrompt reads back.
					Intent myIntent = new Intent(context, smsPrompt.class);
					myIntent.putExtra("mySMS", bundle);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					context.startActivity(myIntent);
					}
				
					Log.d("Number",""+sms.getOriginatingAddress());
				// The flag is stored under an empty key in the "Message" file; only "Enable", in
				// any case, stops the broadcast, and only an ordered broadcast can be aborted.
				SharedPreferences sharedPreferences = context.getSharedPreferences("Message", Context.MODE_PRIVATE);
				String checkstatus = sharedPreferences.getString("", "");
				if(checkstatus.equalsIgnoreCase("Enable")){
					this.abortBroadcast();
					}
				
				}
				
			}catch (Exception e1){
					
				}
			 
		}
		
	}

/**
 * These are the same label-based extractors as in smsPrompt; each throws
 * StringIndexOutOfBoundsException when a label is missing, and the catch in onReceive absorbs it.
 */
public String findlatitude(String str){
	int temp1 = str.indexOf("Latitude:")+9;
	int temp2 = str.indexOf("Longitude:");
	String result = str.substring(temp1, temp2).replace("N", "");
	return result;
}

public String findlatitudeGT07(String str){
	int temp1 = str.indexOf("Lat:")+4;
	int temp2 = str.indexOf("Lon:")-1;
	String result = str.substring(temp1, temp2).replace("N", "");
	return result;
}

public String findlongitude(String str){
	int temp1 = str.indexOf("Longitude:")+10;
	int temp2 = str.indexOf("Speed:");
	String result = str.substring(temp1, temp2).replace("E", "");
	return result;
}

public String findlongitudeGT07(String str){
	int temp1 = str.indexOf("Lon:")+4;
	int temp2 = str.indexOf("Course:")-1;
	String result = str.substring(temp1, temp2).replace("E", "");
	return result;
}

public String findSpeed(String str){
	int temp1 = str.indexOf("Speed:")+6;
	int temp2 = str.indexOf("Time:");
	String result = str.substring(temp1, temp2);
	return result;
	
}

public String findSpeedGT07(String str){
	int temp1 = str.indexOf("Speed:")+6;
	int temp2 = str.indexOf("DateTime:")-1;
	String result = str.substring(temp1, temp2);
	return result;
	
}

public String findDate(String str){
	int temp1 = str.indexOf("Date:")+5;
	int temp2 = str.length();
	String result = str.substring(temp1, temp2);
	return result;
	
}

/**
 * 9 skips the label "DateTime:", and the date is the next 8 characters.
 */
public String findDateGT07(String str){
	int temp1 = str.indexOf("Date")+9;
	int temp2 = temp1+8;
	String result = str.substring(temp1, temp2);

	return result;
	
}

public String findTime(String str){
	int temp1 = str.indexOf("Time:")+5;
	int temp2 = str.indexOf("Date:");
	String result = str.substring(temp1, temp2);
	return result;
	
}

/**
 * Offset 17 is the 9-character label plus the 8-character date, so the time is the rest of the
 * text.
 */
public String findTimeGT07(String str){
	int temp1 = str.indexOf("Date")+17;
	int temp2 = str.length();
	String result = str.substring(temp1, temp2);
	return result;
	
}
}
