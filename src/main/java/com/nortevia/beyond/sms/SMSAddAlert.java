/*
 * Lets the user save an SMS job alert made of a keyword, a location and an optional category, and
 * posts it to a remote endpoint. onCreate loads theme colours, label texts and alert messages from
 * the local settings tables into fields, which later steps reuse. Saving flows from onClick
 * through trimming and validate, then a network check, then saveSMSAlerts. saveSMSAlerts makes the
 * request on a worker thread and posts the results back through handler. The category comes from
 * ChooseCategoryScreen via startActivityForResult and onActivityResult. Analytics and Flurry
 * sessions are opened in onStart and closed in onStop.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.nortevia.beyond2.canadian.ChooseCategoryScreen;
import com.nortevia.beyond2.canadian.HomeGridScreen;
import com.nortevia.beyond2.canadian.R;
import com.nortevia.beyond2.canadian.SeachJobApplication;
import com.nortevia.beyond2.canadian.SplashScreen;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A single onClick serves every clickable view and tells them apart by comparing view references.
 */
public class SMSAddAlert extends Activity implements View.OnClickListener
{
	private TextView header,sms_keyword,citytxt,categoryTextView;
	private Button saveButton,pickCatButton;
	private ImageButton homeBtn;
	private ImageView beyond_logo;
	private EditText keywordEditText,cityEditText;
	private RelativeLayout add_smsHeadLayout;
	private View rel;
	private MyProgressDialog progress;
	/**
	 * Created in onCreate on the main thread, so Runnables posted from the request thread run
	 * where views may be touched.
	 */
	protected Handler handler;

	GoogleAnalytics myInstance;
	Tracker newTracker;

	//for DB
	SQLiteDatabase db;
	private DBHandler dbHandler;

	/**
	 * Stays empty until a LOGO_LINK attribute row is read in getAllLables; logoClick opens
	 * whatever it holds.
	 */
	String logolink = "";
	private String top_bar_color;
	private String top_bar_text_color;
	private String botton_color;
	private String botton_text_color;
	private String theme_font_color;
	String logolink_status = "";
	/**
	 * Passed to getAttributesByScreen so that only this screen's label rows are loaded.
	 */
	private int _screen_id = 22;

	private String category = "";
	protected SharedPreferences LoginPreference = null;
	private String flurry_id;
	private String ga_status;
	/**
	 * Key of the stored registration id, read from the preferences file returned by
	 * getGCMPreferences.
	 */
	public final String PROPERTY_REG_ID = "registration_id";
	private String registrationId = "";
	private String phone = "";
	private String keyword = "";
	private String location = "";
	/**
	 * Filled only by onActivityResult. validate does not check it, so an alert can be sent with an
	 * empty cat_id.
	 */
	protected String cat_id = "";
	protected String discr = "";

	/**
	 * Taken from the launching Intent. When it is non-empty, a successful save just finishes;
	 * otherwise SMSAlertScreen is opened.
	 */
	private String SMS_ALERT_SCREEN = "";
	private String ALL_BLANK_FIELDS_ALERT = "";
	private String FAILURE_ALERT = "";
	private String SUCCESS_ALERT = "";

