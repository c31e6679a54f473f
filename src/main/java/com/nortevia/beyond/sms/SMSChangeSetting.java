/*
 * Lets a user replace the phone number used for SMS alerts and choose how often alerts arrive.
 * onCreate binds the views, then loads colour and analytics settings, then loads screen text from
 * the local database. The text step paints labels with the colours the settings step stored in
 * fields, so the order matters. Saving posts the old and new numbers with the chosen frequency on
 * a worker thread and reports back through handler on the UI thread. Choosing a spinner item
 * stores its position in preferences and sends the frequency on its own thread, and both requests
 * carry the push registration id read in onCreate.
 */
package com.nortevia.beyond.sms;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.ImageLoader;
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;
import com.nortevia.beyond2.canadian.HomeGridScreen;
import com.nortevia.beyond2.canadian.R;
import com.nortevia.beyond2.canadian.SeachJobApplication;
import com.nortevia.beyond2.canadian.SplashScreen;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the logo, save and home views, and onClick tells them
 * apart by reference.
 */
public class SMSChangeSetting extends Activity implements View.OnClickListener {

	private RelativeLayout header;
	private TextView headerTV;
	/**
	 * Filled by getAllLables; the logo is shown and clickable only when the status equals "true"
	 * ignoring case, and a click opens logolink as a view intent.
	 */
	String logolink = "";
	String logolink_status = "";
	private TextView country_code_TxtView;
	private TextView mob_noTV;
	private Button saveButton;
	private ImageView beyond_logo;
	private ImageButton homeButton;
	private TextView save_phone_text;

	private String flurry_id;
	private String ga_status;

	/**
	 * Passed to getAttributesByScreen to pick which attribute rows belong to this screen.
	 */
	private int _screen_id = 23;

	protected Handler handler;
	/**
	 * Copied from the two text fields when save is pressed and read later by the upload thread.
	 */
	protected String old_phone = "";
	protected String new_phone = "";
	private MyProgressDialog progress;
	public final String PROPERTY_REG_ID = "registration_id";
	private String registrationId = "";
	/**
	 * The "USER_DATA" preferences, holding the saved number under "phone" and the spinner position
	 * under "sms_setalertfreq".
	 */
	protected SharedPreferences LoginPreference = null;
	private TextView alertTextView;
	SQLiteDatabase db;
	private EditText keywordEditText;
	private EditText cityEditText;

	/**
	 * Shown in onCreate and dismissed only in callSetAlertAPI, so it stays up until the first
	 * frequency request returns.
	 */
	protected MyProgressDialog progress1;
	/**
	 * Frequency text of the current spinner item, sent by both callSetAlertAPI and
	 * updatePhoneNumber.
	 */
	protected String alertFreq = "";

	private String phonePref = "";

	private DBHandler dbHandler;

	/**
	 * Colour strings from the settings table; getAllLables hands them to Color.parseColor, so they
	 * must be loaded before it runs.
	 */
	private String top_bar_color;
	private String top_bar_text_color;
	private String botton_color;
	private String botton_text_color;
	private String theme_font_color;

	GoogleAnalytics myInstance;
	Tracker newTracker;
	/**
	 * Message texts from the attribute table; they stay empty when the matching rows are absent.
	 */
	private String FAILURE_ALERT = "";
	private String PHONE_FIELD_ALERT = "";
	private String SUCCESS_ALERT = "";
	Spinner alertSpinner;
	ArrayAdapter<String> alertAdapter;
	/**
	 * Replaced by the comma-split FREQUENCY_VALUES label; until then the spinner has a single
	 * empty entry.
	 */
	String[] alertFrequency = { "" };
	TextView alertFreqTV;
	private String FREQUENCY_VALUES = "";

	private View rel;

