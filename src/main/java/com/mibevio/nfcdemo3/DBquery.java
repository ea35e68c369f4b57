/*
 * Sets up the nfc_msgs table and reads it back as text. The constructor builds a DBAdapter and
 * stores it in the static adapt, which getDBadapter hands to other classes. It then opens the
 * database through that adapter's helper, inserts or replaces one sample row and closes everything
 * again. getTableData reopens through the same helper, runs a query chosen by a selection word and
 * returns each row as one semicolon-joined string. It closes the cursor and database before
 * returning, and it needs the constructor to have set dbHelper first.
 */
package com.mibevio.nfcdemo3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.mibevio.dbtest1.DBAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBquery {

	/**
	 *  the name of the table 
	 */
	public static final String TABLE_NAME_NDEF_MESSAGES = "nfc_msgs";
	
	public static final String ID = "id"; // The Table ID field
	public static final String TITLE = "title"; // The Table TITLE field
	public static final String BYTES = "bytes"; // the Table BYTES field
	public static final String IS_MY_TAG = "mytag"; // a flag for mytag set by it's KEY text.
	public static final String STARRED = "starred"; // the Table STARRED
	public static final String DATE = "date";

	
	
	//********  members  ***********
	public static DBAdapter adapt = null; 
	private final String DATABASE_NAME = "astaltags.db";
	private final String DATABASE_PATH = "/data/data/com.mibevio.nfcdemo3/databases/";
	SQLiteOpenHelper dbHelper;
	private SQLiteDatabase database;
	private static final String TAG_DB_SELECT = "select * FROM "+TABLE_NAME_NDEF_MESSAGES+";";
	/**
	 * Static; each getTableData call sets it and closes it.
	 */
	private static SQLiteDatabase myDB = null;
	
	/**
	 * Same order as the columns in DBAdapter's DATABASE_COLUMNS; these are the keys of the sample
	 * insert.
	 */
	public final List<String> listkeys = Arrays.asList("id","title","bytes","starred","mytag","chevra","taarich","moadon","mikom","sug","timeStamp");

	private static final int DATABASE_VERSION = 2;
	private int col_num=0;
	
	

	public DBquery(Context context){
		ArrayList<String> db_keys = new ArrayList<String>(listkeys);

		List<String> listvalues = Arrays.asList("000","sample tag1","http://www.nfcco.example/coupon1w.png","111","mytag","myCompany","2011-09-30","myClub","0.00,0.00","U","2011-9-1 09:00:00");
		ArrayList<String> db_values = new ArrayList<String>(listvalues);
		List<String> listvalues2= Arrays.asList("2222","title tag2","this is a text message","false","6666666","acme2","02122011","moadon","32.0945500,34.7943166,0.0","T","2011-9-2 09:00:00");
		ArrayList<String> db_values2 = new ArrayList<String>(listvalues2);
		List<String> listvalues3 = Arrays.asList("3333","coupon 3","smart poster","true","8888888","acme33","03102011","moadon","32.0851527,34.7972166","SP","2011-9-3 09:00:00");
		ArrayList<String> db_values3 = new ArrayList<String>(listvalues3);
		List<String> listvalues4 = Arrays.asList("4444","title4","smart poster44","true","4448888","acm44","04102011","moadon4","mikom4","SP","2011-9-3 09:00:00");
		ArrayList<String> db_values4 = new ArrayList<String>(listvalues4);
		List<String> listvalues5 = Arrays.asList("5555","title5","URI5","true","5558888","acme55","051020115","moadon5","mikom5","U","2011-9-3 09:00:00");
		ArrayList<String> db_values5 = new ArrayList<String>(listvalues5);		

		// Each new DBquery replaces the static adapter, so getDBadapter returns the most recently
		// built one.
		adapt = new DBAdapter(context, TABLE_NAME_NDEF_MESSAGES);
		
		dbHelper = adapt.getMyDBHelper();
		// Opening here creates the file and table if needed, so the existence check below tests a
		// file that has just been opened.
		database = dbHelper.getWritableDatabase();
		if ( isDBfileExist() && database!=null && database.isOpen()) {
			// insert (or replace) the sample entry
			adapt.insertEntry(database,db_keys,db_values);
		}
		// After both calls the adapter's database is closed, and its db field was never set, so
		// later users go through the helper or through removeEntry(int).
		adapt.close();
		database.close();

	}

	/*******************************************************************
	*****************************   checkGetDataBase   ************************
	********************************************************************/	
	private boolean checkGetDataBase(){
		try{
			SQLiteDatabase.openOrCreateDatabase(new File(Environment.getDataDirectory().getAbsolutePath()+"/data/com.mibevio.nfcdemo3/databases/astaltags.db").getPath(),null);
		}catch(SQLiteException e){ 	e.fillInStackTrace();   }
		// myDB is closed here but not set to null, so the result only reports whether getTableData
		// has assigned it.
		if(myDB != null){	myDB.close();	}
		return myDB != null;
	}
	
	
	
	/**
	 * Selection "All", in any case, returns every row. "title", "company", "taarich", "moadon",
	 * "mikom" and "sug" group by that column and sort by it, giving one row per distinct value.
	 * Any other word leaves c null; the exception that follows is caught and an empty list is
	 * returned.
	 */
	public ArrayList<String> getTableData(SQLiteDatabase db,String selection){

		ArrayList<String>  DBTBL = new ArrayList<String>();
		Cursor c = null;

		try{
			
			// Index in listkeys of the column used for grouping; "All" keeps 1, and the value is
			// appended as the last field of each string.
			int selection_inx = 1; // index of the title field
			// Reopened because the constructor closed it.
			myDB = dbHelper.getWritableDatabase();
			if ( selection.equalsIgnoreCase("All") )
				c=myDB.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  null,  null,null); // No search criteria, no sorting.
			else if(selection.equalsIgnoreCase("title")){
				c=myDB.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  DBquery.TITLE,  null,DBquery.TITLE);
				selection_inx=1;
			}
			else if(selection.equalsIgnoreCase("company")){
				c=myDB.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  DBAdapter.COMPANY,  null,DBAdapter.COMPANY);
				selection_inx=5;
			}
			else if(selection.equalsIgnoreCase("taarich")){
				c=myDB.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  DBAdapter.DATE,  null,DBAdapter.DATE);
				selection_inx=6;
			}
			else if(selection.equalsIgnoreCase("moadon")){
				c=myDB.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  DBAdapter.CLUB,  null,DBAdapter.CLUB);
				selection_inx=7;
			}
			else if(selection.equalsIgnoreCase("mikom")){
				c=myDB.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  DBAdapter.LOCATION,  null,DBAdapter.LOCATION);
				selection_inx=8;
			}
			else if(selection.equalsIgnoreCase("sug")){
				c=myDB.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  DBAdapter.TYPE,  null,DBAdapter.TYPE);
				selection_inx=9;
			}
			
			
			/*    listkeys = [id,title,bytes,starred,mytag,chevra,taarich,moadon,mikom,sug,timeStamp]  */
					while (c.moveToNext()) {
						// Reads columns by position 0 to 10, so the table must have listkeys'
						// eleven columns in that order. A row with id 7 and title "t", read with
						// selection "company", gives a string that starts "7;t;" and ends
						// ";<timeStamp>;5;".
						DBTBL.add( c.getString(0)+";"+c.getString(1)+";"+c.getString(2)+";"+c.getString(3)+";"+ c.getString(4)
								+";"+c.getString(5)+";"+c.getString(6)+";"+c.getString(7)+";"+c.getString(8)+";"+c.getString(9)+";"
								+c.getString(10)+";"+selection_inx+";");
				}
		}
			
		 
		        
		catch(Exception err)
		{
			    err.printStackTrace();
		}
		finally{
			// Closed on every path, so each call opens a fresh connection and leaves no cursor
			// open.
			if (c != null)
				c.close();
			if(myDB!=null){
				myDB.close();
			}
		}	
		return DBTBL;
		
	}
	
	
	/*******************************************************************
	*****************************   isDBfileExist   ************************
	********************************************************************/	
	/**
	 * Checks whether the db file exists within the folder
	 * /data/com.mibevio.nfcdemo3/databases/
	 */
	public static boolean isDBfileExist() {
		// getDataDirectory is /data, so this path depends on the package name com.mibevio.nfcdemo3.
		File dbfile = new File(Environment.getDataDirectory().getAbsolutePath()+"/data/com.mibevio.nfcdemo3/databases/astaltags.db");
		return dbfile.exists();		
	}
	
	  
	   /**
	    * The constructor has already closed this database.
	    */
	   public SQLiteDatabase getDatabase()
	   {
	      return database;
	   }
	   
	   public  int getDbRowNum(SQLiteDatabase db)
	   {
		   	// The caller's db must be open; the count covers every row of nfc_msgs.
		   	Cursor c=db.query(DBquery.TABLE_NAME_NDEF_MESSAGES ,  null,  null,  null,  null,  null,null); // No search criteria, no sorting.
			int dbRowNum=c.getCount();
			c.close();
			return dbRowNum; 
	   }
	   
	   
	   public void destroy() throws Throwable
	   { 
	     database.close();
	   } 
	
	   /**
	    * null until a DBquery has been constructed. The adapter's db field is unset, so without
	    * open() only removeEntry(int), and insertEntry given its own database, work.
	    */
	   public static DBAdapter getDBadapter()
	   {
		   return adapt;
	   }
}
