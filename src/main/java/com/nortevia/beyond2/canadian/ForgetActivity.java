/*
 * Shows a password-reset screen that is themed and labelled from locally stored settings and
 * attribute rows, checks an entered email, and posts it to a remote service on a background
 * thread. onCreate loads general settings (colours, analytics ids, affiliate id) before screen
 * labels, because getAllLables parses those colours into the widgets. The submit click checks for
 * a blank entry, then the email format, then the network, and the worker thread reports its
 * outcome to the main-thread Handler as message 1 or 2. Message 1 leads to the login screen and
 * message 2 to a fresh copy of this screen. onStart and onStop bracket the analytics sessions.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.nortevia.beyond.utility.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetActivity extends Activity {
	
	/**
	 * Intialize Layout widgets
	 */
	SQLiteDatabase db ;
	/**
	 * Created in onCreate and read only by the worker thread's post_forget branch.
	 */
	private Utility utility=null;
	View headerlayout;
	
	TextView headerTv,emailTv;
	EditText email;
	
	/**
	 * Written on the UI thread just before the worker thread starts, and read by that thread to
	 * build the request.
	 */
	String emailText="";
	Button btnForgetsubmit;
	
	View rel;
	
	/**
	 * Initialize Data members
	 */
	
	ProgressDialog pdDialog;
	/**
	 * Screen key that getAllLables passes to the attribute table to pick this screen's rows.
	 */
	private int  _screen_id=11;
	 
	private DBHandler dbHandler;
	String TOAST_MESSAGES_SUCCESS, TOAST_MESSAGES_FAILED;
	
	private ImageView beyond_logo;
	private ImageButton homeImageButton;
	
	//Default Theme Colors...........................................
	
	 private String botton_color;
	 /**
	  * Colour strings from general settings, later given to Color.parseColor; they stay null until
	  * getGeneralSettingsFromDataBase finds a matching row.
	  */
	 private String botton_text_color;
	 private String top_bar_color;
	 private String top_bar_text_color;
	 private String theme_font_color;
	 
	//for google analytics  account......................................... 
	   private String flurry_id;
	   private String ga_status;
	   GoogleAnalytics myInstance;
	   Tracker newTracker;
	   /**
	    * Affiliate id sent with each reset request; it stays empty if no aff_id row exists.
	    */
	   private String aff_id="";
	   
	   /**
	    * Alert texts taken from attribute rows; each stays null if its row is absent.
	    */
	   private String BLANK_EMAIL_ALERT, INVALID_EMAIL_ALERT, SUCCESS_ALERT;
	   
	   /**
	    * Target opened by a logo tap, and the flag that decides whether the logo is shown; both
	    * start empty, which hides the logo.
	    */
	   String logolink = "";
	   String logolink_status = "";
	   
	   
	   /**
	    * overrride method onstart to trak the screen in Google analytics and flurry.
	    */
	
		protected void onStart() {
			// onStart follows onCreate, so flurry_id has been loaded by now; any failure in the
			// tracking calls is only logged.
			super.onStart();
			try{
				EasyTracker.getInstance(this).activityStart(this);
				SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
				//flurry........
				FlurryAgent.onStartSession(this,flurry_id);
			}catch (Exception e) {				
				e.printStackTrace();
			}
		}
	    
		protected void onStop() {			
			super.onStop();
			try {
				// Ends the tracking sessions that onStart began; exceptions are logged and
				// ignored.
				EasyTracker.getInstance(this).activityStop(this);
				FlurryAgent.onEndSession(this);				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Handler for showing the result of the forget
	 * password process
	 */
	private boolean isSent = false;
	/**
	 * Chooses between the inline POST and utility.post_forget in the worker thread; it starts true
	 * and nothing in this class changes it.
	 */
	private boolean isAmazonApp = true;
	/**
	 * Created on the main thread, so handleMessage runs there and may build dialogs even though
	 * messages come from the worker thread; both dialogs are non-cancelable, so OK is the only way
	 * out.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				new AlertDialog.Builder(ForgetActivity.this).setCancelable(false).setTitle("Alert").setMessage(SUCCESS_ALERT).setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {		            	
						// finish is not called, so this screen stays on the back stack under the
						// login screen.
						startActivity(new Intent(ForgetActivity.this,LogInScreen.class));
					}
				}).show();
				
			} else if (msg.what == 2) {
				new AlertDialog.Builder(ForgetActivity.this).setCancelable(false).setTitle("Alert").setMessage("Your Information Could not be verified !").setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {		            	
						// Starts a new instance of this screen so the user can try again.
						Intent n = new Intent(ForgetActivity.this,ForgetActivity.class);
						startActivity(n);
					}
				}).show();
			}
		}
	};

	


	/**
	 * Function For Getting Settings From Database
	 * @param db
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase db){
		
		try {			
			
			// Names are matched case-insensitively, unknown names are ignored, and a later row
			// with the same name overwrites an earlier one.
			List<DTO>list=	GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(db);
			for (DTO dto : list) {	
				GenralSettingsDTO generaldto=(GenralSettingsDTO)dto;
				if(generaldto.get_name().equalsIgnoreCase("top_bar_color"))
				{
					top_bar_color = generaldto.get_value();
				}
				if(generaldto.get_name().equalsIgnoreCase("top_bar_text_color"))
				{
					top_bar_text_color = generaldto.get_value();
					Log.e("SUccess", "success");
				}
				if(generaldto.get_name().equalsIgnoreCase("button_color"))
				{
					botton_color = generaldto.get_value();
				}
				if(generaldto.get_name().equalsIgnoreCase("button_text_color"))
				{					
					botton_text_color = generaldto.get_value(); 
				}
				if(generaldto.get_name().equalsIgnoreCase("button_text_color"))
				{					
					botton_text_color = generaldto.get_value(); 
				}
				
				if(generaldto.get_name().equalsIgnoreCase("theme_font_color"))
				{
					theme_font_color = generaldto.get_value();
				}
				if(generaldto.get_name().equalsIgnoreCase("aff_id")){
					aff_id = generaldto.get_value();
					Log.i("aff_id====",aff_id);
				}
				if(generaldto.get_name().equalsIgnoreCase("flurry_id")){
					flurry_id = generaldto.get_value();
				}
				if(generaldto.get_name().equalsIgnoreCase("google_analytic_id_status")){
					ga_status = generaldto.get_value();					
				}
				
                if(generaldto.get_name().equalsIgnoreCase("google_analytic_id")){
					// Kept in a static field on Utility rather than on this activity, so the value
					// is visible outside this screen.
					Utility._gaid = generaldto.get_value();					
				}
				
			}
		} catch (Exception e) {
			// A failure such as a null list or null name ends the loop early but keeps the values
			// read so far.
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Function for fetching all static labels from table.
	 * @param db is the SQLightDatabase object.
	 */
	private void getAllLables(SQLiteDatabase db){
		
		try{
			
			 // Each row's name selects one widget or string to set; rows for other screens are not
			 // returned.
			 List<DTO> alllables=AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, db);
			for(DTO dto : alllables){
				
				AttributeTableDTO  attributetabledto=(AttributeTableDTO)dto;
				
				 if(attributetabledto.getName().equalsIgnoreCase("HEADING_TXT")){
						// parseColor throws on a null or malformed colour, which skips every later
						// row through the catch below.
						headerTv.setTextColor(Color.parseColor(top_bar_text_color));
						headerTv.setText(attributetabledto.getValue());
					}   
				 if(attributetabledto.getName().equalsIgnoreCase("EMAIL")){
						
						emailTv.setTextColor(Color.parseColor(theme_font_color));
						emailTv.setText(attributetabledto.getValue());
					}
					if(attributetabledto.getName().equalsIgnoreCase("SUBMIT_BUTTON")){
						btnForgetsubmit.setTextColor(Color.parseColor(botton_text_color));
						btnForgetsubmit.setBackgroundColor(Color.parseColor(botton_color));
						btnForgetsubmit.setText(attributetabledto.getValue());
					}
					if(attributetabledto.getName().equalsIgnoreCase("TOAST_MESSAGES_SUCCESS"))	{
						TOAST_MESSAGES_SUCCESS = attributetabledto.getValue();
					}
					if(attributetabledto.getName().equalsIgnoreCase("TOAST_MESSAGES_FAILED"))	{
						TOAST_MESSAGES_FAILED = attributetabledto.getValue();
					}
					if(attributetabledto.getName().equalsIgnoreCase("HOME_BUTTON"))	{
						
					// Any value other than "true", ignoring case, hides the home button.
					if(!attributetabledto.getValue().equalsIgnoreCase("true")){						
							homeImageButton.setVisibility(View.GONE);
						}
						else
						{
							homeImageButton.setVisibility(View.VISIBLE);
						}					
					}	
                    if(attributetabledto.getName().equalsIgnoreCase("PAGE_LOGO"))	{
                    	
                    	String logoUrl = attributetabledto.getValue();
						// The logo is fetched from logoUrl, and the URL is also kept as the view's
						// tag.
						ImageLoader loder = new ImageLoader(this);
		        		loder.DisplayImage(logoUrl, ForgetActivity.this, beyond_logo);
		        		beyond_logo.setTag(logoUrl);
					}     				
				    if(attributetabledto.getName().equalsIgnoreCase("INVALID_EMAIL_ALERT"))	{						
						INVALID_EMAIL_ALERT = attributetabledto.getValue();
					}
				    
				    if(attributetabledto.getName().equalsIgnoreCase("SUCCESS_ALERT"))	{						
						SUCCESS_ALERT = attributetabledto.getValue();
					}	
				    
				    if(attributetabledto.getName().equalsIgnoreCase("BLANK_EMAIL_ALERT"))	{						
				    	BLANK_EMAIL_ALERT = attributetabledto.getValue();
					}
				    
				    if(attributetabledto.getName().equalsIgnoreCase("LOGO_LINK"))	{						
				    	logolink = attributetabledto.getValue();
					}
				    if(attributetabledto.getName().equalsIgnoreCase("LOGO_LINK_STATUS"))	{						
				    	logolink_status = attributetabledto.getValue();
					}
			}
			
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
     
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_screen);
		
		beyond_logo = (ImageView) findViewById(R.id.beyondTextView);
		
		utility=new Utility();
		dbHandler=DBHandler.getInstance(this);
		emailTv=(TextView) findViewById(R.id.emailTV);
		btnForgetsubmit=(Button) findViewById(R.id.btnForgetsubmit);
		headerlayout=findViewById(R.id.forgotHeaderlayout);
		headerTv=(TextView) findViewById(R.id.forgotHeaderTV);
		homeImageButton=(ImageButton)findViewById(R.id.homeButton);
		
		email=(EditText)findViewById(R.id.emailforget);
		rel = findViewById(R.id.parentLayout);

		// Both lists come from dbHandler's database first; if either is null or empty, settings
		// and labels are read from the database file opened by path instead.
		List<DTO> general_list=GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> attrlist=AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
		if(general_list !=null && general_list.size()!=0 && attrlist!=null && attrlist.size()!=0)
		{
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));
		}
		else
		{
			// Settings are read before labels because getAllLables needs the colours; each read
			// opens and closes its own connection.
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getGeneralSettingsFromDataBase(db);//theme
			db.close();
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);
			db.close();
		}
		//Google Analytics Setup Starts Here
		SeachJobApplication.getGaTracker().set("&cd", "Forgot_Password Screen");
		
		// Needs top_bar_color from the settings step above; a missing one leaves the layout's colour.
		if (top_bar_color != null && !top_bar_color.equalsIgnoreCase("")) {
			headerlayout.setBackgroundColor(Color.parseColor(top_bar_color));
		}
		rel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// Any touch on the parent layout hides the keyboard; if nothing has focus,
					// getCurrentFocus returns null and the exception is swallowed. Returning false
					// lets the touch continue to other handlers.
					InputMethodManager imm = (InputMethodManager)ForgetActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ForgetActivity.this.getCurrentFocus().getWindowToken(), 0);
				}catch (Exception e) {	}
				return false;
			}
		});
		
		 
		 homeImageButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					//flurry,Google Analytics..................................... 
					FlurryAgent.logEvent("Home Button Clicked");
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Home Button Clicked", "Clicked", "Home Button Clicked", null).build());
				//Ends...............................
				  Intent intent=new Intent(ForgetActivity.this,HomeGridScreen.class);
				  startActivity(intent);
				  // finish removes this screen, so pressing Back from home does not return here.
				  finish();
					
				}
			});
		 
		 btnForgetsubmit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Checks run in order: an empty string shows BLANK_EMAIL_ALERT, a string that
				// Utility.validateEmail rejects shows INVALID_EMAIL_ALERT, and a lost connection
				// shows the connection alert; a request is sent only when all three pass.
				emailText=email.getText().toString();
				if(emailText.length() == 0){
					Utility.show_alert("Alert", BLANK_EMAIL_ALERT, ForgetActivity.this);
				}
				else if(!Utility.validateEmail(emailText))
				{
					Utility.show_alert("Alert", INVALID_EMAIL_ALERT, ForgetActivity.this);
				}
				else if(Utility.chkNetworkStatus(ForgetActivity.this))
				{
					if (pdDialog == null){
   			             pdDialog = ProgressDialog.show(ForgetActivity.this, "", "Sending...");
   		                }
					new Thread() {
						
						@Override
						public void run() {
							if(isAmazonApp){
								List<NameValuePair> nvp = new ArrayList<NameValuePair>();
								// The email is Base64-encoded with DEFAULT flags, which appends a
								// newline; aff_id and the static Utility.app_id are sent as extra
								// form fields.
								nvp.add(new BasicNameValuePair("email", Base64.encodeToString(emailText.getBytes(), Base64.DEFAULT)));
								nvp.add(new BasicNameValuePair("aff_id", aff_id));
								nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
								
								InputStream responsestream = Utility.makePostRequestfor("https://api.example/beyond_cms/beyond_apis/jobseeker_forgot_password", nvp);
								try {
									StringBuffer buff  = new StringBuffer();
									// Reads the reply one byte at a time and casts each byte to a
									// char, so only single-byte text comes through unchanged.
									while(true){
										int ch = responsestream.read();
										if(ch == -1)
										{
											break;
										}
										buff.append((char)ch);
									}
									String st = buff.toString();
									System.out.println("Rsponse stirng:-"+st);
									// Success depends only on this exact phrase appearing in the
									// body; any other reply, or a read error such as a null
									// stream, counts as failure.
									if(st.contains("Your Password has been sent to your email address"))
									{
										isSent=true;
									}
									else
									{
										  isSent=false;
									    
									}
									
								} catch (Exception e) {
									isSent=false;
								}
							}else{
								isSent=utility.post_forget(emailText, aff_id); 
							}
							// The result goes back through handler so that the dialog is built on
							// the main thread.
							if(isSent)
							{
								handler.sendEmptyMessage(1);
							}
							else
							{
								handler.sendEmptyMessage(2);
							}
							if (pdDialog != null && pdDialog.isShowing())	pdDialog.dismiss();
						}
					}.start();
					
				}									
				else{
					Utility.show_alert("Alert", "There was some problem with connection. Please try again later.", ForgetActivity.this);	    			
				}
                //flurry,Google Analytics..................................... 
				FlurryAgent.logEvent("Forget Submit Button Clicked");
				// Both events are logged for every tap, including taps that fail validation or
				// have no network.
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Forget Submit Button Clicked", "Clicked", "Forget Submit Button Clicked", null).build());
			    //Ends...............................
			}
		});
		
		try {
			// logolink_status was set in getAllLables; any value other than "true" hides the logo
			// and stops it taking taps.
			if(logolink_status.equalsIgnoreCase("true"))
			{
				beyond_logo.setVisibility(View.VISIBLE);
				beyond_logo.setClickable(true);	
				
			}
			else
			{
				beyond_logo.setVisibility(View.GONE);
				beyond_logo.setClickable(false);	
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		beyond_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    //flurry,Google Analytics..................................... 
				
				try {
					// Opens logolink in whichever app handles ACTION_VIEW; if that fails, the
					// error is only logged and the analytics events below are still sent.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(logolink));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				FlurryAgent.logEvent("Logo icon Clicked");
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("App Logo icon Clicked", "Clicked", "App Logo icon Clicked", null).build());
			    //Ends...............................
			}
		});
	 }	
}
