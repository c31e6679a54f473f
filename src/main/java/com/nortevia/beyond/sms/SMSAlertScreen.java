/*
 * Lists the SMS job alerts stored on the server for this device and phone number, opens an alert
 * as a job search on tap and deletes it after a long press. onCreate binds the views, then reads
 * theme colors, analytics keys and screen texts from the local settings database, falling back to
 * the bundled database file when either table is empty, and finally picks an ad banner. Settings
 * must load before labels, because label styling reads colors set by the settings pass. Each
 * onResume and each delete runs its request on a new worker thread and posts UI updates back
 * through handler. alertList, progress and _catadapter are shared between those worker threads and
 * the main thread.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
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
import com.nortevia.beyond2.canadian.R;
import com.nortevia.beyond2.canadian.SeachJobApplication;
import com.nortevia.beyond2.canadian.SearchResult;
import com.nortevia.beyond2.canadian.SplashScreen;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSAlertScreen extends Activity implements View.OnClickListener,MobclixAdViewListener, FlurryAdListener{
	/**
	 * Only used on the fallback path in onCreate, where it is opened on the bundled database file
	 * and closed straight after each read.
	 */
	SQLiteDatabase db;
	private DBHandler dbHandler;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it from the worker threads
	 * run where views may be touched.
	 */
	protected Handler handler;
	private TextView noAlertTV,sms_header;
	private Button addAlert;
	private ListView smslist;
	private Button changeSettingButton;
	private RelativeLayout smsheaderlayout;
	/**
	 * Set by onResume and deleteAlertFromServer and dismissed by whichever path ends that request;
	 * each show replaces the reference, so only the latest dialog can be dismissed through it.
	 */
	private MyProgressDialog progress;
	/**
	 * These message texts come from the screen's label rows in getAllLables and stay empty until
	 * then. GET_ALERTS reports a failed load, DELETE_ALERTS a failed delete, JOB_DELETE_ALERT is
	 * the confirmation question and SUCCESS_ALERT follows a completed delete.
	 */
	private String GET_ALERTS = "";
	private String DELETE_ALERTS = "";
	private String JOB_DELETE_ALERT = "";
	private String SUCCESS_ALERT = "";
	/**
	 * Replaced whole by each successful fetch and shrunk by position after a delete. The click
	 * handlers index straight into it with the row position, so it has to stay the same list the
	 * adapter shows.
	 */
	private List<SMSData> alertList;
	private SMSAlertAdapter _catadapter;
	ImageButton btnEdit;
	private ImageView beyond_logo;
	String logolink="";
	String logolink_status = "";
	/**
	 * Passed to getAttributesByScreen so that only this screen's label rows are read.
	 */
	private int _screen_id = 21;
	/**
	 * Caption texts that the adapter puts beside each row's keyword, industry and location values.
	 */
	private String KEYWORD = "";
	
	private String INDUSTRY = "";
	private String LOCATION = "";
	/**
	 * Color strings from the general settings, applied through Color.parseColor. An unset or
	 * malformed value makes parseColor throw, and every use sits in its own try, so the layout's
	 * default color is kept.
	 */
	private String top_bar_color,top_bar_text_color,botton_color,botton_text_color,theme_font_color,ga_status;
	/**
	 * Ad provider switches, compared with "true" and "false" ignoring case in showAdds.
	 */
	private String _mobclix_id_status = "", flurry_ads_id_status = "";
	/**
	 * flurry_id is filled by onCreate before onStart passes it to FlurryAgent.onStartSession.
	 */
	private String flurry_ads_id = "",flurry_id="";
	LinearLayout flurryAddLayout_top,addlin;
	 MobclixMMABannerXLAdView adview_banner_top;
	 
	//Google analytics
	 GoogleAnalytics myInstance;
	Tracker newTracker;
	
	/**
	 * Key of the stored registration id inside the preferences returned by getGCMPreferences.
	 */
	public final String PROPERTY_REG_ID = "registration_id";
	private String registrationId = "";
	/**
	 * Opened in onCreate; getAlertsFromServer reads the stored phone number from it on every
	 * fetch.
	 */
	protected SharedPreferences LoginPreference = null;
	private String phone = "";
	@Override
	protected void onStart() {
		super.onStart();
		try
		{
			//google analytics Initialization
			EasyTracker.getInstance(this).activityStart(this);
			
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			
			//Flurry Initialization
			FlurryAgent.onStartSession(this, flurry_id);	
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		try
		{
			//google analytics Finialization
			EasyTracker.getInstance(this).activityStop(this);
			
			//Flurry Finialization
			FlurryAgent.onEndSession(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Hide title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			//Set layout
			setContentView(R.layout.sms_alert);
			// Must run right after setContentView, because the settings and label passes below
			// write colors and texts into the views it looks up.
			initializeIDS();		
			handler = new Handler();
			dbHandler=DBHandler.getInstance(this);
			
			LoginPreference = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

			try {
				// A missing or unreadable id leaves registrationId empty, and the empty string is
				// still sent as device_id.
				registrationId = getGCMPreferences(SMSAlertScreen.this).getString(PROPERTY_REG_ID, "");
				if(registrationId==null)
				{
					registrationId = "";
				}
			} catch (Exception e) 
			{
				
			}
			
		//================= Fall back to the bundled database when settings or labels are missing

			List<DTO> generalSettingList= GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
			List<DTO> allLabelsList=AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
			// Either table being null or empty switches both passes to the bundled file. For
			// example, 12 settings rows with no label rows still reads settings and labels from
			// the file.
			if (generalSettingList==null||generalSettingList.size()==0||allLabelsList==null||allLabelsList.size()==0) {
				// The file is opened and closed around each pass, so no handle to it stays open
				// once onCreate moves on.
				db=SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
				getGeneralSettingsFromDataBase(db);
				db.close();
				db=SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
				getAllLables(db);
				db.close();
			} else {
				getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
				getAllLables(dbHandler.getDBObject(0));
			}
			showAdds();
			try {
				// LOGO_LINK_STATUS must equal "true", ignoring case, for the logo to show; if the
				// label is missing, logolink_status stays empty and the logo is hidden and not
				// clickable.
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
			
			try
			{
				SeachJobApplication.getGaTracker().set("&cd", "SMS Alert Screen");
			}
			catch(Exception e){}
			
			btnEdit.setOnClickListener(this);
			// A long press asks for confirmation first; the position captured here is used later,
			// when OK is pressed.
			smslist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long id) {
					
					new AlertDialog.Builder(SMSAlertScreen.this)
				      .setCancelable(true)
				      .setTitle("Alert")
				      .setMessage(JOB_DELETE_ALERT)
				      .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int whichButton) {
				              
				          }
				      })
				      .setNeutralButton("OK", new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int which) {
				        	 // Without a network the delete is never started and a fixed
				        	 // connection message is shown instead.
				        	 if(Utility.chkNetworkStatus(SMSAlertScreen.this))
				        	 {
				        	 // The server id is read from alertList at the moment OK is pressed,
				        	 // and the position is kept so the same entry can be removed after the
				        	 // server confirms.
				        	 deleteAlertFromServer(alertList.get(position).getId(), position);
				        	 }
				        	 else
				        	 {
				        		 new AlertDialog.Builder(SMSAlertScreen.this)
				 				      .setCancelable(false)
				 				      .setTitle("Alert")
				 				      .setMessage("There was some problem with connection. Please try again later.")
				 				      .setNeutralButton("OK", new DialogInterface.OnClickListener() {
				 				          public void onClick(DialogInterface dialog, int which) {
				 				              
				 				          }
				 				      })
				 				      .show();
				        	 }
				          }
				      }).show();
					return true;
				}
			});
			smslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					if (Utility.chkNetworkStatus(SMSAlertScreen.this))
					{
						String keyword = "";
						String location = "";
						String tempKeyword = alertList.get(position).getKeyword();
						String tempLoc = alertList.get(position).getLocation();
						// Spaces become '+' before the search screen gets the text, so "data
						// entry" is passed as "data+entry"; a null or empty field is passed as an
						// empty string.
						if(tempKeyword != null && !tempKeyword.equalsIgnoreCase(""))
						{
							keyword = tempKeyword.replaceAll(" ", "+");
						}
						if(tempLoc != null && !tempLoc.equalsIgnoreCase(""))
						{
							location = tempLoc.replaceAll(" ", "+");
						}
						Intent intent = new Intent(SMSAlertScreen.this, SearchResult.class);
						intent.putExtra("KEYWORD", keyword);
						intent.putExtra("LOC", location);
						// The search receives the alert's category_id, not its industry name,
						// along with the fixed FROM_ACTIVITY and DST values below.
						intent.putExtra("INDUSTRY", alertList.get(position).getCategory_id());
						intent.putExtra("FROM_ACTIVITY", "HISTORY");
						intent.putExtra("DST", "75");
						startActivity(intent);
					}
					else
					{
						// Without a network no search is started and only the shared alert dialog
						// is shown.
						Utility.showAlertDialog(SMSAlertScreen.this);
					}
				}
			});
		}
	
	/**
	 * Runs on the worker thread started by onResume and blocks on a POST carrying app_id,
	 * device_id and phone. The response is parsed here, but every view change is posted through
	 * handler.
	 */
	private void getAlertsFromServer()
	{
		
		phone = LoginPreference.getString("phone", "");
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("app_id",Utility.app_id));
		nvp.add(new BasicNameValuePair("device_id",registrationId));
		nvp.add(new BasicNameValuePair("phone",phone));
		String result  = Utility.makePostRequest("https://api.example/beyond_cms/beyond_apis/sms_get_alert", nvp);
			// A null result means no response arrived; it is reported with the GET_ALERTS message.
			if(result != null)
			{
				try{
					JSONObject json1 = new JSONObject(result);
					// A missing "success" key throws JSONException and lands in the catch below.
					Boolean _success = json1.getBoolean("success");
					if(_success)
					{
						// A fresh list is built in full before anything is posted. Each object
						// needs id, keyword, location, industry and category_id, and one missing
						// key aborts the whole load; three objects give three SMSData entries in
						// server order.
						alertList = new ArrayList<SMSData>();
						JSONArray json = json1.getJSONArray("data");
						for(int i=0;i<json.length();i++)
						{
							SMSData smsData = new SMSData();
							JSONObject obj = json.getJSONObject(i);
							smsData.setId(obj.getString("id"));
							smsData.setKeyword(obj.getString("keyword"));
							smsData.setLocation(obj.getString("location"));
							smsData.setIndustry(obj.getString("industry"));
							smsData.setCategory_id(obj.getString("category_id"));
							alertList.add(smsData);
						}
						handler.post(new Runnable() 
						{
							public void run() 
							{
								try
								{
									if(progress != null)
									{
										progress.dismiss();
									}
								}
								catch(Exception e){}
								// An empty result hides the edit button and shows the no-alert
								// text. Clearing the old adapter empties the list it was built on,
								// so the rows from an earlier fetch disappear.
								if(alertList == null || alertList.size() == 0)
								{
									btnEdit.setVisibility(View.GONE);
									 noAlertTV.setVisibility(View.VISIBLE);
									 if(_catadapter != null)
									 {
										 	_catadapter.clear();
									 }
								}
								else
								{
									btnEdit.setVisibility(View.VISIBLE);
									noAlertTV.setVisibility(View.GONE);
									// A new adapter is built over the new list on every successful
									// load, so the adapter and alertList share one list, which the
									// delete path relies on.
									_catadapter = new SMSAlertAdapter(SMSAlertScreen.this, R.layout.sms_alert_row, alertList);
									smslist.setAdapter(_catadapter);
								}
							}
						});
					}
					else
					{
						// A reply with success false only shows the GET_ALERTS text as a toast,
						// and the previous rows stay on screen.
						handler.post(new Runnable() 
						{
							public void run() 
							{
								try
								{
									progress.dismiss();
									Toast toast = Toast.makeText(SMSAlertScreen.this, GET_ALERTS, Toast.LENGTH_LONG);
									toast.show();
								}
								catch(Exception e){}
							}
						});
					}
				}
				catch(Exception e)
				{
					// Any parse failure, including a missing key in one alert, ends here with the
					// GET_ALERTS alert.
					progress.dismiss();
					Utility.show_alert("Alert", GET_ALERTS, SMSAlertScreen.this);
				}
			}
			else
			{
				handler.post(new Runnable() 
				{
					public void run() 
					{
						try
						{
							progress.dismiss();
							Utility.show_alert("Alert", GET_ALERTS, SMSAlertScreen.this);
						}
						catch(Exception e){}
					}
				});
			}
		}
	/**
	 * Looks up the views used by the rest of the screen and wires the change-setting, add and logo
	 * clicks; the edit button's listener is set later in onCreate.
	 */
	void initializeIDS(){
	
		smsheaderlayout=(RelativeLayout)findViewById(R.id.sms_haderLayout);
		noAlertTV=(TextView)findViewById(R.id.no_sms_msg);
		addAlert=(Button)findViewById(R.id.AddTV);
		sms_header=(TextView) findViewById(R.id.sms_header);
		smslist=(ListView) findViewById(R.id.smslist);
		changeSettingButton=(Button)findViewById(R.id.changeSettingButton);
		beyond_logo = (ImageView)findViewById(R.id.beyondLogo);
		flurryAddLayout_top = (LinearLayout) findViewById(R.id.flurryBanner_top);
		adview_banner_top = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_top);
		addlin = (LinearLayout) findViewById(R.id.moblin);
		btnEdit=(ImageButton)findViewById(R.id.btnEditJob);
	//Click Listener
		changeSettingButton.setOnClickListener(this);
		addAlert.setOnClickListener(this);
		beyond_logo.setOnClickListener(this);
		
	}
	

	/**
	 * Dispatches on view identity. The edit button is checked in a separate if after the chain, so
	 * a click on it still reaches btnEditClick.
	 */
	public void onClick(View v) {
		if(v==changeSettingButton){
			
			Intent intent=new Intent(this,SMSChangeSetting.class);
			startActivity(intent);

		}else if(v==addAlert){
			
			Intent intent=new Intent(this,SMSAddAlert.class);
			// Tells the add screen which screen opened it.
			intent.putExtra("SMS_ALERT_SCREEN", "SMS_ALERT_SCREEN");
			startActivity(intent);
			
		} else if (v == beyond_logo) {
			logoClick();
		}
		if(v==btnEdit)
		{
			btnEditClick();
		}
		
	}
	/**
	 * Logs the click to both analytics services and explains that entries are deleted with a long
	 * press; no edit mode is entered.
	 */
	private void btnEditClick() 
	{
		FlurryAgent.logEvent("Edit Button Clicked");
		SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Edit Button Clicked", "Clicked", "Edit Button Clicked", null).build());
		Toast.makeText(this,"Please press & hold an entry to delete it.",Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Opens logolink with a view intent. If the link is empty or no activity can handle it, the
	 * exception is printed, and the click events are logged either way.
	 */
	private void logoClick() {
		try{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(logolink));
			startActivity(i);
		}catch(Exception e){e.printStackTrace();}
		FlurryAgent.logEvent("Logo icon Clicked");
		SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("App Logo icon Clicked", "Clicked", "App Logo icon Clicked", null).build());
	}
	
	
	
