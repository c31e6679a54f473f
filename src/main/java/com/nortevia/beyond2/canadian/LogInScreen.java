/*
 * Presents the sign-in form: it loads theme colours and screen text from the local SQLite store,
 * then lets the user sign in with email and password or through Facebook, or move on to sign-up,
 * password recovery or the home grid. onCreate must read general settings before labels, because
 * label styling, the Facebook client and the header colour all depend on values the settings pass
 * stores in fields. A sign-in attempt validates the form on the UI thread, sends the request from
 * a worker thread, and reports one of three outcome codes to the handler. On success the handler
 * saves the remembered email and session id and opens the job search screen. The remembered email
 * is kept in the USER_DATA preferences file, shared by storeData and fetchData.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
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
import com.nortevia.beyond.utility.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogInScreen extends Activity {

	private ImageView beyond_logo;
	private TextView headerTV;
	private TextView emailTV, passTV, ForgotTV;
	private View headerLayout;
	private View rel;
	private EditText emailEditText, passEditText;
	SQLiteDatabase db;
	/**
	 * Static and public, and reassigned on each onCreate, so it refers to the checkbox of the most
	 * recently created instance.
	 */
	public static CheckBox isRemember = null;
	private SharedPreferences noOfTimesPrefs;
	private ImageButton fbButton;
	private ImageButton homeImageButton;
	private Button logInButton, signUpButton;
	private TextView forgotPassTextView;

	String TOAST_MESSAGES_SUCCESS;
	String TOAST_MESSAGES_FAILED;

	public String botton_text_color;
	String encryptpassword = "";

	/**
	 * Written by the login worker thread: the parsed result string that is compared with
	 * "Success".
	 */
	private String logicSuccess = null;
	/**
	 * Written by the login worker thread: the response stream that parse_login reads.
	 */
	private InputStream responsestream = null;

	private ProgressDialog myProgressDialog = null;

	private Utility utility = null;

	private SharedPreferences emailPreference;

	String first_name = "";
	/**
	 * Static, so it is shared across instances; onCreate rebuilds it from fb_app_id, and if
	 * construction throws the earlier value is kept.
	 */
	static Facebook facebook;

	private String fb_app_id;
	private String flurry_id;
	private String aff_id;
	/**
	 * Selects which screen's rows getAttributesByScreen returns for the labels pass.
	 */
	private int _screen_id = 5;

	private SharedPreferences LoginPreference;

	private String INVALID_EMAIL_ALERT;

	private String BLANK_EMAIL_ALERT;

	public static String email1;
	String logolink = "";
	String logolink_status = "";

	GoogleAnalytics myInstance;
	private String ga_status;
	Tracker newTracker;

	private String BLANK_PASSWORD_ALERT;

	private String REMEMBER_ME_STATUS;

	public static final String TAG = "FACEBOOK";

	/**
	 * Never reassigned in this class, so the login thread always takes the Base64 form-post
	 * branch.
	 */
	private boolean isAmazonApp = true;

	/**
	 * Starts empty, so a failed login still shows an alert when no FAILED_LOGIN_ALERT label row
	 * exists.
	 */
	private String FAILED_LOGIN_ALERT = "";
	String session;

	@Override
	protected void onStart() {
		super.onStart();
		try {
		// Runs after onCreate, so flurry_id has already been loaded from general settings; any
		// analytics failure is printed and ignored so the screen still starts.
		EasyTracker.getInstance(this).activityStart(this);
		SeachJobApplication.getGaTracker().send(
				MapBuilder.createAppView().build());
		FlurryAgent.onStartSession(this, flurry_id);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
		// Ends the sessions opened in onStart; failures are likewise printed and ignored.
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		switch (keyCode) {

		// Back always goes to the home grid and finishes this screen instead of returning to the
		// previous activity; any other key returns false without calling super.
		case KeyEvent.KEYCODE_BACK: {
			status = true;

			Intent intent = new Intent(LogInScreen.this, HomeGridScreen.class);
			startActivity(intent);
			finish();

		}
			break;

		}

		return status;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.log_in_screen);

		emailPreference = getSharedPreferences("USER_DATA",
				Context.MODE_PRIVATE);
		beyond_logo = (ImageView) findViewById(R.id.beyondTextView);
		headerTV = (TextView) findViewById(R.id.logInTextView);
		emailTV = (TextView) findViewById(R.id.emailTxtView);
		passTV = (TextView) findViewById(R.id.passTxtView);
		ForgotTV = (TextView) findViewById(R.id.forgotPassTextView);
		headerLayout = findViewById(R.id.loginHeaderLayout);
		rel = findViewById(R.id.parentLayout);

		emailEditText = (EditText) findViewById(R.id.email_editText);
		passEditText = (EditText) findViewById(R.id.passwordEditText);

		isRemember = (CheckBox) findViewById(R.id.rememberCheckBox);

		fbButton = (ImageButton) findViewById(R.id.signUpFacebookButton);
		logInButton = (Button) findViewById(R.id.logInButton);
		signUpButton = (Button) findViewById(R.id.signUpButton);
		forgotPassTextView = (TextView) findViewById(R.id.forgotPassTextView);
		homeImageButton = (ImageButton) findViewById(R.id.homeButton);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		FlurryAgent.onPageView();

			// Opens the bundled database file directly as a second source; it is closed again on
			// both paths below.
			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
					SQLiteDatabase.OPEN_READWRITE);
			dbHandler = DBHandler.getInstance(this);
			List<DTO> dto = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
			List<DTO> lables = AttributeTableDAO.getInstance().getallLabels(
					dbHandler.getDBObject(0));
			// Prefer the handler's database when it already holds settings and labels
			if (dto != null && dto.size() != 0 && lables != null
					&& lables.size() != 0) {
			// Settings must be read before labels, because getAllLables parses colours that the
			// settings pass stores in fields.
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));
			}else{
				// Fallback path: settings are read from the direct connection, which is then
				// closed and reopened before labels are read from it.
				getGeneralSettingsFromDataBase(db);
				db.close();

				db = SQLiteDatabase.openDatabase(
						"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite",
						null, SQLiteDatabase.OPEN_READWRITE);

				getAllLables(db);
			}
			db.close();
			
			// Tags later hits from the shared tracker with this screen name.
			SeachJobApplication.getGaTracker().set("&cd", "Login Screen");
		try {
			// Needs fb_app_id, which exists only after the settings pass; a failure is swallowed
			// and leaves the static client unchanged.
			facebook = new Facebook(fb_app_id);
		} catch (Exception e) {

		}
		LoginPreference = getSharedPreferences("USER_DATA",
				Context.MODE_PRIVATE);

		try {

			// top_bar_color is null when no settings row set it; an unparseable value is
			// swallowed, keeping the layout's own background.
			if (top_bar_color != null) {

				headerLayout.setBackgroundColor(Color
						.parseColor(top_bar_color));

			}

		} catch (Exception e) {

		}

		// Tapping outside the fields hides the keyboard; getCurrentFocus may be null, and the
		// catch absorbs that case. Returning false lets the touch continue to other handlers.
		rel.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				try {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);

				} catch (Exception e) {

				}
				return false;
			}
		});

		utility = new Utility();
		fbButton.setOnClickListener(fbonClickListner);
		logInButton.setOnClickListener(logInClickListner);
		signUpButton.setOnClickListener(signUpClickListner);
		forgotPassTextView.setOnClickListener(forgotPassClickListner);
		// Values saved under EMAIL and PASS in USER_DATA, or empty strings when absent.
		signupemail = LoginPreference.getString("EMAIL", "");
		signuppass = LoginPreference.getString("PASS", "");
		session = LoginPreference.getString("SessionId", "");
		// Prefills the email field from the remembered address, or leaves it empty if none was
		// stored.
		fetchData();

		homeImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LogInScreen.this,
						HomeGridScreen.class);
				startActivity(intent);
				finish();

			}
		});

		try {
			// logolink_status is filled by the labels pass above; only a case-insensitive "true"
			// shows the logo and makes it tappable.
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

		// Opens LOGO_LINK in a viewer. An empty or invalid link can make startActivity throw; the
		// error is printed and the click is still logged.
		beyond_logo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(logolink));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FlurryAgent.logEvent("Logo icon Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Logo icon Clicked", "Clicked",
								"Logo icon Clicked", null).build());

			}
		});

	}

	/**
	 * Starts Facebook authorization asking for the email permission; the result comes back through
	 * onActivityResult, which hands it to the client. On completion it fires the profile request
	 * and opens job search at once, without waiting for the profile reply. Errors and cancel do
	 * nothing, so the user stays on this screen.
	 */
	public void mylogin() {
		Log.d(TAG, "sessionNOTValid, relogin");
		facebook.authorize(LogInScreen.this, new String[] { "email" }, -1,
				new Facebook.DialogListener() {

					@Override
					public void onComplete(Bundle values) {
						AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
								facebook);
						mAsyncRunner.request("me", new MeRequestListener());
						Intent i = new Intent(LogInScreen.this,
								SearchJobsScreen.class);
						startActivity(i);
					}

					@Override
					public void onFacebookError(FacebookError error) {
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onCancel() {
					}
				});

	}

	/**
	 * Receives the reply to the "me" request on the runner's background thread and copies
	 * first_name, then email, into fields; email1 is static, so it outlives this activity. Parsing
	 * stops at the first missing key with a JSONException that is only logged, so a reply without
	 * email still updates first_name.
	 */
	public class MeRequestListener implements AsyncFacebookRunner.RequestListener {

		@Override
		public void onComplete(String response, Object state) {
			try {
				Log.d(TAG, "IDRequestONComplete");
				Log.d(TAG, "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				Log.i("response", response);

				first_name = json.getString("first_name");
				email1 = json.getString("email");
				Log.i("first_name", first_name);

				handler.post(new Runnable() {
					@Override
					public void run() {

					}
				});

			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				e.printStackTrace();
			}
		}

		/**
		 * Transport failures are ignored, leaving first_name and email1 unchanged.
		 */
		@Override
		public void onIOException(IOException e, Object state) {
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
		}
	}

	/**
	 * Every result, whatever its request code, is passed to the client so the authorize flow
	 * started in mylogin can finish.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// facebook stays null when no client could be made (no app id)
		if (facebook != null) {
			facebook.authorizeCallback(requestCode, resultCode, data);
		}
	}

	/**
	 * Logs the click before checking the client, so a tap is counted even when no client exists.
	 * With a valid session it requests the profile and opens job search directly; otherwise it
	 * starts authorization through mylogin.
	 */
	View.OnClickListener fbonClickListner = new View.OnClickListener() {

		public void onClick(View view) {
			FlurryAgent.logEvent("SignUp with Facebook Button Called");
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createEvent("SignUp with Button Clicked",
							"Clicked", "SignUp with Button Clicked", null)
							.build());

			if (facebook == null) {
				return;
			}
			if (Utility.chkNetworkStatus(LogInScreen.this)) {

				if (facebook.isSessionValid()) {
					AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
							facebook);
					mAsyncRunner.request("me", new MeRequestListener());
					Intent i = new Intent(LogInScreen.this,
							SearchJobsScreen.class);
					startActivity(i);
				} else {

					mylogin();

				}

			} else {
				// The connection alert is posted to the UI-thread handler instead of being built
				// inline.
				handler.post(new Runnable() {
					@Override
					public void run() {
						final AlertDialog alertDialog = new AlertDialog.Builder(
								LogInScreen.this).create();
						alertDialog.setTitle("Alert !");
						alertDialog
								.setMessage("There was some problem with connection. Please try again later.");
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {
										dialog.cancel();
									}
								});
						alertDialog.show();

					}
				});

			}

		}

	};

	/**
	 * Checks run in order and stop at the first failure: blank email, malformed email, blank
	 * password, then no network. Only when all pass is the request sent.
	 */
	View.OnClickListener logInClickListner = new View.OnClickListener() {

		public void onClick(View view) {

			FlurryAgent.logEvent("Login Button Clicked");
			SeachJobApplication
					.getGaTracker()
					.send(MapBuilder
							.createEvent("Login Button Clicked", "Clicked",
									"Login Button Clicked", null).build());

			final String str_password = passEditText.getText().toString();
			final String str_email = emailEditText.getText().toString();

			if (str_email.length() == 0)
				Utility.show_alert("Alert", BLANK_EMAIL_ALERT,
						LogInScreen.this);
			else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(
					str_email.toString()).matches())
				Utility.show_alert("Alert", INVALID_EMAIL_ALERT,
						LogInScreen.this);

			else if (str_password.length() == 0)
				Utility.show_alert("Alert", BLANK_PASSWORD_ALERT,
						LogInScreen.this);

			else if (!Utility.chkNetworkStatus(LogInScreen.this))
				Utility.show_alert("Alert",
						"There was some problem with connection. Please try again later.",
						LogInScreen.this);

			else {

				// Cleared so that a stream left from an earlier attempt is not reused.
				responsestream = null;

				// Cancelable, so the user can dismiss the wait dialog while the thread keeps
				// running.
				myProgressDialog = ProgressDialog.show(LogInScreen.this, "",
						"Please Wait ...", true);
				myProgressDialog.setCancelable(true);
				System.out.println("progressbar on title bar");

				// Network work runs off the UI thread, and results reach the UI only through
				// handler messages: 0 for success, 1 for a rejected login, 2 for no response.
				Thread t1 = new Thread() {
					public void run() {

						if (isAmazonApp) {
							List<NameValuePair> nvp = new ArrayList<NameValuePair>();

							// Each credential is the Base64 of its bytes in the default charset,
							// with DEFAULT flags that end the output with a newline; for example
							// "ab" is sent as "YWI=" followed by a line break.
							nvp.add(new BasicNameValuePair("email",
									Base64.encodeToString(str_email.getBytes(),
											Base64.DEFAULT)));
							nvp.add(new BasicNameValuePair("pass",
									Base64.encodeToString(
											str_password.getBytes(),
											Base64.DEFAULT)));

							nvp.add(new BasicNameValuePair("aff_id", aff_id));
							nvp.add(new BasicNameValuePair("app_id",
									Utility.app_id));

							responsestream = Utility
									.makePostRequestfor(
											"https://www.backend.example/beyond_cms/beyond_apis/jobseeker_login",
											nvp);
						} else

							responsestream = utility.postdata_login(str_email,
									str_password, aff_id);

						if (responsestream != null) {

							logicSuccess = utility.parse_login(responsestream);

							// Only the exact, case-sensitive text "Success" counts as a successful
							// login; any other result sends message 1.
							if (logicSuccess.equals("Success")) {

								handler.sendEmptyMessage(0);

							} else
								handler.sendEmptyMessage(1);
						} else
							handler.sendEmptyMessage(2);

						// Dismissed after the outcome message is queued, and the field is set to
						// null once the dialog has been dismissed.
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
							myProgressDialog = null;
						}
					}
				};
				t1.start();

			}

		}
	};

	View.OnClickListener signUpClickListner = new View.OnClickListener() {

		public void onClick(View view) {

			FlurryAgent.logEvent("SignUp Button Clicked");
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createEvent("SignUp Button Clicked", "Clicked",
							"SignUp Button Clicked", null).build());

			Intent signup = new Intent(LogInScreen.this, SignUpScreen.class);
			startActivity(signup);
		}
	};

	View.OnClickListener forgotPassClickListner = new View.OnClickListener() {

		public void onClick(View view) {
			FlurryAgent.logEvent("Forgot Paasword Button Clicked");
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createEvent("Forgot Password Button Clicked",
							"Clicked", "Forgot Password Button Clicked", null)
							.build());

			startActivity(new Intent(LogInScreen.this, ForgetActivity.class));

		}

	};

	
	/**
	 * Created along with the activity on the main thread, so these branches run on the UI thread
	 * even when messages come from the login worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A checked remember box saves the typed email; an unchecked box saves an empty
				// string, so the next fetchData leaves the field blank.
				if (isRemember.isChecked())
					storeData(emailEditText.getText().toString());
				else
					storeData("");
				LoginPreference = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = LoginPreference.edit();
				// Copies whatever Utility.session_id holds after parsing into SessionId, which
				// onCreate reads back into session.
				edit.putString("SessionId", Utility.session_id);

				edit.commit();
				// Sets Signup to Yes in NO_OF_TIMES after any successful login.
				noOfTimesPrefs = getSharedPreferences("NO_OF_TIMES", Context.MODE_PRIVATE);
				noOfTimesPrefs.edit().putString("Signup", "Yes").commit();

				startActivity(new Intent(LogInScreen.this, SearchJobsScreen.class));
				
				// Finishing removes the login screen, so back from job search does not return
				// here.
				LogInScreen.this.finish();
			} else if (msg.what == 1) {
				// A label row with a null value would leave this null, so it falls back to an
				// empty message.
				if (FAILED_LOGIN_ALERT == null) {
					FAILED_LOGIN_ALERT = "";

				}
				Utility.show_alert("Alert", FAILED_LOGIN_ALERT, LogInScreen.this);
			} else if (msg.what == 2)
				Utility.show_alert("Alert",
						"Unable to Connect to host, Check network connection",
						LogInScreen.this);
		}
	};

	/**
	 * Overwrites EMAIL_LogIn in USER_DATA using commit, which writes synchronously; passing an
	 * empty string clears the remembered address.
	 */
	public void storeData(String email) {

		LoginPreference = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = LoginPreference.edit();

		edit.putString("EMAIL_LogIn", email);

		edit.commit();

		System.out.println("putting values");
	}

	/**
	 * Reads the value storeData wrote; when nothing is stored, the field is set to empty text.
	 */
	public void fetchData() {

		LoginPreference = getSharedPreferences("USER_DATA",
				Context.MODE_PRIVATE);
		final String email = LoginPreference.getString("EMAIL_LogIn", "");

		emailEditText.setText(email);
	}
	/**
	 * Applies each attribute row of screen _screen_id by case-insensitive name. Rows with other
	 * names are ignored, and a later row with the same name overwrites an earlier one. The whole
	 * loop sits in one try, so the first failure skips every remaining row, for example
	 * Color.parseColor rejecting a missing or malformed colour. The colours come from fields the
	 * settings pass must have filled first.
	 */
	private void getAllLables(SQLiteDatabase dbb) {
		try {

			List<DTO> allLabels = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, dbb);

			for (DTO dto : allLabels) {

				AttributeTableDTO attributeDTO = (AttributeTableDTO) dto;

				if (attributeDTO.getName().equalsIgnoreCase("HEADING_TXT")) {
					headerTV.setText(attributeDTO.getValue());
					headerTV.setTextColor(Color.parseColor(top_bar_text_color));
				}
				if (attributeDTO.getName().equalsIgnoreCase("HOME_BUTTON")) {

					// Any value other than true, ignoring case, hides the home button.
					if (!attributeDTO.getValue().equalsIgnoreCase("true")) {

						homeImageButton.setVisibility(View.GONE);

					} else {

						homeImageButton.setVisibility(View.VISIBLE);

					}

				}
				if (attributeDTO.getName().equalsIgnoreCase("EMAIL")) {
					emailTV.setText(attributeDTO.getValue());
					emailTV.setTextColor(Color.parseColor(theme_font_color));
				}
				if (attributeDTO.getName().equalsIgnoreCase("PASSWORD")) {
					passTV.setText(attributeDTO.getValue());
					passTV.setTextColor(Color.parseColor(theme_font_color));
				}

				if (attributeDTO.getName().equalsIgnoreCase("REMEMBER_ME")) {
					isRemember.setText(attributeDTO.getValue());
					isRemember.setTextColor(Color.parseColor(theme_font_color));
				}
				if (attributeDTO.getName()
						.equalsIgnoreCase("FORGOT_PASSWORD")) {
					String forgetPass = attributeDTO.getValue();
					SpannableString content = new SpannableString(forgetPass);
					// Underlines the whole text, from index 0 to its length.
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					forgotPassTextView.setText(content);
					forgotPassTextView.setTextColor(Color.parseColor("#2368a1"));
				}
				if (attributeDTO.getName().equalsIgnoreCase("LOGIN_BUTTON")) {
					logInButton.setText(attributeDTO.getValue());
					logInButton.setTextColor(Color.parseColor(botton_text_color));
					logInButton.setBackgroundColor(Color.parseColor(botton_color));
				}
				if (attributeDTO.getName().equalsIgnoreCase("SIGNUP_BUTTON")) {
					signUpButton.setText(attributeDTO.getValue());
					signUpButton.setTextColor(Color
							.parseColor(botton_text_color));
					signUpButton.setBackgroundColor(Color
							.parseColor(botton_color));
				}
				if (attributeDTO.getName().equalsIgnoreCase("TOAST_MESSAGES_SUCCESS")) {
					TOAST_MESSAGES_SUCCESS = attributeDTO.getValue();
				}
				if (attributeDTO.getName().equalsIgnoreCase("TOAST_MESSAGES_FAILED")) {
					TOAST_MESSAGES_FAILED = attributeDTO.getValue();
				}
				if (attributeDTO.getName().equalsIgnoreCase("PAGE_LOGO")) {
					String _logo =attributeDTO.getValue();
					Log.i("_logo logIn====",_logo);
					// Loads the logo image into beyond_logo and tags the view with the same value.
					ImageLoader loder = new ImageLoader(this);
					loder.DisplayImage(_logo, this, beyond_logo);
					beyond_logo.setTag(_logo);
				}
				
				if(attributeDTO.getName().equalsIgnoreCase("INVALID_EMAIL_ALERT")){
					INVALID_EMAIL_ALERT = attributeDTO.getValue();
					Log.i("INVALID_EMAIL_ALERT===",INVALID_EMAIL_ALERT);
				}
				if(attributeDTO.getName().equalsIgnoreCase("BLANK_EMAIL_ALERT")){
					BLANK_EMAIL_ALERT= attributeDTO.getValue();
					Log.i("BLANK_EMAIL_ALERT===",String.valueOf(BLANK_EMAIL_ALERT));
				}
				if(attributeDTO.getName().equalsIgnoreCase("BLANK_PASSWORD_ALERT")){
					BLANK_PASSWORD_ALERT= attributeDTO.getValue();
				}
				if(attributeDTO.getName().equalsIgnoreCase("REMEMBER_ME_STATUS")){
					
					REMEMBER_ME_STATUS = attributeDTO.getValue();
					// Sets the checkbox default from the labels, so remember-me starts checked
					// only when this row reads true.
					if(REMEMBER_ME_STATUS.equalsIgnoreCase("true")){
						isRemember.setChecked(true);
					}else{
						isRemember.setChecked(false);
					}
				}
				if(attributeDTO.getName().equalsIgnoreCase("LOGO_LINK")){
					
					logolink = attributeDTO.getValue();
				}
				
				if(attributeDTO.getName().equalsIgnoreCase("LOGO_LINK_STATUS")){
					logolink_status = attributeDTO.getValue();
				}
				if(attributeDTO.getName().equalsIgnoreCase("FAILED_LOGIN_ALERT")){
					FAILED_LOGIN_ALERT = attributeDTO.getValue();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies known setting rows into fields by case-insensitive name; unknown names are skipped,
	 * and a missing row leaves its field null. As with labels, one exception ends the loop, so
	 * settings after a failing row stay unset. google_analytic_id goes to the static Utility._gaid
	 * rather than to this instance.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase dbb) {
		try {

			List<DTO> generalSettingList = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(dbb);

			for (DTO dto : generalSettingList) {

				GenralSettingsDTO settingDTO = (GenralSettingsDTO) dto;

				if (settingDTO.get_name().equalsIgnoreCase("theme_font_color")) {

					theme_font_color = settingDTO.get_value();

				}
				if (settingDTO.get_name().equalsIgnoreCase("top_bar_color")) {

					top_bar_color = settingDTO.get_value();

				}
				if (settingDTO.get_name().equalsIgnoreCase("top_bar_text_color")) {

					top_bar_text_color = settingDTO.get_value();

				}
				if (settingDTO.get_name().equalsIgnoreCase("button_color")) {

					botton_color = settingDTO.get_value();
				}
				if (settingDTO.get_name().equalsIgnoreCase("button_text_color")) {
					botton_text_color = settingDTO.get_value();
				}
				if (settingDTO.get_name().equalsIgnoreCase("fb_app_id")) {
					fb_app_id = settingDTO.get_value();

				}
				if (settingDTO.get_name().equalsIgnoreCase("flurry_id")) {
					flurry_id = settingDTO.get_value();

				}
				if (settingDTO.get_name().equalsIgnoreCase("aff_id")) {
					aff_id = settingDTO.get_value();
					Log.i("aff_id====", aff_id);
				}
				
				if (settingDTO.get_name().equalsIgnoreCase(
						"google_analytic_id_status")) {
					ga_status = settingDTO.get_value();

				}
				if (settingDTO.get_name().equalsIgnoreCase("google_analytic_id")) {
					Utility._gaid = settingDTO.get_value();
					

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Read from USER_DATA in onCreate under EMAIL and PASS.
	 */
	String signupemail, signuppass;

	/**
	 * Filled by getGeneralSettingsFromDataBase and parsed as a colour for the email, password and
	 * remember-me labels.
	 */
	public String theme_font_color;

	/**
	 * Filled by the settings pass; the first colours the header layout in onCreate, the second
	 * colours the heading text.
	 */
	public String top_bar_color, top_bar_text_color;

	private DBHandler dbHandler;

	/**
	 * Filled by the settings pass and used as the background colour of both the login and sign-up
	 * buttons.
	 */
	public String botton_color;

}
