/*
 * Runs the job search form: it reads theme settings and on-screen labels from a local SQLite store
 * into fields, applies them to the views, and handles searches. A search validates the input and
 * joins the keyword's words with '+'. It then starts a background thread that signs up the entered
 * e-mail and writes a server-side alert for a logged-in user. If the alert box is ticked, it posts
 * an alert and records it locally, stores the search in history, and opens the results screen with
 * the search as extras. Most state lives in instance fields and in static Utility fields (KT,
 * IndustryId, lati, longi). Those fields are filled in onCreate, changed by listeners and read by
 * the background thread. Settings must be loaded before labels, because label handling parses the
 * colour settings.
 */
package com.nortevia.beyond2.canadian;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.AlertDBAdapter;
import com.nortevia.beyond.dbframework.DBAdapter_History;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.ImageLoader;
import com.nortevia.beyond.utility.Utility;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The settings and labels readers fill the fields, and the click listeners and callRegisterAPI
 * read them. Flags from the database are kept as strings and checked with
 * equalsIgnoreCase("true"), so any other value, including "" or "TRUE ", counts as off. Colour
 * strings go through Color.parseColor, which throws on a null or malformed value; that is why many
 * colour steps sit in try blocks.
 */
public class SearchJobsScreen extends Activity {

	private EditText keywordEditText;
	private EditText cityEditText;
	CheckBox sendAlert;
	Spinner distanceSpinner;
	TextView email_new_Tv;
	EditText email_new_editText;
	Button btnShowId;
	LinearLayout mail_new_ll;
	private Button currentLocToggleButton;
	private Button btnPickCat;
	private Button btnSearch;
	private TextView catTextView;
	Utility con;
	private ImageButton homeImageButton;
	private View headerLayout;
	private ImageButton logoutButton;
	private DBHandler dbHandler;
	SQLiteDatabase db;
	/**
	 * Set only in onActivityResult from the category screen's result, and used only to fill
	 * catTextView; the search itself sends Utility.IndustryId.
	 */
	private String category;
	/**
	 * Filled by getGeneralSettingsFromDataBase from rows whose names are matched
	 * case-insensitively. A value stays null when no row with that name exists, and the colour
	 * code then throws when it parses it.
	 */
	public String ads_id, theme_font_style, theme_font_color, top_bar_color,
			top_bar_text_color, botton_color, botton_text_color,
			auto_alerts;
	private ImageView beyond_logo;
	private ImageLoader imageLoader;
	GoogleAnalytics myInstance;
	Tracker newTracker;
	private TextView _header;
	private SharedPreferences emailPreference, noOfTimesPrefs;
	Utility utility;
	/**
	 * Key under which submitPost reads the push registration id from the preferences file returned
	 * by getGCMPreferences; an absent key gives "".
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	static String serverapp_id;
	SharedPreferences LoginPreference;
	protected static boolean register = true;

	boolean gps_enabled = false, network_enabled = false;
	TelephonyManager telephonyManager;

	/**
	 * When company_id_status is "true", every alert URL in callRegisterAPI gains an orgid
	 * parameter set to company_id; both default to "", so without settings rows no orgid is sent.
	 */
	private String company_id_status = "", company_id = "";

	String Latitude = null;
	String Longitude = null;
	double latitude;
	double longitude;
	Double mlat;
	Double mlon;
	Handler handler;
	String sessionId = "";
	/**
	 * Holds "Yes" or "No" once a search passes validation, chosen from the checkbox. It is written
	 * to history, to the alert table and into the results intent.
	 */
	String alert = null;
	/**
	 * Stays "" until the spinner reports a selection; it is the string sent as the DST extra.
	 */
	String distanceValue = "";
	String job_location = "";
	/**
	 * Trimmed keyword with internal spaces replaced by '+', for example "java developer" becomes
	 * "java+developer". callRegisterAPI reads it from another thread and puts it into the alert
	 * URL.
	 */
	String keys = "";
	/**
	 * Trimmed text of the location field. The search handler maps "<Current Location>" to "Current
	 * Location" and later to "". callRegisterAPI checks it with isIntNumber to choose between a
	 * zipcode and a state parameter.
	 */
	String loc;
	RadioButton jobTitleRadio, compRadio;
	/**
	 * Screen key used both to select this screen's attribute rows in getAllLabels and to tag the
	 * SEND_ALERTS_STATUS row the checkbox listener writes, so both sides must use the same value.
	 */
	private int _screen_id = 2;
	ArrayAdapter<String> adapter_category;
	/**
	 * Starts as one empty entry. Without a DISTANCE_VALUES row the spinner therefore shows one
	 * blank choice and distanceValue becomes "". getAllLabels replaces it before the adapter is
	 * built in onCreate.
	 */
	String[] distance = { "" };
	String _logo, _status, current_status, home_check;
	/**
	 * Current-location mode, flipped only by currentLocOnClickListener. onResume uses it to
	 * restore the field, and submitPost and callRegisterAPI use it to send coordinates or leave
	 * out the location parameters.
	 */
	boolean toggelcheck = false;
	private String flurry_id = "";
	private String ga_status = "";
	private String record_id = "";
	private String feedback_toast_message = "";
	/**
	 * Threshold compared with the stored feedback count. It stays 0 when the setting is missing or
	 * not a number, but the dialog is only considered when the raw setting string is non-empty.
	 */
	private int feedback_message_after = 0;
	private String live_app_link = "";
	private String aff_id = "";
	private String feedback_toast_message_after = "";
	private String search_type = "";
	private String search_type_status = "";
	/**
	 * The two *_ALERT fields hold message texts and the *_STATUS fields "true"/"false" switches,
	 * all read from this screen's attribute rows. Only the KEY_LOCATION pair is consulted, in
	 * validate.
	 */
	private String ZIP_FIELD_ALERT_STATUS = "";
	private String KEY_LOCATION_ALERT_STATUS = "";
	private String ZIP_FIELD_ALERT;
	private String KEY_LOCATION_ALERT;
	String logolink = "";
	String logolink_status = "";
	/**
	 * Set only from the labels; the checkbox listener declares a local variable with the same
	 * name, so ticking the box changes the stored row but not this field.
	 */
	private String SEND_ALERTS_STATUS = "";
	String distance_value;
	private String possibleEmail = "";

	private View rel;

