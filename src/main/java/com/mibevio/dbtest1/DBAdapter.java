/*
 * Wraps one table in the shared astaltags.db file. A constructor builds a CREATE TABLE IF NOT
 * EXISTS statement, either from the fixed DATABASE_COLUMNS or from parallel lists of column names
 * and options. It passes that statement to the inner helper, which runs it when the file is
 * created, upgraded or opened. Most data methods use the db field, so open() must come first.
 * insertEntry writes to the database it is handed instead, and removeEntry(int) opens and closes
 * its own, leaving db holding the closed database.
 */
package com.mibevio.dbtest1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Wraps one SQLite table in astaltags.db. Each adapter keeps the table name that it was given.
 */
public class DBAdapter {
	/**
	 * Used in the where clauses of removeEntry(String) and updateEntry; SQLite matches column
	 * names without regard to case, so "ID" selects the id column.
	 */
	public static final String KEY_ID = "ID";
	/**
	 * insertEntry and updateEntry set this to Timestamp.toString() text of the form yyyy-mm-dd
	 * hh:mm:ss.f, replacing any timeStamp value in the caller's lists.
	 */
	public static final String KEY_TIMESTAMP = "timeStamp";

	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String BYTES = "bytes";
	public static final String STARRED = "starred";
	public static final String IS_MY_TAG = "mytag";
	public static final String COMPANY = "chevra";
	public static final String DATE = "taarich";
	public static final String CLUB = "moadon";
	public static final String LOCATION = "mikom";
	public static final String TYPE = "sug";

	private String DATABASE_TABLE = "nfc_msgs";
	private static final String DATABASE_NAME = "astaltags.db";
	/**
	 * Passed to the helper; a file stored at a lower version triggers onUpgrade, which only reruns
	 * the creation string.
	 */
	private static final int DATABASE_VERSION = 3;
	
	public ArrayList<String> TABLE_KEYS = new ArrayList<String>();
	public ArrayList<String> TABLE_OPTIONS = new ArrayList<String>();
	public final int TIMESTAMP_COLUMN = 1;
	
	/**
	 * The columns that the constructor taking only a table name gives its table.
	 */
	private static final String DATABASE_COLUMNS = " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL DEFAULT '',"+
			  "bytes TEXT NOT NULL, starred INTEGER NOT NULL," +
	          "mytag INTEGER NOT NULL," +
	          "chevra TEXT NOT NULL DEFAULT ''," +   // company
	          "taarich INTEGER NOT NULL," +         // date
	          " moadon TEXT NOT NULL DEFAULT ''," + // club
	          "mikom TEXT NOT NULL DEFAULT ''," +  // location 
	          "sug TEXT NOT NULL DEFAULT ''," + // tag type U=uri T=text S=smartpost L=location
	          "timeStamp TEXT NOT NULL DEFAULT '00-00-00');" 
	          ;
	/**
	 * Creates the default table, nfc_msgs.
	 */
	public static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS nfc_msgs"+DATABASE_COLUMNS;



	private myDBHelper dbHelper;
	private SQLiteDatabase db;
	/*****  constructor    */
	public DBAdapter(Context ctx,String TABLE_NAME)
	{
		DATABASE_TABLE = TABLE_NAME;
		String creation = "CREATE TABLE IF NOT EXISTS "+DATABASE_TABLE+DATABASE_COLUMNS;
		Log.v("Database Creation String", creation);
		 // Nothing is opened yet; the file and table appear on the first getWritableDatabase call
		 // through this helper.
		 dbHelper = new myDBHelper(ctx, DATABASE_NAME, null, DATABASE_VERSION, DATABASE_TABLE,	  creation);
	}
	/*****  constructor    */
	public DBAdapter(Context ctx,String TABLE_NAME,ArrayList<String> myTableKeys,ArrayList<String> myTableOptions)
	{
		DATABASE_TABLE = TABLE_NAME;
	
		String keys = "";
		// Both lists are copied, so the commas added below leave the caller's lists as they were.
		TABLE_KEYS =  (ArrayList<String>) myTableKeys.clone();
		TABLE_OPTIONS = (ArrayList<String>) myTableOptions.clone();
		
		// Adds a comma after every column definition except the last, on the option when that
		// column has a non-null one and otherwise on the key, then appends the key with its
		// option, or the bare key, to keys. With keys [a, b, c] and options [o1, null, o3], i=0
		// makes "o1,", i=1 has a null option so b becomes "b,", and i=2 is last and adds nothing,
		// giving " a o1, b, c o3".
		for (int i=0;TABLE_KEYS.size()>i;i++){
			if ( (i+1)<TABLE_OPTIONS.size() && TABLE_OPTIONS.get(i) != null)	{
					TABLE_OPTIONS.set(i,TABLE_OPTIONS.get(i)+",");
			}else{
				if ((i+1)==TABLE_OPTIONS.size() && TABLE_OPTIONS.get(i) != null) {
					if ((i+1)<TABLE_KEYS.size() ) {
						TABLE_OPTIONS.set(i,TABLE_OPTIONS.get(i)+",");
					}
					else {
						TABLE_KEYS.set(i,TABLE_KEYS.get(i)+"");
					}
				}
				else {
					if ((i+1)!=TABLE_KEYS.size() ) { 
						TABLE_KEYS.set(i,TABLE_KEYS.get(i)+",");	
					}
					else {
						TABLE_KEYS.set(i,TABLE_KEYS.get(i)+"");
					}
				}
			}
			if ( (i+1)<=TABLE_OPTIONS.size() && TABLE_OPTIONS.get(i) != null)	{
				keys=keys+" "+TABLE_KEYS.get(i)+" "+TABLE_OPTIONS.get(i);
			}else 
				if ((i+1)>TABLE_OPTIONS.size() || TABLE_OPTIONS.get(i) == null) {
					keys=keys+" "+TABLE_KEYS.get(i);
				}
		}		

		String creation = "CREATE TABLE IF NOT EXISTS "+DATABASE_TABLE+" ("+keys+");";
		Log.v("Database Creation String", creation);
		 dbHelper = new myDBHelper(ctx, DATABASE_NAME, null, DATABASE_VERSION, DATABASE_TABLE,	  creation);
	}

	
	//---opens the database---
	public DBAdapter open() throws SQLException
	{
		// getWritableDatabase creates the file on first use and runs the helper's onOpen when it
		// opens it, so the table exists once this returns; returning this allows new
		// DBAdapter(...).open() in one expression.
		db = dbHelper.getWritableDatabase();
		return this;

	}

