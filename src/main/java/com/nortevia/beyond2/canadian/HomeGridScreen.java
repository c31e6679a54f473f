/*
 * Shows the app's home menu as a grid or list of icons and sends each tap to the screen that
 * matches the item's menu id. onCreate picks the layout from stored layout preferences and screen
 * size, reads theme colours and analytics ids from the general settings, and works out a
 * resolution key. The settings come from the app database, or from a database file at a fixed path
 * when those tables are empty. onResume then either shows a fixed built-in label list, when
 * offline or when settings are missing, or loads menu rows on a background thread. That thread
 * fetches the rows from the server into the local table when none are stored, and binds them
 * through MyAdapter on the UI thread. The list field is shared by that thread, getMenuItem, the
 * adapter and gridClickListener, and an exitValue preference coordinates how back and relaunch
 * close the activity.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dao.HomeScreenTableDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.dto.HomeScreenTableDTO;
import com.nortevia.beyond.sms.SMSAlertScreen;
import com.nortevia.beyond.sms.SMS_SignUp;
import com.nortevia.beyond.utility.ImageLoader;
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields below are set in onCreate and read later by onResume, the adapter and the click handler,
 * so onCreate must have run before any of them.
 */
public class HomeGridScreen extends Activity{
	
	private SharedPreferences myPref;
	private TextView _header;
	private Handler handler;
	private MyProgressDialog progress;
	private View headerLayout;
	MyAdapter adapter;
	
	private DBHandler dbHandler;
	ListView  listView;
	ImageView beyondLogoImageView;
	GridView gridView;
	/**
	 * Menu rows currently shown. The loading thread in onResume and getMenuItem replace it, and
	 * gridClickListener indexes it by position.
	 */
	List<HomeScreenTableDTO> list= new ArrayList<HomeScreenTableDTO>();
	HomeScreenTableDAO dao; 
	AttributeTableDAO attrdao;
	/**
	 * Screen id passed to getAttributesByScreen, so getAllLabels picks this screen's labels.
	 */
	int _screen_id=1;
	List<DTO> generalSettingList; 
	SQLiteDatabase db;
	ImageLoader imageLoader;
	private SharedPreferences LoginPreference;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Session id from USER_DATA. Non-empty means logged in, which loads rows through
	 * getRecordsEcept and turns menu 4 into Log Out.
	 */
	String session="";

	GoogleAnalytics myInstance;
	Tracker newTracker;
	
	public String theme_font_color;
	public String top_bar_color;
	public String top_bar_text_color;
	/**
	 * Resolution key sent to the menu API. It stays null for display widths not listed in
	 * onCreate.
	 */
	String finalResol;
	String resolution;
	private String flurry_id = "";
	boolean flag=false;
	
	public String botton_color;

	public String botton_text_color;

	private String ga_status;
	private SharedPreferences noOfTimesPrefs;
	
	String noOfTimesMessage = "";
	/**
	 * Parsed threshold from show_toast_message_after, compared against the stored open count in
	 * showAlertDialogForSignUp.
	 */
	int noOfTimesAppOpen = 0;
	String noOfTimes = "";
	
	SharedPreferences preferences;

	String layout_type="";
	
	boolean isTablet;
	 /**
	  * Read from the AccessToken preferences. It chooses between the stored Facebook session path
	  * and FacebookSearchScreen for menu 15.
	  */
	 boolean callScreen;
	 
	 /**
	  * Target of the logo click and the "true"/other value that decides whether the logo is shown;
	  * both are filled by getAllLabels.
	  */
	 String logolink="";
	 String logolink_status="";
	 private String fb_app_id="";
	 

	 /**
	  * Layout choice for large screens, while layout_type applies to phones; both come from the
	  * LAYOUT_TYPE preferences.
	  */
	 private String large_screen_app_layout="";
	 
	/**
	 * Starts the analytics sessions. flurry_id is already loaded, because onCreate reads the
	 * settings and always runs before onStart. Failures are only printed, so a tracking error
	 * cannot stop the screen.
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
		//Google Analytics and Flurry Session Start
		try {
		
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Ends the analytics sessions opened in onStart, with the same catch-and-print handling.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		//Google Analytics and Flurry Session Stop
		try {
		
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Gates the YouTube item (menu 13). onPause clears it and the data branch of onResume sets it
	 * again, so a tap is only acted on after a resume through that branch.
	 */
	private boolean youTubeFlag=true;

