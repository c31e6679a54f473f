/*
 * Shows a paged list of job search results and opens a detail screen for the row the user taps.
 * onCreate first loads name/value settings and this screen's labels from the local database,
 * because those fill the ad-status, colour, company and affiliate fields that later steps read. It
 * then reads the search criteria from the intent extras and calls getJobFromServer, whose worker
 * thread sends the request and posts message 0 to handler. The handler dismisses the progress
 * dialog and calls showJobsearchListView, which rebuilds the adapter from the static
 * Utility.joblist. Paging state lives in Utility statics (joblist, result_Count,
 * jobsearch_list_index) and in pagenum, which the scroll listener advances while fewer jobs are
 * loaded than result_Count.
 */
package com.nortevia.beyond2.canadian;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dbframework.DataHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.Utility;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchResult extends ListActivity implements MobclixAdViewListener, FlurryAdListener {
	
	/**
	 * Filled from the "company_id" setting; it is sent as orgid only when company_id_status equals
	 * "true", ignoring case.
	 */
	private String com_id="";
	private String company_id_status="";
	
	/**
	 * Filled from the COUNT_PRE_STRING and COUNT_POST_STRING labels; each result toast is
	 * pre-string, count, a space, then post-string.
	 */
	private String COUNT_PRE_STRING="";
	private String COUNT_POST_STRING="";
	
	
	/**
	 * Mobclix banners sit inside addlin and addlinb, and Flurry ads inside the two flurryAddLayout
	 * containers; onCreate decides which pair is visible.
	 */
	MobclixMMABannerXLAdView adview_banner_top,adview_banner_bottom;
	LinearLayout flurryAddLayout_top,flurryAddLayout_bottom,addlin,addlinb;
	
	/**
	 * Taken from the "KT" extra, or Utility.KT when that extra is null, and passed to every
	 * keyword search request.
	 */
	String kt ="";
	
	public String ads_id;
	/**
	 * Created while the activity is constructed, so runnables posted here run on that thread's
	 * looper, which is the UI thread.
	 */
	Handler handler1=new Handler();
	private ImageButton homeImageButton;
	private ListView jobsearchlist = null;
	/**
	 * Holds the latest response stream; getJobFromServer resets it to null before each fetch.
	 */
	private InputStream responsestream = null;
	/**
	 * Null means no dialog is showing; every dismissal sets it back to null so the next fetch
	 * shows a fresh dialog.
	 */
	private ProgressDialog myProgressDialog = null;
	public String auto_alerts;
	private String key = "";
	private String loc = "";
	private String code="";
	private String industry="";
	private String lon = "";
	private String lat = "";
	public String alert = "";
	public String zip = "";
	public String fwhere ="";
	String CountryCode="";
	String state="";
	String dst="";
	String job_location="";
	/**
	 * Copied from the FROM_ACTIVITY extra; the value "parent_activity" triggers a device
	 * registration post on the first load.
	 */
	String parent_activity="";

	private Utility con;
	private DataHandler db;

	JobsAdapter jobsadapter;
	private DBHandler dbHandler;
	TextView noRecordFound;
	View no_record_layout;
	/**
	 * Text from the NO_RESULT_FOUND_TEXT label, shown in the alert when a search returns nothing.
	 */
	String nojobfound_alert="";
	private SharedPreferences myPref;
	
	/**
	 * Kept as a string and parsed only to increment it. It starts at "1" and grows by one for each
	 * page loaded by scrolling.
	 */
	public String pagenum = "1";
	
	public String top_bar_color,top_bar_text_color,botton_color,botton_text_color;
	
	public String theme_font_color,theme_font_style;
	
    Tracker newTracker;
    
    private ImageButton logoutButton;
	
	private ImageButton backButton;
	
	/**
	 * Selects the attribute rows tagged with this screen id in getAllLables.
	 */
	private int _screen_id=12; 
	TextView searchResultsTV;
	private View headerLayout;
	
	private String flurry_id="";
	
	private String aff_id="";
	
	private String _mobclix_id_status = "";
	
	private String ga_status = "";
	
	private String flurry_ads_id;
	
	private String flurry_ads_id_status = "";
	
	private String search_type ="";
	private String search_type_status ="";
	
	/**
	 * Copy of the last getJobFromServer argument. It is true for the initial load from onCreate
	 * and false for scroll pages; showJobsearchListView toasts result_Count when true and the
	 * loaded list size when false.
	 */
	private boolean onScrollBool;
	
	GoogleAnalytics myInstance;
	
	/**
	 * Filled from the "push_aff_id" setting and replaced by aff_id when empty; used only for
	 * searches opened from a push notification.
	 */
	private String push_aff_id = "";
	
    /**
     * Read from REG_ID_PREFS together with modelName; both are sent in the registration post.
     */
    private String registration_id="";
 	
	private SharedPreferences noOfTimesPrefs;
		
	SharedPreferences regIdPrefs;
	String modelName="";
	
	private String listBackgroundColor ="";
	
	/**
	 * Either the extra's value or "OtherActivity" when the extra is absent; the value
	 * "ViaPushNotification" selects the push search branch and a separate analytics screen name.
	 */
	private String ViaPushNotification="";
	
	private String VIEW_ALL_JOBS_BTN="";
	
	Button view_all_Jobs_Button;
	
	/**
	 * False only when both the LATITUDE and LONGITUDE extras are null; chooses between the
	 * lat/long request and the location-text (fwhere) request.
	 */
	private boolean latLongAppend;
	
	/**
	 * Starts true and becomes false only after the view-all-jobs default search returns jobs. From
	 * then on, non-push keyword searches are skipped and pages come from the default search
	 * endpoint.
	 */
	boolean noJobsBool=true;
	
	static String[] bg_Color;
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics and Flurry sessions; any exception from them is caught so the
		// activity still starts.
		try {
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
	}
	
	/**
	 * Flurry callback for a filled ad space; shows the same space in both the top and bottom
	 * containers and ignores any display error.
	 */
	@Override
	public void spaceDidReceiveAd(String adSpace) {
		try {
			FlurryAds.displayAd(this, adSpace, flurryAddLayout_top);	
			FlurryAds.displayAd(this, adSpace, flurryAddLayout_bottom);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Ends the sessions opened in onStart.
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	   }
	
	/**
	 * The steps run in this order: layout, settings and labels, ad setup, extras, scroll listener,
	 * then the first fetch. Settings must load before the ad branch and the fetch, because they
	 * supply the status flags, aff_id and the search host.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	

		super.onCreate(savedInstanceState);
		
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The employer layout adds a no-record panel and a view-all-jobs button; the views for
		// both are looked up only in this branch.
		if(Utility.emp_App){
			setContentView(R.layout.jobsearch_list_emp);
		}
		else{
			setContentView(R.layout.jobsearch_list);
		}
		
		// Registration id and device model come from preferences written elsewhere; both default
		// to empty strings.
		regIdPrefs = getSharedPreferences("REG_ID_PREFS", MODE_PRIVATE);
		registration_id=regIdPrefs.getString("registration_id","");
		modelName=regIdPrefs.getString("modelName","");
		
		FlurryAgent.onPageView();
		searchResultsTV=(TextView)findViewById(R.id.searchResultsTV);
		headerLayout = findViewById(R.id.searchResultHeaderLayout);
		dbHandler=DBHandler.getInstance(this);
		homeImageButton=(ImageButton)findViewById(R.id.homeButton);
		if(Utility.emp_App){
			no_record_layout=findViewById(R.id.no_record_layout);
			view_all_Jobs_Button=(Button)findViewById(R.id.view_all_Jobs_Button);
			
			noRecordFound=(TextView)findViewById(R.id.no_record);
			
			
			// Runs an unfiltered default search for the employer layout. When it returns jobs,
			// noJobsBool turns false so later pages follow this default search.
			view_all_Jobs_Button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (myProgressDialog == null) {
						myProgressDialog = ProgressDialog.show(SearchResult.this, "", "Downloading jobs from the server...", true);
						myProgressDialog.setCancelable(false);
					}
					System.out.println("progressbar on title bar");
					
					// The request runs off the UI thread, and results reach the UI only through
					// handler messages.
					new Thread() {

						public void run() {
							String defaultSearchUrl;
							try {
								// With aff_id "12", PAGE_SIZE 20 and com_id "7", the URL ends in
								// aff=12&MX=20&orgid=7; without company status the orgid pair is
								// left out.
								if (company_id_status.equalsIgnoreCase("true")) {
									defaultSearchUrl = Utility.BASE_URL_SEARCH
											+ "aff=" + aff_id
											+ "&MX=" + Utility.PAGE_SIZE
											+ "&orgid=" + com_id;
								} else {
									defaultSearchUrl = Utility.BASE_URL_SEARCH
											+ "aff=" + aff_id +"&MX=" + Utility.PAGE_SIZE;
								}

								Log.i("defaultSearchUrl", defaultSearchUrl);
								responsestream = Utility.OpenHttpConnection_GET(
										defaultSearchUrl, "GET");
								Utility utility = new Utility();

								if (responsestream != null) {
									utility.parse_jobsearch(responsestream,
											"1");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// A null stream or an empty job list sends message 1 (alert, then
							// finish on OK). Otherwise noJobsBool is cleared and message 0 shows
							// the list.
							if (responsestream != null) {
								if (Utility.joblist == null || Utility.joblist.size() <= 0) {
									handler.sendEmptyMessage(1);

								} else {
									noJobsBool = false;
									handler.sendEmptyMessage(0);
								}
							} else {
								handler.sendEmptyMessage(1);
							}

						}
					}.start();
				}
			});
		}
		
		
		// This flag must be set before getGeneralSettingsFromDataBase, which sets up analytics
		// only when it is true.
		if(SeachJobApplication.getGaTracker()==null || EasyTracker.getInstance(this)==null){
			initializeGA =true;
			
		}
		
		getGeneralSettingsFromDataBase();
		getAllLables();
		myPref=getSharedPreferences("USER_DATA", MODE_PRIVATE);
		
		
		flurryAddLayout_top=(LinearLayout) findViewById(R.id.flurryBanner_top);
		flurryAddLayout_bottom=(LinearLayout) findViewById(R.id.flurryBanner_bottom);
		
		addlin=(LinearLayout) findViewById(R.id.moblin);
		addlinb=(LinearLayout) findViewById(R.id.moblinb);
		adview_banner_top = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_top);
		adview_banner_bottom = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_bottom);
			try {
				// If Mobclix status is "true" and Flurry status is "false", Mobclix is shown. If
				// they are "false" and "true", Flurry is shown. If both are "false", no ads are
				// shown. Any other pair, including both "true" or empty values, falls to Mobclix.
				if(_mobclix_id_status.equalsIgnoreCase("true") && flurry_ads_id_status.equalsIgnoreCase("false")){
				addlin.setVisibility(View.VISIBLE);
				adview_banner_top.addMobclixAdViewListener(this);
				adview_banner_top.getAd();
				addlinb.setVisibility(View.VISIBLE);
				adview_banner_bottom.addMobclixAdViewListener(this);
				adview_banner_bottom.getAd();
				flurryAddLayout_top.setVisibility(View.GONE);
				flurryAddLayout_bottom.setVisibility(View.GONE);
				}
				else if(_mobclix_id_status.equalsIgnoreCase("false") && flurry_ads_id_status.equalsIgnoreCase("true")){
					
					 addlin.setVisibility(View.GONE);
					 adview_banner_top.pause();
					 addlinb.setVisibility(View.GONE);
					 adview_banner_bottom.pause();
					 flurryAddLayout_top.setVisibility(View.VISIBLE);
					 flurryAddLayout_bottom.setVisibility(View.VISIBLE);
					 // Flurry ads need their own session under the ads id, separate from the
					 // analytics session that onStart opens under flurry_id.
					 FlurryAgent.onStartSession(this, flurry_ads_id);
					 FlurryAds.setAdListener(this);
					 FlurryAds.fetchAd(this, "Search Jobs App", flurryAddLayout_top, FlurryAdSize.BANNER_TOP);
					 FlurryAds.fetchAd(this, "Search Jobs App", flurryAddLayout_bottom, FlurryAdSize.BANNER_BOTTOM);
					 
				}
				else if(_mobclix_id_status.equalsIgnoreCase("false") && flurry_ads_id_status.equalsIgnoreCase("false")){
					 addlin.setVisibility(View.GONE);
					 adview_banner_top.pause();
					 addlinb.setVisibility(View.GONE);
					 adview_banner_bottom.pause();
					 flurryAddLayout_top.setVisibility(View.GONE);
					 flurryAddLayout_bottom.setVisibility(View.GONE);
					 
				}
				else{
					addlin.setVisibility(View.VISIBLE);
					adview_banner_top.addMobclixAdViewListener(this);
					adview_banner_top.getAd();
					addlinb.setVisibility(View.VISIBLE);
					adview_banner_bottom.addMobclixAdViewListener(this);
					adview_banner_bottom.getAd();
					flurryAddLayout_top.setVisibility(View.GONE);
					flurryAddLayout_bottom.setVisibility(View.GONE);
				}	
			} catch (Exception e) {
				
			}
			
		// Logs the tap and returns to the home grid, finishing this screen so it is not kept on
		// the back stack.
		homeImageButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Home Button Clicked", "Clicked", "Home Button",null).build());
				
				Intent i=new Intent(SearchResult.this,HomeGridScreen.class);
				startActivity(i);
				finish();
				
			}
		});
		
		// Resets the shared paging state so counts and the list position from an earlier search
		// cannot start scroll paging or move the selection.
		Utility.jobsearch_list_index=0;
		Utility.result_Count=0;
		pagenum="1";
		
		con = new Utility ();
		
		db=new DataHandler(this);	
		
	
			
			System.out.println("Industry If saved-"+industry);
		
		
		jobsearchlist = (ListView) findViewById(android.R.id.list);
		Bundle bundle = getIntent().getExtras();
		
		// The extras are read inside one try. If KEYWORD or LOC is missing, trim throws and every
		// field after it keeps its default.
		try {
			key = bundle.getString("KEYWORD").trim();
			lon=bundle.getString("LONGITUDE");
			lat=bundle.getString("LATITUDE");
			industry=bundle.getString("INDUSTRY");
			zip=bundle.getString("ZIP");
			
			 state=bundle.getString("LOC").trim();
			dst=bundle.getString("DST");
			try {
				kt=bundle.getString("KT");
			} catch (Exception e) {
			}
			// A null KT extra falls back to the app-wide default.
			if(kt==null){
				kt=Utility.KT;
			}
			// Null or "0" means no industry filter, so an empty string is sent.
			if(industry==null || industry.equalsIgnoreCase("0")){
				industry="";
			}
			parent_activity=bundle.getString("FROM_ACTIVITY");
			
			try {
				ViaPushNotification=bundle.getString("ViaPushNotification");
			} catch (Exception e) {
				ViaPushNotification="OtherActivity";
			}
			
			if((ViaPushNotification==null)){
				ViaPushNotification="OtherActivity";
			}
			
 
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		
		// Sets the screen-name parameter ("&cd") on the shared tracker, so push-opened views are
		// counted apart from normal views.
		if(ViaPushNotification.equalsIgnoreCase("ViaPushNotification")){
			try {
				if (SeachJobApplication.getGaTracker()!=null) {
					SeachJobApplication.getGaTracker().set("&cd", "Search Result Screen View Via Pushnotification");
					Log.i("Search Result", "Search Result Screen View Via Pushnotification");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.i("Search Result", "Exception in Search Result Screen view");
			}
		}else{
			try {
				if (SeachJobApplication.getGaTracker()!=null) {
					SeachJobApplication.getGaTracker().set("&cd", "Search Result Screen View");
					Log.i("Search Result", "Search Result Screen View");
				}
			} catch (Exception e1) {
				Log.i("Search Result", "Exception in Search Result Screen view");
				e1.printStackTrace();
			}
		}
		
		
		// A null zip becomes empty so the string checks in the fetch thread work.
		if(zip==null){
			zip="";
		}
		
		alert=bundle.getString("ALERT");
		
		if(alert==null){
			alert="";
		}
		getSharedPreferences("USER_DATA", MODE_WORLD_READABLE);
		
		
				// When scrolling stops, the bottom of the last visible child is compared with the
				// list height plus scrollY. For example, a bottom of 800 with a height of 800 and
				// scrollY 0 gives a diff of 0, so the end has been reached. If 20 of 57 results
				// are loaded, pagenum goes from "1" to "2" and the next page is requested.
				jobsearchlist.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView v, int state) {
						System.out.println("in onscrollstatechanged");
					    if(state==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					        System.out.println("state=SCROLL_STATE_IDLE");
					        int childcount = jobsearchlist.getChildCount()-1;
					        View view =  jobsearchlist.getChildAt(childcount);
					        System.out.println("view="+view);
					        if (view != null) {
					        int sbottom=view.getBottom();
					        int shieght=jobsearchlist.getHeight();
					        int scrolly=jobsearchlist.getScrollY();
					        int diff=sbottom-(shieght+scrolly);
					        System.out.println("sbottom"+sbottom);
					        System.out.println("shieght"+shieght);
					        System.out.println("scrolly"+scrolly);
					        System.out.println("diff="+diff);
					        // Load the next page once the list is scrolled to its end
					        if(Utility.joblist.size()<Utility.result_Count&&diff==0){
					        	 int i=Integer.parseInt(pagenum);
					        	  i++;
					        	  pagenum=""+i; 
					         // The count before loading becomes the selection index, so after the
					         // adapter rebuild the list lands on the first row of the new page.
					         Utility.jobsearch_list_index = jobsearchlist.getCount();
					         try {
					        	 
					        	             
					        	 getJobFromServer(false);
					        	 
					         } 
					         	catch (Exception e) {
					         e.printStackTrace();
					        } 
					        }
					       }
					      }
					     }
					     
					     public void onScroll(AbsListView av, int f, int v, int t) {
					     } 
					    });
		
		try{
				// Empty strings replace null coordinates so the later equals checks cannot throw.
				if((lat==null) && (lon==null))
				{
					lat="";
					lon="";
					latLongAppend=false;
				}
				else{
					latLongAppend=true;
				}

			
			// The stored session id is copied into the shared static, and detail screens receive
			// it.
			Utility.session_id=getSharedPreferences("USER_DATA", MODE_WORLD_READABLE).getString("SessionId", "");
		
			try {
				
				// When offline, no request is made; the alert's OK button finishes the activity.
				if(Utility.chkNetworkStatus(this))
				{
					getJobFromServer(true);
				}else
				{
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							
							show_alert("Alert", "There was some problem with connection. Please try again later.", SearchResult.this, 0);
						}
					});
					
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
				
			} catch (SQLException se) {
			se.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Redraws the existing rows on return, for example from the detail screen.
		if (jobsadapter == null) {
			
		} else {
			jobsadapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Builds the detail intent from the tapped row and forwards all of the original search
		// extras with it.
		super.onListItemClick(l, v, position, id);
		FlurryAgent.logEvent("Job Search List Clicked");
		SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Job Search List Clicked",
				"Clicked",
				"Job Search List", null).build());
		String applyurl="";
		Log.i("Postion:", String.valueOf(position));
		Log.i("Row Id:", String.valueOf(id));
		// These locals hide the search fields, so the row's coordinates never overwrite the search
		// coordinates.
		String lat="";
		String lon="";
	
		if(Utility.joblist!=null)
		{
			applyurl=Utility.joblist.get(position).getApplyURL();
			lat=Utility.joblist.get(position).getLatitude();
			lon=Utility.joblist.get(position).getLongitude();
			
			Log.i("Row Id:", applyurl + "");
		}
		System.out.println("ApplyURL:"+applyurl);
		
		Intent intent = new Intent(this, DetailedJob.class);
		Bundle b = new Bundle();
		b.putAll(getIntent().getExtras());
		b.putString("APPLY_URL", applyurl);
		b.putString("POSITION", String.valueOf(position));
		b.putString("ACTIVITY", "SearchResult");
		b.putString("LATITUDE", lat);
		b.putString("LONGITUDE", lon);
		b.putString("SESSION ID", Utility.session_id);
		intent.putExtras(b);
		startActivity(intent);
		// The next adapter rebuild reads this value for setSelection.
		Utility.jobsearch_list_index=position;
	}
	
	/**
	 * Shows the progress dialog, then sends the search on a worker thread. The response stream
	 * goes to responsestream, and message 0 is always posted at the end. showJobsearchListView
	 * then decides what to show from Utility.joblist, not from the stream.
	 */
	private void getJobFromServer(final boolean onScroll) {
		onScrollBool=onScroll;
		responsestream=null;
		if (myProgressDialog == null) {
			myProgressDialog = ProgressDialog.show(SearchResult.this, "", "Downloading jobs from the server...", true);
			myProgressDialog.setCancelable(false);
		}
		System.out.println("progressbar on title bar");
		
		new Thread() {

			public void run() {
				
				// The registration post is sent only on the initial load (onScroll is true), only
				// when opened with the "parent_activity" marker, and only when a network is
				// available.
				if (parent_activity!=null && parent_activity.equalsIgnoreCase("parent_activity") && onScroll) {
					if(Utility.chkNetworkStatus(SearchResult.this)){
						List<NameValuePair> nvp = new ArrayList<NameValuePair>();
						nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
						nvp.add(new BasicNameValuePair("registration_id", registration_id));
						nvp.add(new BasicNameValuePair("device", "android"));
						nvp.add(new BasicNameValuePair("device_model", modelName));
						Utility.makePostRequest(
								"http://cms.example/beyond_cms/beyond_apis/getVersion",nvp);
					}
				}
				
				
				Utility utl = new Utility();
				
				if(zip==null){
					zip="";
				}
				
			
				// If zip, lat or lon is empty, the LOC text is used as the location. Spaces become
				// %20, so "New Brunswick" is sent as "New%20Brunswick". Otherwise fwhere keeps its
				// earlier value.
				if(zip.equals("")|| lat.equals("") || lon.equals("")){
					fwhere=state;
				}
				
				if (fwhere != null && fwhere.contains(" ")) {
					fwhere = fwhere.replace(" ", "%20");
				}	
				
				// Push-opened searches always run with push_aff_id, using aff_id when it is empty;
				// a failed request leaves responsestream null.
				if(ViaPushNotification.equalsIgnoreCase("ViaPushNotification")){
					if(push_aff_id == null || push_aff_id.equalsIgnoreCase(""))
					{
						push_aff_id = aff_id;
					}
					try {
						if(latLongAppend){
							responsestream = utl.postdata_jobsearchWithLatLong(push_aff_id,key,lat,lon,industry,alert,zip,dst,pagenum,com_id,company_id_status,kt);
						}else{
							responsestream = utl.postdata_jobsearchWithFwhere(push_aff_id,key,industry,alert,zip,dst,fwhere,pagenum,com_id,company_id_status,kt);
						}
					
					} catch (Exception e) {
						
					}
				
				}
				else{
					// Normal searches use the keyword request only until the view-all default
					// search has replaced them.
					if(latLongAppend){
						if(noJobsBool){
							responsestream = utl.postdata_jobsearchWithLatLong(aff_id,key,lat,lon,industry,alert,zip,dst,pagenum,com_id,company_id_status,kt);
						}
					}else{
						if(noJobsBool){
							responsestream = utl.postdata_jobsearchWithFwhere(aff_id,key,industry,alert,zip,dst,fwhere,pagenum,com_id,company_id_status,kt);
						}
					}
				}
			
				
				
				// After "view all jobs" was used, further pages come from the default search
				if(!noJobsBool){
					// The company variant of the default search adds the company id, mirroring the
					// orgid check in the view-all button.
					if (company_id_status.equalsIgnoreCase("true")) {
						responsestream = utl.getjobsforDefaultSearchWithCompID(pagenum,aff_id,com_id);
					} else {
						responsestream = utl.getjobsforDefaultSearch(pagenum,aff_id);
					}
				}

				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	
	/**
	 * Runs on the UI thread through handler1. In the employer layout, empty results show the
	 * inline no-record panel; in the other layout they show an alert that finishes the screen. In
	 * both layouts the adapter is rebuilt afterwards.
	 */
	public void showJobsearchListView() {

		if (Utility.emp_App) {

			// The panel's colours come from the settings. A malformed colour string makes
			// parseColor throw, and that is caught after the panel is already visible.
			if (Utility.joblist.isEmpty() || Utility.joblist.size()==0) {
				
				
				
				try {
					no_record_layout.setVisibility(View.VISIBLE);
					view_all_Jobs_Button = (Button) findViewById(R.id.view_all_Jobs_Button);
					noRecordFound.setText("No result found.");
					if (botton_color != null) {
						view_all_Jobs_Button.setBackgroundColor(Color.parseColor(botton_color));
					}
					if (botton_text_color != null) {
						view_all_Jobs_Button.setTextColor(Color.parseColor(botton_text_color));
					}

					if (theme_font_color != null) {
						noRecordFound.setTextColor(Color.parseColor(theme_font_color));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				no_record_layout.setVisibility(View.GONE);
				if (onScrollBool) {
					try {
						if (myProgressDialog != null) {
							if (myProgressDialog.isShowing()) {
								myProgressDialog.dismiss();
								myProgressDialog = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With a pre-string of "Found ", a count of 57 and a post-string of "jobs",
					// the toast reads "Found 57 jobs".
					Toast.makeText(SearchResult.this,""+COUNT_PRE_STRING+Utility.result_Count+" "+COUNT_POST_STRING,
							Toast.LENGTH_LONG).show();
				} else {
					try {
						if (myProgressDialog != null) {
							if (myProgressDialog.isShowing()) {
								myProgressDialog.dismiss();
								myProgressDialog = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(SearchResult.this,""+COUNT_PRE_STRING+Utility.joblist.size()+" "+COUNT_POST_STRING,
							Toast.LENGTH_LONG).show();
				}
			}
			// A new adapter is built from the shared list each time rather than updating the old
			// one, then the list jumps to jobsearch_list_index.
			runOnUiThread(new Runnable() {
				public void run() {
					jobsadapter = new JobsAdapter(SearchResult.this, Utility.joblist, "searchjob", theme_font_color,listBackgroundColor);
					System.out.println("JOBS ADAPTER:"+jobsadapter);
							jobsearchlist.setAdapter(jobsadapter);
							jobsearchlist.setSelection(Utility.jobsearch_list_index);
				}
			});

		} else {

			// Also covers a null list, unlike the employer branch above.
			if (Utility.joblist == null || Utility.joblist.isEmpty() || Utility.joblist.size()==0) {
				handler1.post(new Runnable() {
					
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SearchResult.this);

						builder.setCancelable(false).setTitle("Alert").setMessage(nojobfound_alert).setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dig, int something) {
								finish();
							}

						}).show();
						
					}
				});
				

			} else {
				
				if (onScrollBool) {
					try {
						if (myProgressDialog != null) {
							if (myProgressDialog.isShowing()) {
								myProgressDialog.dismiss();
								myProgressDialog = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(SearchResult.this,""+COUNT_PRE_STRING+Utility.result_Count+" "+COUNT_POST_STRING,
							Toast.LENGTH_LONG).show();
				} else {
					try {
						if (myProgressDialog != null) {
							if (myProgressDialog.isShowing()) {
								myProgressDialog.dismiss();
								myProgressDialog = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(SearchResult.this,""+COUNT_PRE_STRING+Utility.joblist.size()+" "+COUNT_POST_STRING,
							Toast.LENGTH_LONG).show();
				}
			}
			// This runs even after the no-results alert is queued, so the empty list is still
			// attached.
			runOnUiThread(new Runnable() {
				public void run() {
					jobsadapter = new JobsAdapter(SearchResult.this,
							Utility.joblist, "searchjob", theme_font_color,listBackgroundColor);
					System.out.println("JOBS ADAPTER:"+jobsadapter);
					jobsearchlist.setAdapter(jobsadapter);
					jobsearchlist.setSelection(Utility.jobsearch_list_index);
				}
			});

		}

	}
	/**
	 * Set in onCreate when either tracker is missing; read while the settings rows load.
	 */
	private boolean initializeGA = false;
	/**
	 * Receives results from the worker threads. Message 0 shows the list, message 1 shows the
	 * no-results alert, and message 2 shows a connection alert. For messages 1 and 2, the dismiss
	 * runnable is posted while the alert is shown at once, so the alert appears before the
	 * progress dialog is removed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				handler1.post(new Runnable() {

					public void run() {

						try {
							if (myProgressDialog != null) {
								if (myProgressDialog.isShowing()) {
									myProgressDialog.dismiss();
									myProgressDialog = null;
								}
							}
							showJobsearchListView();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			} else if(msg.what==1) {
				handler1.post(new Runnable() {
					public void run() {
						try {
							if (myProgressDialog != null) {
								if (myProgressDialog.isShowing()) {
									myProgressDialog.dismiss();
									myProgressDialog = null;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				try {
					show_alert("Alert",nojobfound_alert,SearchResult.this, 0);
				} catch (Exception e) {
				}

				
			}
			else if(msg.what==2){
				handler1.post(new Runnable() {
					public void run() {
						try {
							if (myProgressDialog != null) {
								if (myProgressDialog.isShowing()) {
									myProgressDialog.dismiss();
									myProgressDialog = null;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				show_alert("Alert", "Unable to connect to Alert host",SearchResult.this, 0);
			}
		}
	};
	
	/**
	 * Shows a dialog that cannot be cancelled; pressing OK always finishes this activity,
	 * whichever context builds the dialog.
	 */
	public void show_alert(String msgtype, String msg, final Context ctx,
			final int alertID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setCancelable(false).setTitle(msgtype).setMessage(msg).setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dig, int something) {
				finish();
			}

		}).show();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
	    // Back finishes the screen and consumes the key; any other key returns false so the system
	    // handles it.
	    boolean result = true;
	    switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_BACK:
	        {
	        	finish();
	            break;
	        }
	        default:
	        {
	            result = false;
	            break;
	        }
	    }
	    return result;
	}

	@Override
	public void onAdClick(MobclixAdView arg0) {
	}



	@Override
	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {
	}

	@Override
	public void onFailedLoad(MobclixAdView arg0, int arg1) {
		// One failed banner hides both banners.
		adview_banner_bottom.setVisibility(View.GONE);
		adview_banner_top.setVisibility(View.GONE);
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
		// Returning false for every open-allocation request.
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView arg0) {
		adview_banner_bottom.setVisibility(View.VISIBLE);
		adview_banner_top.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public String keywords() {
		// No keywords or query are supplied to Mobclix for ad targeting.
		return null;
	}
	
	
	@Override
	public String query() {
		return null;
	}
	
	@Override
	public void onAdClicked(String arg0) {
		
	}

	@Override
	public void onAdClosed(String arg0) {
		
	}

	@Override
	public void onAdOpened(String arg0) {
		
	}

	@Override
	public void onApplicationExit(String arg0) {
		
	}

	@Override
	public void onRenderFailed(String arg0) {
		
	}

	@Override
	public void onVideoCompleted(String arg0) {
		
	}

	@Override
	public boolean shouldDisplayAd(String arg0, FlurryAdType arg1) {
		// Returns false for every ad space and ad type.
		return false;
	}

	@Override
	public void spaceDidFailToReceiveAd(String arg0) {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps a dialog from staying attached while the activity is paused;
		// clearing the field lets the next fetch show a new one.
		try {
			if(myProgressDialog != null){
				if(myProgressDialog.isShowing()){
					myProgressDialog.dismiss();
					myProgressDialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches each name/value row case-insensitively and copies its value into a field or a
	 * Utility static; a later row with the same name overwrites an earlier one. An exception
	 * outside the inner tries stops the remaining rows from being read.
	 */
	public void getGeneralSettingsFromDataBase(){
		
		try {
			
			
			List<DTO> list = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
	
			Iterator<DTO>	iterator	= list.iterator();
			while(iterator.hasNext()){
				GenralSettingsDTO gdto= (GenralSettingsDTO) iterator.next();
	
				if(gdto.get_name().equalsIgnoreCase("auto_alerts")){
					auto_alerts = gdto.get_value();
				}
				if(gdto.get_name().equalsIgnoreCase("ads_id")){
					ads_id = gdto.get_value();
				}
				if(gdto.get_name().equalsIgnoreCase("theme_font_style")){
					theme_font_style = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("theme_font_color")){
					theme_font_color = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("top_bar_color")){
					top_bar_color = gdto.get_value();
					// The header colour is applied as soon as its row is read. getAllLables
					// applies it again.
					if(top_bar_color!= null){
						headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
					}
				}
				if(gdto.get_name().equalsIgnoreCase("top_bar_text_color")){
					top_bar_text_color = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("button_color")){
					botton_color = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("button_text_color")){
					botton_text_color = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("flurry_id")){
					flurry_id = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("aff_id")){
					aff_id = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("mobclix_id_status")){
					_mobclix_id_status = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("flurry_ads_id_status")){
					flurry_ads_id_status = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("google_analytic_id_status")){
					ga_status = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("google_analytic_id")){
					Utility._gaid = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("company_id")){
					com_id = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("company_id_status")){
					company_id_status = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("flurry_ads_id")){
					flurry_ads_id = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("flurry_ads_id_status")){
					flurry_ads_id_status = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("search_type")){
					search_type = gdto.get_value();
				}
				
				if(gdto.get_name().equalsIgnoreCase("search_type_status")){
					search_type_status = gdto.get_value();
				}
				
				try {
					// A host_name row rebuilds the search base URL. If that fails, a fixed default
					// host is used instead.
					if(gdto.get_name().equalsIgnoreCase("host_name")){
						Utility.DOMAIN_NAME = gdto.get_value();
						Utility.BASE_URL_SEARCH = "http://"+Utility.DOMAIN_NAME+"/common/services/job/search/default.asp?";
					}	
				} catch (Exception e) {
					e.printStackTrace();
					Utility.DOMAIN_NAME = "jobs.example";
					Utility.BASE_URL_SEARCH = "http://"+Utility.DOMAIN_NAME+"/common/services/job/search/default.asp?";
				}
				
				// ga_status holds only rows read so far, so the branch taken depends on row order.
				// With status "true", an empty property id is saved to preferences before set-up.
				// With any other status, an empty id is set and an empty string is saved. A
				// non-empty id with status not "true" skips set-up.
				if(gdto.get_name().equalsIgnoreCase("google_analytic_id") && initializeGA==true){
					if(ga_status.equalsIgnoreCase("true")){
						if(SeachJobApplication.GA_PROPERTY_ID.equalsIgnoreCase("")){
							SeachJobApplication.GA_PROPERTY_ID = gdto.get_value();
							SharedPreferences settings = getSharedPreferences("facebook_id", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("google_analytic_id", SeachJobApplication.GA_PROPERTY_ID);
							editor.commit();
							initializeGa();
						}else{
							initializeGa();
						}	
					}else{
						if(SeachJobApplication.GA_PROPERTY_ID.equalsIgnoreCase("")){
							SeachJobApplication.GA_PROPERTY_ID = gdto.get_value();
							SharedPreferences settings = getSharedPreferences("facebook_id", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("google_analytic_id", "");
							editor.commit();
							initializeGa();
						}
					}
				}
				
			    try {
					if(gdto.get_name().equalsIgnoreCase("push_aff_id")){
						push_aff_id = gdto.get_value();
						// Falls back to aff_id as read up to this row, which is empty if the
						// aff_id row comes later.
						if(push_aff_id == null || push_aff_id.equalsIgnoreCase(""))
						{
							push_aff_id = aff_id;
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Applies this screen's labels and colours, and stores the toast, alert and count strings the
	 * list methods use. A colour parse failure, such as a missing top_bar_text_color with
	 * HEADING_TXT, ends the loop through the outer catch, so later labels keep their defaults.
	 */
	private void getAllLables(){
		
		try {
			if (top_bar_color != null) {
				headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
			}
			List<DTO> list = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, dbHandler.getDBObject(0));
			Iterator<DTO> it = list.iterator();
			while(it.hasNext()){
				AttributeTableDTO attTableDto = (AttributeTableDTO)it.next();
				if(attTableDto.getName().equalsIgnoreCase("HEADING_TXT")){
						searchResultsTV.setTextColor(Color.parseColor(top_bar_text_color));
						searchResultsTV.setText(attTableDto.getValue());
				}
				if(attTableDto.getName().equalsIgnoreCase("HOME_BUTTON")){
					// The home button is visible only for the exact value "true", ignoring case.
					if(!attTableDto.getValue().equalsIgnoreCase("true")){
						homeImageButton.setVisibility(View.GONE);
					}else{
						homeImageButton.setVisibility(View.VISIBLE);
					}
				}
				if(attTableDto.getName().equalsIgnoreCase("TOAST_MESSAGES_SUCCESS")){
					TOAST_MESSAGES_SUCCESS = attTableDto.getValue();
				}
				if(attTableDto.getName().equalsIgnoreCase("TOAST_MESSAGES_FAILED")){
					TOAST_MESSAGES_FAILED = attTableDto.getValue();
				}
				
				if(attTableDto.getName().equalsIgnoreCase("NO_RESULT_FOUND_TEXT")){
					nojobfound_alert = attTableDto.getValue();
				}
				
				if(attTableDto.getName().equalsIgnoreCase("BACKGROUND_COLOR")){
					listBackgroundColor = attTableDto.getValue();
				}
				
				if(attTableDto.getName().equalsIgnoreCase("COUNT_PRE_STRING")){
					COUNT_PRE_STRING = attTableDto.getValue();
				}
				if(attTableDto.getName().equalsIgnoreCase("COUNT_POST_STRING")){
					COUNT_POST_STRING = attTableDto.getValue();
				}
				
				try {
					if(attTableDto.getName().equalsIgnoreCase("VIEW_ALL_JOBS_BTN")){
						VIEW_ALL_JOBS_BTN = attTableDto.getValue();
					}
				} catch (Exception e) {
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	String TOAST_MESSAGES_SUCCESS;
	String TOAST_MESSAGES_FAILED;
	// Preferences hold their listeners weakly, so the opt-out listener is kept here.
	private SharedPreferences.OnSharedPreferenceChangeListener trackingListener;
	
	 /**
	  * Creates the shared analytics instance and a tracker for GA_PROPERTY_ID, and stores both in
	  * static fields on the application class. It then sets dispatch, dry-run and logging options
	  * and registers the opt-out listener. GA_PROPERTY_ID must be set before this call, because
	  * the tracker is bound to it.
	  */
	 public void initializeGa() {

	        // Initialize GoogleAnalytics.
	    	SeachJobApplication.mGa = GoogleAnalytics.getInstance(this);
	    	SeachJobApplication.mTracker = SeachJobApplication.mGa.getTracker(SeachJobApplication.GA_PROPERTY_ID);
	        
	        // Set dispatch period to 30 secs
	        GAServiceManager.getInstance().setLocalDispatchPeriod(30);
	    	
	    	// Set dryRun flag.
	    	SeachJobApplication.mGa.setDryRun(false);

	    	// Set Logger verbosity.
	    	SeachJobApplication.mGa.getLogger().setLogLevel(SeachJobApplication.GA_LOG_VERBOSITY);

	        // Register preference change listener to catch when the user changes the app-level opt out.
	        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	        userPrefs.registerOnSharedPreferenceChangeListener(
	                trackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
	                    @Override
	                    public void onSharedPreferenceChanged(
	                            SharedPreferences sharedPreferences, String key) {
	                        // Only the trackingPreference key is handled; its boolean, false when
	                        // absent, becomes the app-level opt-out.
	                        if (key.equals("trackingPreference")) {
	                            GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(
	                                    sharedPreferences.getBoolean(key, false));
	                        }
	                    }
	                });
	    }
}
