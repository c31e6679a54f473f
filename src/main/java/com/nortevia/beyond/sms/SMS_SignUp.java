/*
 * Runs a screen where the user enters a phone number to sign up for SMS alerts. onCreate binds the
 * views and reads a stored registration id from preferences. It then loads theme colors, then
 * on-screen labels and alert texts, from the local SQLite database; the colors must load first
 * because the label step uses them. The sign-up button checks the field and the network, then
 * posts the number from a worker thread and hands each result back to the main thread through a
 * Handler. On success it saves the number in the USER_DATA preferences and opens SMSAddAlert. A
 * TextWatcher reformats typed digits as "(xxx) xxx-xxxx".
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One onClick handles the logo, home and sign-up buttons, comparing the clicked view by reference.
 */
public class SMS_SignUp extends Activity implements View.OnClickListener {

	private ImageView beyond_logo;
	/**
	 * Filled from the LOGO_LINK label and opened by logoClick; an empty value makes that call fail
	 * inside its try.
	 */
	String logolink = "";
	/**
	 * Compared case-insensitively with "true" in onCreate; if no LOGO_LINK_STATUS label is found,
	 * it stays "" and the logo is hidden.
	 */
	String logolink_status="";

	/**
	 * Read from general settings during onCreate, which runs before onStart, so onStart can pass
	 * it to FlurryAgent.
	 */
	private String flurry_id;
	private String ga_status;
	
	GoogleAnalytics myInstance;
	Tracker    newTracker;
	
	private RelativeLayout smsheaderlayout;
	private View rel;
	private TextView smsheadertxt, smsText1,smsText2,smsText3,check_txt1,check_txt2,phonenumberText;
	
	private EditText phonenumberEditText;
	private Button smssignupBtn;
	private CheckBox smsrememberCheckBox;
	
	private CheckBox smsTermCondition;
	private String top_bar_color,top_bar_text_color,botton_color,botton_text_color, theme_font_color;
	public SharedPreferences LoginPreference;
	SQLiteDatabase db;
	
	private ImageButton homeBtn;
	private DBHandler dbHandler;
	
	private MyProgressDialog progress;
	
	protected Handler handler;
	
	/**
	 * Passed to getAttributesByScreen so that only this screen's label rows are returned.
	 */
	private int _screen_id = 20;
	
