/*
 * Shows a contact form that sends a person's first name, last name, email and phone number to a
 * remote service. onCreate first loads colours and analytics ids from the general-settings table,
 * then loads this screen's label texts and alert messages from the attribute table, styling views
 * with those colours; the settings pass must come first. A submit click validates the name and
 * email, shows a progress dialog and posts the form on a background thread. Results come back to
 * the UI thread through the shared handler, which closes the dialog and shows a success or error
 * alert. A text watcher reformats the phone field while typing, and both buttons log events to
 * Flurry and Google Analytics.
 */
package com.nortevia.beyond2.canadian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("ParserError")
public class ContactUsScreen extends Activity {

	Button btnSubmit;
	ImageButton homeBtn;
	EditText firstName, lastName, emailTxt, extraText, phone;
	GoogleAnalytics myInstance;
	Tracker newTracker;
	String aboutOption;

	public String top_bar_color;
	public String theme_font_color;

	public String top_bar_text_color;
	public String botton_color;
	public String botton_text_color;

	private TextView _header;
	private View headerLayout;
	private View rel;
	private TextView fNameTxtView, lNameTxtView, emailTxtView, phoneTxtView;
	private DBHandler dbHandler;
	/**
	 * Re-entrancy guard for the phone text watcher: it is set while the watcher rewrites the
	 * field, so the change event raised by its own setText is ignored.
	 */
	private boolean inEdit;
	/**
	 * Created on each submit and closed by whichever result path finishes the request, on either
	 * the UI thread or the worker thread.
	 */
	MyProgressDialog prDialog;
	public final int COUNTRY_REQUEST = 0;
	public final int REQUEST = 0;
	/**
	 * Receives the digit characters of the phone field, appended during submit.
	 */
	String finalTel = "";

	/**
	 * Screen id passed to the attribute-table query, selecting which label rows belong to this
	 * screen.
	 */
	private int _screen_id = 8;
	private String BLANK_EMAIL_ALERT;
	private String FIRST_NAME_FIELD_ALERT;
	private String INVALID_EMAIL_ALERT;
	/**
	 * Starts empty, so the success dialog has an empty message when no SUCCESS_ALERT row is found.
	 */
	private String MSG_SENTALERT = "";

	String TOAST_MESSAGES_SUCCESS;
	String TOAST_MESSAGES_FAILED;

	private String flurry_id;

	Handler handler;
	private String ga_status;

	Utility util;

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// flurry_id was read from the settings table in onCreate, which runs before onStart,
			// so the session starts with the configured id. Any failure in these analytics calls
			// is only printed, so the screen still starts.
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
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ParserError")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_us_screen);

		// Keeps the keyboard hidden when the screen first opens, even though the form has text
		// fields.
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dbHandler = DBHandler.getInstance(this);
		FlurryAgent.onPageView();
		handler = new Handler();
		headerLayout = findViewById(R.id.contactUsHeadLayout);
		_header = (TextView) findViewById(R.id.contUsHeader);
		fNameTxtView = (TextView) findViewById(R.id.fNametxtView);
		lNameTxtView = (TextView) findViewById(R.id.lNametxtView);
		emailTxtView = (TextView) findViewById(R.id.email_txt_view);
		phoneTxtView = (TextView) findViewById(R.id.phone_txt_view);
		homeBtn = (ImageButton) findViewById(R.id.homeButton);
		btnSubmit = (Button) findViewById(R.id.submitButton);

		util = new Utility();
		firstName = (EditText) findViewById(R.id.fName_editText);
		lastName = (EditText) findViewById(R.id.lNameEditText);
		emailTxt = (EditText) findViewById(R.id.email_EditText);
		extraText = (EditText) findViewById(R.id.cont_Us_EditText);
		phone = (EditText) findViewById(R.id.phone_EditText);
		rel = findViewById(R.id.parentLayout);
		// The order matters: the settings pass fills the colour fields that getAllLables passes to
		// Color.parseColor.
		getGeneralSettingsFromDataBase();
		getAllLables();

		SeachJobApplication.getGaTracker().set("&cd", "Contact_Us Screen");
		phone.addTextChangedListener(inputTextWatcher);

