/*
 * Shows a sign-up form (email, first name, phone, zip, optional category, job-alert toggle),
 * styles and labels it from rows in a local SQLite database, and posts the entries to a sign-up
 * service on a worker thread. onCreate reads general settings before screen labels, because the
 * label loop parses the colors the settings supply, and it jumps straight to the job search screen
 * when a stored session and register flag already exist. The sign-up click validates the fields,
 * shows a blocking progress dialog and starts a worker that reports back only through handler
 * messages 0, 1 or 2. On message 0 the handler stores the session, fires a password request and
 * then shows either an offer web page in a dialog or the search screen. A Facebook login can
 * prefill first name and email through the static fields, posted back to the main thread.
 */
package com.nortevia.beyond2.canadian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.distimo.sdk.DistimoSDK;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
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
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpScreen extends Activity{
	
	private ImageButton  signUpFbImageButton ,homeImageButton;
	private Button logInButton,signUpButton,  recieveJobAlerts ,skipButton ,_pickCatButton   ;
	/**
	 * True means alerts are "ON"; the sign-up click turns it into the "Yes" or "No" sent as the
	 * alert parameter.
	 */
	boolean toggel_recived = true;
	/**
	 * Static, so the views of the most recently created instance are the ones the Facebook
	 * callback writes into.
	 */
	private static EditText emailEditText ,firstnameEditText;
	private DBHandler dbHandler;		// to create db handler object
	private View headerLayout, rel;
	private ImageView beyond_logo;
	private ProgressDialog myProgressDialog = null; 
	private TextView _header,emailTxtView,fNameTxtView, phoneTxtView,zipTxtView,recieveJobTxtView, catTextView;
	private Utility utility = null,con;
	/**
	 * categoryID stays empty until the category screen returns result code 5; while empty, the
	 * industryCode parameter is left out of the request.
	 */
	private String email = "", fname = "",zip = "", industry = "",tel = "",tel1 = "",categoryID = "",category;
	/**
	 * Sent Base64-encoded with every sign-up; alert is rewritten on each click, while edu and
	 * reward keep these initial values in this class.
	 */
	String alert = "No", edu = "No", reward = "NO";
	
	/**
	 * finalTel holds only the digit characters of the phone field; session is read from the
	 * USER_DATA preferences in onCreate.
	 */
	String finalTel = "", session;
	SQLiteDatabase db;
	/**
	 * Filled by getGeneralSettingsFromDataBase and passed to Color.parseColor, which throws on a
	 * null or malformed value, so a missing color row stops whichever loop or block tries to use
	 * it.
	 */
	public String botton_color, botton_text_color, top_bar_color, top_bar_text_color, theme_font_style, theme_font_color, ads_id, auto_alerts,home_flag;
	private EditText phoneEditText,  zipEditText ;
	public SharedPreferences LoginPreference;	// to store values in prefrence.
	
	/**
	 * Alert texts come from label rows; only ALREADY_LOGGED_IN_ALERT has an initial value, the
	 * others stay null if their row is absent.
	 */
	private String ALREADY_LOGGED_IN_ALERT="",  FIRST_NAME_FIELD_ALERT , PHONE_FIELD_ALERT, ZIP_FIELD_ALERT, INVALID_EMAIL_ALERT ,BLANK_EMAIL_ALERT, SIGNUP_SUCCESS_ALERT;
	 /**
	  * Shared by the sign-up worker and the password-request worker; each overwrites it.
	  */
	 private InputStream responsestream = null;
	 /**
	  * Written on the Facebook request thread and read by the Runnable posted to mHandler, which
	  * is why these are fields rather than locals.
	  */
	 public static String email1;
	 private String flurry_id,ga_status ;
	 private SharedPreferences emailPreference;
	 public static String first_name;
	 /**
	  * fluent_id_status starts empty so the success dialog's equalsIgnoreCase test has a value
	  * even when no settings row provides one.
	  */
	 private String fb_app_id,fluent_id,fluent_id_status = "";
	
	 private String aff_id;
	 private SharedPreferences noOfTimesPrefs;
	 /**
	  * Screen id passed to getAttributesByScreen to select this screen's label rows.
	  */
	 private int _screen_id = 6;
	 /**
	  * Both are set from label rows; logolink is the address the logo click opens.
	  */
	 String logolink = "", logolink_status = "";
	 /**
	  * inEdit stops the phone TextWatcher from reacting to its own setText. isAmazonApp is not
	  * reassigned in this class, so the form-post branches are the ones taken.
	  */
	 private boolean inEdit,isAmazonApp = true;
	/**
	 * Built on every sign-up click; the success dialog cancels this instance on the path without
	 * the offer page.
	 */
	Dialog _finalDialog;
	 /**
	  * Created on the main thread when the activity is constructed, so Runnables posted from
	  * background callbacks run on the main thread.
	  */
	 private Handler mHandler = new Handler();
	    String TAG = "FACEBOOK";
	    /**
	     * Reset on each click and filled from the response's "Success" entry.
	     */
	    private String signupSuccess= "";
	
	GoogleAnalytics myInstance;
	Tracker newTracker;
	Facebook facebook;
	/**
	 * Runs after onCreate, so flurry_id is already read from settings; tracker failures are caught
	 * and printed so they never stop the screen from starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try{
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	
	/**
	 * Closes the analytics sessions opened in onStart, again swallowing any tracker exception.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try{
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @SuppressLint("WorldWriteableFiles")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sign_up_screen);
        // Same "USER_DATA" file the login state is stored in; the success handler adds the email
        // here.
        emailPreference =getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        beyond_logo= (ImageView)findViewById(R.id.beyondTextView);
        emailEditText = (EditText)findViewById(R.id.email_editText);
        firstnameEditText = (EditText)findViewById(R.id.firstnameEditText);
        phoneEditText = (EditText)findViewById(R.id.phoneEditText);
        zipEditText = (EditText)findViewById(R.id.zipEditText);
        // Prefills zip from the splash screen's value when one was found.
        if(SplashScreen.zipCode != null)
        	zipEditText.setText(SplashScreen.zipCode);
      
       
        catTextView = (TextView)findViewById(R.id.categoryTextView);
        FlurryAgent.onPageView();
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        
        // create db handeler 
        dbHandler = DBHandler.getInstance(this); 
        headerLayout=findViewById(R.id.signUpHeaderLayout);
        rel=findViewById(R.id.parentLayout);
        _header=(TextView)findViewById(R.id.textView1);
        fNameTxtView = (TextView)findViewById(R.id.firstNameTextView);
        emailTxtView= (TextView)findViewById(R.id.emailTextView);
        phoneTxtView = (TextView)findViewById(R.id.phoneTextView);
        zipTxtView = (TextView)findViewById(R.id.zipTextView);
        recieveJobTxtView = (TextView)findViewById(R.id.recieveJobTextView);
        signUpFbImageButton = (ImageButton)findViewById(R.id.signUpFacebookButton);
		recieveJobAlerts= (Button)findViewById(R.id.toggleButton);
		
		logInButton= (Button)findViewById(R.id.logInButton);
		logInButton.setOnClickListener(logInClickListner);
		
		signUpButton= (Button)findViewById(R.id.signUpButton);
		signUpButton.setOnClickListener(signUpClickListner);
		
		skipButton= (Button)findViewById(R.id.skipButton);
		skipButton.setOnClickListener(skipButtonClickListner);
		
        homeImageButton = (ImageButton)findViewById(R.id.homeButton);
        _pickCatButton = (Button)findViewById(R.id.pickCatButton);
        
        // Both lists are read only to decide which database to use: the helper's object when it
        // holds settings and labels, otherwise the database file opened read-write by its fixed
        // path.
        List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
        List<DTO> allLabelsList = AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
        if(generalSettingList != null && generalSettingList.size() !=0 && allLabelsList != null && allLabelsList.size() !=0){
        	// Settings must be read before labels, since getAllLables parses the colors these
        	// calls fill.
        	getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));     //get All generalSettingList Data from DataBase
        	getAllLables(dbHandler.getDBObject(0));   
        }
        else{
        	db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        	getGeneralSettingsFromDataBase(db);
        	db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
	        getAllLables(db);   
        }
        
		// Names the screen on the shared tracker so later hits carry it.
		SeachJobApplication.getGaTracker().set("&cd", "SignUpScreen");

		  // fb_app_id is set by the settings read above; if construction fails, facebook stays
		  // null and the Facebook button does nothing.
		  try{facebook = new Facebook(fb_app_id);	
		 }catch (Exception e) {
		}
	
	try{
      // A missing or malformed top_bar_color throws here and the header keeps its layout color.
      headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
   }catch (Exception e) {
  }
		
        // A local that shadows the LoginPreference field; the field is assigned only in the
        // success handler.
        SharedPreferences LoginPreference =getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		session = LoginPreference.getString("SessionId", "");
		boolean isRegister = LoginPreference.getBoolean("IS_REGISTER", false);

		// Registered user with a non-empty session: go to job search and finish, though the rest
		// of onCreate still runs on this instance.
		if (isRegister && session != null && !session.equalsIgnoreCase("")) {
			Intent searchintent = new Intent(this, SearchJobsScreen.class);
			startActivity(searchintent);
			finish();
		}
		
		
        /*
		 * Hidden Keyboard on Parent Layout touch screen.
		 */
		rel.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				try {
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
				}
				return false;
			}
	    });
	
		utility=new Utility();
		con=new Utility();

		signUpFbImageButton.setOnClickListener(fbonClickListner);
		// Matches the initial toggel_recived value of true.
		recieveJobAlerts.setText("ON");
		recieveJobAlerts.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Each click flips the flag and the button text together and logs the new state to
				// both trackers.
				if(toggel_recived)
				{		
					FlurryAgent.logEvent("RecieveJobAlerts Clicked : ON");
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("RecieveJobAlerts Clicked : ON", "Clicked", "RecieveJobAlerts", null).build());

					toggel_recived=false;
					recieveJobAlerts.setText("OFF");
				}
				else
				{	
					FlurryAgent.logEvent("RecieveJobAlerts Clicked : OFF");
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("RecieveJobAlerts Clicked : OFF", "Clicked", "RecieveJobAlerts", null).build());

					toggel_recived=true;
					recieveJobAlerts.setText("ON");
				}
			}
		});
		
		 // Formats the number as it is typed; see inputTextWatcher.
		 phoneEditText.addTextChangedListener(inputTextWatcher);
	        phoneEditText.setOnFocusChangeListener(new OnFocusChangeListener()
	        {
				public void onFocusChange(View v, boolean hasFocus) 
				{
				}
	        });        
	        
	        
	        // Goes to the home grid and closes this screen; visibility of this button is set by
	        // the HOME_BUTTON label.
	        homeImageButton.setOnClickListener(new OnClickListener()
        	{
				public void onClick(View v) 
				{
					Intent intent=new Intent(SignUpScreen.this,HomeGridScreen.class);
					startActivity(intent);
					finish();			
				}
	      });
	        
	        _pickCatButton.setOnClickListener(CategoryOnClickListener);
	        
	        // logolink_status was filled by getAllLables earlier in onCreate; the logo is made
	        // visible in both branches.
	        try{
			   if(logolink_status.equalsIgnoreCase("true"))
			   {
				   beyond_logo.setVisibility(View.VISIBLE);
				   beyond_logo.setClickable(true);
			   }else{
				   beyond_logo.setVisibility(View.VISIBLE);
				   beyond_logo.setClickable(false);
			   }
		    }catch (Exception e) {
				e.printStackTrace();
			}
	        
	        // Opens logolink in whatever app handles the view intent; if the start fails, the
	        // exception is printed, and the click is logged to both trackers either way.
	        beyond_logo.setOnClickListener(new OnClickListener()
   		 {
   			 public void onClick(View v) 
   			 {
   			   try{ 
   				   Intent i = new Intent(Intent.ACTION_VIEW);
   		           i.setData(Uri.parse(logolink));
   		           startActivity(i);
   			   }catch (Exception e) {
   				e.printStackTrace();}
   				FlurryAgent.logEvent("Logo icon Clicked");
   				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Logo icon Clicked", "Clicked", "Logo icon", null).build());
   			 }
   		 });
        
    }

    
    /*
     * Formats the phone number as "(123) 456-7890" while the user types.
     */
    TextWatcher inputTextWatcher = new TextWatcher() {
        // Last text this watcher wrote, used to tell typing from deleting by comparing lengths.
        private String previousText = "";
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires onTextChanged again; the flag makes that nested call do
                // nothing.
                if(!inEdit) {
                        inEdit = true;
                        String newText = s.toString();
                        String formattedNewText = newText;
                        // Only growth is reformatted; after a deletion the text is written back as
                        // typed, so "(123)" can stay without its space.
                        if (newText.length() - previousText.length() > 0) {
                                // Strips only parentheses, spaces and hyphens, then groups by
                                // digit count: "1234" becomes "(123) 4", "123" becomes "(123) ",
                                // and "1234567890" becomes "(123) 456-7890".
                                String telNoFormat = newText.replaceAll("[() -]", "");
                                if (telNoFormat.length() > 2 && telNoFormat.length() < 7) {
                                        String firstThreeDigits = telNoFormat.substring(0, 3);
                                        String restOfThePhoneNumber = (telNoFormat.length() - 3) > 0 ? telNoFormat.substring(3) : "";
                                        formattedNewText = "(" + firstThreeDigits + ") " + restOfThePhoneNumber;
                                } else if (telNoFormat.length() > 6) {
                                        String firstThreeDigits = telNoFormat.substring(0, 3);
                                        String nextThreeDigits = telNoFormat.substring(3, 6);
                                        String lastFourDigits = telNoFormat.substring(6);
                                        formattedNewText = "(" + firstThreeDigits + ") " + nextThreeDigits + "-" + lastFourDigits;
                                }
                        }
                        try {
                                // previousText is set first so the next change compares against
                                // the formatted text, and the cursor is moved to the end after
                                // replacing the text.
                                previousText = formattedNewText;
                                phoneEditText.setText(formattedNewText);
                                phoneEditText.setSelection(formattedNewText.length());
                                inEdit = false;
                        } catch (Exception e) {
                                e.printStackTrace();
                                // The flag is cleared on failure too, otherwise the watcher would
                                // stop formatting for good.
                                inEdit = false;
                        }
                }
              }
    };
    
    /**
     * Starts the category picker with request code 0; its answer arrives in onActivityResult.
     */
    OnClickListener CategoryOnClickListener = new OnClickListener(){

		public void onClick(View v) {
			FlurryAgent.logEvent("Pick Category Button Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Pick Category Button Clicked", "Clicked", "Pick Category", null).build());

			Intent i = new Intent(SignUpScreen.this,ChooseCategoryScreen.class);
			startActivityForResult(i,0);
			
		}
    };

    
     /**
      * Only result code 5 is handled, and then data is expected to carry "category" and
      * "categoryID"; any other result leaves the previous choice in place.
      */
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5) 
        {
        	category = data.getStringExtra("category");
        	categoryID = data.getStringExtra("categoryID");
        	catTextView.setText(category);
        }
    }
    
    /**
     * Does nothing without a Facebook object; with a valid session it only shows the
     * already-logged-in text, otherwise it starts the login.
     */
    OnClickListener fbonClickListner = new OnClickListener()
  	{
  		public void onClick(View v)
  		{	
  			FlurryAgent.logEvent("SignUp with Facebook Button Clicked");
  			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("SignUp with Facebook Button Clicked", "Clicked", "SignUp with Facebook Button", null).build());

  			if(facebook == null)
  				return;
  			if(facebook.isSessionValid())
  				Toast.makeText(SignUpScreen.this, ALREADY_LOGGED_IN_ALERT, Toast.LENGTH_SHORT).show();
  			else
  			mylogin();
  			
  			
  		}
  	};

    /**
     * Replaces this screen with the login screen.
     */
    OnClickListener logInClickListner = new OnClickListener()
  	{
  		public void onClick(View v)
  		{
  			FlurryAgent.logEvent("Login Button Clicked");
  			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Login Button Clicked", "Clicked", "Login Button", null).build());

  			startActivity(new Intent(SignUpScreen.this, LogInScreen.class));
  			finish();
  		}
  	};
  	
  	/**
  	 * Requests the "email" permission; on success it asks for the "me" profile asynchronously,
  	 * while errors and cancel are ignored, leaving the form unchanged.
  	 */
  	public void mylogin() 
		{
	        Log.d(TAG, "sessionNOTValid, relogin");
	        facebook.authorize(SignUpScreen.this,new String[] { "email"},-1, new Facebook.DialogListener() {

	            public void onComplete(Bundle values) {
	            	AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
	    			mAsyncRunner.request("me", new MeRequestListener());

	            }

	            public void onFacebookError(FacebookError error) {

	            }

	            public void onError(DialogError e) {

	            }

	            public void onCancel() {

	            }

	        });
	                      
			
			
		}
	    
	    /**
	     * Receives the profile on the runner's background thread, so the views are filled through
	     * mHandler rather than directly.
	     */
	    public class MeRequestListener implements RequestListener{
	    	@Override
	    	public void onComplete(String response, Object state) {

	    		try {
	    			Log.d(TAG, "IDRequestONComplete");
	    			Log.d(TAG, "Response: " + response.toString());
	    			// parseJson throws FacebookError for an error payload, and getString throws
	    			// JSONException when a field is absent; either way nothing is filled in.
	    			JSONObject json = Util.parseJson(response);
	    			Log.e("response", response);

	    			first_name = json.getString("first_name");
	    			email1 = json.getString("email");
	    			
	    				mHandler.post(new Runnable() {
	    					public void run() {
	    						firstnameEditText.setText(first_name);
	    						emailEditText.setText(email1);
	    					}
	    				});

	    		} catch (JSONException e) {
	    			Log.w("Facebook-Example", "JSON Error in response");
	    		}catch (FacebookError e) {
	    			e.printStackTrace();
				}
	    		

	    	}

	    	/**
	    	 * Network and request failures are ignored, so the form simply stays empty.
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

	    class LoginDialogListener implements Facebook.DialogListener {
	        public void onComplete(Bundle values) {
	            Log.d("succed", "test");
	            SignUpScreen.this.finish();
	        }

	        public void onFacebookError(FacebookError error) {
	        }

			public void onError(DialogError e) {
			}

			public void onCancel() {
			}
	    }
	
	/**
	 * Leaves for job search without signing up.
	 */
	OnClickListener skipButtonClickListner= new OnClickListener() 
    { 
		public void onClick(View v)
		{	
			FlurryAgent.logEvent("Skip Button Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Skip Button Clicked", "Clicked", "Skip Button", null).build());

			Intent i = new Intent(SignUpScreen.this,SearchJobsScreen.class);
			startActivity(i);
			finish();
		}
	};
	
	/**
	 * Validates the form, then hands the request to a worker; the first failing check shows its
	 * alert and returns before any network work.
	 */
	OnClickListener signUpClickListner= new OnClickListener()
	{
		public void onClick(View v)
		{	FlurryAgent.logEvent("SignUp Button Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("SignUp Button Clicked", "Clicked", "SignUp Button", null).build());

            // This field dialog is only cancelled later, on the success path without the offer
            // page.
            _finalDialog = new Dialog(SignUpScreen.this, android.R.style.Theme_Translucent_NoTitleBar);
   			_finalDialog.setContentView(R.layout.signup_ad);
   			
   			WebView	view = (WebView)_finalDialog.findViewById(R.id.signup_webview);
   	       
	 	try{
	 		// Cleared so a stale value from an earlier attempt cannot be read.
	 		signupSuccess="";
	 		
	 		if(toggel_recived)
			{
	 			Log.i("ALERT", "Checked");
				alert = "Yes";
			}
	 		else
	 			alert = "No";
	 	     	
				email = emailEditText.getText().toString().trim();
				fname = firstnameEditText.getText().toString().trim();
				zip = zipEditText.getText().toString().trim(); 
				tel = phoneEditText.getText().toString().trim();
				// keep only the digits of the phone number
				finalTel = "";
				// For each character the inner loop compares its numeric value with 0 to 9, so
				// only digit characters are kept: "(123) 456-7890" gives "1234567890", while '('
				// (value -1) and letters (10 and up) are dropped.
				for(int i=0;i<tel.length();i++)
		    	 {
		    		  for(int j=0;j<10;j++)
		    		  {
		    			  char c = tel.charAt(i);
		    			  int value = Character.getNumericValue(c);
		    			  if(value==j)
		    				  finalTel = finalTel + c;
		    		  }
		    		  
		    		  
		    	 }

				
		    	// Order of checks: blank email, email pattern, first name, phone, zip; the alert
		    	// texts come from label rows.
		    	if(email.length()==0)
				{
					Utility.show_alert("Info", BLANK_EMAIL_ALERT, SignUpScreen.this);
					return;
				}
	 		  
				if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) 
		        {
		        	Utility.show_alert("Alert", INVALID_EMAIL_ALERT, SignUpScreen.this);
		        	return;
		        }
		    	
		    	if((firstnameEditText.length()==0))
				{
					Utility.show_alert("Info", FIRST_NAME_FIELD_ALERT, SignUpScreen.this);
					return;
				}
					    	
		    		    	if(tel.length()==0)
				{
					Utility.show_alert("Info", PHONE_FIELD_ALERT, SignUpScreen.this);
					return;
				}
				
		    	if(zip.length()==0)
				{
					Utility.show_alert("Info", ZIP_FIELD_ALERT, SignUpScreen.this);
		    		return;
				}


                // Checked before the progress dialog so a failed check leaves nothing to dismiss.
                if(!Utility.chkNetworkStatus(SignUpScreen.this))
                {
               	 Utility.show_alert("Alert","There was some problem with connection. Please try again later.", SignUpScreen.this);
               	 return;
                }
	    		
		    	// Cleared so the worker's null test reflects only this attempt.
		    	responsestream = null;
				// Not cancelable; it stays until the worker dismisses it.
				myProgressDialog =  ProgressDialog.show(SignUpScreen.this,"","Please Wait...",true);
				myProgressDialog.setCancelable(false);
				System.out.println("progressbar on title bar");
				
				new Crypto();
				Crypto.encrypt("CRYPTO_KEY_PLACEHOLDER", finalTel);
		    	// Network work runs off the main thread; the result is reported only through
		    	// handler messages.
		    	new Thread() 
				  {
					 
					public void run()
						{
							if(isAmazonApp)
							{
								List<NameValuePair> nvp = new ArrayList<NameValuePair>();
								
							
								// Base64.DEFAULT appends a line break to each encoded value;
								// aff_id and app_id are sent as plain text.
								nvp.add(new BasicNameValuePair("email", Base64.encodeToString(email.getBytes(), Base64.DEFAULT)));
								nvp.add(new BasicNameValuePair("fname", Base64.encodeToString(fname.getBytes(), Base64.DEFAULT)));
								nvp.add(new BasicNameValuePair("zip", Base64.encodeToString(zip.getBytes(), Base64.DEFAULT)));
								nvp.add(new BasicNameValuePair("telnumber", Base64.encodeToString(tel.getBytes(), Base64.DEFAULT)));
								
								// The category is sent only once one has been picked.
								if(categoryID != null && !categoryID.equalsIgnoreCase(""))
								   nvp.add(new BasicNameValuePair("industryCode", Base64.encodeToString(categoryID.getBytes(), Base64.DEFAULT)));
								
								nvp.add(new BasicNameValuePair("edu", Base64.encodeToString(edu.getBytes(), Base64.DEFAULT)));
								nvp.add(new BasicNameValuePair("alert", Base64.encodeToString(alert.getBytes(), Base64.DEFAULT)));
								nvp.add(new BasicNameValuePair("rwd", Base64.encodeToString(reward.getBytes(), Base64.DEFAULT)));
								nvp.add(new BasicNameValuePair("aff_id", aff_id));
								nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
								
								
								responsestream= Utility.makePostRequestfor("http://www.signup-service.example/beyond_cms/beyond_apis/jobseeker_signup", nvp);
								
							}else{
		    	   				// Other branch: a different request that takes the digit-only
		    	   				// phone and Utility.IndustryId instead of the picked category.
		    	   				responsestream=utility.postdata_signup(email, fname,  zip, finalTel, String.valueOf(Utility.IndustryId), edu, reward, aff_id);
							}
		    	   			
		    	   			try
		    	   			{
		    	   				// Outcome mapping: no stream or no parsed table gives 2, "Success"
		    	   				// gives 0, any other value gives 1, and any exception, including a
		    	   				// missing "Success" entry, gives 2.
		    	   				if(responsestream!= null)
		    	   				{	    		   		
				    	   			// responseTable is assigned before message 0 is sent, so the
				    	   			// handler can read SessionId from it.
				    	   			responseTable = utility.parse_signup_response(responsestream);
				    	   			if(responseTable!=null)
				    	   			{
				    	   				signupSuccess=responseTable.get("Success");
				    	   			
				    	   				if(signupSuccess.equals("Success"))
				    	   					handler.sendEmptyMessage(0);
				    	   				else
				    	   					handler.sendEmptyMessage(1);
				    	   			}
				    	   			else
				    	   			{
				    	   				handler.sendEmptyMessage(2);
				    	   			}
				    			}
				    			else
				    				handler.sendEmptyMessage(2);
		    	   			}
		    	   			catch (Exception e)
		    	   			{
		    	   				e.printStackTrace();
		    	   				handler.sendEmptyMessage(2);
		    	   			}
							// The dialog is cleared whatever the outcome, after the message is
							// queued.
							if(myProgressDialog!=null)
							{	myProgressDialog.dismiss();
							myProgressDialog=null;
							}
						}
		    		


				  }.start();
		    		
			}
	  catch (Exception e) 
	  {
		  e.printStackTrace();
		  // Reached when building the request throws before the worker starts.
		  Utility.show_alert("Error", "Unable to connect to host", SignUpScreen.this);
	}
    }    
	};
	
	/*Response messages after getting response from server*/
	Hashtable<String, String> responseTable;
	String TOAST_MESSAGES_SUCCESS,TOAST_MESSAGES_FAILED;
    /**
     * Built on the main thread with the activity, so its messages run there and may touch views
     * and dialogs.
     */
    private Handler handler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		// Message 0 is success; 1 is a rejected sign-up; 2 is a missing, unreadable or failed
    		// response.
    		if (msg.what == 0)
    		{
   			/* Save the user success Login info to Preferances*/
    			try {
    				// Reports the registration to the analytics SDK; a failure there does not
    				// block the rest of the success path.
    				DistimoSDK.onUserRegistered();
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    				// Stores the email right away, before the password request and the session are
    				// written.
    				emailPreference.edit().putString("EMAIL", email).commit();

    				
    				// The password request runs on a worker; nothing here waits for its reply.
    				new Thread() {
    					public void run() {
    						try{
   								// Both branches send the email with aff_id; the reply is stored in
   								// responsestream and not read here.
   								if(isAmazonApp){
   									List<NameValuePair> nvp = new ArrayList<NameValuePair>();
   									nvp.add(new BasicNameValuePair("email", Base64.encodeToString(email.getBytes(), Base64.DEFAULT)));
   									nvp.add(new BasicNameValuePair("aff_id", aff_id));
   									nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
   							
   							
   									responsestream= Utility.makePostRequestfor("http://www.signup-service.example/beyond_cms/beyond_apis/jobseeker_forgot_password", nvp);
   							
   								}else{
   									responsestream = Utility.OpenHttpConnection_GET(Utility.SEND_PASSWORD_API+aff_id+"&email="+email,"GET");

   								}
						
							}catch (ClientProtocolException e) {
	        							Log.e("ClientProtocolException", e.toString());
							} catch (IOException e) {
	        							Log.e("IO Exception", e.toString());
							}
							catch (Exception e) {
							e.printStackTrace();
							}
    					}
    				}.start();
    			
				
				//Store info to prefarence related to login
    			LoginPreference =getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
    			SharedPreferences.Editor editor = LoginPreference.edit();
    			editor.putString("SessionId", responseTable.get("SessionId"));
    			editor.putBoolean("isLogin", true);
    			editor.putBoolean("IS_REGISTER", true);
    			editor.commit();
    			
    			// Marks in NO_OF_TIMES that sign-up has happened.
    			noOfTimesPrefs =  getSharedPreferences("NO_OF_TIMES", Context.MODE_PRIVATE);
				noOfTimesPrefs.edit().putString("Signup", "Yes").commit();
    			
    			// Not cancelable, so the OK button is the only way on.
    			new AlertDialog.Builder(SignUpScreen.this)
    			.setCancelable(false)
    			.setTitle("Info")
				.setMessage(SIGNUP_SUCCESS_ALERT)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					 // With fluent_id_status "true" an offer page is shown in a new dialog;
					 // otherwise the field dialog is cancelled and job search opens.
					 if(fluent_id_status.equalsIgnoreCase("true")){
								Dialog _finalDialog = new Dialog(SignUpScreen.this, android.R.style.Theme_Translucent_NoTitleBar);
					   			_finalDialog.setContentView(R.layout.signup_ad);
					   			
					   			WebView	view = (WebView)_finalDialog.findViewById(R.id.signup_webview);
					   			WebSettings webSettings = view.getSettings();
					   			// Page scripts run, and their alerts are replaced with a native
					   			// dialog showing fixed text; returning true means the WebView
					   			// shows no dialog of its own, and result.confirm on OK lets the
					   			// script continue.
					   			webSettings.setJavaScriptEnabled(true);
					   			view.setWebChromeClient(new WebChromeClient() {
									@Override
									public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
									{
									 						Log.e("onJsAlertURL", url);
									 						AlertDialog.Builder customBuilder = new AlertDialog.Builder(SignUpScreen.this);
									 			customBuilder.setMessage("javaScript dialog");
									 			customBuilder
									 			.setPositiveButton(android.R.string.ok,
									 					new DialogInterface.OnClickListener() {
									 						@Override
									 						public void onClick(DialogInterface dialog, int which) {
								result.confirm();

									 						}
									 					});
									 			customBuilder.setCancelable(true);
									 			try{
									 				customBuilder.show();
									 				customBuilder.setCancelable(true);
									 			}
									 			catch(Exception e) {}
									    					return true;
									    					
									    				}
									    		    });
							   			
									
							   			// Load errors are ignored; the user can still leave with
							   			// the close button.
							   			view.setWebViewClient(new WebViewClient() {
											
											 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

								    		 }
											 // Leaves for job search when a loading URL contains
											 // the offer flow's completion address built from
											 // fluent_id.
											 public void onPageStarted(WebView view, String url, Bitmap favicon) {
							    				 
						                        Log.e("Started URL>>>>>>>>",url);
						 						if(url.contains("http://www.rewardsflow.com/default.aspx?Flow="+fluent_id+"&isPrePop=true&PgSQCB=1")){
						 							
						 							_finalDialog.cancel();
						 							Intent i = new Intent(SignUpScreen.this,SearchJobsScreen.class);
						 							startActivity(i);
						 							finish();
						 						}

						 					}

						 					// Every navigation is loaded in this same WebView;
						 					// reaching the careers site address also closes the
						 					// dialog and opens job search.
						 					public boolean shouldOverrideUrlLoading(WebView view, String url)
						 					{
						 						view.loadUrl(url);
						 						Log.e("URL>>>>>>>>",url);
						 						
						 						if(url.contains("http://www.careers-portal.example/")){
						 							_finalDialog.cancel();
						 							Intent i = new Intent(SignUpScreen.this,SearchJobsScreen.class);
						 							startActivity(i);
						 							finish();
						 						}
						 						return true;
						 						
						 					}
							   			});
							   			Settings.Secure.getString(getContentResolver(), 
				                                Settings.Secure.ANDROID_ID);
							   			// Starts the offer flow for fluent_id with the careers
							   			// site as its return address.
							   			view.loadUrl("http://www.rewardsflow.com/?Flow="+fluent_id+"&isPrePop=true"+"&returnurl=http://www.careers-portal.example");
							   		
							   			// The close image leaves for job search; exceptions here
							   			// are swallowed.
							   			ImageView cancel = (ImageView)_finalDialog.findViewById(R.id.close);
							   			cancel.setOnClickListener(new OnClickListener() {
								
											public void onClick(View v) {
												try{
													_finalDialog.cancel();
												    
													Intent ext = new Intent(SignUpScreen.this,SearchJobsScreen.class);
												    
													startActivity(ext);
												    
													finish();
												}
												catch(Exception e){}
												
											}
										});
							   			_finalDialog.show();
								}else{
								_finalDialog.cancel();
								Intent ext = new Intent(SignUpScreen.this,SearchJobsScreen.class);
								startActivity(ext);
								finish();
								}
							}
				}).show();
    			
    			
    			
    			
    		}
    		else if(msg.what == 1)
    		{
    			// Message 1: the service answered but not with "Success".
    			Utility.show_alert("Alert", "There is some error in input, Enter valid Email / Phone number",SignUpScreen.this);
    		
    		}
    		else if(msg.what == 2)
    		{	
    			// Message 2: no usable response or an exception in the worker.
    			Utility.show_alert("Alert", "Unable to Connect to host", SignUpScreen.this); 			
    		}
    	}
    };
    	/*
    	 * Get All Labels from Database
    	 */
    	private void getAllLables(SQLiteDatabase database)
    	{
    		try{
    			// Every row for this screen is tested against each known name below; unknown names
    			// are skipped.
    			List<DTO> attributeList = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, database);
    			for (DTO dto : attributeList) 
    			{
    				AttributeTableDTO attributeTable = (AttributeTableDTO) dto;
    				
    				if(attributeTable.getName().equalsIgnoreCase("HEADING_TXT"))
    				{
    					_header.setText(attributeTable.getValue());
    					// Color.parseColor throws when a color setting is null or malformed; the
    					// outer catch then ends the loop, so labels of later rows stay unset.
    					_header.setTextColor(Color.parseColor(top_bar_text_color));
    					
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("HOME_BUTTON"))
    				{
    					home_flag=attributeTable.getValue();
    					// The home button is shown only when the value is "true", ignoring case;
    					// anything else hides it.
    					if(!home_flag.equalsIgnoreCase("true"))
    						homeImageButton.setVisibility(View.GONE);
    					else
    						homeImageButton.setVisibility(View.VISIBLE);
    				}
    				if(attributeTable.getName().equalsIgnoreCase("EMAIL"))
    				{
    					emailTxtView.setText(attributeTable.getValue());
    					emailTxtView.setTextColor(Color.parseColor(theme_font_color));
    				}
    				if(attributeTable.getName().equalsIgnoreCase("FIRSTNAME"))
    				{
    					fNameTxtView.setText(attributeTable.getValue());
    					fNameTxtView.setTextColor(Color.parseColor(theme_font_color));
    				}
    				if(attributeTable.getName().equalsIgnoreCase("PHONE"))
    				{
    					phoneTxtView.setText(attributeTable.getValue());
    					phoneTxtView.setTextColor(Color.parseColor(theme_font_color));
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("ZIPCODE"))
    				{
    					zipTxtView.setText(attributeTable.getValue());
    					zipTxtView.setTextColor(Color.parseColor(theme_font_color));
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("RECEIVE_JOB_ALERTS"))
    				{
    					recieveJobTxtView.setText(attributeTable.getValue());
    					recieveJobTxtView.setTextColor(Color.parseColor(theme_font_color));
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("SIGNUP_BUTTON"))
    				{
    					signUpButton.setText(attributeTable.getValue());
    					signUpButton.setTextColor(Color.parseColor(botton_text_color));
    					signUpButton.setBackgroundColor(Color.parseColor(botton_color));
    				}
    				if(attributeTable.getName().equalsIgnoreCase("LOGIN_BUTTON"))
    				{
    					logInButton.setText(attributeTable.getValue());
    					logInButton.setTextColor(Color.parseColor(botton_text_color));
    					logInButton.setBackgroundColor(Color.parseColor(botton_color));
    				}
    				if(attributeTable.getName().equalsIgnoreCase("SKIP_BUTTON"))
    				{
    					skipButton.setText(attributeTable.getValue());
    					skipButton.setTextColor(Color.parseColor(botton_text_color));
    					skipButton.setBackgroundColor(Color.parseColor(botton_color));
    				}
    				if(attributeTable.getName().equalsIgnoreCase("CATEGORIES"))
    				{
    					_pickCatButton.setText(attributeTable.getValue());
    					_pickCatButton.setTextColor(Color.parseColor(botton_text_color));
    					_pickCatButton.setBackgroundColor(Color.parseColor(botton_color));
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("TOAST_MESSAGES_SUCCESS"))
    				{
    					TOAST_MESSAGES_SUCCESS=attributeTable.getValue();
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("TOAST_MESSAGES_FAILED"))
    				{
    					TOAST_MESSAGES_FAILED=attributeTable.getValue();
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("PAGE_LOGO"))
    				{
    					String _logo = attributeTable.getValue();
    					// Loads the logo image from the value into beyond_logo and keeps the same
    					// value as the view's tag.
    					ImageLoader loder = new  ImageLoader(this);
    					loder.DisplayImage(_logo, this, beyond_logo);
    					beyond_logo.setTag(_logo);
    					
    				}
    				
    				if(attributeTable.getName().equalsIgnoreCase("FIRST_NAME_FIELD_ALERT"))
    				{
    					FIRST_NAME_FIELD_ALERT=attributeTable.getValue();
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("PHONE_FIELD_ALERT"))
    				{
    					PHONE_FIELD_ALERT=attributeTable.getValue();
    					
    				}
    				
    				if(attributeTable.getName().equalsIgnoreCase("ZIP_FIELD_ALERT"))
    				{
    					ZIP_FIELD_ALERT=attributeTable.getValue();
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("ALREADY_LOGGED_IN_ALERT"))
    				{
    					ALREADY_LOGGED_IN_ALERT=attributeTable.getValue();
    					
    				}
    				
    				if(attributeTable.getName().equalsIgnoreCase("INVALID_EMAIL_ALERT"))
    				{
    					INVALID_EMAIL_ALERT=attributeTable.getValue();
    					Log.i("INVALID_EMAIL_ALERT===", INVALID_EMAIL_ALERT);
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("BLANK_EMAIL_ALERT"))
    				{
    					BLANK_EMAIL_ALERT=attributeTable.getValue();
    					Log.i("BLANK_EMAIL_ALERT===", BLANK_EMAIL_ALERT);
    					
    				}
    				if(attributeTable.getName().equalsIgnoreCase("SUCCESS_ALERT"))
    				{
    					SIGNUP_SUCCESS_ALERT=attributeTable.getValue();
    					
    				}
    				// logolink and logolink_status are read by onCreate after this method returns.
    				if(attributeTable.getName().equalsIgnoreCase("LOGO_LINK")){
    					 logolink = attributeTable.getValue();
    				}
    				if(attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")){
   					 logolink_status = attributeTable.getValue();
   				}
    					// Runs for every row, not just a matching one; it also means a null or
    					// malformed button color stops the loop at the first row.
    					recieveJobAlerts.setBackgroundColor(Color.parseColor(botton_color));
   					recieveJobAlerts.setTextColor(Color.parseColor(botton_text_color));
   					
    				}
    			
    			
    				
    		}catch (Exception e) {
    			e.printStackTrace();
			}	
    	}
    	
    	/*
    	 * Read the general settings (colors, ids, host name) from the database.
    	 */
    	public void getGeneralSettingsFromDataBase(SQLiteDatabase database) {

    		try{
    			// Values go into fields read later by onCreate, onStart and the request code, so
    			// this must run before getAllLables and before the Facebook object is created.
    			List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(database);
    			for (DTO dto : generalSettingList) 
    			{
    				GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) dto;

    				if(generalSettingTable.get_name().equalsIgnoreCase("auto_alerts")){
    					auto_alerts = generalSettingTable.get_value();
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("ads_id")){
    					ads_id = generalSettingTable.get_value();
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("theme_font_style")){
    					theme_font_style = generalSettingTable.get_value();
    				}

    				if(generalSettingTable.get_name().equalsIgnoreCase("theme_font_color")){
    					theme_font_color = generalSettingTable.get_value();
    					// catTextView is already found in onCreate before this method runs, so it
    					// can be colored here.
    					catTextView.setTextColor(Color.parseColor(theme_font_color));
    				}

    				if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_color")){
    					top_bar_color = generalSettingTable.get_value();
    				}

    				if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_text_color")){
    					top_bar_text_color = generalSettingTable.get_value();
    				}

    				if(generalSettingTable.get_name().equalsIgnoreCase("button_color")){
    					botton_color = generalSettingTable.get_value();
    				}

    				if(generalSettingTable.get_name().equalsIgnoreCase("button_text_color")){
    					botton_text_color = generalSettingTable.get_value();
    				}
    				// aff_id is sent with both the sign-up and the password request.
    				if(generalSettingTable.get_name().equalsIgnoreCase("aff_id")){
    					aff_id = generalSettingTable.get_value();
    					Log.i("aff_id====", aff_id);
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("fluent_id")){
    					fluent_id = generalSettingTable.get_value();
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("fb_app_id")){
    					fb_app_id = generalSettingTable.get_value();
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("flurry_id")){
    					flurry_id = generalSettingTable.get_value();
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id_status")){
    					ga_status = generalSettingTable.get_value();
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id")){
    					// Writes a static on Utility, so the value is visible beyond this screen.
    					Utility._gaid = generalSettingTable.get_value();
    				}
    				if(generalSettingTable.get_name().equalsIgnoreCase("fluent_id_status")){
    					fluent_id_status = generalSettingTable.get_value();
    				}
    				try{
    					// Sets the static host and the password-request address used by the
    					// non-form branch; without a host_name row both keep their previous
    					// values.
    					if(generalSettingTable.get_name().equalsIgnoreCase("host_name")){
    						Utility.DOMAIN_NAME = generalSettingTable.get_value();
    							Utility.SEND_PASSWORD_API="http://"+Utility.DOMAIN_NAME+"/common/services/jobseeker/jobseeker.requestpassword/default.asp?apikey=";
    					}
    				}catch (Exception e) {
    					e.printStackTrace();
    					// After an exception in this block the fixed default host is used for the
    					// password address.
    					Utility.DOMAIN_NAME="careers-portal.example";
    					Utility.SEND_PASSWORD_API="http://"+Utility.DOMAIN_NAME+"/common/services/jobseeker/jobseeker.requestpassword/default.asp?apikey=";	
    				}
    			}
    			
    		}catch (Exception e) {
				// A failure here ends the loop, so settings on later rows stay unset and the later
				// color parsing may throw.
				e.printStackTrace();
    		}
    	}
    
}
