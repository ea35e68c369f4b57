/*
 * Collects one coupon entry and saves it as a database row. onCreate fills the form from the
 * launching intent's extras, the current date and the device location. It also records a timestamp
 * that later supplies both the row id and its last field. The save button builds an 11-slot value
 * list and hands it to insertData. insertData pairs the values by position with DBquery's key
 * list, writes the row and closes the screen.
 */
package com.mibevio.nfcdemo3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mibevio.dbtest1.DBOpenHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class PratimInput extends Activity  {
	private static View v=null;	
	private Button mSaveButton,mExitButton;
	Context context=null;	
	String date = "No date";
	String timeStamp=""; 
	Bundle extras=null;
	String myLatitude="";
	String myLongitude="";
	
	/**
	 * Holds one value per database column, in key order; the save handler replaces it with a fresh
	 * list each time.
	 */
	ArrayList<String> db_values= new ArrayList<String>(11);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pratim);
		context = getApplicationContext();
		v=new View(context);
		extras = getIntent().getExtras();
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		Date date0=cal.getTime();
		date=getDateString(date0);
		
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f…", so the day, hour, minute and second
		// digits sit at fixed indexes 8-9, 11-12, 14-15 and 17-18, which the save handler reads.
		timeStamp = new Timestamp(Calendar.getInstance().getTimeInMillis()).toString();
	        
		// get current date
		EditText et4=(EditText) findViewById(R.id.editText4);
		// The first ten characters of the "yyyy-MM-dd HH:mm" string are the yyyy-MM-dd part, so
		// only the date goes into the field.
		et4.setText(date.substring(0, 10));
		
		//get current Location
		ShortLocationNetGPS lbs=new ShortLocationNetGPS();
		
		// getLocation falls back to an empty Location rather than null, so the coordinates can be
		// read without a null check.
		Location location = lbs.getLocation(context);	
	    myLatitude=""+location.getLatitude();
		myLongitude= ""+location.getLongitude();
		
		EditText et8=(EditText) findViewById(R.id.editText8);		
		// The title field starts with the "mTitle" extra, and the launching intent must carry
		// extras or this read fails.
		et8.setText(extras.getString("mTitle"));			
				
		// Create onClick methods for buttons
		mSaveButton = (Button) findViewById(R.id.button1);
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSaveButtonClicked(v);

			}
		});
		
		
	
	} // Ends onCreate()

	/**
	 * Reads the id from the timestamp captured in onCreate, so every save from one opening of the
	 * screen gets the same id.
	 */
	private void onSaveButtonClicked(View v) 
	{
		// id built from day, hour, minute and second digits of the timestamp
		String myID=""+timeStamp.charAt(8)+timeStamp.charAt(9)+timeStamp.charAt(11)+timeStamp.charAt(12)+timeStamp.charAt(14)+timeStamp.charAt(15)+timeStamp.charAt(17)+timeStamp.charAt(18);
		// The slot order must match the keys from DBquery. Slots 3 and 4 are never overwritten, so
		// they keep these defaults. For day 07, hour 14, minute 05, second 09 the id is "07140509".
		List<String> my_list=Arrays.asList(new String[]{myID,"title5","2266662","true","336666","mibevio1","01102015","moadon","mikom","sug","2011-10-15 09:00:00" });
	
		// insertData takes an ArrayList, so the fixed-size list from Arrays.asList is copied into
		// one.
		db_values= new ArrayList<String>(my_list);		
		// Here v is the clicked view passed in, not the static field; a null view skips the insert
		// entirely.
		if (v!=null)
		{		
			// reflect the changed fields in the list
			db_values.set(0,myID);			
			db_values.set(1,((EditText) findViewById(R.id.editText8)).getText().toString());
			db_values.set(2, extras.getString("mText"));
			db_values.set(6,((EditText) findViewById(R.id.editText4)).getText().toString());
			db_values.set(5,((EditText) findViewById(R.id.editText5)).getText().toString());
			// Location is stored as "latitude,longitude" in one slot, which the nearby search
			// later splits on the comma.
			db_values.set(8,myLatitude+","+myLongitude);
			db_values.set(7,((EditText) findViewById(R.id.editText9)).getText().toString());
			db_values.set(9, extras.getString("mType"));
			db_values.set(10,timeStamp);
		
			// Now we want to insert a row		
			insertData(db_values);	
		}
		
	}

	/**
	 * Keys and values are matched by index, so db_values must have the same length and order as
	 * dbq.listkeys.
	 */
	public void insertData(ArrayList<String> db_values) 
	{ 		
		DBquery dbq=new DBquery(getApplicationContext());
        DBOpenHelper dbHelper= new DBOpenHelper(getApplicationContext());
        SQLiteDatabase database=dbHelper.getWritableDatabase(); 
		ArrayList<String> db_keys = new ArrayList<String>(dbq.listkeys);        
        // The row is written only when the database file exists and a writable handle was
        // obtained; either way the handle is closed and the screen finishes.
        if (DBquery.isDBfileExist()&& database !=null)
        {
        	DBquery.adapt.insertEntry(database, db_keys, db_values);  
        }        
        if (database!=null)database.close();		
		// Closing the screen returns the user to whatever started it.
		finish(); 
	}  

	/**
	 * Builds a new formatter on each call with the "yyyy-MM-dd HH:mm" pattern, e.g. a date at
	 * 09:00 yields "…-… 09:00".
	 */
	public static String getDateString(Date date0) 
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");		 
		return sdf.format(date0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ending the activity when it stops keeps it off the back stack once another screen covers
		// it.
		finish();
	}	

	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu1, menu);			
		return true;
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item) {
	     boolean ret=true;
		switch (item.getItemId()) {
		case R.id.about_item:		      
			MyMenu1.showInfo(context);			
			break;
		  
		// Exit opens the search screen and returns false instead of closing this one.
		case R.id.exit_item:	                                 
			go2search();
			ret=false;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;		
	}
	 private void go2search() 
	 {		
		 Intent intent_search=new Intent().setClass(this, SearchActivity.class);
		 startActivity(intent_search);		 
	 }



	
}