	@Override
	protected void onStart() {
		super.onStart();

		//for google analytics
		try
		{
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			// flurry_id is read from the general settings in onCreate, which always runs before
			// onStart.
			FlurryAgent.onStartSession(this, flurry_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		//for google analytics
		try
		{
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_add_alert);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run before the settings are loaded, because both loaders write straight into these
		// views.
		initializeIDS();


		//initial the database
		dbHandler = DBHandler.getInstance(this);
		handler = new Handler();

		try {
			// getStringExtra gives null when the extra is absent; the success dialog checks for
			// null before using it.
			SMS_ALERT_SCREEN = getIntent().getStringExtra("SMS_ALERT_SCREEN");
		} catch (Exception e) {
		}

		LoginPreference = getSharedPreferences("USER_DATA",MODE_PRIVATE);
		phone = LoginPreference.getString("phone", "");

		try
		{
			// A missing or null id is turned into an empty string, so the device_id parameter is
			// never null.
			registrationId = getGCMPreferences(SMSAddAlert.this).getString(PROPERTY_REG_ID, "");
			if(registrationId == null){
				registrationId = "";
			}
		} catch (Exception e) {
		}


		//to get settings from database
		List<DTO> generalSettingsTable,attributeTable;

		generalSettingsTable=GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		attributeTable=AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));

		// If either table comes back null or empty through the shared handler connection, the
		// database file is opened by path instead. It is opened separately for each loader and
		// closed after each one.
		if((generalSettingsTable==null||generalSettingsTable.size()==0)||(attributeTable==null||attributeTable.size()==0)){
			//opening the database file directly
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			// General settings must load before labels, because getAllLables reads the colour
			// fields set here.
			getGeneralSettingsFromDataBase(db);
			db.close();
			db =  SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);
			db.close();
		}else{
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));
		}

		try {
			// logolink_status is only set by getAllLables, so this check must come after it. Any
			// value other than "true" (case ignored) hides the logo.
			if(logolink_status.equalsIgnoreCase("true")){
				beyond_logo.setVisibility(View.VISIBLE);
				beyond_logo.setClickable(true);
			}else{
				beyond_logo.setVisibility(View.GONE);
				beyond_logo.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SeachJobApplication.getGaTracker().set("&cd", "SMS AddAlert Screen");


		pickCatButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		beyond_logo.setOnClickListener(this);

		// Touching the parent layout hides the keyboard. Returning false leaves the touch
		// unconsumed, so child views still get it.
		rel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				if(focused != null){
					imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
				return false;
			}
		});

	}

	void initializeIDS()
	{
		add_smsHeadLayout = (RelativeLayout)findViewById(R.id.add_smsHeadLayout);
		header=(TextView)findViewById(R.id.header);
		sms_keyword=(TextView)findViewById(R.id.sms_keyword);
		citytxt=(TextView)findViewById(R.id.citytxt);
		categoryTextView=(TextView)findViewById(R.id.categoryTextView);
		homeBtn=(ImageButton)findViewById(R.id.homeButton);
		beyond_logo=(ImageView)findViewById(R.id.beyond_logo);
		pickCatButton=(Button)findViewById(R.id.pickCatButton);
		saveButton=(Button)findViewById(R.id.saveButton);
		keywordEditText=(EditText)findViewById(R.id.keywordEditText);
		cityEditText=(EditText)findViewById(R.id.cityEditText);
		rel=findViewById(R.id.parentLayout);

	}

	@Override
	public void onClick(View v)
	{
		if(v==beyond_logo){

			logoClick();

		}else if(v==pickCatButton){

			getCategory();

		}else if(v==saveButton){
			// Trimming first makes whitespace-only input count as empty in validate. For example,
			// "  " becomes "" and is rejected.
			keyword = keywordEditText.getText().toString();
			location = cityEditText.getText().toString();

			try{
				keyword = keyword.trim();
			}catch (Exception e) {
			}
			try{
				location = location.trim();
			}catch (Exception e) {
			}

			if(validate(keyword, location))
			{

				// When offline, Utility.showAlertDialog is shown and no request is made.
				if(Utility.chkNetworkStatus(this))
				{
					saveSMSAlerts();

				}else{

					Utility.showAlertDialog(this);

				}

			}

		}else if(v==homeBtn){

			if(v==homeBtn){

				Intent  intent1 = new Intent(this,HomeGridScreen.class);
				startActivity(intent1);
				finish();
			}
		}

	}

	private void saveSMSAlerts()
	{
		// Shown on the UI thread before the worker starts. Every result branch dismisses it.
		progress=MyProgressDialog.show(this, null, null, true, true, null);
		// The POST runs off the main thread. It reads registrationId, phone, keyword, location and
		// cat_id as they stood at click time.
		Thread timer=new Thread()
		{
			public void run()
			{
				List<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
				nvp.add(new BasicNameValuePair("device_id", registrationId));
				nvp.add(new BasicNameValuePair("phone", phone));
				nvp.add(new BasicNameValuePair("keyword",keyword));
				nvp.add(new BasicNameValuePair("location",location));
				nvp.add(new BasicNameValuePair("cat_id",cat_id));

				String url = "https://api.example/beyond_cms/beyond_apis/sms_set_alert";
				String jobresult = Utility.makePostRequest(url, nvp);
				// A null or empty response is treated as failure and shows FAILURE_ALERT.
				if(jobresult != null && jobresult.length()>0)
				{
					try {
						JSONObject json = new JSONObject(jobresult);
						// getBoolean throws if success is missing or not a boolean, which sends
						// control to the catch below.
						Boolean success = json.getBoolean("success");

						if (success) {

							handler.post(new Runnable(){

								@Override
								public void run() {

									try {
										progress.dismiss();

										try {
											keywordEditText.setText("");
											cityEditText.setText("");
											categoryTextView.setText("");
											
										} catch (Exception e) {
										}

										// The dialog is not cancelable, so the user must press OK,
										// and that is where navigation happens.
										new AlertDialog.Builder(SMSAddAlert.this)
										.setCancelable(false)
										.setTitle("Alert!")
										.setMessage(SUCCESS_ALERT)
										.setNeutralButton("OK", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// A non-empty SMS_ALERT_SCREEN means the caller is
												// returned to. Otherwise SMSAlertScreen is started
												// and this screen closes.
												if(SMS_ALERT_SCREEN!=null&&!(SMS_ALERT_SCREEN.equalsIgnoreCase("")))
												{
													finish();
												}
												else
												{
													Intent intent = new Intent(SMSAddAlert.this,SMSAlertScreen.class);
													startActivity(intent);
													finish();
												}
											}
										}).show();
									}
									catch (Exception e) 
									{
									}
								}
							});
						}

						else {
							handler.post(new Runnable(){
								@Override
								public void run() {
									try {
										progress.dismiss();
										Utility.show_alert("Alert!", FAILURE_ALERT, SMSAddAlert.this);
									} catch (Exception e) {
									}
								}
							});
						
						}
					}catch(Exception e)
					{
						// Reached when the body is not a JSON object with a boolean success. The
						// user sees the same FAILURE_ALERT as for other failures.
						progress.dismiss();	
						Utility.show_alert("Alert", FAILURE_ALERT, SMSAddAlert.this);
					}
				}else{
					handler.post(new Runnable(){
						@Override
						public void run() 
						{
							progress.dismiss();
							Utility.show_alert("Alert", FAILURE_ALERT, SMSAddAlert.this);
						}});
					}

			}
		};
		timer.start();
	}

	//logo click
	private void logoClick(){
		try
		{
			// If parsing logolink or launching the viewer throws, the error is printed and the
			// analytics events below are still sent.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(logolink));
			startActivity(i);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		FlurryAgent.logEvent("Logo icon Clicked");
		SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("App Logo icon Clicked", "Clicked", "App Logo icon Clicked", null).build());
	}


	/**
	 * Walks every general-settings row and matches names case-insensitively. top_bar_color is
	 * applied to the header right away; the other values are kept in fields for getAllLables and
	 * the analytics calls. google_analytic_id goes into the static Utility._gaid. Any exception,
	 * such as from a null list, skips the remaining rows.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase db){

		List<DTO> generalSettingsTable;
		try {
			generalSettingsTable=GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(db);

			for(DTO dto:generalSettingsTable){
				GenralSettingsDTO generalSettingTable=(GenralSettingsDTO)dto;

				if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_color"))
				{
					top_bar_color=generalSettingTable.get_value();
					try{
						// An unparsable colour string is ignored, and the layout keeps its default
						// background.
						add_smsHeadLayout.setBackgroundColor(Color.parseColor(top_bar_color));
					}catch (Exception e) {
						}
					}
				if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_text_color")){
					top_bar_text_color=generalSettingTable.get_value();
					Log.e("SUccess", "success");
					}

				if(generalSettingTable.get_name().equalsIgnoreCase("button_color")){
					botton_color=generalSettingTable.get_value();
				}

				if(generalSettingTable.get_name().equalsIgnoreCase("button_text_color")){
					botton_text_color=generalSettingTable.get_value();
					}
				if(generalSettingTable.get_name().equalsIgnoreCase("button_text_color")){
					botton_text_color=generalSettingTable.get_value();
					}
				if(generalSettingTable.get_name().equalsIgnoreCase("theme_font_color")){
					theme_font_color=generalSettingTable.get_value();
					}
				if(generalSettingTable.get_name().equalsIgnoreCase("flurry_id"))
				{
					flurry_id=generalSettingTable.get_value();
				}
				if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id_status"))
				{
					ga_status = generalSettingTable.get_value();	  		
				}
				if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id"))
				{
					Utility._gaid = generalSettingTable.get_value();	  		
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Function will be used to get Labels 
	private void getAllLables(SQLiteDatabase db)
	{
		// Applies each label row for _screen_id to its view, using the colour fields loaded
		// earlier. It also stores the logo link and the three alert messages used later by
		// validate and saveSMSAlerts.
		List<DTO> attributeTable;
		try 
		{
			attributeTable=AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id,db);

			for (DTO dto : attributeTable) 
			{
				AttributeTableDTO attribute = (AttributeTableDTO)dto;

				if(attribute.getName().equalsIgnoreCase("HEADING_TXT"))
				{
					try{
						header.setTextColor(Color.parseColor(top_bar_text_color));
					}catch(Exception e1){
							}

					try
					{
						header.setText(attribute.getValue());
					}
					catch (Exception e) 
					{
					}
					
				}

				if(attribute.getName().equalsIgnoreCase("SEARCH_KEYWORD"))
				{
					// Unlike the other colour calls, these parseColor calls have no try of their
					// own. A null or unparsable theme_font_color therefore ends the loop through
					// the outer catch, and the rows after it are not applied.
					sms_keyword.setTextColor(Color.parseColor(theme_font_color));
					sms_keyword.setText(attribute.getValue());
				}
				if(attribute.getName().equalsIgnoreCase("ZIP_CODE"))
				{
					citytxt.setTextColor(Color.parseColor(theme_font_color));
					citytxt.setText(attribute.getValue());
				}
				if(attribute.getName().equalsIgnoreCase("SAVE_ALERT_TXT"))
				{
					try
					{
						saveButton.setText(attribute.getValue());
					}
					catch (Exception e) 
					{
					}
					try
					{
						saveButton.setBackgroundColor(Color.parseColor(botton_color));
					}
					catch (Exception e) 
					{
					}

					try
					{
						saveButton.setTextColor(Color.parseColor(botton_text_color));
					}
					catch (Exception e) 
					{
					}
				}
				if(attribute.getName().equalsIgnoreCase("DISPLAY_CATEGORIES"))
				{
					try
					{
						pickCatButton.setTextColor(Color.parseColor(botton_text_color));
					}
					catch (Exception e) 
					{
					}

					try
					{
						pickCatButton.setBackgroundColor(Color.parseColor(botton_color));
					}
					catch (Exception e) 
					{
					}
					try
					{
						pickCatButton.setText(attribute.getValue());	
					}
					catch (Exception e) 
					{
					}

				}
				if(attribute.getName().equalsIgnoreCase("HOME_BUTTON"))
				{
					// Any value other than "true" (case ignored) hides the home button.
					if(!(attribute.getValue().equalsIgnoreCase("true")))
					{
						homeBtn.setVisibility(View.GONE);
					}
					else
					{
						homeBtn.setVisibility(View.VISIBLE);
					}
				}
				if(attribute.getName().equalsIgnoreCase("PAGE_LOGO"))
				{
					String logoUrl = attribute.getValue();

					// Loads the logo image from the row's value into beyond_logo and also keeps
					// that value as the view's tag.
					ImageLoader loder = new ImageLoader(this);
					loder.DisplayImage(logoUrl, this, beyond_logo);
					beyond_logo.setTag(logoUrl);


				}
				if(attribute.getName().equalsIgnoreCase("LOGO_LINK"))
				{
					logolink = attribute.getValue();

				}
				if(attribute.getName().equalsIgnoreCase("LOGO_LINK_STATUS"))
				{
					logolink_status = attribute.getValue();

				}
				if(attribute.getName().equalsIgnoreCase("LOGO_LINK_STATUS"))
				{
					logolink_status = attribute.getValue();

				}
				if(attribute.getName().equalsIgnoreCase("LOGO_LINK_STATUS"))
				{
					logolink_status = attribute.getValue();

				}
				// These messages default to empty strings when their rows are absent, so the
				// alerts would then show no text.
				if(attribute.getName().equalsIgnoreCase("SUCCESS_ALERT"))
				{
					SUCCESS_ALERT = attribute.getValue();
				}
				if(attribute.getName().equalsIgnoreCase("ALL_BLANK_FIELDS_ALERT"))
				{
					ALL_BLANK_FIELDS_ALERT = attribute.getValue();
				}
				if(attribute.getName().equalsIgnoreCase("FAILURE_ALERT"))
				{
					FAILURE_ALERT = attribute.getValue();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	private void getCategory()
	{
		FlurryAgent.logEvent("Category Button Clicked");
		SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Category Button Clicked", "Clicked", "Category Button", null).build());

		Intent i = new Intent(SMSAddAlert.this, ChooseCategoryScreen.class);
		// Request code 0. onActivityResult checks only the result code.
		startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 5 carries a selection. Any other result, such as backing out, keeps the
		// previous category and cat_id.
		if(resultCode == 5)
		{	
			try 
			{
				category = data.getStringExtra("category");
				cat_id = data.getStringExtra("categoryID");
				categoryTextView.setText(category);
 
			} catch (Exception e) {
			}
		}

	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) 
	{
		// The file name comes from SplashScreen's simple class name, so this reads the same
		// preferences that class uses.
		return getSharedPreferences(SplashScreen.class.getSimpleName(),Context.MODE_PRIVATE);
	}

	boolean validate(String key,String loc)
	{
		// Both inputs arrive already trimmed. For example, keyword "java" with location "" fails
		// here, shows ALL_BLANK_FIELDS_ALERT and returns false.
		if(loc.equals("") || key.equalsIgnoreCase(""))
		{
			Utility.show_alert("Alert", ALL_BLANK_FIELDS_ALERT, this);
			return false;
		}
		return true;
	}
}
