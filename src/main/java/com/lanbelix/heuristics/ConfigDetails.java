/*
 * Starts a looping siren as soon as the screen is created and offers two ways out, both of which
 * stop the siren and close the screen. The engine button also sends the stored 003B command by SMS
 * to the tracker's SIM and records the request under the "check" key.
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelix.pushnotifications.R;

/**
 * Move alarm, opened by smsPrompt when the tracker reports movement: plays the siren until the
 * user stops it, and can stop the engine.
 */
public class ConfigDetails extends Activity {

	public static final String PREFS_NAME = "MyFilePrefs";
	/**
	 * Key the engine state is written under in MyFilePrefs; the command tests read the same key.
	 */
	private static final String checkstatus = "check";
	MediaPlayer siren;
	DBAdapter db = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configdetails);
		db = DBAdapter.getInstance(getApplicationContext());
		db.openWritableDatabase();

		TextView text = (TextView) findViewById(R.id.text);
		text.setText("Alert! Your vehicle is moving.");
		siren = MediaPlayer.create(this, R.raw.siren);
		siren.setLooping(true);
		siren.start();

		Button stopme = (Button) findViewById(R.id.stopme);
		stopme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				siren.stop();
				finish();
			}
		});

		Button stopengine = (Button) findViewById(R.id.stopengineone);
		stopengine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				siren.stop();
				try {
					// With no device configured there is no 003B row, get(0) fails and the catch
					// shows the toast instead of sending.
					MessageList command = db.getAllMsg("003B").get(0);
					SmsManager smsManager = SmsManager.getDefault();
					// The text is message plus append: "stop oil123456" for a TK103, "RELAY,1#"
					// for a GT06 or GT07.
					smsManager.sendTextMessage(command.getnumber() + "", null, command.getmessage() + command.getmessageappend(), null, null);
					getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(checkstatus, "EngineStop").commit();
					Toast.makeText(getApplicationContext(), "Engine Stop Request Sent!", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "No Command Found", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				finish();
			}
		});
	}
}
