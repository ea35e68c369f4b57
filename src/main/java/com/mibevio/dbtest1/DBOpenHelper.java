/*
 * Opens astaltags.db at version 3 but defines no tables: onCreate only logs and keeps the database
 * in the static myDB, and onUpgrade does nothing. getMyDB therefore returns null until some
 * DBOpenHelper's onCreate has run in this process, which happens only when the file is newly
 * created through it.
 */
package com.mibevio.dbtest1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Same version as DBAdapter, so a file created by either helper opens in the other without an
	 * upgrade call.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "astaltags.db";
	public final String KEY_TIMESTAMP = "timeStamp";

	
	
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String BYTES = "bytes";
	public static final String STARRED = "starred";
	public static final String IS_MY_TAG = "mytag";
	public static final String COMPANY = "chevra";
	public static final String DATE = "taarich";
	public static final String CLUB = "club";
	public static final String LOCATION = "mikom";
	public static final String TYPE = "sug";

	private String DATABASE_TABLE = "nfc_msgs";
	
	/**
	 * Shared by all instances; set only in onCreate.
	 */
	public static SQLiteDatabase myDB = null;

	public ArrayList<String> TABLE_KEYS = new ArrayList<String>();
	public ArrayList<String> TABLE_OPTIONS = new ArrayList<String>();

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.err.println("**********************   DBOpenHelper--> onCreate  "+DATABASE_NAME+" CREATED");
		myDB = db;

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}
	
	static public SQLiteDatabase getMyDB(){
		return myDB;
	}
	

}