	/**
	 * Begins analytics sessions for both trackers. flurry_id has already been read from settings
	 * by onCreate, which always runs before onStart. Any tracker exception is printed and the
	 * screen continues.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the sessions opened in onStart, in the same order; failures are only printed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds views, loads settings and then labels, applies theme colours, prefills the location
	 * and e-mail fields, builds the distance spinner and attaches listeners. Distance values and
	 * colours come from the loaders, so the adapter and colouring steps must stay after the
	 * loading block.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_jobs_screen);
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		emailPreference = getSharedPreferences("USER_DATA",
				Context.MODE_PRIVATE);
		utility = new Utility();
		// Cleared on every creation, so a search sends an empty industry unless other code sets
		// Utility.IndustryId after the screen is created.
		Utility.IndustryId = "";
		handler = new Handler();
		rel = findViewById(R.id.parentLayout);
		headerLayout = findViewById(R.id.searchJobsHeaderLayout);
		beyond_logo = (ImageView) findViewById(R.id.beyondTextView);
		_header = (TextView) findViewById(R.id.HeaderTxt);
		_search_txt = (TextView) findViewById(R.id.keywordTxtView);
		_loc_txt = (TextView) findViewById(R.id.citytxt);
		_currentloc_txt = (TextView) findViewById(R.id.currLocTxtView);
		_dis_txt = (TextView) findViewById(R.id.distanceTextView);
		sendAlert = (CheckBox) findViewById(R.id.sendMeAlertCheckBox);
		keywordEditText = (EditText) findViewById(R.id.keywordEditText);
		cityEditText = (EditText) findViewById(R.id.cityEditText);
		distanceSpinner = (Spinner) findViewById(R.id.distanceImageButton);
		currentLocToggleButton = (Button) findViewById(R.id.currentLocToggleButton);
		btnSearch = (Button) findViewById(R.id.searchButton);
		catTextView = (TextView) findViewById(R.id.categoryTextView);
		btnPickCat = (Button) findViewById(R.id.pickCatButton);
		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		email_new_Tv = (TextView) findViewById(R.id.new_emailTV);
		email_new_editText = (EditText) findViewById(R.id.new_email_editText);
		mail_new_ll = (LinearLayout) findViewById(R.id.new_emailLayout);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		jobTitleRadio = (RadioButton) findViewById(R.id.radio_jobTitle);
		compRadio = (RadioButton) findViewById(R.id.radio_compName);
		// Hides the job-title/company radio choice when Utility.emp_App is set; Utility.KT then
		// keeps whatever value onResume or earlier code gave it.
		if (Utility.emp_App) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
		}
		// Opens the app's database file directly by path in read-write mode. It serves as a second
		// source alongside DBHandler's connection, and the checkbox listener writes to it as well.
		db = SQLiteDatabase.openDatabase(
				"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		dbHandler = DBHandler.getInstance(this);
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance()
				.getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> allLabelsList = AttributeTableDAO.getInstance()
				.getallLabels(dbHandler.getDBObject(0));
		// Falls back to the directly opened file only when DBHandler's connection returns no
		// settings or no labels. Otherwise both loaders read DBHandler's read handle. In both
		// paths settings are read before labels, because getAllLabels parses the colours they set.
		if (generalSettingList == null || generalSettingList.size() == 0
				|| allLabelsList == null || allLabelsList.size() == 0) {

			getGeneralSettingsFromDataBase(db);
			// A fresh handle on the same file is opened before the labels are read, and it
			// replaces the db field.
			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

			getAllLabels(db);
		} else {
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLabels(dbHandler.getDBObject(0));
		}

		// Persists the tick state as a SEND_ALERTS_STATUS row for this screen. The row is written
		// both through DBHandler's handle 1 and through a newly opened file handle, so either
		// source restores it next time. The listener is attached after getAllLabels has set the
		// box, so restoring the saved state does not trigger a write.
		sendAlert
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						AttributeTableDAO attrDao = AttributeTableDAO
								.getInstance();

						// Overwrites the shared db field with DBHandler's handle 1 on every
						// toggle.
						db = dbHandler.getDBObject(1);

						SQLiteDatabase dbObj = SQLiteDatabase
								.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite",
										null, SQLiteDatabase.OPEN_READWRITE);

						String SEND_ALERTS_STATUS = "";

						if (isChecked) {

							SEND_ALERTS_STATUS = "true";
						} else {

							SEND_ALERTS_STATUS = "false";
						}

						AttributeTableDTO attdtoObj = new AttributeTableDTO();

						attdtoObj.setScreenID(_screen_id);

						attdtoObj.setName("SEND_ALERTS_STATUS");

						attdtoObj.setValue(SEND_ALERTS_STATUS);

						attrDao.insert(attdtoObj, db);

						attrDao.insert(attdtoObj, dbObj);

					}

				});
		// The feedback prompt is only considered when a feedback_toast_message_after setting was
		// read; showAlertDialogForFeedback then compares the stored count with the parsed
		// threshold.
		if (!feedback_toast_message_after.equalsIgnoreCase("")) {
			showAlertDialogForFeedback();
		}
		// Pre-fills the location field with the zip code kept statically on SplashScreen, when one
		// is set.
		if (SplashScreen.zipCode != null) {
			cityEditText.setText(SplashScreen.zipCode);
		}

		// FIRST_TIME becomes true once callRegisterAPI has run. From then on the e-mail field
		// shows the stored EMAIL, even "", instead of the device account name.
		boolean first_time = emailPreference.getBoolean("FIRST_TIME", false);

		try {

			// Picks the first Google account whose name is a valid e-mail address. Any exception
			// while reading accounts leaves possibleEmail as "", which hides the whole e-mail row
			// below.
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			AccountManager accountManager = AccountManager.get(this);

			Account[] accounts = accountManager
					.getAccountsByType("com.google");
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					possibleEmail = account.name;
					break;
				}
			}
		} catch (Exception e) {
		}

		if (possibleEmail == null || possibleEmail.equalsIgnoreCase("")) {

			mail_new_ll.setVisibility(View.GONE);

		} else {

			mail_new_ll.setVisibility(View.VISIBLE);

			if (first_time) {

				email_new_editText.setText(emailPreference.getString(
						"EMAIL", ""));

			} else {

				email_new_editText.setText(possibleEmail);

			}

		}

		SeachJobApplication.getGaTracker().set("&cd",
				"Search Job Screen");

		// Header colours are applied here once and again in onResume; the button colours are in a
		// try block because botton_color may be null or malformed.
		if (top_bar_color != null) {

			headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
		}

		try {

			currentLocToggleButton.setBackgroundColor(Color
					.parseColor(botton_color));
			currentLocToggleButton.setTextColor(Color
					.parseColor(botton_text_color));
		} catch (Exception e) {

		}
		try {
			_header.setTextColor(Color.parseColor(top_bar_text_color));
		} catch (Exception e) {
		}

		dbHandler = DBHandler.getInstance(this);
		Log.i("current location", "" + Utility.lat + "     " + Utility.lng);
		// Keeps the soft keyboard hidden when the screen opens, even though the first field could
		// take focus.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		con = new Utility();

		try {

			// The adapter uses the distance array as it stands after getAllLabels. With more than
			// two values the second one is preselected, for example "5,10,25" selects "10". With
			// one or two values the first is preselected.
			adapter_category = new ArrayAdapter<String>(
					SearchJobsScreen.this,
					android.R.layout.simple_spinner_item, distance);

			adapter_category
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			distanceSpinner.setAdapter(adapter_category);

			if (distance.length > 2) {

				distanceSpinner.setSelection(1);
			} else {

				distanceSpinner.setSelection(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hides the soft keyboard when the background is touched
		rel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// getCurrentFocus() can be null when no view has focus; the resulting exception is
				// swallowed. Returning false leaves the touch for other handlers.
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				} catch (Exception e) {

				}

				return false;
			}
		});

		distanceSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long row) {

						Log.i("Position", pos + "");

						// pos indexes the same array the adapter was built from, so it stays in
						// range as long as distance is not replaced after the adapter is set.
						distanceValue = distance[pos];
						try {
							FlurryAgent.logEvent("DistanceSpinner Button Clicked");
							SeachJobApplication.getGaTracker().send(
									MapBuilder
											.createEvent(
													"DistanceSpinner Button Clicked",
													"Clicked",
													"DistanceSpinner Button",
													null).build());
						} catch (Exception e) {

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		btnSearch.setOnClickListener(searchOnClickListener);
		currentLocToggleButton.setOnClickListener(currentLocOnClickListener);
		homeImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Home Button Clicked",
								"Clicked", "Home Button", null).build());
				Intent intent = new Intent(SearchJobsScreen.this,
						HomeGridScreen.class);
				startActivity(intent);
				// Finishing the screen keeps the search form off the back stack after going home.
				finish();
			}
		});

		btnPickCat.setOnClickListener(CategoryOnClickListener);

		try {

			// Shows and enables the logo only when LOGO_LINK_STATUS is "true"; otherwise it is
			// hidden and unclickable. A click opens logolink with an ACTION_VIEW intent, and a
			// failure such as an empty or unhandled link is only printed.
			if (logolink_status.equalsIgnoreCase("true")) {
				beyond_logo.setVisibility(View.VISIBLE);
				beyond_logo.setClickable(true);
			} else {
				beyond_logo.setVisibility(View.GONE);
				beyond_logo.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		beyond_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					Intent i = new Intent(
							Intent.ACTION_VIEW);
					i.setData(Uri.parse(logolink));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

				FlurryAgent.logEvent("App Logo icon Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("App Logo icon Clicked",
								"Clicked", "App Logo icon", null).build());
			}
		});

	}

	/*
	 * Stores keyword, location and category in the local history database,
	 * replacing an existing entry for the same keyword and location.
	 */
	private long storeHistory_(String key, String location,
			String Indstry_id, String alert, String KT) {
		// The table is opened first; history rows are keyed by keyword plus location.
		DBAdapter_History dbhistory = null;
		try {
			dbhistory = new DBAdapter_History(this);
			dbhistory.open();
		} catch (Exception e) {
		}
		long rowId;
		boolean present;
		Log.i("ALert in Store skills", alert);
		// An existing entry for the same keyword and location is deleted and inserted again, so it
		// gets a new timestamp and the given alert and KT values. The method then returns 0. A new
		// entry returns the row id from insertHistoryValues.
		present = dbhistory.getValues(key, location);
		if (present) {
			System.out.println("this alert is already exist in db");
			dbhistory.deleteHistoryByKey_Loc(key, location);
			rowId = dbhistory.insertHistoryValues(key, location, KT,
					System.currentTimeMillis() + "", alert, Indstry_id);
			dbhistory.close();
			rowId = 0;
		} else {
			Log.i("ALert in else of Store skills", alert);
			System.out.println("Search - alert for " + key + "," + location
					+ "is added to local database");
			rowId = dbhistory.insertHistoryValues(key, location, KT,
					System.currentTimeMillis() + "", alert, Indstry_id);
			dbhistory.close();
		}

		return rowId;
	}

