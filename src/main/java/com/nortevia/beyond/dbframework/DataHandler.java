/*
 * Reads reference data from the shared SQLite file: mappings from country name to country code in
 * LocationTable, and video entries with title, description, url and category in the youtube table.
 * open() stores a handle in beyondDB, which the query methods use. getContentByCategory opens and
 * closes the handle around its own query. Failures in open() and close() are printed, not thrown.
 */
package com.nortevia.beyond.dbframework;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.sql.PreparedStatement;

public class DataHandler {

	public static final String COUNTRY_TABLE = "LocationTable";
	public static final String YOUTUBE_TABLE = "youtube";
	final String Country_Name = "CountryName";
	final String KEY_TITLE = "Title";
	final String KEY_DESC = "Description";
	final String KEY_URL = "url";
	final String KEY_CATEGORY = "Category";
	private final String DATABASE_NAME;
	public static final String ROWID = "rowid";
	private SQLiteDatabase beyondDB;
	private final Context context;
	PreparedStatement ps;
	public DataHandler(Context ct) {
		this.context = ct;
		System.out.println("context:"+context);
	    DATABASE_NAME="data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite";
	}
	
	
	// The mode argument is ignored; the database is always opened with the same flags.
	public void open(int mode) throws SQLException {
		try {
			
			// If opening throws, only a message is printed and beyondDB keeps its earlier value,
			// which is null for a new instance; the query methods then use that value.
			beyondDB=SQLiteDatabase.openDatabase(DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			System.out.println("inside open function");
			
		} catch(Exception e) {
			System.out.println("inside catch of open db");
		}
		
	}
	
	public void close(){
		try{
				beyondDB.close();
			System.out.println("database closed");
			
		}catch(Exception e){
			System.out.println("inside catch of close db");
		}
	}
	
	
	public String getCountryMapping(String countryName) throws SQLException {
		String n = "";
		System.out.println("CountryName:-" + countryName);
		String[] clm = { "CountryCode" };

		// A distinct lookup of CountryCode by exact CountryName. The first row's code is returned,
		// or "" when nothing matches, so an unknown name gives "".
		Cursor mCursor = beyondDB.query(true, COUNTRY_TABLE, clm, Country_Name
				+ "=?", new String[] { String.valueOf(countryName) }, null, null, null, null);

		System.out.println("Cursor inside the getValue function :-" + mCursor);
		if (mCursor != null) {
			boolean b = mCursor.moveToFirst();
			System.out.println("Cursor move to first:-" + b);
			if (b) {
				n = mCursor.getString(0);
			}
			System.out.println("Country Code:-" + n);

		}

		mCursor.close();
		return n;
	}

	public Cursor getAllCategory(){
		// Each category appears once because distinct is true. The cursor is not moved, and the
		// caller closes it.
		Cursor c = beyondDB.query(true, YOUTUBE_TABLE, new String[] {"Category"}, null, null, null, null, null, null);
		System.out.println("Cursor inside the getValue function :-" + c.getCount());
		return c;
		
	}
	
	public Cursor getContentByCategory(String cat){
		// Opening here replaces beyondDB with a fresh handle, so this method runs without a prior
		// open(); the close() below closes that same handle.
		open(SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor c = beyondDB.query(false, YOUTUBE_TABLE, new String[] {KEY_TITLE,KEY_DESC,KEY_URL}, KEY_CATEGORY+"=?", new String[] {String.valueOf(cat)}, null, null, null, null);
		System.out.println("Cursor inside the getContentByCategory:-" + c.getCount());
		close();
		return c;
		
	}
	
	public Cursor getCountry(){
		Cursor c =null;
		try{
			// Returns distinct country names, positioned on the first. If query throws, c stays
			// null; if moveToFirst throws, the cursor already created is returned.
			c = beyondDB.query(true, COUNTRY_TABLE, new String[]{Country_Name}, null, null, null, null, null, null);
			if(c!=null){
				c.moveToFirst();
			}
		}catch(Exception e){
			
		}
		return c;
	}
	
}