	/**
	 * flurry_id is set in onCreate, which runs before onStart, so the session starts with the
	 * configured id; failures from either analytics library are caught and printed so they cannot
	 * break the lifecycle call.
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

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the tracking and session begun in onStart, with failures printed and ignored the
		// same way.
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_change_setting);
		// Keeps the keyboard hidden when the screen opens, even though it holds edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run first, since the settings and label steps below write straight into these
		// views.
		initializeIDS();

		LoginPreference = this.getSharedPreferences("USER_DATA", MODE_PRIVATE);
		// Prefills the current-number field with the number saved after the last successful
		// update, or nothing.
		phonePref = LoginPreference.getString("phone", "");
		try {
			keywordEditText.setText(phonePref);
		} catch (Exception e) {
		}

		try {
			// A missing id becomes an empty string, so both requests send an empty value rather
			// than null.
			registrationId = getGCMPreferences(this)
					.getString(PROPERTY_REG_ID, "");
			if (registrationId == null) {
				registrationId = "";
			}
		} catch (Exception e) {
		}

		handler = new Handler();
		dbHandler = DBHandler.getInstance(this);
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance()
				.getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> allLabelsList = AttributeTableDAO.getInstance()
				.getallLabels(dbHandler.getDBObject(0));

		// If the shared handle yields no settings or no labels, the database file is opened
		// directly for each step and closed after it; otherwise both steps read through DBHandler.
		if (generalSettingList == null || generalSettingList.size() == 0
				|| allLabelsList == null || allLabelsList.size() == 0) {
			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
					SQLiteDatabase.OPEN_READWRITE);
			getGeneralSettingsFromDataBase(db);
			db.close();
			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
					SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);
			db.close();

		} else {
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));
		}

		try {
			// logolink_status is only known after getAllLables, so this check has to follow it.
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
		SeachJobApplication.getGaTracker().set("&cd",
				"SMS Setting Screen");

		saveButton.setOnClickListener(this);
		LoginPreference = this.getSharedPreferences("USER_DATA", MODE_PRIVATE);
		// editor must exist before the spinner listener below commits through it.
		editor = LoginPreference.edit();

		progress1 = MyProgressDialog.show(this, null, null, true, true, null);
		// Uses alertFrequency, which getAllLables has just filled from FREQUENCY_VALUES.
		prepareSpinnerData();
		alertSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long row) {

						Log.i("Position", "" + pos);
						alertFreq = "";
						// Picks the text at the chosen index, e.g. with FREQUENCY_VALUES
						// "Daily,Weekly" position 1 gives "Weekly"; the index is saved so
						// prepareSpinnerData reselects it next time.
						alertFreq = alertFrequency[pos];

						editor.putInt("sms_setalertfreq", pos);
						editor.commit();
						try {
							// The request runs off the UI thread and reads alertFreq only when the
							// thread starts, so a newer selection made before then is the one
							// sent.
							new Thread(new Runnable() {
								public void run() {
									callSetAlertAPI(alertFreq);
								}
							}).start();

							FlurryAgent.logEvent("DistanceSpinner Button Clicked");
							SeachJobApplication
									.getGaTracker()
									.send(MapBuilder.createEvent(
											"alertSpinner Button Clicked",
											"Clicked",
											"alertSpinner Button", null)
											.build());
						} catch (Exception e) {
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Tapping the background hides the keyboard; returning false leaves the touch unconsumed
		// for other handling.
		rel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				if (focused != null) {
					imm.hideSoftInputFromWindow(
							focused.getWindowToken(), 0);
				}
				return false;
			}
		});

		beyond_logo.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// Only the new-number field is formatted; the current-number field keeps whatever was
		// typed.
		cityEditText.addTextChangedListener(inputTextWatcher);
		cityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {

			}
		});
	}

	/**
	 * Looks up every view the other methods touch; anything using these fields before this call
	 * finds them null.
	 */
	void initializeIDS() {
		header = (RelativeLayout) findViewById(R.id.header);
		headerTV = (TextView) findViewById(R.id.headerTV);
		country_code_TxtView = (TextView) findViewById(R.id.country_code_TxtView);
		mob_noTV = (TextView) findViewById(R.id.mob_noTV);

		saveButton = (Button) findViewById(R.id.saveButton);
		beyond_logo = (ImageView) findViewById(R.id.beyond_logo);
		homeButton = (ImageButton) findViewById(R.id.homeButton);
		save_phone_text = (TextView) findViewById(R.id.save_phone_text);
		alertTextView = (TextView) findViewById(R.id.alertTextView);

		keywordEditText = (EditText) findViewById(R.id.keywordEditText);
		cityEditText = (EditText) findViewById(R.id.cityEditText);
		alertSpinner = (Spinner) findViewById(R.id.alertSpinner);
		rel = findViewById(R.id.parentLayout);
	}

