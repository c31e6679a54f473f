/*
 * Shows a grid of icons fetched from a server, where tapping a recognised entry opens its link in
 * WebActivity. onCreate first reads theme colours and screen labels from the local SQLite
 * database, using DBHandler or opening the database file directly when either query comes back
 * empty. It then maps the screen width to a resolution string and starts a worker thread that
 * posts that string with the app id and parses the JSON reply into socialDataList. Results go back
 * to the UI thread through handler, where MyAdapter binds each entry's label and icon.
 * onStart/onStop bracket the analytics sessions, and onResume/onPause toggle youTubeFlag, which
 * gates clicks on menu_id "5".
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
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
import com.nortevia.beyond.dao.SocialScreenDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.dto.SocialScreenTableDTO;
import com.nortevia.beyond.utility.ImageLoader;
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SocialGridViewScreen extends Activity {

	private ImageView beyond_logo;
	GridView gridView;
	List<SocialData> socialDataList;
	List<SocialScreenTableDTO> list = new ArrayList<SocialScreenTableDTO>();
	SocialScreenDAO dao;

	private DBHandler dbHandler;
	private View headerLayout;
	/**
	 * Filled by getGeneralSettingsFromDataBase; each stays null when its setting row is absent.
	 */
	private String top_bar_color;
	/**
	 * flurry_id is read in onStart, which Android calls after onCreate, so a value loaded from the
	 * settings table is already in place by then.
	 */
	private String theme_font_color,top_bar_text_color,flurry_id,ga_status;
	private MyProgressDialog progress;
	private Handler handler;
	TextView headerTV;
	private ImageButton homeImageButton;
	private ImageButton backButton;
	Tracker newTracker;
	private String no_result_found;
	SQLiteDatabase db;
	/**
	 * Selects which attribute rows getAllLables reads for this screen.
	 */
	private int _screen_id = 16;
	String logolink="";
	String logolink_status="";
	GoogleAnalytics myInstance;
	/**
	 * finalResol stays null for any width not listed in onCreate, and is then sent in the request
	 * as it is.
	 */
	private String resolution,finalResol;
	ImageLoader imageLoader;
	/**
	 * True only between onResume and onPause; gridClickListener checks it before acting on menu_id
	 * "5".
	 */
	private boolean youTubeFlag = true;

	
	
	protected void onStart() {
		
		super.onStart();
				
		// Analytics failures are caught and printed so they cannot stop the activity from
		// starting.
		try{
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			
	}
	
	protected void onStop() {
		
		super.onStop();
		try{
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Views are looked up before the settings and labels are loaded because both loaders write
	 * straight into headerLayout, headerTV, homeImageButton and beyond_logo.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.social_grid_screen);
		FlurryAgent.onPageView();
		beyond_logo = (ImageView) findViewById(R.id.beyondTextView);
		gridView = (GridView) findViewById(R.id.grid);
		headerLayout = findViewById(R.id.socialGridHeaderLayout);
		headerTV = (TextView) findViewById(R.id.socialTVHeader);
		homeImageButton = (ImageButton) findViewById(R.id.backButton);
		
		
		dbHandler = DBHandler.getInstance(this);
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> allLabelsList = AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
		// If either list is null or empty, both the settings and the labels are reloaded from the
		// file, not only the one that came back empty.
		if(generalSettingList == null || generalSettingList.size() == 0 || allLabelsList == null || allLabelsList.size() == 0){
			// Fall back to opening the bundled database file directly
			db=SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			// Settings must load before labels, because getAllLables colours the header with
			// top_bar_text_color, which is set here.
			getGeneralSettingsFromDataBase(db);
			db.close();
			db=SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);
			db.close();
		}else{
		getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
		getAllLables(dbHandler.getDBObject(0));	
		}
		
		 // Sets the screen name on the shared tracker so that later hits from this screen carry
		 // it.
		 SeachJobApplication.getGaTracker().set("&cd","Social Icon Screen");
		 dao = SocialScreenDAO.getInstance();
		 handler = new Handler();
		 dbHandler = DBHandler.getInstance(this);
		 // Shown before the worker starts; it is dismissed either by the worker thread or by a
		 // runnable posted to handler.
		 progress=MyProgressDialog.show(this, null, null, true, true, null);
			
		 
		 WindowManager w = getWindowManager();
		 Display d = w.getDefaultDisplay();
		 int width = d.getWidth();
		 resolution = Integer.toString(width);
 		
	 	 // Example: a width of 480 gives "480_800" and 1080 gives "1080_1920". Only one check can
	 	 // match a given width.
	 	 if(width==240 ){
	 		 finalResol = resolution+"_320";
	 	 }
	 	 if(width==320 ){
	 		finalResol = resolution+"_480";
	 	 }
	 	 if(width==480){
	 		 finalResol = resolution+"_800";
	 	 }
	 	 if(width==720){
	 		finalResol = resolution+"_1280";
	 	 }
	 	 if(width==800){
 		 	finalResol = resolution+"_1200";
 	 	 }
	 	 if(width==1080){
	 		finalResol = resolution+"_1920";
	 	 }
	 	 // 600px-wide screens use the 720_1280 assets
	 	 if(width==600){
		 	finalResol = "720_1280";
	 	 }
	 	
		 // Network and parsing run off the main thread. View changes made from here go through
		 // handler.
		 new Thread(new Runnable(){
				public void run(){
					if(!Utility.chkNetworkStatus(SocialGridViewScreen.this)){
						handler.post(new Runnable() {
							@Override
							public void run() {
								Utility.show_alert("Alert", "There was some problem with connection. Please try again later.", SocialGridViewScreen.this);
							}	
						});
					}else{
						getSocilMenuItems();
					}
					// Runs on the worker thread after either branch. The isShowing check skips the
					// dismiss when the posted runnable has already closed the dialog.
					if(progress != null && progress.isShowing()){
						progress.dismiss();
					}
					
				}
			}).start();
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 
		 
		 
		 // pos indexes socialDataList, the same list the adapter was built from, so grid positions
		 // and list entries line up.
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				gridClickListener(pos);
			}
			
		});
		 
		 
		 								//Home Button Click Listener
			homeImageButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FlurryAgent.logEvent("Home Button Clicked");
					SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Home Button Clicked","Clicked","Home Button",null).build());
					// This screen is not finished, so it stays on the back stack under
					// HomeGridScreen.
					Intent intent = new Intent(SocialGridViewScreen.this, HomeGridScreen.class);
					startActivity(intent);
					
				}
			});
			
			try{
				// logolink_status was set by getAllLables earlier in this method. "true" in any
				// letter case shows and enables the logo, and any other value hides it.
				if(logolink_status.equalsIgnoreCase("true")){
					beyond_logo.setVisibility(View.VISIBLE);
					beyond_logo.setClickable(true);
				}else{
					beyond_logo.setVisibility(View.GONE);
					beyond_logo.setClickable(false);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			
			// The listener is attached even when the logo is hidden. A bad logolink or a missing
			// viewer throws inside the try, which is printed, and both analytics events are still
			// sent.
			beyond_logo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						Intent i = new Intent(Intent.ACTION_VIEW);
				    	i.setData(Uri.parse(logolink));
				    	startActivity(i);
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					
				    FlurryAgent.logEvent("App Logo icon Clicked");
				    SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("App Logo icon Clicked","Clicked","App Logo icon",null).build());
				
				}
			});
	}
	
	/**
	 * Compares the trimmed menu_id, ignoring case, against "2" through "8". Each match opens
	 * WebActivity with "url" set to icon_link and "Header" set to menu_lable, logs its own Flurry
	 * event name, and sends the same Google Analytics event. Any other id does nothing.
	 */
	private void gridClickListener(int pos){
		if(socialDataList.get(pos).getMenu_id().trim().equalsIgnoreCase("2")){
			Intent intent = new Intent(SocialGridViewScreen.this, WebActivity.class);
			
			intent.putExtra("url", socialDataList.get(pos).getIcon_link());
			
			intent.putExtra("Header", socialDataList.get(pos).getMenu_lable());
			
			startActivity(intent);
		
			
			FlurryAgent.logEvent("Facebook Screen Icon Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Icon Clicked","Clicked","Social Icon",null).build());
		}else if(socialDataList.get(pos).getMenu_id().trim().equalsIgnoreCase("3")){
			Intent intent = new Intent(SocialGridViewScreen.this, WebActivity.class);
		
			intent.putExtra("url", socialDataList.get(pos).getIcon_link());
			
			intent.putExtra("Header", socialDataList.get(pos).getMenu_lable());
			
			startActivity(intent);
		
			
			FlurryAgent.logEvent("Twitter Screen Icon Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Icon Clicked","Clicked","Social Icon",null).build());
		}else if(socialDataList.get(pos).getMenu_id().trim().equalsIgnoreCase("4")){
			Intent intent = new Intent(SocialGridViewScreen.this, WebActivity.class);
			
			intent.putExtra("url", socialDataList.get(pos).getIcon_link());
			
			intent.putExtra("Header", socialDataList.get(pos).getMenu_lable());
			
			startActivity(intent);
		
			
			FlurryAgent.logEvent("LinkedIn Screen Icon Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Icon Clicked","Clicked","Social Icon",null).build());
		}else if(socialDataList.get(pos).getMenu_id().trim().equalsIgnoreCase("5")){
			// Because onPause clears the flag, a tap delivered while the activity is paused is
			// ignored for this id only.
			if(youTubeFlag){
				Intent intent = new Intent(SocialGridViewScreen.this, WebActivity.class);
			
				intent.putExtra("url", socialDataList.get(pos).getIcon_link());
				
				intent.putExtra("Header", socialDataList.get(pos).getMenu_lable());
				
				startActivity(intent);
			
				
				FlurryAgent.logEvent("YouTube Screen Icon Clicked");
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Icon Clicked","Clicked","Social Icon",null).build());
			}
		}else if(socialDataList.get(pos).getMenu_id().trim().equalsIgnoreCase("6")){
			Intent intent = new Intent(SocialGridViewScreen.this, WebActivity.class);
		
			intent.putExtra("url", socialDataList.get(pos).getIcon_link());
			
			intent.putExtra("Header", socialDataList.get(pos).getMenu_lable());
			
			startActivity(intent);
			FlurryAgent.logEvent("Articles Screen Icon Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Icon Clicked","Clicked","Social Icon",null).build());
		}else if(socialDataList.get(pos).getMenu_id().trim().equalsIgnoreCase("7")){
			Intent intent = new Intent(SocialGridViewScreen.this, WebActivity.class);
			
			intent.putExtra("url", socialDataList.get(pos).getIcon_link());
			
			intent.putExtra("Header", socialDataList.get(pos).getMenu_lable());
			
			startActivity(intent);
			
			FlurryAgent.logEvent("Printrest Screen Icon Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Icon Clicked","Clicked","Social Icon",null).build());
		}else if(socialDataList.get(pos).getMenu_id().trim().equalsIgnoreCase("8")){
			Intent intent = new Intent(SocialGridViewScreen.this, WebActivity.class);
			
			intent.putExtra("url", socialDataList.get(pos).getIcon_link());
			
			intent.putExtra("Header", socialDataList.get(pos).getMenu_lable());
			
			startActivity(intent);
			FlurryAgent.logEvent("Google Plus Button Clicked");
			SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Social Icon Clicked","Clicked","Social Icon",null).build());
			}
	}
	/**
	 * This runs on the worker thread. It expects JSON with a boolean "success" and a "data" array
	 * of objects holding menu_id, menu_lable, icon_url and icon_link. A missing key or malformed
	 * JSON falls into the catch block, which closes the progress dialog and shows an alert.
	 */
	public void getSocilMenuItems(){
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("app_id",Utility.app_id));
        // The resolution computed in onCreate is sent unchanged, including null when the width
        // matched none of the listed sizes.
        nvp.add(new BasicNameValuePair("resolution",finalResol));
	    String result = Utility.makePostRequest(Utility.SET_Social_URL, nvp);
	   
	    // A null reply skips parsing and only posts the "No Record found" alert. The progress
	    // dialog is left to the worker's own dismiss in onCreate.
	    if(result != null){
			try{
				boolean _success;
				JSONObject json1 = new JSONObject(result);
				_success = json1.getBoolean("success");
				if(_success){
					
					JSONArray json = json1.getJSONArray("data");
					
					
					// A fresh list is assigned before the loop. If a later item throws, the field
					// keeps the partly filled list, but no adapter is ever built from it.
					socialDataList = new ArrayList<SocialData>();
					for(int i=0;i<json.length();i++){
						SocialData socialData = new SocialData();
						JSONObject obj = json.getJSONObject(i);
						socialData.setMenu_id(obj.getString("menu_id"));
						socialData.setMenu_lable(obj.getString("menu_lable"));
						socialData.setIcon_url(obj.getString("icon_url"));
						socialData.setIcon_link(obj.getString("icon_link"));
						socialDataList.add(socialData);
					}
					
					// Adapter creation is posted because views may only be touched on the main
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(progress != null && progress.isShowing()){
								progress.dismiss();
							}
							
							MyAdapter adapter = new MyAdapter(SocialGridViewScreen.this, R.layout.social_grid_row, socialDataList);
							gridView.setAdapter(adapter);
							
						}
					});
				}else{
				
					handler.post(new Runnable() {
						@Override
						public void run() {
							
							if(progress != null && progress.isShowing()){
								progress.dismiss();
							}
							
							 // no_result_found comes from the NO_RESULT_FOUND_TEXT label. Because
							 // the dialog cannot be cancelled, pressing OK is the only way out,
							 // and it finishes the activity.
							 new AlertDialog.Builder(SocialGridViewScreen.this)
								.setCancelable(false)
								.setTitle("Alert")
								.setMessage(no_result_found)
								.setNeutralButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										 SocialGridViewScreen.this.finish();
								       }
								     })
								     .show();
						}
					});
				}
			}catch(Exception e){
				// Reached when the reply is not JSON, lacks "success" or "data", or any item lacks
				// one of its four keys.
				if(progress != null && progress.isShowing()){
					progress.dismiss();
				}
				Utility.show_alert("Alert", "No Record found from Server", SocialGridViewScreen.this);
			}
	    }else{
	    	handler.post(new Runnable() {
				@Override
				public void run() {
					Utility.show_alert("Alert", "No Record found from Server", SocialGridViewScreen.this);
				}	
			});
	    	
	    }
	}
	/**
	 * Caches a row's image and label views on the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder{
		ImageView imageView;
		TextView label;
	}

	/**
	 * One ImageLoader serves every row of the grid.
	 */
	public class MyAdapter extends ArrayAdapter{
		private Activity context;
		List<SocialData> _list;
		ViewHolder _holder;
		ImageLoader loader = new ImageLoader(SocialGridViewScreen.this); 
		public MyAdapter(Activity _context, int textViewResourceId, List<SocialData> objects) {
			super(_context, textViewResourceId, objects);
			this.context = _context;
			_list = objects;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = context.getLayoutInflater();
			// Inflates a new row only when the grid offers no recycled view. Otherwise the cached
			// holder is reused.
			if(convertView == null){
				_holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.social_grid_row, null);
				_holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				_holder.label = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(_holder);	
			}else{
				_holder = (ViewHolder) convertView.getTag();
			}
			
			try{
			_holder.label.setText(_list.get(position).getMenu_lable());
			// The label text is set before the colour is parsed, so a null or malformed
			// theme_font_color still leaves the text shown in the default colour.
			_holder.label.setTextColor(Color.parseColor(theme_font_color));
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
			loader.DisplayImage(_list.get(position).getIcon_url(), SocialGridViewScreen.this, _holder.imageView);
			_holder.imageView.setTag(_list.get(position).getIcon_url());
			
			return convertView;
		}
	}
	/**
	 * Walks every settings row and matches names ignoring case, so a later duplicate row
	 * overwrites an earlier one. A null list, or a top_bar_color that parseColor rejects, throws
	 * into the catch and ends the loop, leaving any later rows unread.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase database){
		List<DTO> datas;
		try {
			datas = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(database);
			
				for(DTO dto : datas){
					GenralSettingsDTO generalSettingTable = (GenralSettingsDTO)dto;
					if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_color")){
						top_bar_color = generalSettingTable.get_value();
						if(top_bar_color != null){
							// The header background is applied right away, unlike the other
							// settings, which are only stored for later use.
							headerLayout.setBackgroundColor(Color.parseColor(top_bar_color)); 
						}
						
					}
					if(generalSettingTable.get_name().equalsIgnoreCase("theme_font_color")){
						theme_font_color = generalSettingTable.get_value();
						
					}
					if(generalSettingTable.get_name().equalsIgnoreCase("top_bar_text_color")){
						top_bar_text_color = generalSettingTable.get_value();
						
					}
					if(generalSettingTable.get_name().equalsIgnoreCase("flurry_id")){
						flurry_id = generalSettingTable.get_value();
						
					}
					if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id_status")){
						ga_status = generalSettingTable.get_value();
						
					}
					if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id")){
						// Writes a static field on Utility, so the value is shared beyond this
						// screen.
						Utility._gaid = generalSettingTable.get_value();
						
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as the settings loader, but limited to the rows for _screen_id. Any exception,
	 * including a null list, stops the loop at that row.
	 */
	private void getAllLables(SQLiteDatabase database){
		List<DTO> datas;
		try {
			datas = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, database);
				for(DTO dto : datas){
					AttributeTableDTO attributeTable = (AttributeTableDTO)dto;
					if(attributeTable.getName().equalsIgnoreCase("HEADING_TXT")){
						// Depends on the settings pass having run first. Otherwise the header text
						// keeps its layout colour.
						if(top_bar_text_color != null){
							headerTV.setTextColor(Color.parseColor(top_bar_text_color));
						}
						headerTV.setText(attributeTable.getValue());
					}
					if(attributeTable.getName().equalsIgnoreCase("HOME_BUTTON")){
						// Only "true" in any letter case shows the home button, and every other
						// value hides it.
						if(!(attributeTable.getValue().equalsIgnoreCase("true"))){
							homeImageButton.setVisibility(View.GONE);
						}else{
							homeImageButton.setVisibility(View.VISIBLE);
						}
					}
					if(attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")){
						String logoUrl = attributeTable.getValue();
						// A new loader is created each time a PAGE_LOGO row is met, and the URL is
						// stored on the logo's tag.
						ImageLoader loder = new ImageLoader(this);
						loder.DisplayImage(logoUrl, this, beyond_logo);
						beyond_logo.setTag(logoUrl);
					}
					if(attributeTable.getName().equalsIgnoreCase("NO_RESULT_FOUND_TEXT")){
						no_result_found = attributeTable.getValue();
					}
					
					if(attributeTable.getName().equalsIgnoreCase("LOGO_LINK")){
						logolink = attributeTable.getValue();
					}
					if(attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")){
						logolink_status = attributeTable.getValue();
					}
					
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-enables menu_id "5" clicks once the activity is in the foreground again.
		youTubeFlag = true;
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// Blocks menu_id "5" clicks until the next onResume.
		youTubeFlag = false;
	}
}
