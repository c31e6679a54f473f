/*
 * Stores saved searches with their alert settings in Alert_Table of a shared on-device SQLite
 * file, and answers lookups on them. Callers construct the adapter, call open() to set db, run the
 * insert, query, update and delete methods, and then call close(). Every method except the
 * constructor and open() uses db, so each needs a prior open(). Rows are matched by _id, by
 * record_id or by the Key/Location pair, and alert rows are those whose Alert column equals 'Yes'.
 * Methods that return a Cursor leave closing it to the caller.
 */
package com.nortevia.beyond.dbframework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AlertDBAdapter {

    /**
     * Column names of Alert_Table; the Java constant INDUSTRY_NAME holds the column name
     * IndustryID.
     */
    public static final String KEY = "Key";
    public static final String LOCATION = "Location";
    public static final String DATE = "Date";
    public static final String ALERT = "Alert";
    public static final String ALERT_ID = "AlertID";
    public static final String INDUSTRY_NAME = "IndustryID";

    public static final String JOB_COUNT = "JobCount";
    public static final String _ID = "_id";

    /**
     * Absolute path passed straight to openDatabase and shared by every adapter in this package.
     * No create flag is given, so the file must already exist.
     */
    public static final String DATABASE_NAME = "data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite";

    public static final String Alerts_TABLE = "Alert_Table";
    public static final String RECORD_ID = "record_id";

    private final Context context;

    private SQLiteDatabase db;

    public AlertDBAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns this so construction and opening can be chained, as in new
     * AlertDBAdapter(ctx).open().
     */
    public AlertDBAdapter open() throws SQLException {
        db = SQLiteDatabase.openDatabase(DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        System.out.println("inside open function");
        return this;
    }

    public void close() {
        db.close();
    }

    public long insertAlertValues(String record_id, String key, String location, String jobcount, String date, String alert, String Ind_ID) {
        // rval stays 0 only if something in the try throws. db.insert itself reports a failed
        // insert as -1 and otherwise returns the new row ID.
        long rval = 0;
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(RECORD_ID, record_id);
            initialValues.put(KEY, key);
            initialValues.put(LOCATION, location);
            initialValues.put(JOB_COUNT, jobcount);
            initialValues.put(DATE, date);
            initialValues.put(ALERT, alert);
            initialValues.put(INDUSTRY_NAME, Ind_ID);
            System.out.println("Alert:-" + alert);
            rval = db.insert(Alerts_TABLE, null, initialValues);
            System.out.println("Return value:" + rval);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rval;
    }

    public Cursor getAllValuesForAlerts() {
        // Only alert rows are returned, largest _id first; the caller must close the cursor.
        Cursor c = db.rawQuery("SELECT * FROM " + Alerts_TABLE + " where Alert='Yes'" + " ORDER BY " + _ID + " DESC", null);
        Log.i("query", ("" + c.toString()));
        return c;
    }

    public String getRecordID(String id) {
        String recordid = "";
        Cursor c = db.rawQuery("SELECT record_id FROM " + Alerts_TABLE + " where _id=?", new String[]{String.valueOf(id)});
        Log.i("query", ("" + c.toString()));
        if (c != null) {
            c.moveToFirst();
        }


        try {

            // With no matching row the cursor is off the rows, so getString throws; the exception
            // is dropped and "" is returned. With several matching rows the first one SQLite
            // returns wins.
            recordid = c.getString(0);
        } catch (Exception e) {
        } finally {
            c.close();
        }
        Log.i("Log recordid", ("" + recordid));
        return recordid;
    }

    public Cursor getAllValuesforSavedSearch() {
        // Returns all rows, alert or not, in descending _id order.
        Cursor c = db.rawQuery("SELECT * FROM " + Alerts_TABLE + " ORDER BY " + _ID + " DESC", null);
        Log.i("query", ("" + c.toString()));
        return c;
    }

    /**
     * loc is ignored and only Key filters. With several matching rows, the first one SQLite
     * returns is used, since no order is given; with none, "" is returned.
     */
    public String getIndustryByKey(String key, String loc) {
        Log.i("DB_INFO", "inside histroy adaptor");

        String[] columns = {INDUSTRY_NAME};
        String indCode = "";
        Cursor c = db.query(Alerts_TABLE, columns, KEY + "=?", new String[]{String.valueOf(key)}, null, null, null);
        if (c != null && c.moveToFirst()) {
            indCode = c.getString(0);
        }
        c.close();

        Log.i("Industry from DB:", "" + indCode);
        return indCode;
    }

    /**
     * Scans the whole table in Java rather than filtering in SQL. It compares columns 1 and 2 of
     * SELECT * with key and loc, ignoring case, and stops at the first match.
     */
    public boolean getValues(String key, String loc) throws SQLException {
        boolean present = false;
        Cursor mCursor = null;
        try {
            mCursor = db.rawQuery("SELECT * FROM " + Alerts_TABLE + " ", null);
            mCursor.moveToFirst();
            // On an empty table moveToFirst has already failed, so this check keeps getString from
            // running on no row.
            if (mCursor.getCount() > 0) {
                do {
                    String DBKey = mCursor.getString(1);
                    String DBLoc = mCursor.getString(2);
                    if (DBKey.equalsIgnoreCase(key) && DBLoc.equalsIgnoreCase(loc)) {
                        present = true;
                        break;
                    }
                } while (mCursor.moveToNext());
            } else {
                present = false;
            }
        } catch (Exception e) {
            // Any failure, including a null Key or Location in some row reaching equalsIgnoreCase,
            // yields false.
            present = false;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return present;
    }


    public boolean deleteAlert(String recordID) {
        boolean b = false;
        System.out.println("historyID:" + recordID);
        try {
            // Deletes every row with this record_id and gives true when at least one was removed.
            // Exceptions are printed and leave the result false.
            if (db.delete(Alerts_TABLE, RECORD_ID + " = ?", new String[]{String.valueOf(recordID)}) >= 1) {
                b = true;
            } else {
                b = false;
            }
            if (b) {
                System.out.println("Alert deleted from database");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public boolean setAlertID(String key, String loc, String alertid) {
        Log.i("ALERT TO be set for", "" + key + "," + loc);
        // Updates every row whose Key and Location equal the arguments exactly, case included,
        // unlike the case-insensitive getValues. It returns true even when no row matches; errors
        // from execSQL propagate to the caller.
        db.execSQL("UPDATE " + Alerts_TABLE + " SET " + ALERT_ID + "=? WHERE " + KEY + "=? and " + LOCATION + "=?",
                new Object[]{String.valueOf(alertid), String.valueOf(key), String.valueOf(loc)});
        return true;
    }

    public Cursor getAllAlert() {

        // Gives the same rows in the same order as getAllValuesForAlerts, without the log line.
        return db.rawQuery("SELECT * FROM " + Alerts_TABLE + " where Alert ='Yes' ORDER BY " + _ID + " DESC", null);
    }

}