	/**
	 * A bad or empty link throws and is printed, and the analytics events are still logged
	 * afterwards.
	 */
	private void logoClick() {

		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(logolink));
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FlurryAgent.logEvent("Logo icon Clicked");
		SeachJobApplication
				.getGaTracker()
				.send(MapBuilder.createEvent("App Logo icon Clicked",
						"Clicked", "App Logo icon Clicked", null)
						.build());
	}

	/**
	 * Walks every settings row and keeps the value of each name it recognises, matched ignoring
	 * case, skipping unknown names. The header colour is applied at once, and a bad colour string
	 * is ignored. google_analytic_id goes into the shared Utility._gaid. Any exception ends the
	 * walk and leaves later settings unset.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase database) {
		try {

			List<DTO> general_tableLIst = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(database);
			for (DTO dto : general_tableLIst) {
				GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) dto;
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_color")) {
					top_bar_color = generalSettingTable.get_value();
					try {
						header.setBackgroundColor(Color
								.parseColor(top_bar_color));
					} catch (Exception e) {
					}
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_text_color")) {
					top_bar_text_color = generalSettingTable.get_value();
					Log.e("SUccess", "success");
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_color")) {
					botton_color = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_text_color")) {
					botton_text_color = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_text_color")) {
					botton_text_color = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"theme_font_color")) {
					theme_font_color = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name()
						.equalsIgnoreCase("flurry_id")) {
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
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies this screen's labels by name, setting text and colours on the views and storing
	 * link, status, message and frequency strings in fields. The colours come from
	 * getGeneralSettingsFromDataBase, so that call must come first.
	 */
	private void getAllLables(SQLiteDatabase database) {
		try {
			List<DTO> attribute_tableList = AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id, database);
			for (DTO dto : attribute_tableList) {
				AttributeTableDTO attributeTable = (AttributeTableDTO) dto;

				if (attributeTable.getName()
						.equalsIgnoreCase("HEADING_TXT")) {
					try {
						headerTV.setTextColor(Color
								.parseColor(top_bar_text_color));
					} catch (Exception e) {
					}
					try {
						headerTV.setText(attributeTable.getValue());
					} catch (Exception e) {
					}
				}

				if (attributeTable.getName()
						.equalsIgnoreCase("OLD_PHONE")) {
					// parseColor has no inner catch here, so a missing or malformed
					// theme_font_color throws to the outer catch and the rows after this one are
					// not applied.
					country_code_TxtView.setTextColor(Color
							.parseColor(theme_font_color));
					country_code_TxtView.setText(attributeTable.getValue());
				}

				if (attributeTable.getName()
						.equalsIgnoreCase("NEW_MOBILE")) {
					mob_noTV.setTextColor(Color.parseColor(theme_font_color));

					mob_noTV.setText(attributeTable.getValue());
				}

				if (attributeTable.getName().equalsIgnoreCase("SET_FREQUENCY_ALERT")) {
					alertTextView.setTextColor(Color.parseColor(theme_font_color));
					
					alertTextView.setText(attributeTable.getValue());
				}

				if (attributeTable.getName().equalsIgnoreCase("TXT_PARAGRAPH1")) {
					save_phone_text.setTextColor(Color
							.parseColor(theme_font_color));

					save_phone_text.setText(attributeTable.getValue());
				}

				if (attributeTable.getName()
						.equalsIgnoreCase("SAVE_PHONE_BUTTON")) {
					try {
						saveButton.setText(attributeTable.getValue());
					} catch (Exception e) {
					}
					try {
						saveButton.setBackgroundColor(Color
								.parseColor(botton_color));
					} catch (Exception e) {
					}
					try {
						saveButton.setTextColor(Color
								.parseColor(botton_text_color));
					} catch (Exception e) {
					}
				}

				if (attributeTable.getName().equalsIgnoreCase("HOME_BUTTON")) {
					// The home button shows only when the value equals "true" ignoring case; any
					// other value hides it.
					if (!attributeTable.getValue().equalsIgnoreCase("true")) {

						homeButton.setVisibility(ImageButton.GONE);
					} else {
						homeButton.setVisibility(ImageButton.VISIBLE);
					}
				}

				if (attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")) {

					String logoUrl = attributeTable.getValue();

					// The same URL is also stored as the logo view's tag.
					ImageLoader loder = new ImageLoader(this);
					loder.DisplayImage(logoUrl, this, beyond_logo);
					beyond_logo.setTag(logoUrl);
				}

				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK")) {
					logolink = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")) {
					logolink_status = attributeTable.getValue();
				}

				if (attributeTable.getName().equalsIgnoreCase("FAILURE_ALERT")) {
					FAILURE_ALERT = attributeTable.getValue();
				}

				if (attributeTable.getName().equalsIgnoreCase("PHONE_FIELD_ALERT")) {
					PHONE_FIELD_ALERT = attributeTable.getValue();
				}

				if (attributeTable.getName().equalsIgnoreCase("SUCCESS_ALERT")) {
					SUCCESS_ALERT = attributeTable.getValue();
				}

				if (attributeTable.getName().equalsIgnoreCase("FREQUENCY_VALUES")) {
					FREQUENCY_VALUES = attributeTable.getValue();
					// Splits on commas without trimming, so "Daily, Weekly" yields "Daily" and "
					// Weekly".
					alertFrequency = FREQUENCY_VALUES.split(",");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Formats the new phone number as "(xxx) xxx-xxxx" while typing
	TextWatcher inputTextWatcher = new TextWatcher() {

		// Last text written back; a longer new text means the user typed, and a shorter one means
		// a deletion, which is left unformatted.
		private String previousText = "";

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// setText below fires this callback again, and inEdit makes that nested call do
			// nothing.
			if (!inEdit) {
				inEdit = true;
				String str = s.toString();
				String fullPhoneNumber = str;
				if (str.length() > previousText.length()) {
					// Do this only if we are typing
					str = str.replaceAll("[() -]", "");

					// After stripping brackets, spaces and dashes, 3 to 6 digits get only the area
					// part, e.g. "41655" gives "(416) 55". Seven or more get the dash, e.g.
					// "4165551" gives "(416) 555-1". Two or fewer are left as typed.
					if (str.length() > 2 && str.length() < 7) {
						fullPhoneNumber = "("
								+ str.substring(0, 3)
								+ ") "
								+ ((str.length() - 3) > 0 ? str.substring(3)
										: "");
					} else if (str.length() > 6) {
						fullPhoneNumber = "(" + str.substring(0, 3) + ") "
								+ str.substring(3, 6) + "-" + str.substring(6);
					}

				}

				// The text is always written back and the cursor moved to the end, even when
				// unchanged; inEdit is cleared on both paths so later edits are still formatted.
				try {
					previousText = fullPhoneNumber;
					cityEditText.setText(fullPhoneNumber);
					cityEditText.setSelection(fullPhoneNumber.length());
					inEdit = false;
				} catch (Exception e) {
					e.printStackTrace();
					inEdit = false;
				}
			}

		}

	};
	private boolean inEdit;
	SharedPreferences.Editor editor;

	/**
	 * Both fields must be non-empty before anything is sent. The update then runs only when
	 * Utility reports a network connection; otherwise Utility shows its network dialog.
	 */
	public void onClick(View v) {
		if (v == beyond_logo)
			logoClick();

		else if (v == saveButton) {
			old_phone = keywordEditText.getText().toString();
			new_phone = cityEditText.getText().toString();
			if (old_phone == null || old_phone.equalsIgnoreCase("")
					|| new_phone == null || new_phone.equalsIgnoreCase("")) {
				Utility.show_alert("Alert", PHONE_FIELD_ALERT, this);
				return;
			}

			if (Utility.chkNetworkStatus(this)) {
				updatePhoneNumber();
			} else {
				Utility.showAlertDialog(this);
			}

		}

		// A separate if rather than else, but the three views are distinct, so only one branch
		// acts per click.
		if (v == homeButton) {

			Intent intent = new Intent(this,
					HomeGridScreen.class);

			startActivity(intent);
			finish();
		}

	}

	/**
	 * Posts the update from a new thread, keeping the server call off the UI thread. The reply
	 * must be JSON with a boolean "success". True saves new_phone as "phone", clears both fields
	 * and shows SUCCESS_ALERT, whose OK opens SMSAlertScreen and closes this screen. False shows
	 * FAILURE_ALERT as a toast, and an empty reply shows it as an alert.
	 */
	private void updatePhoneNumber() {
		progress = MyProgressDialog.show(this, null, null, true, true, null);

		new Thread() {

			public void run() {
				List<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
				// The push registration id goes out as device_id here and as registration_id in
				// callSetAlertAPI.
				nvp.add(new BasicNameValuePair("device_id", registrationId));
				nvp.add(new BasicNameValuePair("old_phone", old_phone));
				nvp.add(new BasicNameValuePair("new_phone", new_phone));
				

          // Sends the frequency the spinner last set, empty if no selection has fired yet.
          nvp.add(new BasicNameValuePair("sms_set_alerts_frequency", alertFreq));
				
				String result = Utility.makePostRequest(
						"https://www.app-host.example/beyond_cms/beyond_apis/sms_phone_update",
						nvp);

				if (result != null && result.length() > 0) {
					try {
						JSONObject jObj = new JSONObject(result);
						Boolean _success = jObj.getBoolean("success");
						// The number is stored before the dialog, so the next visit prefills the
						// current-number field with it.
						if (_success) {

							// Save the phone number in preferences
							LoginPreference.edit()
									.putString("phone", new_phone).commit();
							progress.dismiss();
							// View changes and the dialog go through handler so they run on the UI
							// thread.
							handler.post(new Runnable() {
								public void run() {
									progress.dismiss();
									keywordEditText.setText("");
									cityEditText.setText("");
									new AlertDialog.Builder(
											SMSChangeSetting.this)
											.setCancelable(false)
											.setTitle("Alert!")
											.setMessage(SUCCESS_ALERT)
											.setNeutralButton(
													"OK",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dig,
																int something) {
															Intent intent = new Intent(
																	SMSChangeSetting.this,
																	SMSAlertScreen.class);
															startActivity(intent);
															finish();
														}
													}).show();
								}
							});
						} else
							handler.post(new Runnable() {
								public void run() {
									progress.dismiss();
									Toast.makeText(SMSChangeSetting.this,
											FAILURE_ALERT, Toast.LENGTH_LONG)
											.show();
								}
							});
					} catch (Exception e) {
						// Reached when the reply is not valid JSON or has no boolean "success".
						progress.dismiss();
						Utility.show_alert("Alert", FAILURE_ALERT,
								SMSChangeSetting.this);
					}
				} else {
					handler.post(new Runnable() {
						public void run() {
							progress.dismiss();
							Utility.show_alert("Alert", FAILURE_ALERT,
									SMSChangeSetting.this);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * A separate preferences file named after SplashScreen's simple class name; only
	 * PROPERTY_REG_ID is read from it here.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(SplashScreen.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Runs on the worker thread started by the spinner listener. The registration id and frequency
	 * are URL-encoded before being added, and this is the only place that dismisses progress1.
	 */
	private void callSetAlertAPI(String frequency) {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
		nvp.add(new BasicNameValuePair("registration_id", URLEncoder
				.encode(registrationId)));
		nvp.add(new BasicNameValuePair("frequency", URLEncoder
				.encode(frequency)));

		String result = Utility
				.makeAPICall(
						"https://www.app-host.example/beyond_cms/beyond_apis/set_alert_frequency",
						2, nvp);
		if (progress1 != null)
			progress1.dismiss();

		Log.i("result===", result);
	}

	/**
	 * Binds alertFrequency as it stands when called, so FREQUENCY_VALUES must already be loaded;
	 * it then restores the saved position, defaulting to 0.
	 */
	private void prepareSpinnerData() {
		alertAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, alertFrequency);
		alertAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		alertSpinner.setAdapter(alertAdapter);
		try {
			alertSpinner.setSelection(LoginPreference.getInt("sms_setalertfreq",
					0));
		} catch (Exception e) {
		}
	}
}