	//---closes the database---    
	public void close()
	{
		if (db != null)
			db.close();
		if (dbHelper != null)
			dbHelper.close();
	}

	//---insert a title into the database---
	public long insertEntry(SQLiteDatabase database , ArrayList<String> myTableKeys,ArrayList<String> myTableValues )
	{
		Timestamp now = new Timestamp(Calendar.getInstance().getTimeInMillis());
		String timeStamp = now.toString();
		long res=0;
		ContentValues initialValues = new ContentValues();
		// Pairs keys and values by index, so myTableValues needs at least as many entries as
		// myTableKeys; extra values are ignored.
		for (int i=0;i<myTableKeys.size();i++){
			initialValues.put(myTableKeys.get(i),myTableValues.get(i));
		}
		initialValues.put(KEY_TIMESTAMP, timeStamp);		
		// replace is INSERT OR REPLACE: a row with a matching primary key is replaced, otherwise
		// one is added, and the result is the row id or -1 on failure. It uses the given database,
		// so open() is not needed.
		res = database.replace(DATABASE_TABLE, null, initialValues);
		return res;
	}

	//---deletes a particular title---
	public boolean removeEntry(int _rowIndex)
	{
		// Uses its own connection and closes it, so this works after close(); the result is true
		// when a row had id equal to _rowIndex.
		db = dbHelper.getWritableDatabase();
		boolean res =  db.delete(DATABASE_TABLE, ID + "=" + _rowIndex, null) > 0;
		db.close();
		return res;
	}
	
	//---deletes a particular title---
	public boolean removeEntry(String myID)
	{
		return db.delete(DATABASE_TABLE, KEY_ID + "=?", new String[]{myID}) > 0;
	}

	//---retrieves all the titles---
	public Cursor getAllEntries(String[] Columns,String Selection, String[] SelectionArgs,String GroupBy,String Having,String orderBy,String ascOrDesc )
	{
		return db.query(DATABASE_TABLE,Columns,Selection,SelectionArgs,GroupBy,Having,orderBy+" "+ascOrDesc );
	}

	public void update(String sql){
		// sql goes straight after the table name, so it must begin with a space, as in " SET
		// starred=1 WHERE id=3".
		db.execSQL("UPDATE "+DATABASE_TABLE+sql);
	}
	
	public Cursor getAllEntries(String[] Columns,String Selection, String[] SelectionArgs,String GroupBy,String Having,String orderBy,String ascOrDesc,String limit )
	{
		return db.query(DATABASE_TABLE,Columns,Selection,SelectionArgs,GroupBy,Having,orderBy+" "+ascOrDesc,limit );
	}

	//---removes All entries in table MESSAGES_TABLE---
	public boolean clearTable()
	{
		// A null where clause deletes every row of the table.
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	//---update a title---
	public int updateEntry(long rowIndex ,  ArrayList<String>  myTableKeys,ArrayList<String> myTableValues )
	{
		Timestamp now = new Timestamp(Calendar.getInstance().getTimeInMillis());
		String timeStamp = now.toString();
		
		// The row is matched by id; the result is the number of rows changed, 0 if none has that
		// id.
		String where = KEY_ID + "=" + rowIndex;
		ContentValues args = new ContentValues();
		for (int i=0;i<myTableKeys.size();i++){
			args.put(myTableKeys.get(i),myTableValues.get(i));
		}
		args.put(KEY_TIMESTAMP, timeStamp);
		return db.update(DATABASE_TABLE, args, where, null);	
	}
	
	public SQLiteOpenHelper getMyDBHelper()
	{	
		return dbHelper;
	}

	private static class  myDBHelper extends SQLiteOpenHelper
	{
		private final static int DATABASE_VERSION = 1;
		private final static String DATABASE_NAME = "astaltags.db";
		SQLiteDatabase db;
		private String DATABASE_TABLE = "nfc_msgs";
		/**
		 * The creation string given to the constructor; the table name given is not stored.
		 */
		private String creationString = DATABASE_CREATE;
		private String tableName= DATABASE_TABLE;

		public myDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version,String TableName,String table_creation_string) {
			super(context, name, factory, version);
			creationString = table_creation_string;
		}

		/**
		 * Runs only when the file does not yet exist, so it creates only the table of the adapter
		 * that first opens the file.
		 */
		@Override
		public void onCreate(SQLiteDatabase _db)
		{
			/****************** creat tables **************/
			_db.execSQL(creationString);
		}

		/**
		 * The creation string uses IF NOT EXISTS, so an existing table keeps its rows and columns.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion)
		{
			Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			onCreate(_db);
		}
		/**
		 * Runs on each open of the file, so tables of other adapters that share astaltags.db are
		 * created here even after onCreate has run for the file.
		 */
		@Override
		public void onOpen(SQLiteDatabase _db)
		{
			/****************** creat tables **************/
			_db.execSQL(creationString);

		}
		public void closeDB(SQLiteDatabase _db)
		{
			_db.close();
		}
	}
}