	private String JOB_ALERTS_STATUS = "";
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics calls sit in a try so that a tracker failure cannot stop the activity from
		// starting.
		try {
			EasyTracker.getInstance(this).activityStart(this); 
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			 FlurryAgent.onStartSession(this, flurry_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
			 * Key for the registration id in the preferences file opened by getGCMPreferences.
			 */
			public final String PROPERTY_REG_ID = "registration_id";
			private String registrationId = "";
			
			/**
			 * Sent to the server as enable_sms_alerts in the form "true" or "false". getAllLables
			 * sets it from CHECKBOX_STATUS, and after that the checkbox listener keeps it in step
			 * with the box.
			 */
			protected String checkBoxValue = "";
			private String phone = "";
			private String CHECKBOX_STATUS = "";
			
			/**
			 * SUCCESS_ALERT, FAILURE_ALERT and PHONE_FIELD_ALERT come from labels of the same name
			 * and stay "" if those labels are missing.
			 */
			private String SUCCESS_ALERT = "";
			private String FAILURE_ALERT = "";
			private String PHONE_FIELD_ALERT = "";
			
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_signup_screen);
		
		// Keeps the keyboard closed when the screen opens, even though the phone field can take
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		LoginPreference = getSharedPreferences("USER_DATA",
				MODE_PRIVATE);
		
		initializeIDS();
		
		try {
			check_txt2.setTextColor(Color.parseColor("#7F7F7F"));
		} catch (Exception e) {
		}
		
		//Get gcm Key from preference
		try {
			// Defaults to "" when no id is stored, so the request always sends some device_id
			// value.
			registrationId = getGCMPreferences(SMS_SignUp.this).getString(PROPERTY_REG_ID, "");
			
			if(registrationId == null)
				registrationId = "";
		} catch (Exception e) {
		}
		
		handler = new Handler();
		
		dbHandler = DBHandler.getInstance(SMS_SignUp.this);
		
		// Probes the shared DB handle for both settings and labels. If either list is null or
		// empty, the else branch opens the database file directly by its path instead.
		List<DTO> generall_setting_list = GeneralSettingDAO
				.getInstance().getAllGenerallSettingsRecords(
						dbHandler.getDBObject(0));
		
		List<DTO> alllabels_list = AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));

		if (generall_setting_list != null && generall_setting_list.size() != 0
				&& alllabels_list != null && alllabels_list.size() != 0) {
			// Settings must load before labels, because getAllLables reads top_bar_text_color,
			// theme_font_color and the button colors. In getAllLables, a null or bad color throws
			// at that label, and the outer catch then leaves all later labels unset.
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));

		} else {
			// The file is opened once for each loader and closed right after it.
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite",
					null, SQLiteDatabase.OPEN_READWRITE);
			
			getGeneralSettingsFromDataBase(db);
			db.close();
			
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite",
					null, SQLiteDatabase.OPEN_READWRITE);
			
			getAllLables(db);
			db.close();
		}
		
		// checkBoxValue was set by getAllLables just above, so a CHECKBOX_STATUS of "On" starts
		// the box checked.
		try {
			//NotificationCheckBox Box
			if(checkBoxValue.equalsIgnoreCase("true"))
				smsrememberCheckBox.setChecked(true);
			else
				smsrememberCheckBox.setChecked(false);
		} catch (Exception e) {
			
			smsrememberCheckBox.setChecked(true);
		}
		
		// smsTermCondition and smsrememberCheckBox are both found by the same id, so this listener
		// follows the box that was set just above.
		smsTermCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					checkBoxValue = "true";
				else
					checkBoxValue = "false";
			}
		});

		try {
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
		
		// Sets the screen name on the shared tracker, so later hits such as the logo event carry
		// it.
		SeachJobApplication.getGaTracker().set("&cd", "SMS_SignUP Screen");
		
		smssignupBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		beyond_logo.setOnClickListener(this);
		// Touching the background hides the keyboard. Returning false lets the touch carry on to
		// normal handling.
		rel.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	             InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	             View focused = getCurrentFocus();
	             if (focused != null)
	                 imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	             return false;
	        }
	    });
		
		phonenumberEditText.addTextChangedListener(inputTextWatcher);
		
		phonenumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
	}

	/**
	 * Must run after setContentView and before any code that touches these fields; otherwise
	 * findViewById returns null.
	 */
	void initializeIDS() {
		smsheaderlayout = (RelativeLayout) findViewById(R.id.smssignUpHeaderLayout);
		smsheadertxt = (TextView) findViewById(R.id.smsheader);
		smsText1 = (TextView) findViewById(R.id.smstext1);
		smsText2 = (TextView) findViewById(R.id.smstext2);
		smsText3 = (TextView) findViewById(R.id.smstext3);
		
		check_txt1 = (TextView) findViewById(R.id.check_txt1);
		check_txt2 = (TextView) findViewById(R.id.check_txt2);

		phonenumberText = (TextView) findViewById(R.id.phonenumbertext);
		
		homeBtn = (ImageButton) findViewById(R.id.homeButton);
		phonenumberEditText = (EditText) findViewById(R.id.phonenumberedittxt);
		
		smssignupBtn = (Button) findViewById(R.id.smssignUpButton);
		
		// Uses the same id as smsrememberCheckBox, so both fields refer to one view.
		smsTermCondition = (CheckBox) findViewById(R.id.smsrememberCheckBox);

		beyond_logo = (ImageView) findViewById(R.id.beyond_logo);

		smsrememberCheckBox = (CheckBox) findViewById(R.id.smsrememberCheckBox);
		rel = findViewById(R.id.parentLayout);
	}

	
	@Override
	public void onClick(View v) {
		if (v == beyond_logo) {
			logoClick();
		}
		
		if (v == homeBtn) {
			Intent intent = new Intent(SMS_SignUp.this,
					HomeGridScreen.class);
			startActivity(intent);
			finish();
		}
		
		if (v == smssignupBtn) {
			
			// The field holds the watcher's formatted text, for example "(555) 123-4567", and that
			// text is sent as-is.
			phone = phonenumberEditText.getText().toString();
			
			// getText().toString() gives "" for an empty field, so this branch shows
			// PHONE_FIELD_ALERT and sends nothing.
			if(phone == null || phone.equalsIgnoreCase("")) {
				Utility.show_alert("Alert",PHONE_FIELD_ALERT,this);
				return;
			} else {
				// The network is checked on the main thread before any worker thread or progress
				// dialog is created.
				if (Utility.chkNetworkStatus(this)) {
					registerPhoneNo();
				} else {
					Utility.showAlertDialog(this);
				} 
			 }
		}
	}
	
	//Register phone number
	private void registerPhoneNo() {
		// Shown before the thread starts; each result path below dismisses it.
		progress = MyProgressDialog.show(this, null, null, true, true, null);
		// The network call runs here off the main thread. Dialogs, toasts and navigation are
		// posted through the handler created in onCreate.
		new Thread() {
			@Override
			public void run() {
				 String url = "https://www.api-host.example/beyond_cms/beyond_apis/sms_phone_reg";
				    
				    // device_id is the stored registration id, which may be "" if none was saved.
				    List <NameValuePair> nvp = new ArrayList <NameValuePair>();
				    nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
				    nvp.add(new BasicNameValuePair("device_id", registrationId));
				    nvp.add(new BasicNameValuePair("phone", phone));
				    nvp.add(new BasicNameValuePair("enable_sms_alerts", checkBoxValue));
				    
				    String result = Utility.makePostRequest(url, nvp);
				    
				    // A null or empty response skips JSON parsing and goes straight to the failure
				    // alert.
				    if (result != null && result.length() > 0) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							
							// A response without a boolean "success" throws here. The catch then
							// dismisses the progress dialog and shows FAILURE_ALERT.
							Boolean _success = jsonobject.getBoolean("success");
							
							if (_success) {
								// The number is saved here and again when OK is pressed, so it is
								// stored even if the dialog is never confirmed.
								LoginPreference.edit().putString("phone",phone).commit();
								try {
									progress.dismiss();
								} catch (Exception e) {
								}
								
								handler.post(new Runnable() {

									@Override
									public void run() {
										progress.dismiss();
										
										// The dialog cannot be cancelled, so OK is the only way
										// out; it opens SMSAddAlert and closes this screen.
										new AlertDialog.Builder(SMS_SignUp.this).setCancelable(false).setTitle("Alert!").setMessage(SUCCESS_ALERT)
											.setNeutralButton("OK", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dig, int something) {
													
													LoginPreference.edit().putString("phone",phone).commit();
													
													Intent i = new Intent(SMS_SignUp.this,SMSAddAlert.class);
													startActivity(i);
													finish();
												 
												}
											}).show();
									}
								});
								
								
							} else {
								// A response whose success is false only shows a toast and leaves
								// the user on this screen to try again.
								handler.post(new Runnable() {

									@Override
									public void run() {
										progress.dismiss();
										Toast.makeText(SMS_SignUp.this, FAILURE_ALERT, Toast.LENGTH_LONG).show();
									}
								});
							}
						} catch (Exception e) {
							progress.dismiss();
							Utility.show_alert("Alert", FAILURE_ALERT, SMS_SignUp.this);
						}

					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								progress.dismiss();
								Utility.show_alert("Alert", FAILURE_ALERT, SMS_SignUp.this);
							}
						});
					}
			}
		}.start();
	}
	
	//Logo Clicked
	private void logoClick() {
		// Opens logolink in whatever app handles the URI; an empty or unhandled link throws and is
		// caught. The analytics event below is logged either way.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(logolink));
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FlurryAgent.logEvent("Logo icon Clicked");
		SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("App Logo icon Clicked",
                "Clicked", "App Logo icon Clicked", null).build());
	}
	
	/**
	 * Scans every settings row and picks values by case-insensitive name. It applies the top bar
	 * color at once and stores the other values for getAllLables, for onStart's Flurry session
	 * and, through the static Utility._gaid, for code outside this class.
	 */
	public void getGeneralSettingsFromDataBase(
			SQLiteDatabase twoDotZerodatabase) {
		try {
			List<DTO> generall_setting_list = GeneralSettingDAO
					.getInstance().getAllGenerallSettingsRecords(
							twoDotZerodatabase);
			GenralSettingsDTO generalSettingTable;
			for (DTO dto : generall_setting_list) {
				generalSettingTable = (GenralSettingsDTO) dto;

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_color")) {
					top_bar_color = generalSettingTable.get_value();
					// A missing or bad color string only skips the header tint; the loop carries
					// on.
					try {
						smsheaderlayout
								.setBackgroundColor(Color.parseColor(top_bar_color));
					} catch (Exception e) {
					}
					
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_text_color")) {
					top_bar_text_color = generalSettingTable
							.get_value();

					Log.e("SUccess", "success");
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_color")) {
					botton_color = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_text_color")) {
					botton_text_color = generalSettingTable
							.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"button_text_color")) {
					botton_text_color = generalSettingTable
							.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"theme_font_color")) {
					theme_font_color = generalSettingTable
							.get_value();
				}
				
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"flurry_id")) 
					flurry_id = generalSettingTable.get_value();
				
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"google_analytic_id_status")) 
					ga_status = generalSettingTable.get_value();
				
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"google_analytic_id")) 
					Utility._gaid = generalSettingTable.get_value();
				 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Loads this screen's label rows. Each row is matched by name and either sets one view's text
	 * and color or stores a string for later use, such as alert texts, the logo link or the
	 * checkbox default.
	 */
	private void getAllLables(SQLiteDatabase twoDotZeroDateBase) {
		try {
			List<DTO> alllabels_list = AttributeTableDAO
					.getInstance().getAttributesByScreen(_screen_id, twoDotZeroDateBase);
			AttributeTableDTO attributeTable;
			for (DTO dto : alllabels_list) {
				attributeTable = (AttributeTableDTO) dto;

				if (attributeTable.getName().equalsIgnoreCase("HEADING_TXT")) {

					// The heading's color and text each have their own try, so a bad
					// top_bar_text_color still lets the heading text be set.
					try {
						smsheadertxt.setTextColor(Color.parseColor(top_bar_text_color));	
					} catch (Exception e) {
					}
					
					try {
						smsheadertxt.setText(attributeTable.getValue());
					} catch (Exception e) {
					}
					
				}

				if (attributeTable.getName()
						.equalsIgnoreCase("TXT_PARAGRAPH1")) {
					smsText1.setTextColor(Color.parseColor(theme_font_color));
					smsText1.setText(attributeTable.getValue());
				}

				if (attributeTable.getName()
						.equalsIgnoreCase("TXT_PARAGRAPH2")) {
					smsText2.setTextColor(Color.parseColor(theme_font_color));
					smsText2.setText(attributeTable.getValue());
				}

				if (attributeTable.getName()
						.equalsIgnoreCase("TXT_PARAGRAPH3")) {
					smsText3.setTextColor(Color.parseColor(theme_font_color));
					smsText3.setText(attributeTable.getValue());
				}
				
				if (attributeTable.getName()
						.equalsIgnoreCase("MOBILE_PHONE")) {
					phonenumberText.setTextColor(Color.parseColor(theme_font_color));
					phonenumberText.setText(attributeTable.getValue());
				}
				
				if (attributeTable.getName()
						.equalsIgnoreCase("TXT_PARAGRAPH2")) {
					smsText2.setTextColor(Color.parseColor(theme_font_color));
					smsText2.setText(attributeTable.getValue());
				}
				
				if(attributeTable.getName()
						.equalsIgnoreCase("TXT_PARAGRAPH2")){
					smsText2.setTextColor(Color.parseColor(theme_font_color));
					smsText2.setText(attributeTable.getValue());
				}
				//SIGN_UP_NOW
				if(attributeTable.getName()
						.equalsIgnoreCase("SIGN_UP_NOW")){
					// Needs both button colors from general settings; if either is null,
					// parseColor throws and the outer catch ends the loop.
					smssignupBtn.setTextColor(Color.parseColor(botton_text_color));
					smssignupBtn.setBackgroundColor(Color.parseColor(botton_color));
					smssignupBtn.setText(attributeTable.getValue());
				}
				if(attributeTable.getName()
						.equalsIgnoreCase("JOB_ALERTS_STATUS")) {
					JOB_ALERTS_STATUS = attributeTable.getValue();
				}
				
				if (attributeTable.getName()
						.equalsIgnoreCase("JOB_ALERTS")) {
					check_txt1.setTextColor(Color.parseColor(theme_font_color));
					check_txt1.setText(attributeTable.getValue());
				}
				
				if (attributeTable.getName()
						.equalsIgnoreCase("TXT_PARAGRAPH4")) {
					// Only the text is set here; onCreate sets its fixed gray color after
					// initializeIDS, before the labels load.
					check_txt2.setText(attributeTable.getValue());
				}
				
				if(attributeTable.getName()
						.equalsIgnoreCase("HOME_BUTTON")) {
					
					// The home button is visible only when the value equals "true", ignoring case;
					// any other value hides it.
					if (!attributeTable.getValue()
							.equalsIgnoreCase("true")) {
						homeBtn.setVisibility(View.GONE);
					} else {
						homeBtn.setVisibility(View.VISIBLE);
					}
				}
				
				// The image loads through ImageLoader, and the URL is stored as the view's tag.
				if (attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")) {
					String logoUrl = attributeTable.getValue();

					ImageLoader loder = new ImageLoader(this);					
					loder.DisplayImage(logoUrl, this,beyond_logo);

					beyond_logo.setTag(logoUrl);

				}
				
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK")) 
					logolink = attributeTable.getValue();
				 
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")) 
					logolink_status = attributeTable.getValue();
				
				if (attributeTable.getName().equalsIgnoreCase("SUCCESS_ALERT")) 
					SUCCESS_ALERT = attributeTable.getValue();
				
				if (attributeTable.getName().equalsIgnoreCase("PHONE_FIELD_ALERT")) 
					PHONE_FIELD_ALERT = attributeTable.getValue();
				
				if (attributeTable.getName().equalsIgnoreCase("FAILURE_ALERT")) 
					FAILURE_ALERT = attributeTable.getValue();
				
				// "On" in any case maps to "true" and any other value to "false"; onCreate then
				// checks the box to match.
				if (attributeTable.getName().equalsIgnoreCase("CHECKBOX_STATUS")) {
					CHECKBOX_STATUS = attributeTable.getValue();
					if(CHECKBOX_STATUS.equalsIgnoreCase("On"))
						checkBoxValue = "true";
					else
						checkBoxValue = "false";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the preferences file named by SplashScreen's simple class name, which is where the
	 * registration id is read from.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(SplashScreen.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Formats the phone field as the user types by rewriting the whole field with setText, which
	 * fires onTextChanged again.
	 */
	TextWatcher inputTextWatcher = new TextWatcher() {
		// Holds the last text the watcher wrote; comparing lengths with it tells typing apart from
		// deleting.
		private String previousText = "";
		

	    @Override
	    public void afterTextChanged(Editable s) {

	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        //not used
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        // inEdit stops the nested call caused by setText below from formatting a second time.
	        if (!inEdit) {
	        	inEdit = true;

	            String text = s.toString();
	            String format = text;

	            //if its not growing then it is deleting/backspacing
	            //only because there are no other changes happening
	            if (text.length() > previousText.length()) {
	                // Only when the text grows: strips parentheses, spaces and dashes so it is
	                // reformatted from bare digits. When the text shrinks, it is written back
	                // unchanged.
	                text = text.replaceAll("[() -]", "");
	                // With 3 to 6 digits, "5551" becomes "(555) 1" and "555" becomes "(555) ".
	                // With 7 or more, "5551234" becomes "(555) 123-4". Two digits or fewer are
	                // left as typed.
	                if (text.length() > 2 && text.length() < 7) {
	                    format = "(" + text.substring(0, 3) + ") " + (text.length() - 3 > 0 ? text.substring(3) : "");
	                } else if (text.length() > 6) {
	                    format = "(" + text.substring(0, 3) + ") " + text.substring(3, 6) + "-" + text.substring(6);
	                }
	            }

	            try {
	                previousText = format;
	                phonenumberEditText.setText(format);
					// Moves the cursor to the end, because setText would otherwise put it back at
					// the start.
					phonenumberEditText.setSelection(format.length());
	                inEdit = false;
	            } catch (Exception e) {
	                e.printStackTrace();
	                inEdit = false;
	            }

	        }
	    }
	};

	/**
	 * Starts false, so the first change is formatted.
	 */
	private boolean inEdit;
	
}