	/**
	 * Order matters here. Views are looked up before getGeneralSettingsFromDataBase, which paints
	 * them. Settings are read before the sign-up prompt check, which depends on noOfTimes.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
				
		LoginPreference = getSharedPreferences("USER_DATA",
				Context.MODE_PRIVATE);
		prefsEditor = LoginPreference.edit();
		
		preferences=getSharedPreferences("AccessToken",MODE_PRIVATE);
		  callScreen=preferences.getBoolean("CallScreen",false);
		  
	
		// exitValue 2 is written by onBackPressed before it relaunches this screen. Seeing it here
		// resets it to -1 and closes this new instance. finish does not return early, so the rest
		// of onCreate still runs.
		if(LoginPreference.getInt("exitValue",-1)==2){
			prefsEditor.putInt("exitValue",-1);
			prefsEditor.commit();
			finish();
		}
		
		myPref=getSharedPreferences("LAYOUT_TYPE", MODE_PRIVATE);
		layout_type=myPref.getString("layout_type", "");
		large_screen_app_layout=myPref.getString("large_screen_app_layout","");
		
		// A failure leaves isTablet false, so the phone layout rules apply.
		try {
		isTablet=isTablet(this);
		} catch (Exception e) {
		}
		
		// Tablets use large_screen_app_layout and phones use layout_type. Only "List" in any case
		// picks the list layout; anything else, including empty, uses the grid. onResume and
		// MyAdapter.getView repeat this rule and must stay in step with it, so the adapter is set
		// on the view this layout contains.
		if (isTablet) {
			
			if (large_screen_app_layout.equalsIgnoreCase("Grid")) {
				setContentView(R.layout.home_grid_screen);
				
			} else if (large_screen_app_layout.equalsIgnoreCase("List")) {
				
				setContentView(R.layout.home_list_screen);
			}else {
				setContentView(R.layout.home_grid_screen);
			}
			
		} else {

			if (layout_type.equalsIgnoreCase("Grid")) {
				setContentView(R.layout.home_grid_screen);
			} else if (layout_type.equalsIgnoreCase("List")) {
				setContentView(R.layout.home_list_screen);
			}else {
				setContentView(R.layout.home_grid_screen);
			}
		}
		
		session=LoginPreference.getString("SessionId","");
		dbHandler=DBHandler.getInstance(this);
		imageLoader = new ImageLoader(this);
		
		headerLayout= findViewById(R.id.homegridHeaderLayout);
		gridView = (GridView) findViewById(R.id.grid);
		
		listView= (ListView) findViewById(R.id.listView);
		_header = (TextView) findViewById(R.id.textView1);
		beyondLogoImageView=(ImageView) findViewById(R.id.beyondLogo);
		// Both lists are read from database 0 only to decide where the settings come from.
		// generalSettingList is kept and checked again in onResume.
		generalSettingList=GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> allLabelsList = AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
		// Fall back to the bundled database when the local tables are still empty
		if(generalSettingList == null || generalSettingList.size() == 0 || allLabelsList == null || allLabelsList.size() == 0)
		{
			// The file is opened read-write at a fixed path and closed right after its settings
			// are copied into fields.
			db =SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,SQLiteDatabase.OPEN_READWRITE);
			getGeneralSettingsFromDataBase(db);
			db.close();
			
		}else
		{
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
		}
		// noOfTimes is filled by the settings loop above. A non-empty value means a sign-up prompt
		// threshold is configured.
		if(!noOfTimes.equalsIgnoreCase("")){
			showAlertDialogForSignUp();
		}
		try {
			SeachJobApplication.getGaTracker().set("&cd", "Home_Grid Screen");
		} catch (Exception e1) {
			
			
		}
		// Maps the display width in pixels to a width_height key for the menu API. For example,
		// 720 gives "720_1280" and 1080 gives "1080_1920". A width of 600 is sent as "720_1280",
		// and any width not listed leaves finalResol null.
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = d.getWidth();
		resolution=Integer.toString(width);
		
		if(width == 240){
			finalResol= resolution+"_320";
		}
		if(width == 320){ 
			finalResol= resolution+"_480";
		}
		if(width == 480){
			finalResol= resolution+"_800";
		}
		if(width == 720){
			finalResol= resolution+"_1280";
		}
		if(width == 800){
			finalResol= resolution+"_1200";
		}
		if(width == 1080){
			finalResol= resolution+"_1920";
		}
		
		if(width == 600){
			finalResol= "720_1280";
		}
		
		//Flurry Analytics Called
		FlurryAgent.onPageView();
		
		// Applies the header colour again from the settings. An unparsable colour string throws
		// and is ignored, leaving the layout's own background.
		try {
			if(top_bar_color != null){
				headerLayout.setBackgroundColor(Color.parseColor(this.top_bar_color));
			}
		} catch (Exception e) {
			
		}
		
		dao=HomeScreenTableDAO.getInstance();
		attrdao=AttributeTableDAO.getInstance();
		// Created on the main thread, so runnables posted to it from the loading thread run on the
		// UI thread.
		handler=new Handler();
				
		// This dialog is dismissed in onResume once the menu data has been read in either branch.
		progress = MyProgressDialog.show(this, null,null, true, true, null);
		
		// Opens logolink in whatever app handles a view intent. An empty or bad link makes
		// startActivity throw, which is caught, but the click is still logged to both analytics
		// services.
		beyondLogoImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				try {
				
			     Intent i = new Intent(Intent.ACTION_VIEW);
			     i.setData(Uri.parse(logolink));
			     startActivity(i);
			     
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//Flurry Analytics Called
				FlurryAgent.logEvent("App Logo icon Clicked");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("App Logo icon Clicked", "Clicked", "App Logo icon Clicked", null).build());
				
			}
		});
		
	}
	
	/**
	 * Dispatches on the menu_id of the row at pos in the activity's list, not the adapter's copy,
	 * so both must hold the same rows in the same order. Ids are compared as strings ignoring
	 * case, and an id with no branch does nothing.
	 */
	private void gridClickListener(int pos)
	{
		if (list.get(pos).getMenu_id().equalsIgnoreCase("1")) {
			//Flurry Analytics Called
			FlurryAgent.logEvent("SearchJobsScreen Clicked");
			//Google Analytics Called
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Search Jobs Icon Clicked", "Clicked", "Search Jobs Icon Clicked", null).build());
			Intent intent0 = new Intent(HomeGridScreen.this,SearchJobsScreen.class);
			startActivity(intent0);
				
		}else if (list.get(pos).getMenu_id().equalsIgnoreCase("2")) {
			
			Intent intent1 = new Intent(HomeGridScreen.this,HistoryList.class);
			// HistoryList is told what to show through ScreenId: 3 here for alerts, 15 under menu
			// 7 for search history.
			intent1.putExtra("ScreenId", 3);
			//Flurry Analytics Called
			FlurryAgent.logEvent("Alert Screen Icon Clicked");
			//Google Analytics Called
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Alert Screen Icon Clicked", "Clicked", "Alert Screen Icon Clicked", null).build());
			startActivity(intent1);
			
		}else if (list.get(pos).getMenu_id().equalsIgnoreCase("3")) {
				
			try {
				Intent intent2 = new Intent(HomeGridScreen.this,MapViewScreen.class);
				startActivity(intent2);

				//Flurry Analytics Called
				FlurryAgent.logEvent("Map View Screen Icon Clicked");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Map View Screen Icon Clicked", "Clicked", "Map View Screen Icon Clicked", null).build());
				
			} catch (Exception e) {
				
			}
				
		}else if (list.get(pos).getMenu_id().equalsIgnoreCase("4")) {
			
			// Menu 4 toggles login. With a session, it logs out by clearing SessionId and
			// exitValue and reopening this screen, whose reload then uses getRecords and shows the
			// plain label. Without a session, it opens LogInScreen.
			if(session != null && !session.equalsIgnoreCase("")){
		    	prefsEditor.putString("SessionId", "");
		    	prefsEditor.putInt("exitValue",-1);
				prefsEditor.commit();
				Intent intent3 = new Intent(HomeGridScreen.this,HomeGridScreen.class);
				startActivity(intent3);
				//Flurry Analytics Called
				FlurryAgent.logEvent("Login Screen Icon ClickedLogin Called");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Login Screen Icon Clicked", "Clicked", "Login Screen Icon Clicked", null).build());
			}else{
				Intent intent3 = new Intent(HomeGridScreen.this,LogInScreen.class);
				startActivity(intent3);
				//Flurry Analytics Called
				FlurryAgent.logEvent("Login Screen Icon ClickedLogin Called");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Login Screen Icon Clicked", "Clicked", "Login Screen Icon Clicked", null).build());
			}
						
		}else if (list.get(pos).getMenu_id().equalsIgnoreCase("5")) {
			
			Intent intent4 = new Intent(HomeGridScreen.this,SignUpScreen.class);
			startActivity(intent4);
			
			//Flurry Analytics Called
			FlurryAgent.logEvent("Sign Up Screen Icon Clicked");
			//Google Analytics Called
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Sign Up Screen Icon Clicked", "Clicked", "Sign Up Screen Icon Clicked", null).build());
				
			
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("6")) {
				
				Intent intent5 = new Intent(HomeGridScreen.this,AboutUsScreen.class);
				startActivity(intent5);
				//Flurry Analytics Called
				FlurryAgent.logEvent("About Us Screen Icon Clicked");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("About Us Screen Icon Clicked", "Clicked", "About Us Screen Icon Clicked", null).build());
				
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("7")) {
				
				Intent intent6 = new Intent(HomeGridScreen.this,HistoryList.class);
				intent6.putExtra("ScreenId", 15);
				startActivity(intent6);
				//Flurry Analytics Called
				FlurryAgent.logEvent("Histry List Screen Icon Clicked");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Histry List Screen Icon Clicked", "Clicked", "Histry List Screen Icon Clicked", null).build());	
				
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("8")) {
				
				Intent intent7 = new Intent(HomeGridScreen.this,SavedJobsScreen.class);
				startActivity(intent7);
				//Flurry Analytics Called
				FlurryAgent.logEvent("Saved Jobs Screen Icon Clicked");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Saved Jobs Screen Icon Clicked", "Clicked", "Saved Jobs Screen Icon Clicked", null).build());	
				
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("9")) {
				
				Intent intent8 = new Intent(HomeGridScreen.this,SocialGridViewScreen.class);
				startActivity(intent8);
				//Flurry Analytics Called
				FlurryAgent.logEvent("Social Grid Screen Icon Clicked");
				//Google Analytics Called
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Grid Screen Icon Clicked", "Clicked", "Social Grid Screen Icon Clicked", null).build());	
				
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("10")) {
				
				// Menus 10 to 14 only act when page_type is "external". They open WebActivity with
				// the row's icon_link as the URL and its label as the header; otherwise the tap is
				// ignored.
				if(list.get(pos).page_type.equalsIgnoreCase("external"))
				{
					Intent intent10=new Intent(HomeGridScreen.this,WebActivity.class);
					intent10.putExtra("url", list.get(pos).icon_link);
					intent10.putExtra("Header", list.get(pos).getMenu_lable());
					startActivity(intent10);
					//Flurry Analytics Called
					FlurryAgent.logEvent("Twitter Screen Icon Clicked");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Twitter Screen Icon Clicked", "Clicked", "Twitter Screen Icon Clicked", null).build());	
				}
			} else if (list.get(pos).getMenu_id().equalsIgnoreCase("11")) {
				
				if(list.get(pos).page_type.equalsIgnoreCase("external"))
				{
					Intent intent10=new Intent(HomeGridScreen.this,WebActivity.class);
					intent10.putExtra("url", list.get(pos).icon_link);
					intent10.putExtra("Header", list.get(pos).getMenu_lable());
					startActivity(intent10);
					//Flurry Analytics Called
					FlurryAgent.logEvent("Facebook Screen Icon Clicked");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Facebook Screen Icon Clicked", "Clicked", "Facebook Screen Icon Clicked", null).build());	
				}
			} else if (list.get(pos).getMenu_id().equalsIgnoreCase("12")) {
				
				if(list.get(pos).page_type.equalsIgnoreCase("external"))
				{
					Intent intent10=new Intent(HomeGridScreen.this,WebActivity.class);
					intent10.putExtra("url", list.get(pos).icon_link);
					intent10.putExtra("Header", list.get(pos).getMenu_lable());
					startActivity(intent10);
					//Flurry Analytics Called
					FlurryAgent.logEvent("LinkedIn Screen Icon Clicked");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("LinkedIn Screen Icon Clicked", "Clicked", "LinkedIn Screen Icon Clicked", null).build());	
					
				}
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("13")) {
				
				// The YouTube entry also needs youTubeFlag, which stays false after onPause until
				// the next resume through the data branch.
				if(list.get(pos).page_type.equalsIgnoreCase("external") && youTubeFlag)
				{
					Intent intent10=new Intent(HomeGridScreen.this,WebActivity.class);
					intent10.putExtra("url", list.get(pos).icon_link);
					intent10.putExtra("Header", list.get(pos).getMenu_lable());
					startActivity(intent10);
					//Flurry Analytics Called
					FlurryAgent.logEvent("YouTube Screen Icon Clicked");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("YouTube Screen Icon Clicked", "Clicked", "YouTube Screen Icon Clicked", null).build());	
				}
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("14")) {
				
				if(list.get(pos).page_type.equalsIgnoreCase("external"))
				{
					Intent intent10=new Intent(HomeGridScreen.this,WebActivity.class);
					intent10.putExtra("url", list.get(pos).icon_link);
					intent10.putExtra("Header", list.get(pos).getMenu_lable());
					startActivity(intent10);
					//Flurry Analytics Called
					FlurryAgent.logEvent("Articles Screen Called");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Articles Screen Icon Clicked", "Clicked", "Articles Screen Icon Clicked", null).build());			
					}
			}else if (list.get(pos).getMenu_id().equalsIgnoreCase("15")) {
				
				// callScreen true means a Facebook token may be stored. It is restored into the
				// shared Facebook object, and if that session is valid the results open directly.
				// Otherwise a new login starts when online, or an alert is posted when offline.
				if(callScreen)
				{
					String accessToken = preferences.getString("Access_Token", "");
	    			SeachJobApplication.mFacebook.setAccessToken(accessToken);
					
					if (SeachJobApplication.mFacebook.isSessionValid()){
						Intent intent9 = new Intent(HomeGridScreen.this,FacebookSearchResult.class);
						startActivity(intent9);
						//Flurry Analytics Called
						FlurryAgent.logEvent("Friend Connection Icon Screen Clicked");
						//Google Analytics Called
						SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Friend Connection Icon Screen Clicked", "Clicked", "Friend Connection Icon Screen Clicked", null).build());			
				}else
				{
					if(Utility.chkNetworkStatus(HomeGridScreen.this)){
					
						facebookLogin();
						
					}else{
						handler.post(new Runnable() 
						{
							public void run() {
								Utility.show_alert("Alert","There was some problem with connection. Please try again later.",HomeGridScreen.this);
							}
						});
					   }
					}
				}
				else
				{
					Intent intent9 = new Intent(HomeGridScreen.this,FacebookSearchScreen.class);
					startActivity(intent9);
					//Flurry Analytics Called
					FlurryAgent.logEvent("Friend Connection Icon Screen Clicked");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Friend Connection Icon Screen Clicked", "Clicked", "Friend Connection Icon Screen Clicked", null).build());			
						
					}
			}
			else if (list.get(pos).getMenu_id().equalsIgnoreCase("16")) {
				
				// A stored phone number means SMS sign-up was already done, so the alert screen
				// opens. An empty one sends the user to SMS_SignUp.
				String call_SMS_SignUP = LoginPreference.getString("phone", "");
				if(call_SMS_SignUP != null && !call_SMS_SignUP.equalsIgnoreCase("")){
				 
				   	Intent intent4 = new Intent(HomeGridScreen.this,SMSAlertScreen.class);
					startActivity(intent4);
					//Flurry Analytics Called
					FlurryAgent.logEvent("SMS Sign Up Screen Icon Clicked");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("SMS Alert Screen Icon Clicked", "Clicked", " SMS Sign Up Screen Icon Clicked", null).build());		
				}else{
					
					Intent intent4 = new Intent(HomeGridScreen.this,SMS_SignUp.class);
					startActivity(intent4);
					//Flurry Analytics Called
					FlurryAgent.logEvent("SMS Sign Up Screen Icon Clicked");
					//Google Analytics Called
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("SMS Sign Up Screen Icon Clicked", "Clicked", " SMS Sign Up Screen Icon Clicked", null).build());		
				}
				
			}
			
			
	}
			
	
	/**
	 * Fetches menu rows from the server and replaces the local home screen table with them. It
	 * does blocking network and database work, is only called from the loading thread in onResume,
	 * and sends UI work through handler. The app_id and resolution form fields select the rows. A
	 * false success flag posts a toast and stops, and a null response posts an alert; both leave
	 * the stored table untouched.
	 */
	private void getMenuItem() {
		List<NameValuePair> nvp=new ArrayList<NameValuePair>();
    	nvp.add(new BasicNameValuePair("app_id",Utility.app_id));
    	nvp.add(new BasicNameValuePair("resolution",finalResol));
		String result=Utility.makePostRequest("http://www.jobsite.example/beyond_cms/beyond_apis/getMenuItem",nvp);
	 	
		    if(result !=null)
		    {
		    	try {
					JSONObject json1=new JSONObject(result);
					boolean _success=json1.getBoolean("success");
					if(!_success){
						 handler.post(new Runnable() {
				    		 
				    		 
							@Override
							public void run() {
								progress.dismiss();
								Toast.makeText(HomeGridScreen.this, "No record found", Toast.LENGTH_LONG).show();
								
							}
				    	 });
						
						return;
					}
					
					JSONArray json = null;
						json = json1.getJSONArray("data");
					
					// The whole table is deleted before inserting, so an error midway leaves only
					// the rows inserted so far. Each row needs all five string keys. A missing key
					// throws into the outer catch, which only dismisses the progress dialog.
					db =dbHandler.getDBObject(1);
					dao.deleteHomeScreenTable(db);
					for(int i =0 ;i<json.length();i++)
					{
						
						dbHandler=DBHandler.getInstance(HomeGridScreen.this);
						db =dbHandler.getDBObject(1);
						JSONObject obj = json.getJSONObject(i);
						HomeScreenTableDTO dto = new HomeScreenTableDTO();
						
						dto.setMenu_id(obj.getString("menu_id"));
						dto.setMenu_lable(obj.getString("menu_lable"));
						dto.setIcon_url(obj.getString("icon_url"));
						dto.setPage_type(obj.getString("page_type"));
						dto.setIcon_link(obj.getString("icon_link"));
						
						dao.insert(dto,db);
					}
					
					// Reads back what was just stored, so list holds the table's rows, filtered by
					// getRecordsEcept when a session exists. The caller then binds this list to a
					// new adapter.
					db =dbHandler.getDBObject(1);
					list.clear();
					
					  try {
						  if (session != null && !session.equalsIgnoreCase("")) {
								list = dao.getRecordsEcept(db);
							} else {
								list = dao.getRecords(db);
							}
			    		
			    		
					} catch (Exception e) {
					}
					
					
				} catch (Exception e1) {
					progress.dismiss();
				}
		    	
		    }else
		    {
		    	handler.post(new Runnable() {

		    		 
					@Override
					public void run() {
						Utility.show_alert("Alert","No Record found from Server", HomeGridScreen.this);
						
					}
		    	 });
		    }
		    
	}
	
	
	/**
	 * Reads exitValue from the LAYOUT_TYPE preferences. A value of 0 just finishes. The default -1
	 * writes 2 to USER_DATA and restarts this screen with CLEAR_TOP, and the instance that
	 * receives that intent closes itself in onCreate or onNewIntent. In every case this instance
	 * then finishes.
	 */
	@Override
	 public void onBackPressed(){
	  super.onBackPressed();
	  if(myPref.getInt("exitValue",-1) == 0){
	   finish();
	  }
	  else if(myPref.getInt("exitValue",-1) == -1){
	   Intent intent = new Intent(this , HomeGridScreen.class);
	   prefsEditor.putInt("exitValue",2);
	   prefsEditor.commit();
	   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   startActivity(intent);
	  }
	  finish();
	 }
	
	/**
	 * When a new intent is delivered to this running instance, it resets exitValue to -1,
	 * finishes, and ends the whole process with System.exit.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		prefsEditor.putInt("exitValue",-1);
		prefsEditor.commit();
		finish();
		System.exit(0);
	}
	
	
	
	/**
	 * Chooses between two sources for the menu. Offline, or with no general settings or labels in
	 * database 0, it shows the fixed labels from prepareGridData and reads header and logo
	 * attributes from the database file. Otherwise a background thread loads the stored rows,
	 * fetches them from the server when the table is empty, and posts the adapter setup to the UI
	 * thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		List<DTO> allLabelsList = AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
		// Without network or local data, show the built-in menu from the bundled database
		if(!Utility.chkNetworkStatus(this) || generalSettingList == null || generalSettingList.size() == 0 || allLabelsList == null || allLabelsList.size() == 0)
		{	prepareGridData();
			// The labels are read from the file database synchronously, on the UI thread. The
			// dialog is then dismissed, and the fixed text list is bound using the same layout
			// rule as onCreate.
			db =SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,SQLiteDatabase.OPEN_READWRITE);
			getAllLabels(db);
			db.close();
			if(progress!=null || progress.isShowing()){
				progress.dismiss();
			}
			
			
			
			if (isTablet) {
				
				
				if (large_screen_app_layout.equalsIgnoreCase("Grid")) {
					 
					CustomGridAdapter adapter = new CustomGridAdapter(this,R.layout.home_grid_row,menuItemTextList);
					gridView.setAdapter(adapter);
					adapter.setNotifyOnChange(true);
					
				} else if (large_screen_app_layout.equalsIgnoreCase("List")) {
					
					CustomGridAdapter adapter = new CustomGridAdapter(this,R.layout.home_list_row,menuItemTextList);
					listView.setAdapter(adapter);
					adapter.setNotifyOnChange(true);
					
				}
				else
				{
						CustomGridAdapter adapter = new CustomGridAdapter(this,R.layout.home_grid_row,menuItemTextList);
						gridView.setAdapter(adapter);
						adapter.setNotifyOnChange(true);
				}
				
				} else 
				{
					if (layout_type.equalsIgnoreCase("Grid")) {
						 
						CustomGridAdapter adapter = new CustomGridAdapter(this,R.layout.home_grid_row,menuItemTextList);
						gridView.setAdapter(adapter);
						adapter.setNotifyOnChange(true);
						
					} else if (layout_type.equalsIgnoreCase("List")) {
						
						CustomGridAdapter adapter = new CustomGridAdapter(this,R.layout.home_list_row,menuItemTextList);
						listView.setAdapter(adapter);
						adapter.setNotifyOnChange(true);
						
					}
					else
					{
							CustomGridAdapter adapter = new CustomGridAdapter(this,R.layout.home_grid_row,menuItemTextList);
							gridView.setAdapter(adapter);
							adapter.setNotifyOnChange(true);
					}
				}
			
		}else{
			
		youTubeFlag=true;
		  // Re-read here so that a value written by another screen since onCreate takes effect for
		  // the Facebook item.
		  callScreen=preferences.getBoolean("CallScreen",false);
		
		
		// Runs off the UI thread because getMenuItem makes a blocking HTTP request. list is
		// assigned in this thread and read by the runnable posted at the end. That runnable is
		// queued only after getMenuItem returns, so the adapter receives the final list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				db =dbHandler.getDBObject(1);
				list = new ArrayList<HomeScreenTableDTO>();
				try {
					
					session = LoginPreference.getString("SessionId", "");

					if (session != null && !session.equalsIgnoreCase("")) {
						list = dao.getRecordsEcept(db);
					} else {
						list = dao.getRecords(db);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty table with network triggers the server fetch. Without network, only an
				// alert is posted and an empty adapter is bound below.
				if(list ==null || list.size()==0){
					
					if(Utility.chkNetworkStatus(HomeGridScreen.this))
					{
						handler.post(new Runnable() {
							@Override
							public void run() {
								getAllLabels(dbHandler.getDBObject(0));
							}
						});
						getMenuItem();
					}else
					{
						handler.post(new Runnable() {
							@Override
							public void run() {
								Utility.show_alert("Alert",
										"There was some problem with connection. Please try again later.",
										HomeGridScreen.this);
							}
						});
					}
					
				}else{
					handler.post(new Runnable() {
						@Override
						public void run() {
							getAllLabels(dbHandler.getDBObject(0));
						}
					});
				}
				
				if(progress!=null || progress.isShowing()){
					progress.dismiss();
				}
				
				// Builds a fresh MyAdapter over list on each resume. The row layout follows the
				// same tablet and layout_type rule used when choosing the content view.
				handler.post(new Runnable() {
					@Override
					public void run() {
						
						if (isTablet) {
							
							
							if (large_screen_app_layout.equalsIgnoreCase("Grid")) {
								MyAdapter adapter = new MyAdapter(HomeGridScreen.this,R.layout.home_grid_row,list);
								gridView.setAdapter(adapter);
								adapter.setNotifyOnChange(true);
							} else if (large_screen_app_layout.equalsIgnoreCase("List")) {
								MyAdapter adapter = new MyAdapter(HomeGridScreen.this,R.layout.home_list_row,list);
								listView.setAdapter(adapter);
								adapter.setNotifyOnChange(true);
							}
							else
							{
									MyAdapter adapter = new MyAdapter(HomeGridScreen.this,R.layout.home_grid_row,list);
									gridView.setAdapter(adapter);
									adapter.setNotifyOnChange(true);
							}
							
							} else 
							{
								if (layout_type.equalsIgnoreCase("Grid")) {
									MyAdapter adapter = new MyAdapter(HomeGridScreen.this,R.layout.home_grid_row,list);
									gridView.setAdapter(adapter);
									adapter.setNotifyOnChange(true);
								} else if (layout_type.equalsIgnoreCase("List")) {
									MyAdapter adapter = new MyAdapter(HomeGridScreen.this,R.layout.home_list_row,list);
									listView.setAdapter(adapter);
									adapter.setNotifyOnChange(true);
								}
								else
								{
										MyAdapter adapter = new MyAdapter(HomeGridScreen.this,R.layout.home_grid_row,list);
										gridView.setAdapter(adapter);
										adapter.setNotifyOnChange(true);
								}
							}
						
						
						
						
					}
				});

			}
		}).start();
		
		

	}
		// Same check as onCreate, but read from the LAYOUT_TYPE preferences: a value of 2 is reset
		// to -1 in USER_DATA and the screen closes.
		if(myPref.getInt("exitValue", -1)==2)
		{
			prefsEditor.putInt("exitValue", -1);
			prefsEditor.commit();
			finish();
		}
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Disables the YouTube item while paused, until onResume's data branch sets the flag
		// again.
		youTubeFlag=false;
	}
	
	/**
	 * Copies name and value pairs from the general settings table into fields, matching names
	 * case-insensitively and skipping unknown names. headerLayout and _header must already be
	 * found, because the colour settings are applied to them as they are read. The loop sits in
	 * one try, so any exception, such as an unparsable colour or a non-numeric
	 * show_toast_message_after, stops processing of the later rows and is only logged.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase dbObj)
	{
		try {
			for (DTO dto : GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbObj)) {
				GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) dto;
				
				if (generalSettingTable.get_name().equalsIgnoreCase("theme_font_color")) {
					theme_font_color = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase("top_bar_color")) {
					top_bar_color = generalSettingTable.get_value();
					if (this.top_bar_color != null) {
						headerLayout.setBackgroundColor(Color.parseColor(this.top_bar_color));
					}
				}
				if (generalSettingTable.get_name().equalsIgnoreCase("top_bar_text_color")) {
					top_bar_text_color = generalSettingTable.get_value();
					_header.setTextColor(Color.parseColor(this.top_bar_text_color));
				}
				
				if (generalSettingTable.get_name().equalsIgnoreCase("flurry_id")) {
					flurry_id = generalSettingTable.get_value();
					if (flurry_id == null || flurry_id.equalsIgnoreCase(""))
						flurry_id ="";
				}
				
				if (generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id")) {
					// The Google Analytics id goes to a static field of Utility rather than to
					// this activity.
					Utility._gaid = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id_status")) {
					ga_status = generalSettingTable.get_value();
					if (ga_status == null || ga_status.equalsIgnoreCase(""))
						ga_status = "";
				}
				
				if (generalSettingTable.get_name().equalsIgnoreCase("create_toast_message")) {
					noOfTimesMessage = generalSettingTable.get_value();
				}
				
				if (generalSettingTable.get_name().equalsIgnoreCase("show_toast_message_after")) {
					noOfTimes = generalSettingTable.get_value();
					
					// For example, "3" sets the threshold to 3, while an empty value keeps the
					// previous threshold.
					if(noOfTimes != null && !noOfTimes.equalsIgnoreCase("")){
						 noOfTimesAppOpen = Integer.parseInt(noOfTimes);
					}
				}
				
				if(generalSettingTable.get_name().equalsIgnoreCase("fb_app_id")){
					 
					 fb_app_id = generalSettingTable.get_value();
				
				}
				
			}

		}catch(Exception e)
		{
			e.printStackTrace();
			Log.e("Failure", "Falirue"+e.getMessage());
		}
		
	}
	
	 /**
	  * Applies the attributes of screen _screen_id. HEADING_TXT sets the title and its colour from
	  * top_bar_text_color, PAGE_LOGO loads the logo image, and LOGO_LINK stores the click target.
	  * LOGO_LINK_STATUS shows and enables the logo only for "true" and hides it otherwise. It
	  * touches views, so the loading thread always posts it to handler.
	  */
	 public void getAllLabels(SQLiteDatabase dbObj){
		 
		 try {
			 
			List<DTO> list=attrdao.getAttributesByScreen(_screen_id,dbObj);
			for (DTO dto : list) {
				AttributeTableDTO attributeTable = (AttributeTableDTO) dto;
					if (attributeTable.getName().equalsIgnoreCase("HEADING_TXT")) {
						_header.setText(attributeTable.getValue());
						_header.setTextColor(Color.parseColor(this.top_bar_text_color));
					}
					
					if (attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")) {
						
						String beyondLogo=attributeTable.getValue();
						imageLoader.DisplayImage(beyondLogo,this, beyondLogoImageView);
						beyondLogoImageView.setTag(beyondLogo);
						
					}	
					if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK")) {
						logolink=attributeTable.getValue();
					}
					
					if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")) {
						logolink_status=attributeTable.getValue();
						try {
							
							if(logolink_status.equalsIgnoreCase("true")){
								beyondLogoImageView.setVisibility(View.VISIBLE);
								beyondLogoImageView.setClickable(true);
							}
							else
							{
								beyondLogoImageView.setVisibility(View.GONE);
								beyondLogoImageView.setClickable(false);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		 
	}
	 
	 /**
	  * Prompts the user to sign up once the open count saved under NoOfTimes reaches the
	  * configured threshold and no Signup value is stored. For example, with a threshold of 3, a
	  * saved count of 3 shows the dialog and a count of 2 does not. Either button resets the count
	  * to 0, and nothing in this class increments it.
	  */
	 private void showAlertDialogForSignUp(){
		 
		 noOfTimesPrefs = getSharedPreferences("NO_OF_TIMES",MODE_PRIVATE);
		 
		 int noOfTimes = noOfTimesPrefs.getInt("NoOfTimes", 0);
		 String signup = noOfTimesPrefs.getString("Signup", "");
			
			if(noOfTimes >= noOfTimesAppOpen && signup.equalsIgnoreCase("")){
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeGridScreen.this);
				
				// Setting Dialog Message
				alertDialog.setMessage(noOfTimesMessage);

				// On pressing Yes button
				alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					
						noOfTimesPrefs.edit().putInt("NoOfTimes",0).commit();
						Intent intent = new Intent(HomeGridScreen.this,SignUpScreen.class);
						startActivity(intent);
					}
				});

				// on pressing cancel button
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						
					noOfTimesPrefs.edit().putInt("NoOfTimes",0).commit();
						dialog.cancel();
					}
				});

				// Showing Alert Message
				alertDialog.show();
			}
	 }	
	 
	 /**
	  * Starts Facebook authorization with a request code of -1; the outcome arrives in
	  * LoginDialogListener.
	  */
	 private void facebookLogin() {
			SeachJobApplication.mFacebook.authorize(HomeGridScreen.this,
					new String[] {"user_work_history,friends_work_history"},-1,	new LoginDialogListener());
		}
		
	 
	 /**
	  * On success, saves the token under Access_Token in the AccessToken preferences, where menu
	  * 15 reads it on the next tap, and opens the results screen. Errors and cancel do nothing,
	  * leaving the user on this screen.
	  */
	 class LoginDialogListener implements Facebook.DialogListener {
	        
	        public void onComplete(Bundle values) {
	        	String accessToken = "";
	    		if (SeachJobApplication.mFacebook != null) {
	    			accessToken = SeachJobApplication.mFacebook.getAccessToken();
	    		}
	    		preferences.edit().putString("Access_Token", accessToken).commit();
				Intent intent9 = new Intent(HomeGridScreen.this,FacebookSearchResult.class);
				startActivity(intent9);
	        }

	        public void onFacebookError(FacebookError error) {}
	        
	        public void onError(DialogError e) {}

	        public void onCancel() {}
	    }
	 
	
