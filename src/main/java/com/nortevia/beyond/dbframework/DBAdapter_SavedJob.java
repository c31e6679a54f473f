/*
 * Keeps the jobs a user saved in the SavedJob table of the shared SQLite file, one row per job
 * with title, ID, location, company, URL and coordinates passed as strings. After open(), jobs are
 * inserted, listed, looked up by JobID, and deleted either by JobID or all at once. close() ends
 * the session.
 */
package com.nortevia.beyond.dbframework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter_SavedJob {

	public static final String JOB_TITLE = "JobTitle";
	public static final String JOB_ID = "JobID";
	public static final String JOB_LOCATION = "JobLocation";
	public static final String COMPANY = "company";
	public static final String JOB_URL = "JobURL";
	public static final String LAT = "Latitude";
	public static final String LON = "Longitude";
	public static final String DATABASE_NAME = "data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite";

	public static final String DATABASE_TABLE = "SavedJob";

	private final Context context;

	private SQLiteDatabase db;

	public DBAdapter_SavedJob(Context ctx) {
		this.context = ctx;
		
	}

	public DBAdapter_SavedJob open() throws SQLException {
		// OPEN_READWRITE keeps localized collators, unlike the other adapters. The file
		// must already exist.
		db = SQLiteDatabase.openDatabase(DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		System.out.println("inside open function");
		return this;
	}

	public void close() {
		db.close();
	}

	public long insertValues(String jobtitle, String jobid, String joblocation,
			String company, String url,String lat,String lon) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(JOB_TITLE, jobtitle);
		initialValues.put(JOB_ID, jobid);
		initialValues.put(JOB_LOCATION, joblocation);
		initialValues.put(COMPANY, company);
		initialValues.put(JOB_URL, url);
		initialValues.put(LAT, lat);
		initialValues.put(LON, lon);
		long rval = db.insert(DATABASE_TABLE, null, initialValues);
		System.out.println("Return value:"+rval);
		return rval;
	}

	public Cursor getAllValues() {
		// Returns rows in descending JobID order; the caller closes the cursor.
		Cursor c = db.rawQuery("SELECT * FROM "+DATABASE_TABLE+" ORDER BY "+JOB_ID+" DESC", null);
		Log.i("query",""+c.toString());
		return c;
	}
	
	public List<String> getJobId(){
		List<String> jobIdList= new ArrayList<String>();
		Cursor cur;		
		
		cur= db.rawQuery("SELECT JobID FROM "+DATABASE_TABLE,null);
		try{
			if (cur!=null){
				    cur.moveToFirst();
				
					// On an empty table moveToFirst leaves the cursor after the last row, so the
					// loop never runs and an empty list is returned. An exception partway through
					// keeps the IDs read so far.
					while(!cur.isAfterLast()){
						jobIdList.add(cur.getString(0));
						cur.moveToNext();
					}
			}
		}catch(Exception e){
			
			
		}
		finally
		{
			cur.close();
		
		}
		return jobIdList;
	}

	public Cursor getValue(String jobid) throws SQLException {
		
		// distinct is true, so identical rows for one JobID come back once. The cursor is already
		// on its first row, if there is one, and the caller must close it.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
				JOB_TITLE, JOB_ID, JOB_LOCATION, COMPANY, JOB_URL,LAT,LON }, JOB_ID
				+ "=?", new String[] { String.valueOf(jobid) }, null, null, null, null);
		try{
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		}catch(Exception e){
			
		}
		return mCursor;

	}
	
	public int deleteAll()
	{
		// Passing "1" as the where clause deletes every row and makes delete return how many rows
		// were removed.
		return db.delete(DATABASE_TABLE, "1", null);
	}
	
	public boolean deleteJob(String Id){
		boolean b;
		// Every row with this JobID is removed, and the result is true when at least one was.
		if (db.delete(DATABASE_TABLE," JobID=?",new String[]{String.valueOf(Id)})>= 1){
			b = true;
		}else{
			b = false;
		};
		return b;
	}

}
