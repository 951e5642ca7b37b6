/*
 * Collects the tracker model, vehicle number, IMEI, SIM number and owner's number, and on save
 * replaces whatever device and commands were stored before. The save listener checks the form and
 * clears both tables. It then writes the device row and one command row for each COMMANDS entry,
 * taken from the columns that suit the chosen model. Last, it stores the owner's number and closes
 * the screen.
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanbelix.pushnotifications.R;

/**
 * Device configuration, opened after a successful login. Stores the tracker in usertable, its
 * commands in commandtable and the owner's number under "username" in MyFilePrefs.
 */
public class Config extends Activity {

	public static final String PREFS_NAME = "MyFilePrefs";
	/**
	 * Spinner items in this order; any model other than TK103 reads the GT06/GT07 columns of
	 * COMMANDS.
	 */
	private static final String[] DEVICES = { "GT06", "GT07", "TK103" };
	/**
	 * One row a message type: the GT06/GT07 message and append, then the TK103 message and append.
	 */
	private static final String[][] COMMANDS = {
			{ "001A", "WHERE", "#", "where", "123456" },
			{ "002A", "SENSOR,1", "#", "move", "123456" },
			{ "002B", "SENSOR,0", "#", "nomove", "123456" },
			{ "003A", "RELAY,0", "#", "supply oil", "123456" },
			{ "003B", "RELAY,1", "#", "stop oil", "123456" },
			{ "003C", "RELAY,0", "#", "supply electricity", "123456" },
			{ "003D", "RELAY,1", "#", "stop electricity", "123456" } };
	private DBAdapter db = null;
	Spinner spinner;
	EditText vehiclenumber, imei, simnumber, username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
		db = DBAdapter.getInstance(getApplicationContext());
		db.openWritableDatabase();

		spinner = (Spinner) findViewById(R.id.spinner1);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, DEVICES));
		vehiclenumber = (EditText) findViewById(R.id.vehiclenumber);
		imei = (EditText) findViewById(R.id.imei);
		simnumber = (EditText) findViewById(R.id.simnumber);
		username = (EditText) findViewById(R.id.username);

		Button saveall = (Button) findViewById(R.id.saveall);
		saveall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String device = spinner.getSelectedItem().toString();
				String vehicle = vehiclenumber.getText().toString().trim();
				String deviceid = imei.getText().toString().trim();
				String sim = simnumber.getText().toString().trim();
				String user = username.getText().toString().trim();
				// Fields are trimmed first, so a field of only spaces also counts as empty,
				// nothing is stored and the screen stays open.
				if (vehicle.length() == 0 || deviceid.length() == 0 || sim.length() == 0 || user.length() == 0) {
					Toast.makeText(getApplicationContext(), "All fields are required", Toast.LENGTH_LONG).show();
					return;
				}
				// Both tables are emptied before inserting, so only one device and one set of
				// commands is kept; saving again replaces them.
				db.deleteusertable("usertable");
				db.deletecomand("commandtable");
				db.insertUserTable(vehicle, deviceid, sim);
				// Columns 3 and 4 hold the TK103 message and append, and columns 1 and 2 serve
				// GT06 and GT07; for a TK103 the 003B row becomes message "stop oil" with append
				// "123456".
				int column = device.equals("TK103") ? 3 : 1;
				for (String[] command : COMMANDS) {
					db.insertCommand(device, command[0], command[column], command[column + 1], sim);
				}
				// commit writes synchronously, so the number is stored before finish closes the
				// screen.
				getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("username", user).commit();
				Toast.makeText(getApplicationContext(), "Device Configured", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}