		homeBtn.setOnClickListener(homeBtnOnClickListener);
		btnSubmit.setOnClickListener(SubmitOnClickListener);
		// Touching the background hides the soft keyboard
		rel.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							0);
				}
				// Returning false leaves the touch unconsumed, so other handlers still receive it
				// after the keyboard is hidden.
				return false;
			}
		});

		phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	/**
	 * Checks in order a non-empty first name, then a non-empty email, then the email format via
	 * Utility.validateEmail. It returns true only when all three pass; otherwise it shows the
	 * alert for the first failing check, using texts loaded by getAllLables, and returns false.
	 */
	public boolean ValidateDate(String fnm, String email_ID) {
		boolean isValid = false;

		if (fnm.length() != 0) {
			if (email_ID.length() == 0) {
				Utility.show_alert("Alert", BLANK_EMAIL_ALERT + "", ContactUsScreen.this);
			} else if (Utility.validateEmail(email_ID)) {
				isValid = true;
			} else {
				Utility.show_alert("Alert", INVALID_EMAIL_ALERT + "", ContactUsScreen.this);

			}
		} else {
			Utility.show_alert("Alert", FIRST_NAME_FIELD_ALERT, ContactUsScreen.this);

		}
		return isValid;
	}

	public OnClickListener SubmitOnClickListener = new OnClickListener() {

		@SuppressLint("ParserError")
		@Override
		public void onClick(View v) {

			// Reads all fields on the UI thread into final locals, so the worker thread uses this
			// snapshot instead of touching the views.
			final String fnm = firstName.getText().toString();
			final String email_ID = emailTxt.getText().toString();
			final String fname = firstName.getText().toString();
			final String lname = lastName.getText().toString();
			final String phoneNum = phone.getText().toString();
			String nameLine = "Name:"
					+ firstName.getText().toString()
					+ " "
					+ lastName.getText().toString();
			String emailLine = "Email:" + emailTxt.getText().toString();
			String noteLine = "Note:" + extraText.getText().toString();

			// Invalid input stops here because ValidateDate has already shown its alert.
			if (ValidateDate(fnm, email_ID) == false) {

			} else {

				// Collect the digits of the phone number
				for (int i = 0; i < phoneNum.length(); i++) {

					// For each character, the inner loop compares its numeric value with 0 through
					// 9 and appends it on the first match, so only single-digit characters are
					// kept. Letters have numeric values of 10 or more and are skipped. For "(416)
					// 555-1234" the appended characters are "4165551234".
					for (int j = 0; j < 10; j++) {

						char cc = phoneNum.charAt(i);

						if (Character.getNumericValue(cc) == j) {
							finalTel = finalTel + cc;
							break;
						}
					}

				}

				prDialog = MyProgressDialog.show(ContactUsScreen.this, null,
						null, true, true, null);
				// Without a network the dialog is closed at once and a connection alert is posted;
				// otherwise the request runs on a new thread.
				if (Utility.chkNetworkStatus(ContactUsScreen.this)) {
					// The request runs on a worker; its results reach the screen through handler.
					new Thread() {
						public void run() {
							List<NameValuePair> nvp = new ArrayList<NameValuePair>();
							nvp.add(new BasicNameValuePair("first_name", fname));
							nvp.add(new BasicNameValuePair("last_name", lname));
							nvp.add(new BasicNameValuePair("email", email_ID));
							// The phone parameter is the field text as typed, including the
							// brackets, space and dash added by the watcher.
							nvp.add(new BasicNameValuePair("phone", phoneNum));
							nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
							String result = Utility
									.makePostRequest(
											"https://www.jobs-portal.example/beyond_cms/beyond_apis/sendContactUs",
											nvp);
							// A null result is reported as an unavailable network, through the
							// handler.
							if (result != null) {
								JSONObject json;
								try {
									json = new JSONObject(result);
									// Expects a JSON object with a boolean "success" and a string
									// "data". Because "data" is read before the branch, a missing
									// key throws into the catch even when success is true, and
									// that catch only closes the dialog.
									Boolean _success = json.getBoolean("success");
									final String inner = json.getString("data");
									if (_success) {
										// Dialog work is posted to the handler, which was created
										// on the UI thread in onCreate, because views may only be
										// touched from that thread.
										handler.post(new Runnable() {
											public void run() {
												if(prDialog!=null){
													prDialog.dismiss();
												}
												// The dialog cannot be cancelled, so OK is the only
												// way out; OK opens HomeGridScreen without finishing
												// this screen.
												new AlertDialog.Builder(
														ContactUsScreen.this)
														.setCancelable(false)
														.setTitle("Success")
														.setMessage(MSG_SENTALERT)
														.setNeutralButton(
																"OK",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																		startActivity(new Intent(
																				ContactUsScreen.this,
																				HomeGridScreen.class));
																	}
																}).show();
											}
										});

									} else {
										handler.post(new Runnable() {
											public void run() {
												if(prDialog!=null){
													prDialog.dismiss();
												}
												// On failure, the server's "data" text becomes the
												// alert message.
												Utility.show_alert("Alert",
														inner, ContactUsScreen.this);
											}
										});

									}

								} catch (Exception e) {
									if(prDialog!=null){
										prDialog.dismiss();
									}
									e.printStackTrace();
								}
							} else {
								handler.post(new Runnable() {
									public void run() {
										try {
											Utility.show_alert("Alert!!", "Network is not available...",
													ContactUsScreen.this);
											prDialog.dismiss();

										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});
							}
						}
					}.start();
				} else {
					if(prDialog!=null){
						prDialog.dismiss();
					}
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(ContactUsScreen.this)
									.setCancelable(false)
									.setTitle("Alert")
									.setMessage(
											"There was some problem with connection. Please try again later.")
									.setNeutralButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						}
					});
				}
			}

			// These events are sent on every click, whether or not validation passed.
			FlurryAgent.logEvent("Submit Button Clicked");
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createEvent("Submit Button Clicked", "Clicked",
							"Submit Button", null).build());

		}

	};
	public OnClickListener homeBtnOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Logs the click, opens HomeGridScreen and finishes this screen, so Back will not
			// return here.
			Intent intent = new Intent(ContactUsScreen.this,
					HomeGridScreen.class);

			FlurryAgent.logEvent("Home Button Clicked");
			SeachJobApplication.getGaTracker().send(
					MapBuilder
							.createEvent("Home Button Clicked", "Clicked",
									"Home Button Clicked", null).build());

			startActivity(intent);
			finish();
		}
	};

	// Formats the phone number as (XXX) XXX-XXXX while typing
	TextWatcher inputTextWatcher = new TextWatcher() {

		// The last text the watcher wrote. A change that does not make the text longer than this
		// is treated as a deletion and left unformatted.
		private String previousText = "";

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!inEdit) {

				inEdit = true;

				String text = s.toString();
				String text1 = text;

				if (text1.length() <= previousText.length()) {
					// do nothing
				}

				else {
					// When the text grows, brackets, spaces and dashes are stripped and the digits
					// regrouped. Three to six characters give "(XXX) rest": "1234" becomes "(123)
					// 4" and "123" becomes "(123) ". Seven or more give "(XXX) XXX-rest":
					// "1234567" becomes "(123) 456-7", and digits past ten stay after the dash.
					// Fewer than three characters are left as stripped.
					text1 = text.replaceAll("[() -]", "");
					if (text1.length() > 2 && text1.length() < 7) {
						// addseperator
						text1 = "("
								+ text1.substring(0, 3)
								+ ") "
								+ (text1.length() - 3 > 0 ? text1
										.substring(3,
												text1.length())
										: "");
					}

					else if (text1.length() > 6) {
						text1 = "("
								+ text1.substring(0, 3)
								+ ") "
								+ text1.substring(3, 6)
								+ "-"
								+ text1.substring(6,
										text1.length());

					}

				}
				// Writes the result back even when it is unchanged and moves the cursor to the
				// end. inEdit is cleared on both the normal path and the exception path, so later
				// edits are still formatted.
				try {
					previousText = text1;
					phone.setText(text1);
					phone.setSelection(text1.length());
					inEdit = false;
				} catch (Exception e) {
					e.printStackTrace();
					inEdit = false;
				}
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("inside onAcitvity Result");
		super.onActivityResult(requestCode, resultCode, data);
		// COUNTRY_REQUEST (0) only logs the returned country. For request code 101, a cancelled
		// result opens AboutUsScreen. Other codes are ignored.
		switch (requestCode) {
		case COUNTRY_REQUEST:
			if (resultCode == RESULT_OK) {
				String country = data.getStringExtra("country");
				System.out.println("selected country:-" + country);
			}
			break;
		case 101:

			Log.i("ResultCode", resultCode + "");
			if (resultCode == Activity.RESULT_CANCELED) {
				startActivity(new Intent(this, AboutUsScreen.class));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Walks this screen's attribute rows and matches each name case-insensitively. It sets the
	 * header, label and button texts and colours, and stores the alert strings used by
	 * ValidateDate and the success dialog. The whole loop sits in one try, so an exception such as
	 * an unparsable colour stops all remaining rows.
	 */
	private void getAllLables() {
		try {
			for (DTO object : AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id,
							dbHandler.getDBObject(0))) {
				AttributeTableDTO attributeTngsTableDTOObj = (AttributeTableDTO) object;
				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"HEADING_TXT")) {
					_header.setTextColor(Color.parseColor(top_bar_text_color));
					_header.setText(attributeTngsTableDTOObj.getValue());
				}

				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"HOME_BUTTON")) {
					// A HOME_BUTTON value of "true", in any case, shows the home button; any other
					// value removes it from the layout.
					if (attributeTngsTableDTOObj.getValue().equalsIgnoreCase(
							"true")) {
						homeBtn.setVisibility(View.VISIBLE);
					} else {
						homeBtn.setVisibility(View.GONE);
					}
				}

				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"FIRSTNAME")) {
					fNameTxtView.setTextColor(Color.parseColor(theme_font_color));
					fNameTxtView.setText(attributeTngsTableDTOObj.getValue());
				}
				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"LASTNAME")) {
					lNameTxtView.setTextColor(Color.parseColor(theme_font_color));
					lNameTxtView.setText(attributeTngsTableDTOObj.getValue());
				}

				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"EMAIL")) {
					emailTxtView.setTextColor(Color.parseColor(theme_font_color));
					emailTxtView.setText(attributeTngsTableDTOObj.getValue());
				}
				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"PHONE")) {
					
					phoneTxtView.setTextColor(Color.parseColor(theme_font_color));
					phoneTxtView.setText(attributeTngsTableDTOObj.getValue());
				}

				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"SUBMIT_BUTTON")) {
					btnSubmit.setTextColor(Color.parseColor(botton_text_color));
					btnSubmit.setBackgroundColor(Color.parseColor(botton_color));
					btnSubmit.setText(attributeTngsTableDTOObj.getValue());
				}
				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"TOAST_MESSAGES_SUCCESS")) {
					TOAST_MESSAGES_SUCCESS = attributeTngsTableDTOObj.getValue();
				}
				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"TOAST_MESSAGES_FAILED")) {
					TOAST_MESSAGES_FAILED = attributeTngsTableDTOObj.getValue();
				}

				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"FIRST_NAME_FIELD_ALERT")) {
					FIRST_NAME_FIELD_ALERT = attributeTngsTableDTOObj
							.getValue();
				}

				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"INVALID_EMAIL_ALERT")) {
					INVALID_EMAIL_ALERT = attributeTngsTableDTOObj.getValue();
				}

				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"BLANK_EMAIL_ALERT")) {
					BLANK_EMAIL_ALERT = attributeTngsTableDTOObj.getValue();
				}
				if (attributeTngsTableDTOObj.getName().equalsIgnoreCase(
						"SUCCESS_ALERT")) {
					MSG_SENTALERT = attributeTngsTableDTOObj.getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads every general-settings row and keeps the values whose names it recognises.
	 * top_bar_color is applied to the header at once; the other colours are kept as strings for
	 * getAllLables to parse. As in getAllLables, one try around the loop means a failure stops the
	 * remaining rows.
	 */
	public void getGeneralSettingsFromDataBase() {
		try {
			for (DTO object : GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(
							dbHandler.getDBObject(0))) {
				GenralSettingsDTO GenralSettingsDTOObj = (GenralSettingsDTO) object;
				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"theme_font_color")) {
					theme_font_color = GenralSettingsDTOObj.get_value();
				}

				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"top_bar_color")) {

					top_bar_color = GenralSettingsDTOObj.get_value();

					headerLayout
							.setBackgroundColor(Color.parseColor(top_bar_color));

				}
				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"top_bar_text_color")) {
					top_bar_text_color = GenralSettingsDTOObj.get_value();
				}
				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"button_color")) {
					botton_color = GenralSettingsDTOObj.get_value();
				}
				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"button_text_color")) {
					botton_text_color = GenralSettingsDTOObj.get_value();
				}

				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"flurry_id")) {
					flurry_id = GenralSettingsDTOObj.get_value();
				}
				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"google_analytic_id_status")) {
					ga_status = GenralSettingsDTOObj.get_value();
				}

				if (GenralSettingsDTOObj.get_name().equalsIgnoreCase(
						"google_analytic_id")) {
					// Stored in a static field of Utility, so the value is shared beyond this
					// screen.
					Utility._gaid = GenralSettingsDTOObj.get_value();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