	/**
	 * Adds a row to the alert table only when none exists for the same keyword and location, and
	 * returns 0 for a duplicate. record_id is whatever submitPost last produced, which is "" when
	 * the post failed or was skipped.
	 */
	private long storeAlerts_(String record_id, String key, String location,
			String Indstry_id, String alert, String KT) {
		AlertDBAdapter dbhistory = new AlertDBAdapter(this);
		dbhistory.open();
		long rowId;
		boolean present;
		Log.i("ALert in Store skills", alert);
		present = dbhistory.getValues(key, location);
		if (present) {
			System.out.println("this alert is already exist in db");
			dbhistory.close();
			rowId = 0;
		} else {
			Log.i("ALert in else of Store skills", alert);
			System.out.println("Search - alert for " + key + "," + location
					+ "is added to local database");
			rowId = dbhistory.insertAlertValues(record_id, key, location, KT,
					System.currentTimeMillis() + "", alert, Indstry_id);
			dbhistory.close();
		}

		return rowId;
	}

	/**
	 * Accepts anything Long.parseLong accepts, including negatives and values beyond int range.
	 * For example "12345" and "-7" give true, while "K1A", "" and null give false, because
	 * parseLong throws NumberFormatException for each of them.
	 */
	public boolean isIntNumber(String num) {
		boolean isIntNumber = true;
		try {
			Long.parseLong(num);
		}

		catch (NumberFormatException nfe) {
			isIntNumber = false;
		}

		return isIntNumber;
	}

	/**
	 * Handles a search in this order: network check, reading the fields, validation, keyword
	 * joining, starting callRegisterAPI on a thread, the optional alert post, history and alert
	 * storage, and finally starting SearchResult. The current-location and typed-location branches
	 * differ only in the stored location and the extras passed.
	 */
	View.OnClickListener searchOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (Utility.chkNetworkStatus(SearchJobsScreen.this)) {
				FlurryAgent.logEvent("Search Button Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Search Button Clicked",
								"Clicked", "Search Button", null).build());
				try {
					keys = keywordEditText.getText().toString().trim();
				} catch (Exception e) {

				}
				// Utility.msg receives the trimmed keyword before spaces are replaced, so it keeps
				// spaces while keys ends up with '+'.
				Utility.msg = keys;
				try {
					loc = cityEditText.getText().toString().trim();
				} catch (Exception e) {

				}
				job_location = loc;

				// Geo coordinates are cleared before every search; results for a current-location
				// search use Utility.lati and Utility.longi instead.
				Utility.geo_latitude = "";
				Utility.geo_longitude = "";
				System.out.println("JOB location:" + job_location);
				Log.e("JOB_LOCATION", job_location + "");

