/*
 * Shows a list of job postings, each tied to a friend, fetched by POSTing stored preferences
 * (access token, two categories, user id and an alert flag) to a remote endpoint. onCreate first
 * reads screen labels and general settings from the local database, because those fields decide
 * which ad provider is shown, the header colours and whether the logo appears. It then starts a
 * background thread that runs getCompanyList, which parses the JSON reply into the static
 * outerDataList. Work that touches the screen is posted back to the main thread through the
 * handler. Each row opens FacebookJobDetail with its apply URL and position.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAdSize;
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
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the Mobclix listener so one instance serves as the callback for both the top and
 * bottom banners.
 */
public class FacebookSearchResult extends Activity implements MobclixAdViewListener {
	FacebookData data;
	ListView compList;
	FacebookCompAdapter _compAdapter;
	/**
	 * Static, so it outlives this activity instance; getCompanyList replaces it with a fresh list
	 * on each fetch, and the adapter reads the same list object.
	 */
	public static ArrayList<FacebookData> outerDataList;
	private MyProgressDialog progress;
	Handler handler;
	private SharedPreferences preferences;
	/**
	 * Empty defaults keep the POST parameters non-null when a preference is missing.
	 */
	String accessToken = "", cat1 = "", cat2 = "";
	LinearLayout addlin, addlinb;
	private TextView headerTv;
	MobclixMMABannerXLAdView adview_banner_top;
	MobclixMMABannerXLAdView adview_banner_bottom;
	ImageView logo;
	GoogleAnalytics myInstance;
	Tracker newTracker;
	String logolink = "";
	/**
	 * Passed to getAttributesByScreen to choose which stored labels belong to this screen.
	 */
	private int _screen_id = 17;
	private ImageLoader imageLoader;
	private String top_bar_color = "";
	private String top_bar_text_color = "";
	/**
	 * Status settings are compared, ignoring case, against "true" and "false"; an unset value
	 * stays empty and so matches neither.
	 */
	private String flurry_ads_id_status = "";
	private View headerLayout;
	DBHandler dbHandler;
	private ImageButton homeImageButton;
	private String userid = "";
	private boolean sendMeAlertsBoolean;
	private String flurry_id = "";
	private String aff_id = "";
	private String _mobclix_id_status = "";
	private String ga_status = "";
	LinearLayout flurryAddLayout_top, flurryAddLayout_bottom;
	private String listBackgroundColor = "";
	private String flurry_ads_id;
	String logolink_status = "";

