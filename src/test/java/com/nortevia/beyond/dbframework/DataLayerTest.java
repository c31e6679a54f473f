/*
 * Checks the data layer under Robolectric against a bundled database rebuilt before every test.
 * The history, alert and saved-job adapters must store rows and return them in the columns the
 * screens read. DataHandler must read tables the test adds, and the DAOs must read the bundled
 * defaults and replace a label row. Each test closes what it opens, so no handle stays open into
 * the next rebuild.
 */
package com.nortevia.beyond.dbframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;

/**
 * The bundled database built from beyond.sql, written and read through its adapters, and the
 * DAOs on both databases.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private Context context;

	@Before
	public void buildBundledDatabase() {
		context = RuntimeEnvironment.getApplication();
		// Deleting the file first makes createBundledDB start from nothing, so rows written by one
		// test never reach the next.
		SQLiteDatabase.deleteDatabase(new File(DBHandler.BUNDLED_DATABASE));
		DBHandler.createBundledDB(context);
	}

	@Test
	public void historyRowComesBackWhereHistoryListReadsIt() {
		DBAdapter_History history = new DBAdapter_History(context).open();
		history.insertHistoryValues("java+developer", "Toronto", "4", "1700000000000", "Yes", "12");
		// The lookup ignores the letter case of both key and location, which is why the mixed-case
		// query still matches.
		assertTrue(history.getValues("Java+Developer", "toronto"));
		Cursor c = history.getAllValuesforSavedSearch();
		assertTrue(c.moveToFirst());
		// Column 0 is the row id used for deletion, and columns 1 to 6 follow the insert's
		// argument order; the time at column 4 is not checked.
		assertEquals("java+developer", c.getString(1));
		assertEquals("Toronto", c.getString(2));
		assertEquals("4", c.getString(3));
		assertEquals("Yes", c.getString(5));
		assertEquals("12", c.getString(6));
		String id = c.getString(0);
		c.close();
		assertTrue(history.deleteHistory(id));
		history.close();
	}

	@Test
	public void alertRowIsFoundByKeyAndLocationAndDeletedByRecordId() {
		AlertDBAdapter alerts = new AlertDBAdapter(context).open();
		alerts.insertAlertValues("rec-7", "nurse", "Ottawa", "4", "1700000000000", "Yes", "3");
		assertTrue(alerts.getValues("NURSE", "ottawa"));
		// The same key at another place is a different alert.
		assertFalse(alerts.getValues("nurse", "Halifax"));
		assertTrue(alerts.deleteAlert("rec-7"));
		assertFalse(alerts.getValues("nurse", "Ottawa"));
		// Once the row is gone, the industry lookup gives an empty string, not null.
		assertEquals("", alerts.getIndustryByKey("nurse", "Ottawa"));
		alerts.close();
	}

	@Test
	public void savedJobComesBackWhereSavedJobsScreenReadsIt() {
		DBAdapter_SavedJob saved = new DBAdapter_SavedJob(context).open();
		saved.insertValues("Welder", "J42", "Calgary", "Acme", "http://jobs.example/apply?id=J42", "51.04", "-114.07");
		Cursor c = saved.getAllValues();
		assertTrue(c.moveToFirst());
		// getAllValues returns the seven values in insert order from column 0, with no id column
		// in front.
		assertEquals("Welder", c.getString(0));
		assertEquals("J42", c.getString(1));
		assertEquals("Calgary", c.getString(2));
		assertEquals("Acme", c.getString(3));
		assertEquals("http://jobs.example/apply?id=J42", c.getString(4));
		assertEquals("51.04", c.getString(5));
		assertEquals("-114.07", c.getString(6));
		c.close();
		assertTrue(saved.getJobId().contains("J42"));
		c = saved.getValue("J42");
		// The cursor from getValue is read without moveToFirst, so it must come back already on
		// its row.
		assertEquals("Welder", c.getString(0));
		c.close();
		saved.close();
	}

	@Test
	public void dataHandlerCursorsCanBeRead() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBHandler.BUNDLED_DATABASE, null, SQLiteDatabase.OPEN_READWRITE);
		// CREATE TABLE would fail if beyond.sql already held these tables, so the test adds them
		// itself with one row each.
		db.execSQL("CREATE TABLE LocationTable (CountryName TEXT, CountryCode TEXT)");
		db.execSQL("INSERT INTO LocationTable VALUES ('Canada', 'CA')");
		db.execSQL("CREATE TABLE youtube (Title TEXT, Description TEXT, url TEXT, Category TEXT)");
		db.execSQL("INSERT INTO youtube VALUES ('Interviews', 'Tips', 'http://video.example/1', 'Careers')");
		db.close();
		DataHandler handler = new DataHandler(context);
		handler.open(SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor c = handler.getCountry();
		// This cursor is also read without a move, so getCountry must return it already on its
		// first row.
		assertEquals("Canada", c.getString(0));
		c.close();
		c = handler.getAllCategory();
		assertTrue(c.moveToFirst());
		assertEquals("Careers", c.getString(0));
		c.close();
		handler.close();
	}

	@Test
	public void bundledDefaultsReadBackThroughTheDAOs() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBHandler.BUNDLED_DATABASE, null, SQLiteDatabase.OPEN_READWRITE);
		Map<String, String> settings = new HashMap<String, String>();
		for (DTO dto : GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(db)) {
			settings.put(((GenralSettingsDTO) dto).get_name(), ((GenralSettingsDTO) dto).get_value());
		}
		for (String name : new String[] { "theme_font_color", "top_bar_color", "top_bar_text_color", "button_color", "button_text_color" }) {
			// parseColor throws on a missing or malformed value, so each of the five colours must
			// be present and must parse.
			Color.parseColor(settings.get(name));
		}
		assertEquals("jobs.example", settings.get("host_name"));
		assertEquals("false", settings.get("mobclix_id_status"));
		assertEquals("false", settings.get("flurry_ads_id_status"));
		assertEquals("Saved Searches", label(db, 15, "HEADING_TXT"));
		assertEquals("true", label(db, 2, "ALL_BLANK_FIELDS_ALERT_OPTIONAL_STATUS"));

		// SearchJobsScreen stores the alert box's state: the row of that screen and name is replaced.
		AttributeTableDTO status = new AttributeTableDTO();
		status.setScreenID(2);
		status.setName("SEND_ALERTS_STATUS");
		status.setValue("true");
		AttributeTableDAO.getInstance().insert(status, db);
		assertEquals("true", label(db, 2, "SEND_ALERTS_STATUS"));
		// The row count for screen 2 is pinned, so a second SEND_ALERTS_STATUS row, instead of a
		// replaced one, would change it.
		assertEquals(19, AttributeTableDAO.getInstance().getAttributesByScreen(2, db).size());
		db.close();
	}

	private static String label(SQLiteDatabase db, int screenId, String name) {
		String value = null;
		// When several rows share the name the last one read wins; with none the result is null.
		for (DTO dto : AttributeTableDAO.getInstance().getAttributesByScreen(screenId, db)) {
			if (((AttributeTableDTO) dto).getName().equals(name)) {
				value = ((AttributeTableDTO) dto).getValue();
			}
		}
		return value;
	}

}