/**
 * Walks every name/value settings row and matches names ignoring case. A later row with the same
 * name overwrites an earlier one, and unknown names are skipped. The top bar color is applied at
 * once, and google_analytic_id is written into the shared Utility._gaid. Any exception, such as a
 * null list, stops the loop and the remaining rows are not read.
 */
public void getGeneralSettingsFromDataBase(SQLiteDatabase database) {
		
		
		try {
			List<DTO> generalSettingList= GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(database);
			for(DTO dto: generalSettingList){
				GenralSettingsDTO generalSettingTable=(GenralSettingsDTO) dto;
				if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_color")){
					top_bar_color= generalSettingTable.get_value();
					try {					
						// Applied immediately, because nothing later in the screen reads
						// top_bar_color again.
						smsheaderlayout.setBackgroundColor(Color.parseColor(top_bar_color));
					} catch (Exception e) {
					}
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_text_color")){
					top_bar_text_color= generalSettingTable.get_value();
					Log.e("SUccess","success");
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("button_color")){
					botton_color= generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("button_text_color")){
					botton_text_color= generalSettingTable.get_value();
					
			}
				
				if(generalSettingTable.get_name().equalsIgnoreCase("button_text_color")){
					botton_text_color= generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("theme_font_color")){
					theme_font_color= generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("flurry_id")){
					flurry_id = generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id_status")){
					ga_status = generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id")){
					Utility._gaid = generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("mobclix_id_status")){
					_mobclix_id_status = generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("flurry_ads_id")){
					flurry_ads_id = generalSettingTable.get_value();
					
			}
				if(generalSettingTable.get_name().equalsIgnoreCase("flurry_ads_id_status")){
					flurry_ads_id_status = generalSettingTable.get_value();
			}
				
		}
	} catch (Exception e) {
		e.printStackTrace();
	}

}
	/**
	 * Reads only this screen's labels and sets texts, styling and message strings, matching names
	 * ignoring case. It reads top_bar_text_color, botton_color and botton_text_color, so it must
	 * run after getGeneralSettingsFromDataBase. An exception stops the loop, and the remaining
	 * labels keep their defaults.
	 */
	private void getAllLables(SQLiteDatabase database) {
		try {
			List<DTO> attributeList= AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id,database);
			for (DTO dto : attributeList) {
				AttributeTableDTO attributeTable=(AttributeTableDTO)dto;
				if(attributeTable.getName().equalsIgnoreCase("HEADING_TXT")){
					try{
						// Each style and text step has its own try, so a bad color still lets the
						// heading text be set.
						sms_header.setTextColor(Color.parseColor(top_bar_text_color));
					}catch (Exception e) {
					}
					try {
						sms_header.setText(attributeTable.getValue());
						
					} catch (Exception e) {
					}
					
					
				}
				if(attributeTable.getName().equalsIgnoreCase("ADD_BUTTON")){
				
				}
				if (attributeTable.getName().equalsIgnoreCase("LOCATION")) {
					LOCATION = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase("INDUSTRY")) {
					INDUSTRY = attributeTable.getValue();
				}
				
                if(attributeTable.getName().equalsIgnoreCase("KEYWORD")){
                	
                	KEYWORD = attributeTable.getValue();
				}
				if(attributeTable.getName().equalsIgnoreCase("SAVE_ALERT")){
					try {
						changeSettingButton.setText(attributeTable.getValue());
					}  catch (Exception e) {
					}
					try {
						changeSettingButton.setBackgroundColor(Color.parseColor(botton_color));
					}  catch (Exception e) {
					}
					try {
						changeSettingButton.setTextColor(Color.parseColor(botton_text_color));
					}  catch (Exception e) {
					}
					
				}
				if (attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")) {
					String logoUrl = attributeTable.getValue();
					// The image loads into beyond_logo, and its URL is kept as the view's tag.
					ImageLoader loder = new ImageLoader(this);
					loder.DisplayImage(logoUrl, this, beyond_logo);
					beyond_logo.setTag(logoUrl);
				
				}
				//logo_link
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK")) {
					logolink = attributeTable.getValue();
				
				}
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")) {
					logolink_status = attributeTable.getValue();
				
				}
				
				
				if(attributeTable.getName().equalsIgnoreCase("GET_ALERTS")){
					 GET_ALERTS = attributeTable.getValue();
				}
				
				if(attributeTable.getName().equalsIgnoreCase("DELETE_ALERTS")){
					 DELETE_ALERTS = attributeTable.getValue();
				}
				if(attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")){
					logolink_status = attributeTable.getValue();
				}
				if(attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")){
					logolink_status = attributeTable.getValue();
				}
				if(attributeTable.getName().equalsIgnoreCase("JOB_DELETE_ALERT"))
				{
					JOB_DELETE_ALERT = attributeTable.getValue();
				}
				
				if(attributeTable.getName().equalsIgnoreCase("SUCCESS_ALERT"))
				{
					SUCCESS_ALERT = attributeTable.getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Picks a banner from the two status flags. Mobclix "true" with Flurry "false" shows Mobclix;
	 * "false" with "true" shows Flurry; both "false" shows none. Any other pair, such as both
	 * "true" or both still empty, falls to the last branch and shows Mobclix. Exceptions are
	 * swallowed, so a failing ad never stops the screen.
	 */
	private void showAdds() {
		
		try {
				
			if (_mobclix_id_status.equalsIgnoreCase("true") && flurry_ads_id_status.equalsIgnoreCase("false")) {
				addlin.setVisibility(View.VISIBLE);
				
				adview_banner_top.addMobclixAdViewListener(SMSAlertScreen.this);
				adview_banner_top.getAd();
				flurryAddLayout_top.setVisibility(View.GONE);
				
				
			} else if (_mobclix_id_status.equalsIgnoreCase("false") &&flurry_ads_id_status.equalsIgnoreCase("true")) {
				addlin.setVisibility(View.GONE);
				adview_banner_top.pause();
				
				flurryAddLayout_top.setVisibility(View.VISIBLE);
				try {
					// Flurry ads start a session with flurry_ads_id, separate from the flurry_id
					// session opened in onStart.
					FlurryAgent.onStartSession(SMSAlertScreen.this, flurry_ads_id);
					
					FlurryAds.setAdListener(SMSAlertScreen.this);
					FlurryAds.fetchAd(SMSAlertScreen.this, "Search Jobs App", flurryAddLayout_top, FlurryAdSize.BANNER_TOP);
				} catch (Exception e) {
				}
		
			}else if (_mobclix_id_status.equalsIgnoreCase("false") &&flurry_ads_id_status.equalsIgnoreCase("false")) {
				addlin.setVisibility(View.GONE);
				adview_banner_top.pause();
				
				flurryAddLayout_top.setVisibility(View.GONE);
		
		
			}else {
				addlin.setVisibility(View.VISIBLE);
				adview_banner_top.addMobclixAdViewListener(SMSAlertScreen.this);
				adview_banner_top.getAd();
				flurryAddLayout_top.setVisibility(View.GONE);
				
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Both ad listener interfaces are met with empty callbacks; the ones that must return a value
	 * return false or null.
	 */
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
		return false;
	}
	@Override
	public void spaceDidFailToReceiveAd(String arg0) {
		
	}
	@Override
	public void spaceDidReceiveAd(String arg0) {
		
	}
	@Override
	public String keywords() {
		return null;
	}
	@Override
	public void onAdClick(MobclixAdView adview) {
		
	}
	@Override
	public void onCustomAdTouchThrough(MobclixAdView adview, String string) {
		
	}
	@Override
	public void onFailedLoad(MobclixAdView adview, int errorCode) {
		
	}
	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adview, int arg1) {
		return false;
	}
	@Override
	public void onSuccessfulLoad(MobclixAdView adview) {
		
	}
	
	@Override
	public String query() {
		return null;
	}
	
	
	/**
	 * Inflates a fresh row for every position without reusing convertView, then fills three values
	 * and three captions. Text is set before color inside each try, so a bad theme_font_color
	 * leaves the text in its default color. The TextView fields are overwritten on every call and
	 * hold only the last row built.
	 */
	private class SMSAlertAdapter extends ArrayAdapter<SMSData> {
		List<SMSData> _items;
		Activity _context;
		TextView keyword,location,industry,sms_key,sms_loc,sms_ind;
		public SMSAlertAdapter(Activity context,int resource, List<SMSData> _items) 
		{
			super(context,resource,_items);
			this._items = _items;
			_context = context;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			 
			LayoutInflater inflater = _context.getLayoutInflater();
				
			View view = inflater.inflate(R.layout.sms_alert_row, parent, false);
			
			 
			keyword = (TextView)view.findViewById(R.id.sms_keyword);
			location = (TextView)view.findViewById(R.id.sms_location);
			industry = (TextView)view.findViewById(R.id.sms_industry);
			
			sms_key = (TextView)view.findViewById(R.id.sms_key);
			sms_loc = (TextView)view.findViewById(R.id.sms_loc);
			sms_ind  = (TextView)view.findViewById(R.id.sms_ind);
				
			try
			{
				keyword.setText(_items.get(position).getKeyword());
				
				keyword.setTextColor(Color.parseColor(theme_font_color));
			}
			catch(Exception e)
			{
				
			}
			
			try
			{
				location.setText(_items.get(position).getLocation());
				location.setTextColor(Color.parseColor(theme_font_color));
			}
			catch(Exception e)
			{
				
			}
			
			try
			{
				industry.setText(_items.get(position).getIndustry());
				industry.setTextColor(Color.parseColor(theme_font_color));
			}
			catch(Exception e)
			{
				
			}
			
			try
			{
				sms_key.setText(KEYWORD);
				sms_key.setTextColor(Color.parseColor(theme_font_color));
			}
			catch(Exception e)
			{
				
			}
			try
			{
				sms_loc.setText(LOCATION);
				sms_loc.setTextColor(Color.parseColor(theme_font_color));
			}
			catch(Exception e)
			{
				
			}
			try
			{
				sms_ind.setText(INDUSTRY);
				sms_ind.setTextColor(Color.parseColor(theme_font_color));
			}
			catch(Exception e)
			{
				
			}
			
		return view;
	}
	}
	/**
	 * Preferences file named after SplashScreen's simple class name; the registration id is read
	 * from it in onCreate.
	 */
	private SharedPreferences getGCMPreferences(Context context) 
	{
		return getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	/**
	 * Shows the progress dialog on the main thread, then runs the blocking delete request on a new
	 * thread.
	 */
	public void deleteAlertFromServer(final String record_id, final int position)
	{
		progress = MyProgressDialog.show(SMSAlertScreen.this, null, null, true, true, null);
		new Thread(new Runnable() 
		{
			public void run() 
			{
				deleteAlert(record_id, position);
			}
		}).start();
	}
	/**
	 * Runs on a worker thread and posts record_id to the delete endpoint. On success the entry is
	 * removed on the main thread; otherwise the DELETE_ALERTS text is shown.
	 */
	private void deleteAlert(String rec_id, final int position) 
	{
		Log.i("record_id", rec_id);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("record_id",rec_id));
		
		String result  = Utility.makePostRequest("http://api.example/beyond_cms/beyond_apis/sms_delete_alert", nvp);
		try 
		{
			// A missing response is treated as a failed delete
			Boolean _success = result != null && new JSONObject(result).getBoolean("success");
			if(_success)
			{
				handler.post(new Runnable() 
				{
					public void run() 
					{
						// The removal runs on the main thread by position. Because the adapter
						// wraps this same list, notifyDataSetChanged is enough to redraw it;
						// deleting row 2 of 3 leaves two rows.
						alertList.remove(position);
						if(_catadapter != null)
						{
							_catadapter.notifyDataSetChanged();
						}
						if((progress != null) || (progress.isShowing()))
						{
							progress.dismiss();
						}
						new AlertDialog.Builder(SMSAlertScreen.this)
					      .setCancelable(false)
					      .setTitle("Alert")
					      .setMessage(SUCCESS_ALERT)
					      .setNeutralButton("OK", new DialogInterface.OnClickListener() 
					      {
					          public void onClick(DialogInterface dialog, int which) 
					          {
					        	  // Once the success dialog is closed, the empty state is chosen
					        	  // the same way as after a fetch: no entries hides the edit
					        	  // button and shows the no-alert text.
					        	  if(alertList == null || alertList.size() == 0)
									{
										btnEdit.setVisibility(View.GONE);
										 noAlertTV.setVisibility(View.VISIBLE);
										 if(_catadapter != null)
										 {
											 _catadapter.clear();
										 }
									}
									else
									{
										btnEdit.setVisibility(View.VISIBLE);
										noAlertTV.setVisibility(View.GONE);
										 if(_catadapter != null)
										 {
										 	_catadapter.notifyDataSetChanged();
										 }
									}
					          }
					      })
					      .show();
					}
				});
				
			}
			else
			{
				if((progress != null) || (progress.isShowing()))
				{
					progress.dismiss();
				}
				// A reply without success true, or no reply at all, reports the DELETE_ALERTS
				// text.
				handler.post(new Runnable() 
				{
					public void run() 
					{
						Utility.show_alert("Alert!", DELETE_ALERTS, SMSAlertScreen.this);
					}
				});
			}
		} 
		catch (JSONException e) 
		{
			if((progress != null) || (progress.isShowing()))
			{
				progress.dismiss();
			}
			Utility.show_alert("Alert!", DELETE_ALERTS, SMSAlertScreen.this);
			e.printStackTrace();
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the list every time the screen comes to the front, including after returning
		// from the screens started in onClick. The progress dialog is shown here and dismissed by
		// whichever path the fetch ends on.
		progress = MyProgressDialog.show(SMSAlertScreen.this, null, null, true, true, null);
		new Thread()
		{
			public void run()
			{
				// The network check runs on the worker thread; the no-network alert is posted back
				// through handler.
				if(Utility.chkNetworkStatus(SMSAlertScreen.this))
				{
					getAlertsFromServer();
				}
				else
				{
					handler.post(new Runnable() 
					{
						public void run() 
						{
							progress.dismiss();
							Utility.show_alert("Alert!", "There was some problem with connection. Please try again later.", SMSAlertScreen.this);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * True only when Long.parseLong accepts the text: "42" and "-7" give true, while "4.2", "" and
	 * null give false, because each of those throws NumberFormatException.
	 */
	public boolean isIntNumber(String num) {
	    boolean b = false;
	    try {
	        Long.parseLong(num);
	        b = true;
	    } catch(NumberFormatException nfe) {}
	    return b;
	}
}
