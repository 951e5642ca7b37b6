/*
 * Stores the app's data in one SQLite database named "heuristics". The schema is built by a nested
 * SQLiteOpenHelper subclass. Access goes through one shared adapter from getInstance, and callers
 * must call openWritableDatabase or openReadableDatabase before any insert, delete or query,
 * because those use the db field that only these two methods set. Each table has insert and
 * empty-all methods. The query methods read cursor columns by position into MessageList or
 * Location objects, or return the last row's string.
 */
package com.lanbelix.heuristics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBAdapter {
	
	private static final String TAG = "DBAdapter"; 
    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade on an existing database when this number
     * is raised; onUpgrade here does nothing.
     */
    private static final int DATABASE_VERSION = 1;  

	private final Context context; 
   
	private DatabaseHelper dbHelper;
	/**
	 * The one adapter shared by every caller; it is created on the first getInstance call.
	 */
	private static DBAdapter instance;
	/**
	 * Null until openReadableDatabase or openWritableDatabase runs; every data method dereferences
	 * it.
	 */
	private SQLiteDatabase db;
	
	private static final String DATABASE_NAME = "heuristics";
	
	private static final String TABLE_user = "create table usertable (VTS_NUMBER text not null,DEVICEID text not null, PHONE_NUMBER text not null)";
	
	/**
	 * Column order matters: getAllMsg reads positions 0 to 4 in this order (DEVICE_TYPE,
	 * MESSAGE_TYPE, MESSAGE, MESSAGE_APPEND, NUMBER).
	 */
	private static final String TABLE_command= "create table commandtable (DEVICE_TYPE text not null,MESSAGE_TYPE text not null, MESSAGE text not null , MESSAGE_APPEND text not null, NUMBER text not null)";
	
	/**
	 * The autoincrement id sits at position 0, so the readers take Latitude to status from
	 * positions 1 to 7; the id also gives the newest-first order used by "id desc".
	 */
	private static final String TABLE_location = "create table location (id integer primary key autoincrement,Latitude text not null,Longitude text not null, Date text not null , Time text not null,Speed text not null,locationaddress text not null,status text not null)";

	private static final String VERSION = "create table version (code text not null)";

	private static final String OPEN_APP = "create table open (status text not null)";
	
	/**
	 * The table name is spelled Dignosis, and insertTableDiagnosis and getAllDataFromDiagnosys
	 * must use the same spelling.
	 */
	private static final String TABLE_diagnose = "create table Dignosis (Date text not null,TIme text not null, Activity text not null,Connection text not null)";
	
	private static final String TABLE_Diagnosis = "create table commandtable (status text not null,date text not null, time text not null)";

	Cursor cursor = null;
	
	/**
	 * Runs onCreate once, when the database file does not exist yet, to build the tables.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			System.out.println("Constructor of DB Helper Class...");
		}  

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			System.out.println("on create of database helper class..");
			// If one statement throws, the statements after it are skipped; the error is printed
			// and not rethrown, so the database still opens with only the tables made so far.
			try
				{
					db.execSQL(TABLE_user);
					db.execSQL(TABLE_command);
					db.execSQL(TABLE_location);
					db.execSQL(VERSION);
					db.execSQL(OPEN_APP);
					db.execSQL(TABLE_diagnose);
				
				 }
					catch (Exception e) {
						e.printStackTrace();
					}
			}
			@Override
			public void onOpen(SQLiteDatabase db) {
			}

			@Override  
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}

	}
		
	//---Constructor of DB Adapter---
	private DBAdapter(Context ctx)
	{
		System.out.println("Constructor of DB Adapter...");
		this.context = ctx;
		System.out.println("Creating the object of db helper class..");
		
		// Opening a writable database here makes the helper create the file and tables straight
		// away; the result is discarded, so db stays null. Failures are logged under the tag "err"
		// and are not thrown.
		try 
		{			
			dbHelper = new DatabaseHelper(context);			
			dbHelper.getWritableDatabase();
		} 
		catch (Exception e) 
		{
			Log.d("err", ""+e);
		}
	}
	
	/**
	 * The context is only used on the first call; later calls return the existing adapter and
	 * ignore their argument.
	 */
	public static DBAdapter getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DBAdapter(context);
		}
		return instance;
	}
	
	/**
	 * SQLiteOpenHelper returns its cached open database, so repeated calls from each activity
	 * reuse the same connection.
	 */
	public void openReadableDatabase() throws SQLException 
	{
        db = dbHelper.getReadableDatabase();
    }
	
	public void openWritableDatabase() throws SQLException
	{
		db = dbHelper.getWritableDatabase();
	
	}
	
	//---closes the database---    
	public void close() 
    {
    	dbHelper.close();
    }
	
	/**
	 * Empties commandtable; the table is fixed in the call whatever the argument. The four methods
	 * below do the same for open, usertable, location and version.
	 */
	public long deletecomand(String table)
    {   
		return db.delete("commandtable", null, null);
    } 
	
	public long deleteOPEN()
    {   
		return db.delete("open", null, null);
    } 
	public long deleteusertable(String tablename)
    {   
		return db.delete("usertable", null, null);
    } 
	public long deletelocation(String tablename)
    {   
		return db.delete("location", null, null);
    } 
	public long deleteversion()
    {   
		return db.delete("version", null, null);
    } 
	
	/**
	 * The filter is bound as a parameter. String.valueOf on a null type gives the text "null",
	 * which only matches rows stored with that literal type. Returns an empty list when no row
	 * matches.
	 */
	public ArrayList<MessageList> getAllMsg(String messageType)
	{
		MessageList msglist;
		ArrayList<MessageList> msglists = new ArrayList<MessageList>(); 
		// MessageList fields are filled by column position, so this depends on the column order in
		// TABLE_command.
		Cursor cur = db.query("commandtable", null, "MESSAGE_TYPE=?", new String[] { String.valueOf(messageType) }, null, null, null);
		int rno = cur.getCount();
		
		if(rno>0) 
		{
			while (cur.moveToNext()) 
			{
				msglist = new MessageList();
				msglist.setDevicetype(cur.getString(0));
				msglist.setmessagetype(cur.getString(1));
				msglist.setmessage(cur.getString(2));
				msglist.setmessageappend(cur.getString(3));
				msglist.setnumber(cur.getString(4));
				msglists.add(msglist);
				
			}
			
		}
		cur.close();
		return msglists;
	}
	
	/**
	 * Joins every Dignosis row into four comma-separated strings, with spaces turned into %20, and
	 * packs them into one Location: date into Date, time into Time, activity into address,
	 * connection into Speed. For example, activities "in car" and "on foot" become
	 * "in%20car,on%20foot". The list always holds exactly one element; with no rows, all four
	 * strings are empty.
	 */
	public ArrayList<Location> getAllDataFromDiagnosys()
	{
		ArrayList<Location> locations = new ArrayList<Location>(); 
		
			Location location = null;
			
			Cursor cur = db.query("Dignosis", null, null, null, null, null, null);
			String Connection = "",Activity="",Date="",Time="";
			
			int count = cur.getCount();
		
			if(count>0) 
			{
				int i =0;
				
				while (cur.moveToNext())
				{
					// The flag i makes the first row start each string without a leading comma.
					if (i==0)
					{
						Date  = cur.getString(0).replace(" ", "%20");
						Time = cur.getString(1).replace(" ", "%20");
						Activity = cur.getString(2).replace(" ", "%20");
						Connection = cur.getString(3).replace(" ", "%20");
						i =1;
					}
					else
					{
						Date = Date+","+cur.getString(0).replace(" ", "%20");
						Time = Time+","+cur.getString(1).replace(" ", "%20");
						Activity = Activity+","+cur.getString(2).replace(" ", "%20");
						Connection = Connection+","+cur.getString(3).replace(" ", "%20");
						
					}
				}
			}
			Log.d("Date", ""+Date);
			Log.d("Time", ""+Time);
			Log.d("Activities", ""+Activity);
			Log.d("Connecton", ""+Connection);
			location = new Location();
			location.setDate(Date);
			location.setTime(Time);
			location.setaddress(Activity);
			location.setSpeed(Connection);
			locations.add(location);
			cur.close();
				return locations;
	}
	
	/**
	 * Returns every location row, newest id first, whatever the argument; an empty table gives an
	 * empty list.
	 */
	public ArrayList<Location> getAllLocation(String lat)
	{
		Location location;
		ArrayList<Location> locations = new ArrayList<Location>(); 
		Cursor cur = db.query("location", null, null, null, null, null, "id desc");
		int count = cur.getCount();
		
		if(count>0) 
		{
			while (cur.moveToNext()) 
			{
				location = new Location();
				location.setLatitude(cur.getString(1));
				location.setLongitude(cur.getString(2));
				location.setDate(cur.getString(3));
				location.setTime(cur.getString(4));
				location.setSpeed(cur.getString(5));
				location.setaddress(cur.getString(6));
				location.setStatus(cur.getString(7));
				locations.add(location);
			}
		}
		cur.close();
		return locations;
	}
	
	/**
	 * Returns column 1 (DEVICEID) of the last row read, or "" when usertable is empty. With no
	 * ORDER BY, "last" is whichever row SQLite returns last.
	 */
	public String getDeviceID(String user)
    {
		String imeinumber = "";
		Cursor cur = db.query("usertable", null, null, null, null, null, null);
		int count = cur.getCount();
		if(count>0) 
		{
			while (cur.moveToNext()) 
			{
				imeinumber = cur.getString(1);
			
			}
			
		}
		cur.close();
		return imeinumber;
    }
	
	/**
	 * Sets locationaddress on every row whose Latitude contains lat anywhere, because of LIKE with
	 * % on both sides; for example, lat "12.9" matches both "12.97N," and "112.95". The address is
	 * bound as a parameter.
	 */
	public void updateLocation(String lat,String lng,String locationFromLatLng) 
	{
        ContentValues initialValues = new ContentValues();
        initialValues.put("Latitude", lat);
        initialValues.put("Longitude", lng);
         db.execSQL("update location Set locationaddress= ? Where Latitude like ?", new Object[] { String.valueOf(locationFromLatLng), "%"+lat+"%" });
    }
	
	/**
	 * Matches Latitude and Longitude as exact strings, newest first. Only date, time, speed,
	 * address and status are copied into each result, so its coordinates stay unset.
	 */
	public ArrayList<Location> getAllLocationformlat(String lat,String longi)
	{
		Location location;
		ArrayList<Location> locations = new ArrayList<Location>(); 
		Cursor cur = db.query("location", null, "Latitude =? And Longitude = ?", new String[] { String.valueOf(lat), String.valueOf(longi) }, null, null, "id desc");
		int count = cur.getCount();
		
		if(count>0) 
		{
			while (cur.moveToNext()) 
			{
				location = new Location();
				location.setDate(cur.getString(3));
				location.setTime(cur.getString(4));
				location.setSpeed(cur.getString(5));
				location.setaddress(cur.getString(6));
				location.setStatus(cur.getString(7));
				locations.add(location);
			}
		}
		cur.close();
		return locations;
	}
	
	//---insert a command into the database---
    public long insertCommand(String deviceType,String messageType,String message,String messageAppend,String number)
    {
		ContentValues initialValues = new ContentValues();
		initialValues.put("DEVICE_TYPE", deviceType);
		initialValues.put("MESSAGE_TYPE",messageType);
		initialValues.put("MESSAGE", message);
		initialValues.put("MESSAGE_APPEND", messageAppend);
		initialValues.put("NUMBER", number);
		
		return db.insert("commandtable", null, initialValues);
    } 
     
     /**
      * DEVICEID is the column that getDeviceID reads back.
      */
     public long insertUserTable(String vname,String imeino,String pnno)
     {
		ContentValues initialValues = new ContentValues();
		initialValues.put("VTS_NUMBER", vname);
		initialValues.put("DEVICEID", imeino);
		initialValues.put("PHONE_NUMBER",pnno);
		return db.insert("usertable", null, initialValues);
     } 
      
     /**
      * The id is left out, so SQLite assigns the next autoincrement value; this gives the
      * newest-first order used by the location queries.
      */
     public long insertLocation(String lati,String longi,String date,String time,String speed,String uaddress,String status)
     {
		ContentValues initialValues = new ContentValues();
		initialValues.put("Latitude", lati);
		initialValues.put("Longitude", longi);
		initialValues.put("Date",date );
		initialValues.put("Time", time);
		initialValues.put("Speed", speed);
		initialValues.put("locationaddress",uaddress);
		initialValues.put("status",status);

		return db.insert("location", null, initialValues); 
     } 
     
     /**
      * Writes one row that getAllDataFromDiagnosys later joins with the other rows.
      */
     public long insertTableDiagnosis(String date,String time,String activity,String connection) 
     {
		ContentValues initialValues = new ContentValues();
		initialValues.put("Date", date);
		initialValues.put("Time",time);
		initialValues.put("Activity",activity );
		initialValues.put("Connection", connection);
		return db.insert("Dignosis", null, initialValues);
     } 
     /**
      * Rows are appended, not replaced; viewversion returns the last row read.
      */
     public long insertversion(String ver) 
     {
		ContentValues initialValues = new ContentValues();
		initialValues.put("code", ver); 
		return db.insert("version", null, initialValues);
     } 
     
     /**
      * Rows are appended; viewOPEN returns the status of the last row read.
      */
     public long insertOPEN(String ver) 
     {
		ContentValues initialValues = new ContentValues();
		initialValues.put("status", ver);
		return db.insert("open", null, initialValues);
     } 

     /**
      * Returns the status of the last row read, or "" when the open table is empty.
      */
     public String viewOPEN()
     {
		String res = "";
		Cursor cur = db.query("open", null, null, null, null, null, null);
		int count = cur.getCount();
		if(count>0)
		{
			while (cur.moveToNext()) 
			{
				res = cur.getString(0);
			}
		}
		cur.close();
		return res;
     } 
     
     /**
      * Returns the code of the last row read, or "" when the table is empty, whatever the
      * argument.
      */
     public String viewversion(String pass)
   {
		String res = "";
		Cursor cur = db.query("version", null, null, null, null, null, null);
		int count = cur.getCount();
		if(count>0)
		{
			while (cur.moveToNext()) 
			{
				res = cur.getString(0);
			}
		}
		cur.close();
		return res;
   }

   }