/**
 * Masks the size bits of screenLayout and treats large and xlarge as a tablet, so normal and small
 * screens return false.
 */
public boolean isTablet(Context context) {
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	 
	
	/**
	 * Binds HomeScreenTableDTO rows to icon and label cells for either the grid view or the list
	 * view.
	 */
	public class MyAdapter extends ArrayAdapter
	 {
		private LayoutInflater layoutInflater;
		List<HomeScreenTableDTO> _list;
		ViewHolder _holder;
		private Activity _context;
		ImageLoader loader=new ImageLoader(HomeGridScreen.this);
		
		public MyAdapter(Activity context, int textViewResourceId,
		 List<HomeScreenTableDTO> objects) {
			super(context, textViewResourceId, objects);
			_context = context;
			_list = objects;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		 public View getView(final int position, View convertView, ViewGroup parent) {
		   // Always inflates a new row and ignores convertView, so no reused view keeps a previous
		   // row's click handler. The layout choice repeats the tablet and layout_type rule.
		   layoutInflater = _context.getLayoutInflater();
		   _holder = new ViewHolder();
		   
		   if (isTablet) {
			   
				
				if (large_screen_app_layout.equalsIgnoreCase("Grid")) {
					 convertView = layoutInflater.inflate(R.layout.home_grid_row, null);
				} else if (large_screen_app_layout.equalsIgnoreCase("List")) {
					convertView = layoutInflater.inflate(R.layout.home_list_row, null);
				}
				else
				{
					convertView = layoutInflater.inflate(R.layout.home_grid_row, null);
				}
				
			} else 
			{
				if (layout_type.equalsIgnoreCase("Grid")) {
					convertView = layoutInflater.inflate(R.layout.home_grid_row, null);
				} else if (layout_type.equalsIgnoreCase("List")) {
					convertView = layoutInflater.inflate(R.layout.home_list_row, null);
				}
				else
				{
					convertView = layoutInflater.inflate(R.layout.home_grid_row, null);
				}
			}
		   
		    
		   
		    _holder.imageView = (ImageView) convertView.findViewById(R.id.image);
		    
		    _holder.imageView.setVisibility(View.VISIBLE);
		    _holder.label = (TextView) convertView.findViewById(R.id.label);
		    
		    convertView.setId(position);
		   convertView.setTag(_holder);
		   // Any exception while binding, such as a missing field, is swallowed, which can leave
		   // the cell partly filled.
		   try {
			   
			    // When logged in, the login item (menu 4) is labelled Log Out, matching the logout
			    // action in gridClickListener.
			    if(session !=null && !session.equalsIgnoreCase("")){
			    	if(_list.get(position).getMenu_id().equalsIgnoreCase("4")){
			    		_holder.label.setText("Log Out");
			    	}else{
			    		_holder.label.setText(_list.get(position).getMenu_lable());
					}
				}else{
			    	_holder.label.setText(_list.get(position).getMenu_lable());
			    }
			    
			    try {
					if (theme_font_color != null) {
						_holder.label.setTextColor(Color.parseColor(theme_font_color));
					}
				} catch (Exception e) {
					
				}
				   
			    loader.DisplayImage(_list.get(position).getIcon_url(), HomeGridScreen.this,_holder.imageView);
			    _holder.imageView.setTag(_list.get(position).getIcon_url());
			    
		   } catch (Exception e) {
			   
		   }
		   
		   // position is final, so each click reaches gridClickListener with this row's index.
		   convertView.setOnClickListener(new View.OnClickListener(){
		    public void onClick(View v) {
		    
		    	gridClickListener(position);
		    	
		    }
		    
		   });
		   
		   
		   return convertView;
		  }
		}

	 /**
	  * Holds the icon and label views of one row; getView stores it as that row's tag.
	  */
	 public class ViewHolder
	    {
	    	ImageView imageView;
	    	TextView label;
	    }
	 
	 
	 
	  private ArrayList<String> menuItemTextList;
	  /**
	   * Builds the fixed fifteen labels that onResume shows when offline or when settings are
	   * missing, in display order. These entries carry no menu ids.
	   */
	  public List<String> prepareGridData() {
	  // prep data
	  
	  menuItemTextList = new ArrayList<String>();
	  menuItemTextList.add("Search Jobs");
	  menuItemTextList.add("Work with Friends");
	  menuItemTextList.add("Alerts");
	  menuItemTextList.add("Map");
	  menuItemTextList.add("Socail");
	  menuItemTextList.add("Search History");
	  menuItemTextList.add("Saved Jobs");
	  menuItemTextList.add("LogIn");
	  menuItemTextList.add("Register");
	  menuItemTextList.add("About Us");
	  menuItemTextList.add("Facebook");
	  
	  menuItemTextList.add("Twitter");
	  menuItemTextList.add("LinkedIn");
	  menuItemTextList.add("YouTube");
	  
	  menuItemTextList.add("Articles");

	  
	  return menuItemTextList;
	  }
	 
	
}