	/**
	 * flurry_id is already filled here, because onCreate, which loads the settings, runs before
	 * onStart. Exceptions are caught so an analytics failure cannot stop the activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Start page view tracking
		try {
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @category Mobclix AdListener
	 */
	@Override
	public void onAdClick(MobclixAdView arg0) {
		
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {
		
	}

	/**
	 * One listener serves both banners, so a failure on either view hides both of them.
	 */
	@Override
	public void onFailedLoad(MobclixAdView arg0, int arg1) {
		try {
		adview_banner_bottom.setVisibility(View.GONE);
		adview_banner_top.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public String keywords() {
		return null;
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
		return false;
	}

	@Override
	public String query() {
		return null;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView arg0) {
		// A success on either banner makes both visible again.
		try {
			adview_banner_bottom.setVisibility(View.VISIBLE);
			adview_banner_top.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @category Flurry ADs listener
	 */	
	    public void spaceDidReceiveAd(String adSpace) {
	    	// The same ad space is shown in both the top and bottom Flurry layouts; any exception
	    	// is dropped without logging.
	    	try {
	    		FlurryAds.displayAd(this, adSpace, flurryAddLayout_top);
			    FlurryAds.displayAd(this, adSpace, flurryAddLayout_bottom);
			} catch (Exception e) {
			}
	    	
}

	/**
	 * Ends the tracking and Flurry sessions opened in onStart; failures are only printed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Stop page view tracking
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Views must be looked up before getAllLables and getGeneralSettingsFromDataBase run, because
	 * those methods write into headerTv, logo and homeImageButton, and fill the fields that later
	 * steps read.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_search_result);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A single private preferences file holds the token, the two category choices, the user id
		// and the alert flag.
		preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
		cat1 = preferences.getString("jobFunction1Spinner", "");
		cat2 = preferences.getString("jobFunction2Spinner", "");
		// "Select" is the spinner's unchosen value, so it becomes an empty category rather than
		// being sent to the server as text.
		if (cat1 == null || cat1.equalsIgnoreCase("Select")) {
			cat1 = "";
		}
		if (cat2 == null || cat2.equalsIgnoreCase("Select")) {
			cat2 = "";
		}
		accessToken = preferences.getString("Access_Token", "");
		userid=preferences.getString("userid", "");
		sendMeAlertsBoolean = preferences.getBoolean("SendAlerts", false);
		dbHandler = DBHandler.getInstance(this);
		headerTv = (TextView) findViewById(R.id.facebokHeader);
		logo = (ImageView) findViewById(R.id.facebookBeyondlogo);
		compList = (ListView) findViewById(R.id.fb_searh_listView);
		headerLayout = findViewById(R.id.fbSearchResHeaderLayout);
		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		handler = new Handler();
		flurryAddLayout_top = (LinearLayout) findViewById(R.id.flurryBanner_top);
		flurryAddLayout_bottom = (LinearLayout) findViewById(R.id.flurryBanner_bottom);
		// Ads layout
		addlin = (LinearLayout) findViewById(R.id.moblin);
		addlinb = (LinearLayout) findViewById(R.id.moblinb);
		adview_banner_top = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_top);
		adview_banner_bottom = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_bottom);
		// Both loaders depend on dbHandler, which is set above; the ad choice and the colours
		// below depend on the values they load.
		getAllLables();
		getGeneralSettingsFromDataBase();
		
		try {
			// The ad choice works as follows: mobclix true with flurry false shows Mobclix; false
			// with true shows Flurry; false with false shows no ads. Any other pair, including
			// both unset or both true, falls to the final branch and shows Mobclix.
			if (_mobclix_id_status.equalsIgnoreCase("true")&&flurry_ads_id_status.equalsIgnoreCase("false")) {
				addlin.setVisibility(LinearLayout.VISIBLE);
				adview_banner_top.addMobclixAdViewListener(this);
				adview_banner_top.getAd();
				addlinb.setVisibility(LinearLayout.VISIBLE);
				adview_banner_bottom.addMobclixAdViewListener(this);
				adview_banner_bottom.getAd();
				flurryAddLayout_top.setVisibility(View.GONE);
				flurryAddLayout_bottom.setVisibility(View.GONE);
		} else if (_mobclix_id_status.equalsIgnoreCase("false")&&flurry_ads_id_status.equalsIgnoreCase("true")) {
			addlin.setVisibility(View.GONE);
			adview_banner_top.pause();
			addlinb.setVisibility(View.GONE);
			adview_banner_bottom.pause();
			flurryAddLayout_top.setVisibility(View.VISIBLE);
			flurryAddLayout_bottom.setVisibility(View.VISIBLE);
			FlurryAgent.onStartSession(this, flurry_ads_id);
			FlurryAds.initializeAds(this);
			// The same ad space is requested for both layouts, each at FULLSCREEN size.
			FlurryAds.getAd(this, "JobSearchTest", flurryAddLayout_top, FlurryAdSize.FULLSCREEN, 0);
			FlurryAds.getAd(this, "JobSearchTest", flurryAddLayout_bottom, FlurryAdSize.FULLSCREEN, 0);
		} else if (_mobclix_id_status.equalsIgnoreCase("false")&&flurry_ads_id_status.equalsIgnoreCase("false")) {
			addlin.setVisibility(View.GONE);
			adview_banner_top.pause();
			addlinb.setVisibility(View.GONE);
			adview_banner_bottom.pause();
			flurryAddLayout_top.setVisibility(View.GONE);
			flurryAddLayout_bottom.setVisibility(View.GONE);
		} else {
			addlin.setVisibility(LinearLayout.VISIBLE);
			adview_banner_top.addMobclixAdViewListener(this);
			adview_banner_top.getAd();
			addlinb.setVisibility(LinearLayout.VISIBLE);
			adview_banner_bottom.addMobclixAdViewListener(this);
			adview_banner_bottom.getAd();
			flurryAddLayout_top.setVisibility(View.GONE);
			flurryAddLayout_bottom.setVisibility(View.GONE);
		}
		} catch (Exception e) {
		}
		// The dialog is dismissed on each outcome: directly in getCompanyList after a successful
		// parse or a parse error, and through the handler on the other paths.
		progress = MyProgressDialog.show(this, null, null, true, true, null);
		// The network call runs off the main thread; only the Runnables posted to handler touch
		// the views.
		new Thread() {
			public void run() {
				if (Utility.chkNetworkStatus(FacebookSearchResult.this)) {
					getCompanyList();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A null or empty list shows an alert instead of setting an adapter. A
							// successful parse has already dismissed the dialog inside
							// getCompanyList.
							if (outerDataList != null && outerDataList.size() != 0) {
								_compAdapter = new FacebookCompAdapter(outerDataList, FacebookSearchResult.this);
								compList.setAdapter(_compAdapter);
							} else {

								handler.post(new Runnable() {
									public void run() {
										progress.dismiss();
										Utility.show_alert("Alert", "No Record found from Server", FacebookSearchResult.this);
									}
								});
							}
						}

					});
				} else {
					handler.post(new Runnable() {
						public void run() {
							progress.dismiss();
							Utility.showAlertDialog(FacebookSearchResult.this);
						}
					});
				}
			}

		}.start();
		
		dbHandler = DBHandler.getInstance(this);
		// Sets the screen name on the shared tracker so hits sent afterwards carry it.
		SeachJobApplication.getGaTracker().set("&cd", "Facebook_search Result Screen");
		FlurryAgent.onPageView();

		// A non-empty colour must be in a form Color.parseColor accepts, such as "#336699". A null
		// or empty value leaves the layout's own colour.
		if(top_bar_text_color != null && !top_bar_text_color.equalsIgnoreCase(""))
		{
			headerTv.setTextColor(Color.parseColor(top_bar_text_color));
		}
		if (top_bar_color != null && !top_bar_color.equalsIgnoreCase("")) 
		{
			headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
		}

		
		
		try {
		
			// The logo appears only when LOGO_LINK_STATUS equals "true", ignoring case; the empty
			// default hides it and makes it unclickable.
			if (logolink_status.equalsIgnoreCase("true")) {
				logo.setVisibility(View.VISIBLE);
				logo.setClickable(true);
			}
			else
			{
				logo.setVisibility(View.GONE);
				logo.setClickable(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If logolink cannot be parsed or no app can open it, the exception is caught, and the
		// click is still logged to both analytics services.
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(logolink));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FlurryAgent.logEvent("Logo icon Clicked");
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Logo icon Clicked","Clicked","Logo icon Clicked", null).build());
			}
		});
		
		// Starts HomeGridScreen on top of this activity without finishing it.
		homeImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// back to the home screen
				Intent intent = new Intent(FacebookSearchResult.this, HomeGridScreen.class);
				startActivity(intent);
				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Home Button Clicked","Clicked","Home Button", null).build());
			}
		});

	}

	/**
	 * Runs on the background thread. The two parameter sets differ only in setalert ("yes" or
	 * "no"). A null reply posts an alert. A reply whose "success" is false posts a toast and then
	 * closes the activity.
	 */
	private void getCompanyList()
	{

		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		if (sendMeAlertsBoolean == true) {
			nvp.add(new BasicNameValuePair("access_token", accessToken));
			nvp.add(new BasicNameValuePair("industry1", cat1));
			nvp.add(new BasicNameValuePair("industry2", cat2));
			nvp.add(new BasicNameValuePair("userid", userid));
			nvp.add(new BasicNameValuePair("setalert", "yes"));

		} else {
			nvp.add(new BasicNameValuePair("access_token", accessToken));
			nvp.add(new BasicNameValuePair("industry1", cat1));
			nvp.add(new BasicNameValuePair("industry2", cat2));
			nvp.add(new BasicNameValuePair("userid", userid));
			nvp.add(new BasicNameValuePair("setalert", "no"));

		}
		String result = Utility.makePostRequest("https://www.careers.example/friends_connection/beyond_job_search.php", nvp);
		Log.i("friend search result=======", "" + result);
		// The list is replaced before parsing, so rows from an earlier fetch never carry over.
		outerDataList = new ArrayList<FacebookData>();
		if (result != null) {

			try {
				JSONObject json1 = new JSONObject(result);
				// A missing "success" key or a reply that is not JSON throws, and only the catch
				// below handles it.
				Boolean _success = json1.getBoolean("success");
				if (_success) {
					JSONArray json = json1.getJSONArray("data");
					for (int i = 0; i < json.length(); i++) {
						// Every key is required: getString throws when one is absent. That ends
						// the loop, but rows added before the failure stay in outerDataList and
						// are still displayed.
						FacebookData data = new FacebookData();

						JSONObject obj = json.getJSONObject(i);
						data.setCompanyName(obj.getString("comp_name"));
						data.setJobTitle(obj.getString("comp_title"));
						data.setCompDesc(obj.getString("comp_desc"));
						data.setLocation(obj.getString("location"));
						data.setApplyUrl(obj.getString("comp_applyurl"));
						data.setJobId(obj.getString("job_id"));
						data.setLatitude(obj.getString("lat"));
						data.setLongitude(obj.getString("long"));
						data.setImageUrl(obj.getString("frnd_image"));
						data.setFrnd_name(obj.getString("frnd_name"));
						data.setMoreFriendCount(obj.getString("frndcount"));
						outerDataList.add(data);
					}
					// Dismissed from the background thread here, unlike the other paths, which
					// post the dismissal to the handler.
					progress.dismiss();
				} else {
					handler.post(new Runnable() {
						public void run() {
							progress.dismiss();
							Toast.makeText(FacebookSearchResult.this, "No record found", Toast.LENGTH_LONG).show();
							finish();
						}
					});
				}

			} catch (Exception e) {
				// Only the dialog is closed; the caller then shows whatever rows were parsed, or
				// the empty-list alert.
				progress.dismiss();
			}
		} else {
			handler.post(new Runnable() {
				public void run() {
					progress.dismiss();
					Utility.show_alert("Alert", "No Record found from Server", FacebookSearchResult.this);
				}
			});
		}
	}

	/**
	 * Builds one row per list entry from outerDataList; getItem and getItemId return placeholders,
	 * so rows are reached only through list and position.
	 */
	class FacebookCompAdapter extends BaseAdapter {
		ArrayList<FacebookData> list;
		Activity _context;
		ViewHolder _holder;
		private ImageLoader imageLoader;
		/**
		 * One loader per adapter performs the image display for all rows.
		 */
		ImageLoader loader = new ImageLoader(FacebookSearchResult.this);
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			imageLoader = new ImageLoader(FacebookSearchResult.this);
			View view = _context.getLayoutInflater().inflate(R.layout.facebook_row_layout, parent, false);
			if (position % 2 == 1) {
				try {
					view.setBackgroundColor(Color.parseColor(listBackgroundColor));
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			} 
			else {
				view.setBackgroundColor(Color.rgb(255, 255, 255));
			}
			
			_holder = new ViewHolder();
			_holder.compName = (TextView) view.findViewById(R.id.fb_companyTV);
			_holder.compDesc = (TextView) view.findViewById(R.id.fbDescTV);
			_holder.comloc = (TextView) view.findViewById(R.id.fb_locTV);
			_holder.frnd_name = (TextView) view.findViewById(R.id.fb_nameTV);
			_holder.moreFriendTV = (TextView) view.findViewById(R.id.fb_more_frd_TV);
			_holder.imageView1 = (ImageView) view.findViewById(R.id.fb_image1);
			
			view.setTag(_holder);

			// Shown as "company : title".
			_holder.compName.setText(list.get(position).getCompanyName()+" : "+list.get(position).getJobTitle());
			_holder.frnd_name.setText(list.get(position).getFrnd_name());
			// The location line is hidden when the value is null or empty, so rows without one
			// take no space for it.
			if (list.get(position).getLocation()!=null&&!list.get(position).getLocation().equalsIgnoreCase("")) {
				_holder.comloc.setVisibility(View.VISIBLE);
				_holder.comloc.setText(list.get(position).getLocation());
			}
			else
			{
				_holder.comloc.setVisibility(View.GONE);
			}
			
			_holder.compDesc.setText(list.get(position).getCompDesc());
			
			loader.DisplayImage(list.get(position).getImageUrl(), FacebookSearchResult.this, _holder.imageView1);
			// The URL is stored as the view's tag next to the image request for that view.
			_holder.imageView1.setTag(list.get(position).getImageUrl());
			// Only an exact "1" gets the singular wording; for example "3" gives "and 3 more
			// friends with this company".
			if (list.get(position).getMoreFriendCount().equalsIgnoreCase("1")) {
				_holder.moreFriendTV.setText("and "+list.get(position).getMoreFriendCount()+" more friend with this company");
			} else {
				_holder.moreFriendTV.setText("and "+list.get(position).getMoreFriendCount()+" more friends with this company");
			}

	
						
			// position is final, so each row's listener keeps its own index, passed on as "fpos"
			// along with the apply URL.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(FacebookSearchResult.this, FacebookJobDetail.class);
					i.putExtra("applyURL", list.get(position).getApplyUrl());
					i.putExtra("fpos", position);
					startActivity(i);
				}
			});
			return view;
		}
		
		public FacebookCompAdapter(ArrayList<FacebookData> list, Activity context) {
			super();
			this.list = list;
			_context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Holds the looked-up row views; it is stored as each row's tag.
	 */
	class ViewHolder {
		TextView compName,compDesc,comloc,frnd_name,moreFriendTV;
		
		ImageView imageView1;
	}

	/**
	 * Reads every general-settings row from database 0 and keeps the values whose names match,
	 * ignoring case. Unknown names are ignored, and a later row with the same name overwrites an
	 * earlier one. The analytics id is written to the static Utility._gaid instead of a field. An
	 * exception stops the loop but keeps the values already read.
	 */
	public void getGeneralSettingsFromDataBase() {
		List<DTO> generalSettingsList;
		try { 
            generalSettingsList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
            
            for (DTO dto : generalSettingsList) {
    			GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) dto;
    			if (generalSettingTable.get_name().equalsIgnoreCase("top_bar_color")) {
    				top_bar_color = generalSettingTable.get_value();
    			}
    			if (generalSettingTable.get_name().equalsIgnoreCase("top_bar_text_color")) {
    				top_bar_text_color = generalSettingTable.get_value();
    				Log.e("SUccess", "success");
    			}
    			 if (generalSettingTable.get_name().equalsIgnoreCase("aff_id")) {
	                aff_id = generalSettingTable.get_value();
	            }
    			if (generalSettingTable.get_name().equalsIgnoreCase("mobclix_id_status")) {
                    _mobclix_id_status = generalSettingTable.get_value();
                } 
    			if (generalSettingTable.get_name().equalsIgnoreCase("flurry_ads_id_status")) {
                    flurry_ads_id_status = generalSettingTable.get_value();
                } 
    			if (generalSettingTable.get_name().equalsIgnoreCase("flurry_id")) {
                    flurry_id = generalSettingTable.get_value();
                } 
    			if (generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id_status")) {
                    ga_status = generalSettingTable.get_value();
                }             
    			if (generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id")) {
                    Utility._gaid = generalSettingTable.get_value();
                } 	
           
    			
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads this screen's attributes and applies them. The heading text, home-button visibility
	 * and logo image go straight to the views, so those views must already be found. The logo
	 * link, its status and the list colour are kept in fields for onCreate and the adapter. The
	 * home button is shown only for the value "true".
	 */
	private void getAllLables() {
        try {
            imageLoader = new ImageLoader(this);
        	List<DTO> attributeList = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, dbHandler.getDBObject(0));
        
	        for (DTO dto : attributeList) {
				AttributeTableDTO attributeTable = (AttributeTableDTO) dto;
				if (attributeTable.getName().equalsIgnoreCase("HEADING_TXT")) {
					headerTv.setText(attributeTable.getValue());
				}
				if (attributeTable.getName().equalsIgnoreCase("HOME_BUTTON")) {
					String status = attributeTable.getValue();
					if (status.equalsIgnoreCase("true"))// if status is true , then
														// homeButton will be
														// visible else invisible 
					{
						homeImageButton.setVisibility(View.VISIBLE);
					} else {
						homeImageButton.setVisibility(View.GONE);
					}
				}
				if (attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")) {
					String logoUrl = attributeTable.getValue();
					// The image loader fetches the logo from the stored URL into the view, and the
					// URL is also kept as the view's tag.
					imageLoader.DisplayImage(logoUrl, this, logo);
					logo.setTag(logoUrl);
				}
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK")) {
					logolink = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK_STATUS")) {
					logolink_status = attributeTable.getValue();
				}
                // Used only by odd rows in the adapter; it stays empty if no such attribute
                // exists.
                if (attributeTable.getName().equalsIgnoreCase("BACKGROUND_COLOR")) {
                    listBackgroundColor = attributeTable.getValue();
                }				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
}