				if (validate(keys, loc)) {

					// Joins the keyword's words with '+'
					if (keys.contains(" ")) {
						// Splits on single spaces, so runs of spaces yield empty tokens. For
						// example "java  dev" becomes ["java","","dev"] and then "java++dev".
						String keyArray[] = keys.split(" ");
						if (keyArray.length > 0) {
							keys = keyArray[0];
							for (int i = 1; i <= keyArray.length - 1; i++)
								keys = keys + "+" + keyArray[i];

						}
						System.out.println("Key inside:-search" + keys);

					}
					// LoginPreference must be assigned before the thread starts, because
					// callRegisterAPI writes the new session into it and reads it back.
					LoginPreference = SearchJobsScreen.this
							.getSharedPreferences("USER_DATA",
									Context.MODE_PRIVATE);
					sessionId = LoginPreference.getString("SessionId", "");
					// callRegisterAPI runs in parallel with the rest of this handler. It reads
					// keys, loc, job_location and toggelcheck from the shared fields, which this
					// handler goes on changing.
					new Thread() {
						public void run() {
							callRegisterAPI();
						}
					}.start();
					// The toggle shows "<Current Location>" in the field; it is mapped here so the
					// branch below can test for "Current Location".
					if (loc.equalsIgnoreCase("<Current Location>")) {
						loc = "Current Location";
					}

					try {
						// With the box ticked, the local alert table is checked first, and only a
						// keyword and location not yet stored there are posted to the server.
						// latlng is passed along, but submitPost sets it again from toggelcheck.
						if (sendAlert.isChecked()) {
							FlurryAgent
									.logEvent("Alert Checkbox Clicked :"
											+ sendAlert.isChecked());
							SeachJobApplication.getGaTracker().send(
									MapBuilder.createEvent(
											"Alert Checkbox Clicked", "Clicked",
											"Alert Checkbox", null).build());
							Log.i("ALERT", "Checked");
							alert = "Yes";
							String latlng;
							if (toggelcheck) {
								latlng = "true";
							} else {
								latlng = "false";
							}

							final String latlngCopy = latlng;
							boolean alertRegistered = false;
							try {
								// Any failure reading the local table counts as "not registered",
								// so the alert is posted.
								alertRegistered = getAlertsFromLocalDB(keys, loc);
							} catch (Exception e) {

							}
							if (!alertRegistered) {
								new Thread() {
									@Override
									public void run() {
										record_id = submitPost(keys, loc,
												Utility.IndustryId, latlngCopy);
										Log.i("Search Job Screen record id===",
												record_id);
									}
								}.run(); // at once: storeAlerts_ below stores record_id
							} else {
								Log.i("Alert not registered", "");
							}

						} else {
							Log.i("ALERT", "unChecked");
							alert = "No";
						}

					} catch (Exception e) {
						Log.e("exception", e.getMessage());
					}

					// Current-location searches are stored under the literal "Current Location".
					// LOCATION and LOC go out as "", and the coordinates are sent through a
					// Bundle.
					if (loc.equals("Current Location")) {

						Log.i("Latitude", Utility.lati + "");
						Log.i("Longitude", Utility.longi + "");

						job_location = "";
						loc = "";

						storeHistory_(keys, "Current Location", Utility.IndustryId
								+ "", alert, Utility.KT);

						if (sendAlert.isChecked()) {
							storeAlerts_(record_id, keys, "Current Location", Utility.IndustryId
									+ "", alert, Utility.KT);
						}
						Intent intent = new Intent(SearchJobsScreen.this,
								SearchResult.class);

						final Bundle bundle = new Bundle();
						bundle.putString("LOCATION", job_location);
						bundle.putString("LOC", loc);

						bundle.putString("KT", Utility.KT);
						bundle.putString("KEYWORD", keys);
						bundle.putString("LATITUDE", Utility.lati + "");
						bundle.putString("LONGITUDE", Utility.longi + "");
						bundle.putString("INDUSTRY", Utility.IndustryId + "");
						bundle.putString("ALERT", alert);

						bundle.putString("DST", distanceValue);

						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// Typed-location searches store and send loc as typed. The same value goes
						// out as both LOC and LOCATION, and no coordinates are sent.
						System.out.println("Keys:-" + keys);
						storeHistory_(keys, loc, Utility.IndustryId + "",
								alert, Utility.KT);

						if (sendAlert.isChecked()) {
							storeAlerts_(record_id, keys, loc, Utility.IndustryId + "",
									alert, Utility.KT);
						}
						Intent intent = new Intent(SearchJobsScreen.this,
								SearchResult.class);
						intent.putExtra("KEYWORD", keys);
						intent.putExtra("LOC", loc);
						intent.putExtra("LOCATION", loc);
						intent.putExtra("KT", Utility.KT);
						intent.putExtra("DST", distanceValue);
						intent.putExtra("INDUSTRY", Utility.IndustryId + "");
						intent.putExtra("ALERT", alert);

						startActivity(intent);
					}

				}

			} else {

				// Without a network connection nothing is read, stored or sent; the user only sees
				// a dialog that must be dismissed with OK.
				new AlertDialog.Builder(SearchJobsScreen.this)
						.setCancelable(false)
						.setTitle("Alert")
						.setMessage(
								"There was some problem with connection. Please try again later.")
						.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).show();

			}

		}

	};

	/**
	 * Flips toggelcheck and keeps the location field in step. ON disables the field and shows
	 * "<Current Location>", which the search handler recognises. OFF re-enables it and clears any
	 * text, including a typed location.
	 */
	View.OnClickListener currentLocOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FlurryAgent.logEvent("Current Location Button Clicked");
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createEvent("Current Location Button Clicked",
							"Clicked", "Current Location Button", null)
							.build());

			if (toggelcheck) {
				toggelcheck = false;
				currentLocToggleButton.setText("OFF");

				cityEditText.setEnabled(true);
				cityEditText.setText("");
				System.out.println("Uncheked");

			} else {

				toggelcheck = true;
				currentLocToggleButton.setText("ON");
				cityEditText.setText("<Current Location>");
				cityEditText.setEnabled(false);
				System.out.println("Current Location Clicked");
			}
			String status = currentLocToggleButton.getText().toString();
			System.out.println("Status:-" + status);

		}

	};
	/**
	 * Opens the category chooser with request code 0, telling it through "finalResult" which
	 * screen asked; onActivityResult receives the choice.
	 */
	View.OnClickListener CategoryOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FlurryAgent.logEvent("Category Button Clicked");
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createEvent("Category Button Clicked",
							"Clicked", "Category Button", null).build());

			Intent i = new Intent(SearchJobsScreen.this,
					ChooseCategoryScreen.class);
			i.putExtra("finalResult", "SearchJobsScreen");

			startActivityForResult(i, 0);
		}

	};

	/**
	 * Only blocks a search when ALL_BLANK_FIELDS_ALERT_OPTIONAL_STATUS is "true" and both keyword
	 * and location are empty; it then shows KEY_LOCATION_ALERT and returns false. A search with
	 * only one of the two filled always passes, and so does an empty one when the status is not
	 * "true".
	 */
	boolean validate(String key, String loc) {
		boolean flag = true;
		System.out.println("Key:-" + key);
		if (KEY_LOCATION_ALERT_STATUS.equalsIgnoreCase("true")) {
			if ((loc.equals("")) && (key.equalsIgnoreCase(""))) {
				Utility.show_alert("Alert", KEY_LOCATION_ALERT,
						SearchJobsScreen.this);
				flag = false;
			} else {
				flag = true;
			}
		}

		return flag;

	}

	/**
	 * Only result code 5 is accepted. Its "category" extra becomes the label text, and any other
	 * code, including a cancelled chooser, leaves the label unchanged.
	 */
	@Override
	protected void onActivityResult(int rc, int resultCode, Intent in) {
		super.onActivityResult(rc, resultCode, in);

		if (resultCode == 5) {

			category = in.getStringExtra("category");
			catTextView.setText(category);

		}

	}

	/**
	 * Treats the string's bytes in the platform default charset as one signed big-endian number
	 * and prints it in hex. For example "A" gives "41" and "AB" gives "4142". A first byte of 0x80
	 * or more makes the number negative, so the output starts with "-".
	 */
	public String stringToHex(String arg) {
		if (arg == null || arg.equals(""))
			return "";
		else
			return String.format("%x", new BigInteger(arg.getBytes()));
	}

	/**
	 * Returns the private preferences file named after SplashScreen's simple class name, so it
	 * shares storage with any code that writes under that name.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		System.err.println("SplashScreen.class.getSimpleName()==="
				+ SplashScreen.class.getSimpleName());
		return getSharedPreferences(SplashScreen.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Posts an alert for the keyword, industry and location together with the device identifiers,
	 * and returns the server's record_id. It returns "" when success is not "true", when the
	 * response is null (after showing an alert) or when anything throws.
	 */
	private String submitPost(String keyword, String location, String industry,
			String latlng) {

		String record_id = "";
		String json = "";
		try {

			// In current-location mode the location is replaced by the coordinates. For example
			// lati 43.65 and longi -79.38 give "43.65, -79.38", and latlng is set to "true"
			// regardless of the argument.
			if (toggelcheck) {
				String lat = Utility.lati + "";
				String lon = Utility.longi + "";
				latlng = "true";
				location = lat + ", " + lon;

			} else {
				latlng = "false";
			}

			final SharedPreferences prefs = getGCMPreferences(SearchJobsScreen.this);
			String registrationId = prefs.getString(PROPERTY_REG_ID, "");

			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
			nvp.add(new BasicNameValuePair("category_id", industry));
			nvp.add(new BasicNameValuePair("location", location));
			nvp.add(new BasicNameValuePair("keyword", keyword));
			nvp.add(new BasicNameValuePair("device_id", registrationId));
			nvp.add(new BasicNameValuePair("device_type", "android"));
			nvp.add(new BasicNameValuePair("device_token", telephonyManager
					.getDeviceId()));
			nvp.add(new BasicNameValuePair("latlng", latlng));
			json = Utility.makePostRequest(Utility.SET_ALERTS_URL, nvp);
			if (json != null) {
				JSONObject oj = new JSONObject(json);

				if (oj.getString("success").equalsIgnoreCase("true")) {

					record_id = oj.getString("record_id");
				}
			} else {
				Utility.show_alert("Alert",
						"You are not registerd for this keyword.Please try again.",
						SearchJobsScreen.this);
			}
		} catch (Exception e) {
		}

		return record_id;
	}

	/**
	 * Re-applies the header colour and, when current-location mode is on, the disabled "<Current
	 * Location>" text. It then sets Utility.KT from the radio buttons, so KT matches the visible
	 * choice after returning from another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {

			if (top_bar_text_color != null)
				_header.setTextColor(Color.parseColor(top_bar_text_color));
			String status = currentLocToggleButton.getText().toString();
			System.out.println("Status:-" + status);
			if (toggelcheck) {
				cityEditText.setText("<Current Location>");
				cityEditText.setEnabled(false);
				System.out.println("Current Location Clicked");
			}
		} catch (Exception e) {
		}

		try {
			// The job-title radio restores the kt setting read from the database, and the company
			// radio sets "10". With neither checked, Utility.KT keeps its previous value.
			if (jobTitleRadio.isChecked()) {
				Utility.KT = local_KT;
			} else if (compRadio.isChecked()) {
				Utility.KT = "10";
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Makes one pass over name/value rows and copies each known name into a field or a Utility
	 * static; a later duplicate row overwrites an earlier one. theme_font_color is parsed at once,
	 * so a bad value ends the loop through the outer catch and leaves later rows unread.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase dbObj) {
		try {
			List<DTO> generalSettingList = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(dbObj);

			for (DTO generalSettingsDTO : generalSettingList) {
				GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) generalSettingsDTO;

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"auto_alerts")) {
					auto_alerts = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase("ads_id")) {
					ads_id = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"theme_font_style")) {
					theme_font_style = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"theme_font_color")) {
					theme_font_color = generalSettingTable.get_value();
					catTextView.setTextColor(Color.parseColor(theme_font_color));
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_color")) {
					top_bar_color = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_text_color")) {
					top_bar_text_color = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_color")) {
					botton_color = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_text_color")) {
					botton_text_color = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase("flurry_id")) {
					flurry_id = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"google_analytic_id_status")) {
					ga_status = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"google_analytic_id")) {
					Utility._gaid = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"feedback_toast_message")) {
					feedback_toast_message = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"feedback_toast_message_after")) {
					feedback_toast_message_after = generalSettingTable
							.get_value();
					// A non-numeric value is ignored and the threshold keeps its previous value, 0
					// unless already set.
					try {
						if ((feedback_toast_message_after != null)
								&& (!feedback_toast_message_after
										.equalsIgnoreCase(""))) {
							feedback_message_after = Integer
									.parseInt(feedback_toast_message_after);
						}
					} catch (Exception e) {
					}
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"live_app_link")) {
					live_app_link = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase("aff_id")) {
					aff_id = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"company_id_status")) {
					company_id_status = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"company_id")) {
					company_id = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"search_type")) {
					search_type = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"search_type_status")) {
					search_type_status = generalSettingTable.get_value();

				}
				// A host_name row sets the domain and rebuilds Utility.BASE_URL_SEARCH from it. If
				// reading that row throws, a fixed default host is written instead.
				try {
					if (generalSettingTable.get_name().equalsIgnoreCase(
							"host_name")) {
						Utility.DOMAIN_NAME = generalSettingTable.get_value();
						Utility.BASE_URL_SEARCH = "http://"
								+ Utility.DOMAIN_NAME
								+ "/common/services/job/search/default.asp?";
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utility.DOMAIN_NAME = "jobboard.example";
					Utility.BASE_URL_SEARCH = "http://"
							+ Utility.DOMAIN_NAME
							+ "/common/services/job/search/default.asp?";
				}
				try {
					// local_KT is only a copy of the setting; Utility.KT changes when onResume or
					// a radio click applies it. A failure here sets Utility.KT to "4" directly.
					if (generalSettingTable.get_name().equalsIgnoreCase("kt")) {
						local_KT = generalSettingTable.get_value();
					}
				} catch (Exception e) {
					Utility.KT = "4";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Zip code or state taken from job_location in callRegisterAPI. Neither is reset between
	 * searches, so the one not assigned keeps its earlier value.
	 */
	String mzip = "", mstate = "";

	/**
	 * Applies this screen's attribute rows to the views and fills the alert, distance and logo
	 * fields. Button colours are re-parsed on every row, so a null or malformed button colour
	 * aborts the whole loop, and no labels after that point are applied.
	 */
	public void getAllLabels(SQLiteDatabase dbObj) {
		try {
			List<DTO> attributeList = AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id, dbObj);
			for (DTO attributeTableDTO : attributeList) {
				AttributeTableDTO attributeTable = (AttributeTableDTO) attributeTableDTO;
				currentLocToggleButton
						.setBackgroundColor(Color.parseColor(botton_color));
				currentLocToggleButton.setTextColor(Color
						.parseColor(botton_text_color));
				if (attributeTable.getName().equalsIgnoreCase("HEADING_TXT")) {
					_header.setText(attributeTable.getValue());
					_header.setTextColor(Color.parseColor(top_bar_text_color));
				}
				if (attributeTable.getName().equalsIgnoreCase("HOME_BUTTON")) {
					home_check = attributeTable.getValue();
					if (!home_check.equalsIgnoreCase("true")) {
						homeImageButton.setVisibility(View.GONE);
					} else {
						homeImageButton.setVisibility(View.VISIBLE);
					}
				}
				if (attributeTable.getName().equalsIgnoreCase(
						"SEARCH_KEYWORD")) {
					_search_txt.setText(attributeTable.getValue());
					_search_txt.setTextColor(Color.parseColor(theme_font_color));
				}
				if (attributeTable.getName().equalsIgnoreCase("ZIP_CODE")) {
					_loc_txt.setText(attributeTable.getValue());
					_loc_txt.setTextColor(Color.parseColor(theme_font_color));
				}
				if (attributeTable.getName().equalsIgnoreCase("CURRENT_LOCATION")) {
					_currentloc_txt.setText(attributeTable.getValue());
					_currentloc_txt.setTextColor(Color.parseColor(theme_font_color));
				}
				if (attributeTable.getName().equalsIgnoreCase("DISTANCE")) {
					_dis_txt.setText(attributeTable.getValue());
					_dis_txt.setTextColor(Color.parseColor(theme_font_color));
				}
				if (attributeTable.getName().equalsIgnoreCase("CATEGORIES")) {
					btnPickCat.setText(attributeTable.getValue());
					btnPickCat.setTextColor(Color.parseColor(botton_text_color));
					btnPickCat.setBackgroundColor(Color.parseColor(botton_color));
				}
				if (attributeTable.getName()
						.equalsIgnoreCase("SEARCH_BUTTON_TXT")) {
					btnSearch.setText(attributeTable.getValue());
					btnSearch.setTextColor(Color.parseColor(botton_text_color));
					btnSearch.setBackgroundColor(Color
							.parseColor(botton_color));
				}
				if (attributeTable.getName().equalsIgnoreCase("SEND_ALERTS")) {
					sendAlert.setText(attributeTable.getValue());
					sendAlert.setTextColor(Color.parseColor(theme_font_color));
				}

				// Restores the saved tick state of the alert box; values other than "true" untick
				// it. At this point no listener is attached, so nothing is written back.
				if (attributeTable.getName().equalsIgnoreCase(
						"SEND_ALERTS_STATUS")) {

					SEND_ALERTS_STATUS = attributeTable.getValue();

					if (SEND_ALERTS_STATUS != null) {

						if (SEND_ALERTS_STATUS.equalsIgnoreCase("true")) {

							sendAlert.setChecked(true);

						} else {
							sendAlert.setChecked(false);

						}

					}

				}
				// Splits on commas without trimming, so "5, 10" gives "5" and " 10", and the
				// second keeps its leading space when sent as DST.
				if (attributeTable.getName().equalsIgnoreCase("DISTANCE_VALUES")) {
					distance_value = attributeTable.getValue();

					distance = distance_value.split(",");
					Log.i("dis_val", "" + distance);
				}
				// The logo URL is handed to ImageLoader together with the view and is also stored
				// as the view's tag.
				if (attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")) {

					_logo = attributeTable.getValue();
					ImageLoader loder = new ImageLoader(this);
					loder.DisplayImage(_logo, this, beyond_logo);
					beyond_logo.setTag(_logo);
				}
				if (attributeTable.getName()
						.equalsIgnoreCase("SEND_ALERTS_STATUS")) {
					_status = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase(
						"CURRENT_LOCATION_STATUS")) {
					current_status = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase(
						"ZIP_FIELD_ALERT")) {
					ZIP_FIELD_ALERT = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase(
						"ZIP_FIELD_ALERT_STATUS")) {
					ZIP_FIELD_ALERT_STATUS = attributeTable.getValue();
				}
				// The message and status for an all-blank search come from the
				// ALL_BLANK_FIELDS_ALERT_OPTIONAL rows; validate uses only these.
				if (attributeTable
						.getName()
						.equalsIgnoreCase("ALL_BLANK_FIELDS_ALERT_OPTIONAL")) {
					KEY_LOCATION_ALERT = attributeTable.getValue();
				}
				if (attributeTable
						.getName()
						.equalsIgnoreCase(
								"ALL_BLANK_FIELDS_ALERT_OPTIONAL_STATUS")) {
					KEY_LOCATION_ALERT_STATUS = attributeTable.getValue();
				}
				if (attributeTable.getName()
						.equalsIgnoreCase("LOGO_LINK")) {
					logolink = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase(
						"LOGO_LINK_STATUS")) {
					logolink_status = attributeTable.getValue();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the rating prompt when the stored count has reached the threshold and the user has not
	 * accepted before. For example, with a threshold of 3 and a count of 3 it shows. Cancel sets
	 * the count to 0, and Yes also stores "Feedback", so the prompt never appears again. The count
	 * is never increased here.
	 */
	public void showAlertDialogForFeedback() {

		noOfTimesPrefs = getSharedPreferences("NO_OF_TIMES",
				Context.MODE_PRIVATE);

		int noOfTimes = noOfTimesPrefs.getInt("NoOfTimesFeedback", 0);
		String feedbackYes = noOfTimesPrefs.getString("Feedback", "");

		if (noOfTimes >= feedback_message_after
				&& feedbackYes.equalsIgnoreCase("")) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage(feedback_toast_message);
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							noOfTimesPrefs.edit()
									.putInt("NoOfTimesFeedback", 0).commit();
							noOfTimesPrefs.edit()
									.putString("Feedback", "Feedback").commit();

							try {
								// live_app_link is used as the store package id in a market URI;
								// if no app handles it, the exception is printed and the dialog
								// still closes.
								Intent intent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("market://details?id="
														+ live_app_link));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.cancel();
						}
					});

			alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							noOfTimesPrefs.edit()
									.putInt("NoOfTimesFeedback", 0).commit();
							dialog.cancel();
						}
					});
			alertDialog.show();
		}
	}

	/**
	 * Runs on a worker thread started by the search handler. It first marks FIRST_TIME, then signs
	 * up the e-mail if it differs from the stored one. When a session exists, it finally sends one
	 * write-alert GET whose parameters depend on industry, location mode, company and search-type
	 * settings.
	 */
	public void callRegisterAPI() {

		// Signs up the entered e-mail address if it changed, then writes a
		// search alert for a logged-in user.

		emailPreference.edit().putBoolean("FIRST_TIME", true).commit();

		if (email_new_editText.getText().toString() == null
				|| email_new_editText.getText().toString()
						.equalsIgnoreCase("")) {

			// An empty e-mail field also clears the stored EMAIL, so a later non-empty entry
			// always counts as changed.
			emailPreference.edit().putString("EMAIL", "").commit();

		} else {

			// With or without a stored session, the same signup sequence follows; the e-mail
			// comparison below decides whether anything is sent.
			if (sessionId == null || sessionId.equalsIgnoreCase("")) {

				try {

					String email;
					email = emailPreference.getString("EMAIL", "");

					if (!email.equalsIgnoreCase(email_new_editText.getText()
							.toString())) {

						List<NameValuePair> nvp = new ArrayList<NameValuePair>();
						nvp.add(new BasicNameValuePair("email",
								Base64.encodeToString(email_new_editText
										.getText().toString().getBytes(),
										Base64.DEFAULT)));
						nvp.add(new BasicNameValuePair("aff_id", aff_id));
						nvp.add(new BasicNameValuePair("app_id", Utility.app_id));

						InputStream responsestream = Utility
								.makePostRequestfor(
										"http://www.signup-portal.example/cms/apis/jobseeker_signup",
										nvp);

						if (responsestream != null) {
							try {

								Hashtable<String, String> responseTable = utility
										.parse_signup_response(responsestream);

								/*
								 * Check whether is it successfully registered
								 * the user
								 */

								if (responseTable != null) {
									String signupSuccess = responseTable
											.get("Success");
									// A response without a "Success" key throws here inside the
									// try block, and the exception is swallowed, so nothing is
									// stored and the next search tries again.
									if (signupSuccess.equals("Success")) {
										// Call password API
										List<NameValuePair> pass_nvp = new ArrayList<NameValuePair>();
										pass_nvp.add(new BasicNameValuePair(
												"email",
												Base64.encodeToString(
														email_new_editText
																.getText()
																.toString()
																.getBytes(),
														Base64.DEFAULT)));
										pass_nvp.add(new BasicNameValuePair(
												"aff_id", aff_id));
										pass_nvp.add(new BasicNameValuePair(
												"app_id", Utility.app_id));

										// After a successful signup the password request is sent
										// with the same encoded e-mail and ids, and its response
										// is not read.
										Utility.makePostRequestfor(
												"http://www.signup-portal.example/cms/apis/jobseeker_forgot_password",
												pass_nvp);

										// Collect sessionId from response and
										// update in app shared preferences

										String localSessionId = responseTable
												.get("SessionId");

										// The session and the e-mail are only stored together,
										// when the signup returned a SessionId. A failed signup
										// leaves EMAIL unchanged, so the next search repeats it.
										if (localSessionId != null) {

											LoginPreference
													.edit()
													.putString("SessionId",
															localSessionId)
													.commit();
											emailPreference
													.edit()
													.putString(
															"EMAIL",
															email_new_editText
																	.getText()
																	.toString())
													.commit();

										}
									}
								}
							} catch (Exception e) {
							}

						}

					}

				} catch (Exception e) {
				}

			} else {

				String email;
				email = emailPreference.getString("EMAIL", "");

				if (!email.equalsIgnoreCase(email_new_editText.getText()
						.toString())) {

					List<NameValuePair> nvp = new ArrayList<NameValuePair>();
					nvp.add(new BasicNameValuePair("email",
							Base64.encodeToString(email_new_editText
									.getText().toString().getBytes(),
									Base64.DEFAULT)));
					nvp.add(new BasicNameValuePair("aff_id", aff_id));
					nvp.add(new BasicNameValuePair("app_id", Utility.app_id));

					InputStream responsestream = Utility
							.makePostRequestfor(
									"http://www.signup-portal.example/cms/apis/jobseeker_signup",
									nvp);

					if (responsestream != null) {
						try {

							Hashtable<String, String> responseTable = utility
									.parse_signup_response(responsestream);

							/*
							 * Check whether is it successfully registered
							 * the user
							 */

							if (responseTable != null) {
								String signupSuccess = responseTable
										.get("Success");
								if (signupSuccess.equals("Success")) {
									// Call password API
									List<NameValuePair> pass_nvp = new ArrayList<NameValuePair>();
									pass_nvp.add(new BasicNameValuePair(
											"email",
											Base64.encodeToString(
													email_new_editText
															.getText()
															.toString()
															.getBytes(),
													Base64.DEFAULT)));
									pass_nvp.add(new BasicNameValuePair(
											"aff_id", aff_id));
									pass_nvp.add(new BasicNameValuePair(
											"app_id", Utility.app_id));

									Utility.makePostRequestfor(
											"http://www.signup-portal.example/cms/apis/jobseeker_forgot_password",
											pass_nvp);

									// Collect sessionId from response and
									// update in app shared preferences

									String localSessionId = responseTable
											.get("SessionId");

									if (localSessionId != null) {

										LoginPreference
												.edit()
												.putString("SessionId",
														localSessionId)
												.commit();
										emailPreference
												.edit()
												.putString(
														"EMAIL",
														email_new_editText
																.getText()
																.toString())
												.commit();

									}
								}
							}
						} catch (Exception e) {
						}

					}

				}

			}

		}

		try {
			// The session is read again from preferences, so one stored just above by the signup
			// already enables the alert write in the same run.
			if (!LoginPreference.getString("SessionId", "").equalsIgnoreCase(
					"")) {

                // A numeric location is sent as zip code, anything else as state
                try {
                    // A job_location that parses as an int goes to mzip, anything else to mstate.
                    // For example "12345" sets mzip, "Ontario" sets mstate, and "" after a
                    // current-location search sets mstate to "".
                    Integer.parseInt(job_location);
                    mzip = job_location;
                } catch (Exception e) {
                    mstate = job_location;
                }
				// The industry parameter is included only when Utility.IndustryId is non-empty;
				// the else branch further down builds the same URLs without it.
				if (Utility.IndustryId != null
						&& !Utility.IndustryId.equalsIgnoreCase("")) {

					// In current-location mode no zipcode or state parameter is sent. Every URL
					// already has keywordtype=4, and when search_type_status is "true" a second
					// keywordtype with search_type is appended. keys is inserted as built, with
					// '+' for spaces.
					if (toggelcheck) {

						if (company_id_status.equalsIgnoreCase("true")) {
							if (search_type_status.equalsIgnoreCase("true")) {
								Utility.OpenHttpConnection_GET(
										"https://" + Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id + "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords=" + keys
												+ "&keywordtype=4&"
												+ "industry="
												+ Utility.IndustryId
												+ "&orgid=" + company_id
												+ "&keywordtype="
												+ search_type + "&kt="
												+ Utility.KT, "GET");
							} else {
								Utility.OpenHttpConnection_GET(
										"https://" + Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id + "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords=" + keys
												+ "&keywordtype=4&"
												+ "industry="
												+ Utility.IndustryId
												+ "&orgid=" + company_id
												+ "&kt=" + Utility.KT, "GET");
							}
						} else {
							if (search_type_status.equalsIgnoreCase("true")) {
								Utility.OpenHttpConnection_GET(
										"https://"
												+ Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id
												+ "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords="
												+ keys
												+ "&keywordtype=4&"
												+ "industry="
												+ Utility.IndustryId
												+ "&keywordtype="
												+ search_type + "&kt="
												+ Utility.KT, "GET");
							} else {
								Utility.OpenHttpConnection_GET(
										"https://"
												+ Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id
												+ "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords="
												+ keys
												+ "&keywordtype=4&"
												+ "industry="
												+ Utility.IndustryId
                                                + "&kt=" + Utility.KT, "GET");

							}
						}

					} else {

						if (company_id_status.equalsIgnoreCase("true")) {

                            // The choice between zipcode and state depends on isIntNumber(loc),
                            // while the values come from mzip or mstate as parsed from
                            // job_location above.
                            if (loc != null && isIntNumber(loc)) {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&zipcode=" + mzip
                                                    + "&orgid=" + company_id
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");
                                } else {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&zipcode=" + mzip
                                                    + "&orgid=" + company_id
                                                    + "&kt=" + Utility.KT,
                                            "GET");

                                }
                            } else {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&state=" + mstate
                                                    + "&orgid=" + company_id
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");
                                } else {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&state=" + mstate
                                                    + "&orgid=" + company_id
                                                    + "&kt=" + Utility.KT, "GET");
                                }
                            }

						} else {
                            if (loc != null && isIntNumber(loc)) {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&zipcode=" + mzip
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");
                                } else {

                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&zipcode=" + mzip
                                                    + "&kt=" + Utility.KT
                                            , "GET");
                                }
                            } else {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&state=" + mstate
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");
                                } else {

                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"
                                                    + "industry="
                                                    + Utility.IndustryId + "&state=" + mstate
                                                    + "&kt=" + Utility.KT
                                            , "GET");
                                }
                            }

						}

					}

				} else {
					// Same eight URL variants as above but without the industry parameter, used
					// when no category is set.
					if (toggelcheck) {

						if (company_id_status.equalsIgnoreCase("true")) {
							if (search_type_status.equalsIgnoreCase("true")) {
								Utility.OpenHttpConnection_GET(
										"https://" + Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id + "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords=" + keys
												+ "&keywordtype=4&"

												+ "orgid=" + company_id
												+ "&keywordtype="
												+ search_type + "&kt="
												+ Utility.KT, "GET");
							} else {
								Utility.OpenHttpConnection_GET(
										"https://" + Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id + "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords=" + keys
												+ "&keywordtype=4&"

												+ "orgid=" + company_id
												+ "&kt=" + Utility.KT, "GET");
							}
						} else {
							if (search_type_status.equalsIgnoreCase("true")) {
								Utility.OpenHttpConnection_GET(
										"https://"
												+ Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id
												+ "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords="
												+ keys
												+ "&keywordtype=4&"
												+ "keywordtype="
												+ search_type + "&kt="
												+ Utility.KT, "GET");
							} else {

								Utility.OpenHttpConnection_GET(
										"https://"
												+ Utility.DOMAIN_NAME
												+ "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
												+ aff_id
												+ "&sessionid="
												+ LoginPreference.getString(
														"SessionId", "")
												+ "&keywords="
												+ keys
												+ "&keywordtype=4&"

												+ "kt=" + Utility.KT,
										"GET");

							}
						}

					} else {

						if (company_id_status.equalsIgnoreCase("true")) {

                            if (loc != null && isIntNumber(loc)) {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "zipcode="
                                                    + mzip
                                                    + "&orgid="
                                                    + company_id
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");
                                } else {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "zipcode="
                                                    + mzip
                                                    + "&orgid="
                                                    + company_id
                                                    + "&kt="
                                                    + Utility.KT, "GET");
                                }
                            } else {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "state="
                                                    + mstate
                                                    + "&orgid="
                                                    + company_id
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");
                                } else {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "state="
                                                    + mstate + "&orgid="
                                                    + company_id + "&kt="
                                                    + Utility.KT, "GET");
                                }
                            }

						} else {

                            if (loc != null && isIntNumber(loc)) {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "zipcode="
                                                    + mzip
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");

                                } else {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "zipcode="
                                                    + mzip + "&kt="
                                                    + Utility.KT, "GET");

                                }
                            } else {
                                if (search_type_status.equalsIgnoreCase("true")) {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "state="
                                                    + mstate
                                                    + "&keywordtype="
                                                    + search_type + "&kt="
                                                    + Utility.KT, "GET");

                                } else {
                                    Utility.OpenHttpConnection_GET(
                                            "https://"
                                                    + Utility.DOMAIN_NAME
                                                    + "/common/services/jobseeker/jobseeker.writealert/default.asp?apikey="
                                                    + aff_id
                                                    + "&sessionid="
                                                    + LoginPreference.getString(
                                                    "SessionId", "")
                                                    + "&keywords="
                                                    + keys
                                                    + "&keywordtype=4&"

                                                    + "state="
                                                    + mstate + "&kt="
                                                    + Utility.KT, "GET");

                                }
                            }

						}

					}

				}

			}

		} catch (Exception e) {
            e.printStackTrace();
		}

	}

	/**
	 * Returns true when the local alert table already holds this keyword and location. Any failure
	 * while querying returns false, which makes the search handler post the alert.
	 */
	private boolean getAlertsFromLocalDB(String key, String loc) {

		boolean present = false;
		AlertDBAdapter dbhistory = new AlertDBAdapter(this);
        dbhistory.open();
        
		try {
			present = dbhistory.getValues(key, loc);
			dbhistory.close();
		} catch (Exception e) {

		}

		return present;
	}

	/**
	 * The public View-taking signature is the form an XML onClick handler requires. KT set here is
	 * applied again from the radio state in onResume.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_jobTitle:
			if (checked) {
				// By Job Title
				Utility.KT = local_KT;
			}
			break;
		case R.id.radio_compName:
			if (checked) {
				// By Company Name
				Utility.KT = "10";
			}
			break;
		default:
			break;
		}

	}

    /**
     * Empty until a kt settings row is read. Choosing job title without such a row therefore sets
     * Utility.KT to "".
     */
    private String local_KT = "";

    private TextView _currentloc_txt;

    private TextView _dis_txt;

    private TextView _search_txt;

    private TextView _loc_txt;

}
