/*
 * Opens the app's local SQLite database through SQLiteOpenHelper, and separately builds the
 * bundled database from a SQL asset. getInstance keeps one handler bound to the application
 * context. getDBObject hands out the helper's cached database, and the first such call runs
 * onCreate, which creates the four empty config tables. createBundledDB is static and independent
 * of the helper: it must run before anything opens BUNDLED_DATABASE, and it does nothing once that
 * file exists.
 */
package com.nortevia.beyond.dbframework;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database, in the app's databases directory, holding the config tables the
 * server fills: general settings, screen labels, home menu and categories. Created empty; while
 * it is, the screens read the bundled database instead. Also builds that bundled database.
 */
public class DBHandler extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "BeyondLocal.sqlite";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs instead of
	 * onCreate.
	 */
	public static final int DATABASE_VERSION = 1;
	/** The bundled database, the relative path the screens and adapters open. */
	public static final String BUNDLED_DATABASE = "data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite";
	/** The SQL text the bundled database is built from: schema and default rows. */
	public static final String BUNDLED_SQL_ASSET = "beyond.sql";

	/** The config tables, the same in both databases (beyond.sql repeats them). */
	static final String[] CONFIG_TABLES = {
			"CREATE TABLE GeneralSettings (name TEXT, value TEXT)",
			"CREATE TABLE AttributeTable (screen_id INTEGER, name TEXT, value TEXT, UNIQUE (screen_id, name))",
			"CREATE TABLE HomeScreenTable (menu_id TEXT, menu_lable TEXT, icon_url TEXT, page_type TEXT, icon_link TEXT)",
			"CREATE TABLE CategoryTable (cat_id TEXT, cat_name TEXT)" };

	private static DBHandler instance;

	private final Context context;

	private DBHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * One handler per application.
	 */
	public static synchronized DBHandler getInstance(Context context) {
		// The application context is kept instead of the caller's, so the singleton does not hold
		// on to an Activity that was passed in.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DBHandler(app);
		}
		return instance;
	}

	/**
	 * 0 gives the database to read, 1 the one to write. Both stay open for the app's life.
	 */
	public SQLiteDatabase getDBObject(int mode) {
		// Any mode other than 1, not just 0, gives the readable database.
		if (mode == 1) {
			return getWritableDatabase();
		}
		return getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : CONFIG_TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Builds the bundled database from the asset beyond.sql when its file is missing: creates the
	 * parent directories, then runs the asset's statements (each ends with ";" at a line's end) in
	 * one transaction. A build that fails leaves no file behind, so the next start tries again.
	 */
	public static void createBundledDB(Context context) {
		File file = new File(BUNDLED_DATABASE);
		if (file.exists()) {
			return;
		}
		// The database file cannot be created in a missing directory, so the parent directories
		// are made first.
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		boolean built = false;
		db.beginTransaction();
		try {
			// The pattern splits on a semicolon followed by optional whitespace and then a
			// newline. For example, "CREATE TABLE a (x);\nINSERT ..." gives two statements, while
			// a ';' in the middle of a line stays inside its statement.
			for (String sql : readAsset(context).split(";\\s*\\n")) {
				// Pieces that hold only whitespace, such as spaces after the last statement, are
				// skipped.
				if (sql.trim().length() > 0) {
					db.execSQL(sql);
				}
			}
			// Everything commits together or not at all: an exception before this line makes
			// endTransaction roll back every statement already run.
			db.setTransactionSuccessful();
			built = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		// An existing file stops the next call at the exists check, so a failed build must delete
		// the file for the next start to retry.
		if (!built) {
			SQLiteDatabase.deleteDatabase(file);
		}
	}

	private static String readAsset(Context context) throws IOException {
		InputStream in = context.getAssets().open(BUNDLED_SQL_ASSET);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
