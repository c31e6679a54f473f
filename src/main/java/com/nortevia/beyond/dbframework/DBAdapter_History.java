/*
 * Keeps a history of searches, keyed by Key and Location, in the History table of the same SQLite
 * file the other adapters open. It follows the same pattern as AlertDBAdapter: open() sets db, the
 * other methods use it, and close() releases it. Cursor-returning methods leave closing to the
 * caller. Rows are ordered by descending HistoryID, removed by HistoryID or by a case-insensitive
 * Key/Location match, and treated as alerts when Alert is 'Yes'.
 */
package com.nortevia.beyond.dbframework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBAdapter_History {

	public static final String HISTORY_ID = "HistoryID";
	public static final String KEY = "Key";
	public static final String LOCATION = "Location";
	public static final String DATE = "Date";
	public static final String ALERT = "Alert";
	public static final String ALERT_ID = "AlertID";
	public static final String INDUSTRY_NAME = "IndustyID";
	public static final String JOB_COUNT = "JobCount";
	public static final String DATABASE_NAME = "data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite";

	public static final String History_TABLE = "History";

	private final Context context;

	private SQLiteDatabase db;

	public DBAdapter_History(Context ctx) {
		this.context = ctx;

	}

	public DBAdapter_History open() throws SQLException {
		db = SQLiteDatabase.openDatabase(DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		System.out.println("inside open function");
		return this;
	}

	public void close() {
		db.close();
	}

	/**
	 * There is no record_id and no try block here, so any exception from building the values or
	 * inserting reaches the caller. db.insert returns -1 for a failed insert and the new row ID
	 * otherwise.
	 */
	public long insertHistoryValues(String key, String location, String jobcount, String date, String alert, String Ind_ID) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY, key);
		initialValues.put(LOCATION, location);
		initialValues.put(JOB_COUNT, jobcount);
		initialValues.put(DATE, date);
		initialValues.put(ALERT, alert);
		initialValues.put(INDUSTRY_NAME, Ind_ID);
		System.out.println("Alert:-" + alert);
			long rval = db.insert(History_TABLE, null, initialValues);
			System.out.println("Return value:"+rval);
			return rval;
	}

	public Cursor getAllValuesForAlerts() {
		// The query runs once for the log line and again for the returned cursor; only the second
		// cursor is handed to the caller, who closes it.
		Log.i("query", ("" + db.rawQuery("SELECT * FROM " + History_TABLE + " where Alert='Yes'" + " ORDER BY " + HISTORY_ID + " DESC", null).toString()));
		return db.rawQuery("SELECT * FROM " + History_TABLE + " where Alert='Yes'" + " ORDER BY " + HISTORY_ID + " DESC", null);
	}

	public Cursor getAllValuesforSavedSearch() {
		Log.i("query", ("" + db.rawQuery("SELECT * FROM " + History_TABLE + " ORDER BY " + HISTORY_ID + " DESC", null).toString()));
		return db.rawQuery("SELECT * FROM " + History_TABLE + " ORDER BY " + HISTORY_ID + " DESC", null);
	}

	
	public String getIndustryByKey(String key,String loc){
		Log.i("DB_INFO", "inside histroy adaptor");
		
		String[] columns ={INDUSTRY_NAME};
		String indCode = "";
		Cursor c = null;		
		// loc is not used and only Key filters. With no ORDER BY, the first row SQLite returns is
		// taken.
		c = db.query(History_TABLE, columns, KEY+"=?", new String[]{String.valueOf(key)}, null, null, null);
		try{
		if(c!=null){
			c.moveToFirst();
		}
		// When nothing matches, getString throws and the exception is swallowed, leaving indCode
		// as "".
		indCode =c.getString(0);
		Log.i("Industry from DB:", ""+indCode);
		}catch(Exception e){
			
		}finally{
			c.close();
		}
		return indCode;
	}
	
	public boolean getValues(String key, String loc) throws SQLException {
		boolean present = false;
		// Reads the whole table and compares columns 1 and 2 of SELECT * with key and loc in Java,
		// ignoring case, and stops at the first hit. An exception, such as one from a null column,
		// is printed and the result is false.
		Cursor cursor = db.rawQuery("SELECT * FROM "+ History_TABLE, null);

        cursor.moveToFirst();
        try {
		    if (cursor.getCount() > 0) {
		        do {
		            String DBKey = cursor.getString(1);
		            String DBLoc = cursor.getString(2);
		            if (DBKey.equalsIgnoreCase(key) && DBLoc.equalsIgnoreCase(loc)) {
		                present = true;
		                break;
		            }
		        } while (cursor.moveToNext());
		    }
        } catch(Exception e) {
        	e.printStackTrace();
		} finally {
			cursor.close();
		}
	    

	    return present;
	}
	
	public boolean deleteHistory(String HistoryID){
		boolean b;
		// Returns true when at least one row with this HistoryID was removed.
		if (db.delete(History_TABLE," HistoryID=?",new String[]{String.valueOf(HistoryID)})>= 1){
			b = true;
		}else{
			b = false;
		};		
		return b;
	}
	
	/**
	 * COLLATE NOCASE makes both comparisons ignore ASCII letter case, close to the
	 * equalsIgnoreCase test in getValues. Every matching row is deleted, and the result is true if
	 * any was.
	 */
	public boolean deleteHistoryByKey_Loc(String key,String loc){
		boolean b;
		if (db.delete(History_TABLE," Key=? COLLATE NOCASE AND Location=? COLLATE NOCASE",
				new String[]{String.valueOf(key), String.valueOf(loc)})>= 1){
			b = true;
		}else{
			b = false;
		};
		return b;
	}
	
	public boolean setAlertID(String key,String loc , String alertid){
		Log.i("ALERT TO be set for",""+key+","+loc);
		
		// Matches Key and Location exactly, case included, so a row that getValues reports may not
		// be updated here. It returns true whenever execSQL does not throw, even if no row
		// changed.
		db.execSQL("UPDATE " + History_TABLE + " SET "+ALERT_ID+"=? WHERE "+KEY+"=? and "+LOCATION+"=?",
				new Object[]{String.valueOf(alertid), String.valueOf(key), String.valueOf(loc)});
		return true;
	}
	
	public Cursor getAllAlert() {
		
		// Gives the same rows and order as getAllValuesForAlerts, without the extra logging query.
		return db.rawQuery("SELECT * FROM " + History_TABLE + " where Alert ='Yes' ORDER BY " + HISTORY_ID + " DESC", null);
	}
	

}
