/*
 * Runs the start-up work on a worker thread, then opens the home menu on the main thread whatever
 * that work achieved. It builds the bundled database first and, when online, pulls settings and
 * labels from the CMS. It then reads the settings back, from the database file itself if the first
 * read is empty. Chosen values go into shared preferences and the application's static Facebook
 * and analytics objects, then the app registers for push messages and records the device's place.
 * Failures in the network, push and location steps are caught and printed, and only leave their
 * values unset.
 */
package com.nortevia.beyond2.canadian;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.facebook.android.Facebook;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.Utility;

/**
 * The start: builds the bundled database, loads settings and labels from the CMS, seeds the
 * preferences and the application's trackers, registers for push messages, finds the device's
 * place, then opens the home menu.
 */
public class SplashScreen extends Activity {

	public static final String SETTINGS_URL = "http://cms.example/beyond_cms/beyond_apis/getSettings";
	/**
	 * Postal code of the last known place, written by findPlace on the worker thread; it keeps its
	 * earlier value when no place or address is found.
	 */
	public static String zipCode;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		// Called on the main thread before the worker starts, so the database exists before
		// prepare reads it.
		DBHandler.createBundledDB(this);
		// The CMS request, push registration and geocoding block, so they run off the main thread;
		// the home menu is started only after prepare returns.
		new Thread(new Runnable() {
			public void run() {
				prepare();
				runOnUiThread(new Runnable() {
					public void run() {
						startActivity(new Intent(SplashScreen.this, HomeGridScreen.class));
						finish();
					}
				});
			}
		}).start();
	}

	private void prepare() {
		DBHandler dbHandler = DBHandler.getInstance(this);
		// Offline, the CMS step is skipped and the settings already stored are used.
		if (Utility.chkNetworkStatus(this)) {
			loadSettings(dbHandler.getDBObject(1));
		}
		List<DTO> settings = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		// If the read gives nothing, the database file in the app's data folder is opened
		// directly, read again and closed.
		if (settings == null || settings.size() == 0) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			settings = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(db);
			db.close();
		}
		// Each value stays empty when its setting is absent, and that empty value is what gets
		// stored.
		String fbId = "", gaId = "", layout = "", largeLayout = "";
		for (DTO dto : settings) {
			GenralSettingsDTO setting = (GenralSettingsDTO) dto;
			if (setting.get_name().equalsIgnoreCase("fb_app_id")) {
				fbId = setting.get_value();
			} else if (setting.get_name().equalsIgnoreCase("google_analytic_id")) {
				gaId = setting.get_value();
			} else if (setting.get_name().equalsIgnoreCase("layout_type")) {
				layout = setting.get_value();
			} else if (setting.get_name().equalsIgnoreCase("large_screen_app_layout")) {
				largeLayout = setting.get_value();
			}
		}
		getSharedPreferences("facebook_id", MODE_PRIVATE).edit().putString("id", fbId).putString("google_analytic_id", gaId).commit();
		getSharedPreferences("LAYOUT_TYPE", MODE_PRIVATE).edit().putString("layout_type", layout).putString("large_screen_app_layout", largeLayout).commit();
		SharedPreferences times = getSharedPreferences("NO_OF_TIMES", MODE_PRIVATE);
		// Both counters rise by one on every launch from a default of 0, so the first launch
		// stores 1 in each.
		times.edit().putInt("NoOfTimes", times.getInt("NoOfTimes", 0) + 1).putInt("NoOfTimesFeedback", times.getInt("NoOfTimesFeedback", 0) + 1).commit();
		// The application reads these preferences only when the process starts.
		if (SeachJobApplication.getGaTracker() == null && !gaId.equals("")) {
			// This is set only when no tracker exists yet and an id was found, so a later pass in
			// the same process keeps the first tracker.
			SeachJobApplication.GA_PROPERTY_ID = gaId;
			((SeachJobApplication) getApplication()).initializeGa();
		}
		if (SeachJobApplication.mFacebook == null && !fbId.equals("")) {
			// Likewise the Facebook client is built once per process, and only from a non-empty
			// app id.
			SeachJobApplication.face_bookid = fbId;
			SeachJobApplication.mFacebook = new Facebook(fbId);
		}
		registerPush(settings);
		findPlace();
	}

	/** Replaces the local settings and labels by the CMS's. */
	private void loadSettings(SQLiteDatabase db) {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
		try {
			JSONObject reply = new JSONObject(Utility.makePostRequest(SETTINGS_URL, nvp));
			// Any success flag other than true, in any letter case, leaves the database untouched.
			if (!reply.getString("success").equalsIgnoreCase("true")) {
				return;
			}
			JSONArray settings = reply.getJSONArray("settings");
			// Both arrays are fetched before any write, so a reply missing either one writes
			// nothing; a failure inside a loop keeps the rows already inserted.
			JSONArray labels = reply.getJSONArray("labels");
			for (int i = 0; i < settings.length(); i++) {
				GenralSettingsDTO setting = new GenralSettingsDTO();
				setting.set_name(settings.getJSONObject(i).getString("name"));
				setting.set_value(settings.getJSONObject(i).getString("value"));
				GeneralSettingDAO.getInstance().insert(setting, db);
			}
			for (int i = 0; i < labels.length(); i++) {
				AttributeTableDTO label = new AttributeTableDTO();
				label.setScreenID(labels.getJSONObject(i).getInt("screen_id"));
				label.setName(labels.getJSONObject(i).getString("name"));
				label.setValue(labels.getJSONObject(i).getString("value"));
				AttributeTableDAO.getInstance().insert(label, db);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerPush(List<DTO> settings) {
		// If several gcm_sender_id rows exist, the loop keeps the last one.
		String senderId = "";
		for (DTO dto : settings) {
			if (((GenralSettingsDTO) dto).get_name().equalsIgnoreCase("gcm_sender_id")) {
				senderId = ((GenralSettingsDTO) dto).get_value();
			}
		}
		try {
			// register blocks until it answers or throws; on a throw nothing is stored and any
			// earlier id stays.
			String regId = GoogleCloudMessaging.getInstance(this).register(senderId);
			getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE).edit().putString("registration_id", regId).commit();
			// The same id goes into two preference files, and the second also gets the device
			// model.
			getSharedPreferences("REG_ID_PREFS", Context.MODE_PRIVATE).edit().putString("registration_id", regId).putString("modelName", Build.MODEL).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findPlace() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Only a last known fix is used, network first and then GPS. No new fix is requested,
			// so with neither, the coordinates and zipCode keep their earlier values.
			Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null) {
				return;
			}
			Utility.lati = location.getLatitude();
			Utility.longi = location.getLongitude();
			// At most one address is requested, and its postal code can still be null.
			List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				zipCode = addresses.get(0).getPostalCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
