/*
 * Shows one list screen that holds either the saved searches kept in a local SQLite table or the
 * job alerts registered for this device on a server. onCreate reads colors, ad switches and label
 * texts from the settings database, picks one ad provider, then picks the list source from the
 * HEADING_TXT label. A tap re-runs the search in SearchResult, and a long press deletes the row
 * after a confirm dialog. Server calls run on plain threads and hand UI work back through handler.
 * They share mylist, alertList, position and the progress dialogs, so the order of these steps
 * matters.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.nortevia.beyond.dbframework.AlertDBAdapter;
import com.nortevia.beyond.dbframework.DBAdapter_History;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.GPSUpdate;
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryList extends Activity implements MobclixAdViewListener,
		FlurryAdListener {
	/**
	 * Rows behind the current adapter, indexed by the list position the click and long-press
	 * handlers get. addListViewForSavedSearchElement and getAlertDataFromServer each replace it
	 * with a new list.
	 */
	ArrayList<HistData> mylist;// used for apending History with list
	private ListView listview = null;
	String delKey = null;
	Boolean isDelete = false;
	/**
	 * Database ids of the saved searches, in the same order as mylist, so historyID.get(i) is the
	 * row id of list item i; it is emptied and refilled on every reload to keep that pairing.
	 */
	Vector<String> historyID = null;
	int pos = 0;
	/**
	 * Label texts filled by getAllLables from the attribute rows of this screen; each one stays
	 * empty if its row is missing.
	 */
	private String SUCCESS_ALERT = "";
	private String DELETE_HISTORY_TEXT = "";
	/**
	 * Switches from general settings, compared case-insensitively with "true" and "false" when
	 * choosing the ad provider.
	 */
	private String flurry_id_status = "";
	private String flurry_ads_id = "";
	private String flurry_ads_id_status = "";
	private String industId = "";
	private DBHandler dbHandler;
	SQLiteDatabase db;
	public String top_bar_text_color;
	String home_flag;
	private String theme_font_color;
	private String header;
	private String ga_status;
	private String flurry_id;
	GoogleAnalytics myInstance;
	private View headerLayout;
	private ImageButton homeButton;
	ImageButton btnEditHistroy;
	private TextView headingTextView;
	private SharedPreferences myPref;
	ArrayList<HistData> alertList;
	private String JOB_DELETE_ALERT;
	private HistAdapter histadapter;
	Tracker newTracker;
	private String _mobclix_id_status;
	public String top_bar_color;
	MobclixMMABannerXLAdView adview_banner_top, adview_banner_bottom;
	/**
	 * Read from the "ScreenId" extra. It chooses the layout (3 gives the layout with the alert
	 * frequency spinner) and which attribute rows getAllLables loads.
	 */
	private int _screen_id;
	LinearLayout addlin, addlinb;
	/**
	 * Created on the main thread in onCreate, so Runnables that worker threads post here run where
	 * views may be touched.
	 */
	private Handler handler;
	/**
	 * Shared by addListViewForAlerts, getAlertDataFromServer, getAlertFrequency and
	 * deleteAlertFromServer; each of them may dismiss the dialog the last one opened.
	 */
	private MyProgressDialog progress;
	TextView nohistory;
	LinearLayout flurryAddLayout_top, flurryAddLayout_bottom;
	String registrationId;// device registration id read from the GCM preferences

	SharedPreferences history, LoginPreference;
	SharedPreferences.Editor editor;
	String _keyword, _location;
	/**
	 * Row chosen by the last long press, stored so the dialog's OK callback, which runs later,
	 * still knows which row to delete.
	 */
	int position;
	/**
	 * Key under which the registration id is read from the preferences returned by
	 * getGCMPreferences.
	 */
	public final String PROPERTY_REG_ID = "registration_id";

	View alertLayout;
	Spinner alertSpinner;
	TextView alertFreqTV;
	/**
	 * Frequency names from the server, in spinner order, so spinner position pos maps to
	 * frequency[pos].
	 */
	String frequency[];
	ArrayAdapter<String> alertAdapter=null;
	protected String alertFreq="";
	/**
	 * Shown while callSetAlertAPI runs; that method dismisses it once the request returns.
	 */
	protected MyProgressDialog progress1;
	String result;
	
	/**
	 * Starts the three strings as empty so they are never null before onCreate or the server calls
	 * fill them.
	 */
	public HistoryList() {
		registrationId = "";
		alertFreq = "";
		result = "";
	}

	/**
	 * Starts the Google Analytics and Flurry sessions. onCreate has already run by now, so
	 * flurry_id holds whatever the settings gave. A failure in either library is only printed and
	 * does not stop the screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flurry callback for a fetched ad space: the same space is rendered into both the top and the
	 * bottom container.
	 */
	@Override
	public void spaceDidReceiveAd(String adSpace) {
		try {
			FlurryAds.displayAd(HistoryList.this, adSpace, flurryAddLayout_top);
			FlurryAds.displayAd(HistoryList.this, adSpace,
					flurryAddLayout_bottom);
		} catch (Exception e) {

		}
	}

	/**
	 * Ends the analytics sessions opened in onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(HistoryList.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The views must be looked up before the settings and labels are read, because
	 * getGeneralSettingsFromDataBase and getAllLables set text, color and visibility on nohistory,
	 * homeButton and btnEditHistroy directly.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The starting Intent must carry extras; with none, getExtras() returns null and this line
		// throws.
		_screen_id = getIntent().getExtras().getInt("ScreenId");
		LoginPreference=getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		editor=LoginPreference.edit();
		if(_screen_id==3){
			setContentView(R.layout.alert_layout);
			alertLayout=findViewById(R.id.alertLayout);
			alertSpinner=(Spinner)findViewById(R.id.alertSpinner);
			alertFreqTV=(TextView)findViewById(R.id.alertTextView);
			alertSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// Every selection saves the spinner index and sends the chosen frequency to the
				// server. Android also reports the selection made when prepareSpinnerData sets the
				// adapter, so filling the spinner triggers one call too.
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long row) {
					Log.i("Position", pos+"");
					alertFreq="";
					alertFreq = frequency[pos];
					
					// The stored index lets prepareSpinnerData show the same choice the next time
					// the screen opens.
					editor.putInt("setalertfreq", pos);
					editor.commit();
					try {

						progress1 = MyProgressDialog.show(HistoryList.this,
								null, null, true, true, null);
						// The network call runs off the main thread; callSetAlertAPI itself
						// dismisses progress1 when it returns.
						new Thread(new Runnable() {

							@Override
							public void run() {
								callSetAlertAPI(alertFreq);
							}
						}).start();

						FlurryAgent.logEvent("DistanceSpinner Button Clicked");
						SeachJobApplication
								.getGaTracker()
								.send(MapBuilder
										.createEvent(
												"alertSpinner Button Clicked",
												"Clicked",
												"alertSpinner Button", null)
										.build());

					} catch (Exception e) {

					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		}else{
		setContentView(R.layout.histroy_list);
		}

		handler = new Handler();

		nohistory = (TextView) findViewById(R.id.history_list_norecord_msg);
		dbHandler = DBHandler.getInstance(this);
		myInstance = GoogleAnalytics.getInstance(getApplicationContext());
		SeachJobApplication.getGaTracker().set("&cd", "History_List Screen");
		headerLayout = findViewById(R.id.historyListHeaderLayout);
		FlurryAgent.onPageView();
		flurryAddLayout_top = (LinearLayout) findViewById(R.id.flurryBanner_top);
		flurryAddLayout_bottom = (LinearLayout) findViewById(R.id.flurryBanner_bottom);
		addlin = (LinearLayout) findViewById(R.id.moblin);
		addlinb = (LinearLayout) findViewById(R.id.moblinb);
		adview_banner_top = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_top);
		adview_banner_bottom = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_bottom);
		myPref = getSharedPreferences("USER_DATA", MODE_PRIVATE);
		homeButton = (ImageButton) findViewById(R.id.backButton);
		listview = (ListView) findViewById(R.id.historylist);

		historyID = new Vector<String>();

		btnEditHistroy = (ImageButton) findViewById(R.id.btnEditJob);
        // An id that was never stored comes back as the default empty string.
        registrationId = getGCMPreferences(this).getString(PROPERTY_REG_ID, "");
		if(registrationId == null) {
			registrationId = "";
		}
		
		headingTextView = (TextView) findViewById(R.id.savedSearchHeader);
		System.out.println("HistoryList activity started");
		// Both lists are read through DBHandler first, only to decide where to load from.
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance()
				.getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> allLabelsList = AttributeTableDAO.getInstance()
				.getallLabels(dbHandler.getDBObject(0));

		// If either the general settings or the labels come back null or empty through DBHandler,
		// both are read from a handle opened directly on the database file; otherwise both use the
		// DBHandler handle.
		if (generalSettingList == null || generalSettingList.size() == 0
				|| allLabelsList == null || allLabelsList.size() == 0) {
			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
					SQLiteDatabase.OPEN_READWRITE);
			getGeneralSettingsFromDataBase(db);// for setting general settings
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);// for setting lables

		} else {
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));// for
																	// setting
																	// general
																	// settings
			getAllLables(dbHandler.getDBObject(0));// for setting lables

		}

		// An invalid color string makes parseColor throw; the catch leaves the header with its
		// layout color.
		if (top_bar_color != null) {
			try {
				headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
			} catch (Exception e) {

			}
		}

		// Chooses one ad provider from the two flags: Mobclix on, Flurry off gives Mobclix
		// banners; Mobclix off, Flurry on gives Flurry banners; both off hides every ad container;
		// any other pair, such as both "true", falls back to Mobclix. If either flag was never
		// loaded, the call on null throws and the catch keeps the layout's own visibility.
		try {
			if (_mobclix_id_status.equalsIgnoreCase("true")
					&& flurry_ads_id_status.equalsIgnoreCase("false")) {
				addlin.setVisibility(View.VISIBLE);
				adview_banner_top
						.addMobclixAdViewListener(HistoryList.this);

				adview_banner_top.getAd();

				addlinb.setVisibility(View.VISIBLE);
				adview_banner_bottom
						.addMobclixAdViewListener(HistoryList.this);

				adview_banner_bottom.getAd();
				flurryAddLayout_top.setVisibility(View.GONE);
				flurryAddLayout_bottom.setVisibility(View.GONE);
			} else if (_mobclix_id_status.equalsIgnoreCase("false")
					&& flurry_ads_id_status.equalsIgnoreCase("true")) {
				addlin.setVisibility(View.GONE);
				adview_banner_top.pause();
				addlinb.setVisibility(View.GONE);
				adview_banner_bottom.pause();
				flurryAddLayout_top.setVisibility(View.VISIBLE);
				flurryAddLayout_bottom.setVisibility(View.VISIBLE);
				// Flurry ads use a second session keyed by flurry_ads_id rather than the analytics
				// flurry_id.
				FlurryAgent.onStartSession(this, flurry_ads_id);
				FlurryAds.setAdListener(HistoryList.this);
				// Fetched ads arrive asynchronously in spaceDidReceiveAd, which renders them into
				// both containers.
				FlurryAds.fetchAd(HistoryList.this, "Search Jobs App",
						flurryAddLayout_top, FlurryAdSize.BANNER_TOP);
				FlurryAds.fetchAd(HistoryList.this, "Search Jobs App",
						flurryAddLayout_bottom, FlurryAdSize.BANNER_BOTTOM);
			} else if (_mobclix_id_status.equalsIgnoreCase("false")
					&& flurry_ads_id_status.equalsIgnoreCase("false")) {

				addlin.setVisibility(View.GONE);
				adview_banner_top.pause();
				addlinb.setVisibility(View.GONE);
				adview_banner_bottom.pause();
				flurryAddLayout_top.setVisibility(View.GONE);
				flurryAddLayout_bottom.setVisibility(View.GONE);

			} else {
				addlin.setVisibility(View.VISIBLE);
				adview_banner_top
						.addMobclixAdViewListener(HistoryList.this);

				adview_banner_top.getAd();

				addlinb.setVisibility(View.VISIBLE);
				adview_banner_bottom
						.addMobclixAdViewListener(HistoryList.this);

				adview_banner_bottom.getAd();
				flurryAddLayout_top.setVisibility(View.GONE);
				flurryAddLayout_bottom.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		// The header label picks the data source: exactly "Saved Searches", ignoring case, loads
		// the local saved searches; any other value, null included, loads server alerts.
		if(header != null && header.equalsIgnoreCase("Saved Searches")) {
			try {
				headingTextView.setText(header);
			} catch (Exception e) {
			}

			try {
				headingTextView.setTextColor(Color.parseColor(top_bar_text_color));
			} catch (Exception e) {
			}
			
		addListViewForSavedSearchElement();
		
		// Returning true consumes the long press, so the tap listener below does not also open a
		// search.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int pos, long id) {
				position = pos;
				System.out.println("item ID:-" + id);
				System.out.println("Item Position:-" + pos);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						HistoryList.this);
				alertDialog
						.setCancelable(true)
						.setTitle("Alert")
						.setMessage(JOB_DELETE_ALERT)
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								})

						.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dig,
											int something) {
										// Deletes by the id stored at the same index as the
										// pressed row; on success the id is dropped at once and
										// the list is rebuilt from the database after the user
										// confirms.
										isDelete = deleteSavedSearch(historyID
												.get(position));
										if (isDelete) {
											historyID.remove(position);
											AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
													HistoryList.this);
											alertDialog1
													.setCancelable(false)
													.setTitle("Alert")
													.setMessage(SUCCESS_ALERT)
													.
													setNeutralButton(
															"OK",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dig,
																		int something) {
																	try {
																		if(histadapter != null) {
																			// clear() also empties mylist, since the adapter
																			// wraps that same list; the reload then builds fresh
																			// lists.
																			histadapter.clear();
																		}
																	} catch (Exception e) {
																	}
																	
																	
																	addListViewForSavedSearchElement();
																	System.out
																			.println("Element removed from List view and preferences");
																}
															}).show();
										}
									}
								}).show();
				return true;
			}
		});
		} else {
			
			try {
				headingTextView.setText(header);
			} catch (Exception e) {
			}

			try {
				headingTextView.setTextColor(Color.parseColor(top_bar_text_color));
			} catch (Exception e) {
			}
			
			// Alerts come from the server on a worker thread, so the list fills after onCreate
			// returns.
			addListViewForAlerts();
			
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int pos, long id) {
					position = pos;
					System.out.println("item ID:-" + id);
					System.out.println("Item Position:-" + pos);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							HistoryList.this);
					alertDialog
							.setCancelable(true)
							.setTitle("Alert")
							.setMessage(JOB_DELETE_ALERT)
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {

										}
									})

							.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dig,
												int something) {
											// mylist is the same list object that
											// getAlertDataFromServer returned as alertList, so the
											// pressed position indexes the alert shown.
											String recordid = mylist.get(position).record_id;
											// With no connection nothing is deleted and only a
											// notice is shown.
											if(Utility.chkNetworkStatus(HistoryList.this)) {
												deleteAlertFromServer(recordid);
											} else {
												AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
														HistoryList.this);
												alertDialog1
														.setCancelable(false)
														.setTitle("Alert")
														.setMessage("There was some problem with connection. Please try again later.")
														.
														setNeutralButton(
																"OK",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dig,
																			int something) {

																	}
																}).show();
											}
											
										}
									}).show();
					return true;
				}
			});
			
		}

		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Home Button Called");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder
								.createEvent("Home Button Clicked",
										"Clicked", "Home Button Clicked",
										null).build());

				Intent intent = new Intent(HistoryList.this,
						HomeGridScreen.class);
				startActivity(intent);
			}
		});

		// The edit button only shows the DELETE_HISTORY_TEXT hint; rows are removed by long press.
		btnEditHistroy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Edit Button Clicked");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder
								.createEvent("Edit Button Clicked", "Clicked",
										"Edit Button Clicked", null).build());
				Toast.makeText(HistoryList.this,
						DELETE_HISTORY_TEXT, Toast.LENGTH_LONG)
						.show();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Keyword and location are read from the row's views, and the other search fields from
			// mylist at the same index.
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				try {
					FlurryAgent.logEvent("Saved Searches List Clicked");
					SeachJobApplication
							.getGaTracker()
							.send(MapBuilder
									.createEvent("Saved Searches List Clicked",
											"Clicked",
											"Saved Searches List Clicked", null)
									.build());
					TextView key = (TextView) v
							.findViewById(R.id.history_keyword);
					TextView loc = (TextView) v
							.findViewById(R.id.history_location);

					System.out.println("KEY In History:" + key.getText());
					System.out.println("LOCATON In History:" + loc.getText());

					String k = key.getText().toString();
					String l = loc.getText().toString();

					Utility u = new Utility();
					if (Utility.chkNetworkStatus(HistoryList.this)) {

						// Spaces in the keyword are turned into '+' before it is passed on.
						// Example: "senior java developer" splits into three parts and becomes
						// "senior+java+developer"; two spaces in a row give an empty part, so "a
						// b" becomes "a++b".
						if (k.contains(" ")) {

							String[] keyArray = k.split(" ");

							if (keyArray.length > 0) {

								k = keyArray[0];
								for (int itemIndex = 1; itemIndex <= keyArray.length - 1; itemIndex++) {

									k = k + "+" + keyArray[itemIndex];
								}
							}

						}

						// A location that parses as a whole number or that Utility accepts as a
						// postal code is sent as a ZIP search. Example: "90210" passes isIntNumber
						// and goes out as ZIP, LOCATION and LOC.
						if (isIntNumber(l) || u.isPostalCode(l)) { // numeric
																	// location
																	// or postal
																	// code
							Intent intent = new Intent(HistoryList.this,
									SearchResult.class);
							intent.putExtra("ZIP", l);

							Bundle bundle = new Bundle();
							bundle.putString("KEYWORD", k);
							bundle.putString("INDUSTRY", mylist.get(i).IndustryId);
							bundle.putString("ALERT", mylist.get(i).alertChecked);

							bundle.putString("ZIP", l);
							bundle.putString("DST", "75");
							bundle.putString("LOCATION", l);
							bundle.putString("LOC", l);
							bundle.putString("KT", mylist.get(i).kt);
							bundle.putString("FROM_ACTIVITY", "HISTORY");
							System.out.println("ZipCode:" + l);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {

							// The exact text "Current Location" means a search by coordinates.
							// startService returns at once, so the latitude and longitude sent are
							// the values Utility holds at this moment.
							if (l.equals("Current Location")) {
								startGpsUpdate();

								Log.i("Latitude", GPSUpdate.LATITUDE);
								Log.i("Longitude", GPSUpdate.LONGITUDE);
								Intent intent = new Intent(HistoryList.this,
										SearchResult.class);
								Bundle bundle = new Bundle();
								bundle.putString("KEYWORD", k);

								bundle.putString("LATITUDE", Utility.lati + "");
								bundle.putString("LONGITUDE",
										Utility.longi + "");
								bundle.putString("INDUSTRY", mylist.get(i).IndustryId);
								bundle.putString("ALERT", mylist.get(i).alertChecked);

								bundle.putString("DST", "75");
								bundle.putString("LOC", "");
								bundle.putString("KT", mylist.get(i).kt);
								bundle.putString("FROM_ACTIVITY", "HISTORY");
								intent.putExtras(bundle);
								startActivity(intent);

							} else {

								// Any other text is sent as a place name. Here the extras go
								// straight on the Intent rather than through a Bundle, and no ZIP
								// is set.
								Intent intent = new Intent(HistoryList.this,
										SearchResult.class);

								intent.putExtra("KEYWORD", k);
								intent.putExtra("LOC", l);
								intent.putExtra("LOCATION", l);
								intent.putExtra("LOC", l);
								intent.putExtra("KT", mylist.get(i).kt);

								intent.putExtra("DST", "75");
								intent.putExtra("INDUSTRY", mylist.get(i).IndustryId);
								intent.putExtra("ALERT", mylist.get(i).alertChecked);
								intent.putExtra("FROM_ACTIVITY", "HISTORY");

								startActivity(intent);
							}
						}
					} else {
						Utility.show_alert(
								"Alert",
								"There was some problem with connection. Please try again later.",
								HistoryList.this);

					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Detaches this activity from both Mobclix banners that onCreate registered it with.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		adview_banner_bottom.removeMobclixAdViewListener(this);
		adview_banner_top.removeMobclixAdViewListener(this);
	}

	/**
	 * True only when the whole string parses as a long. Example: "12345" and "-7" give true;
	 * "12.5", "", null, or a value past the long range give false, because parseLong throws
	 * NumberFormatException for each.
	 */
	public boolean isIntNumber(String num) {
		boolean flag = false;
		try {
			Long.parseLong(num);
			flag = true;
		} catch (NumberFormatException nfe) {
		}
		return flag;
	}

	/**
	 * Copies the preferences in history into a Hashtable and returns the first key whose value
	 * equals val. If no value matches, the last key enumerated is returned, or null when there are
	 * no entries, so a non-null result does not by itself mean a match.
	 */
	public String getPreferenceKey(String val) {

		HashMap<String, String> histmap = (HashMap<String, String>) history
				.getAll();
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.putAll(histmap);

		Enumeration<String> enumKey = table.keys();
		String _findKey = null;
		while (enumKey.hasMoreElements()) {
			_findKey = enumKey.nextElement();
			System.out.println("Keyinside table:-" + _findKey);

			if (val.equals(table.get(_findKey))) {
				System.out.println("Key found!!!" + _findKey);
				return _findKey;
			}
		}
		return _findKey;
	}

	/* For start service */
	private void startGpsUpdate() {
		try {
			Intent ServiceIntent = new Intent();
			ServiceIntent.setAction("com.job.testApp.service.MY_SERVICE");
			startService(ServiceIntent);

		} catch (Exception e) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			alertDialog
					.setCancelable(false)
					.setTitle("Connection Failed")
					.setMessage(
							"Sorry!Unable to connect..Please restart the Application.")
					.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dig,
										int something) {
									dig.dismiss();
								}
							}).show();
			e.printStackTrace();
		}
	}

	/**
	 * Opens the alert table, deletes the given id and closes it, returning the adapter's result.
	 */
	public boolean deleteKey(String historyid) {

		AlertDBAdapter db = new AlertDBAdapter(HistoryList.this);
		db.open();

		boolean b = db.deleteAlert(historyid);
		db.close();
		return b;
	}

	/**
	 * Same open, delete and close sequence on the saved-search table; onCreate's long-press
	 * handler uses the result to decide whether to drop the id and reload.
	 */
	public boolean deleteSavedSearch(String historyid) {

		DBAdapter_History db = new DBAdapter_History(HistoryList.this);
		db.open();

		boolean b = db.deleteHistory(historyid);
		db.close();
		return b;
	}

	// Adapter for listview

	public void addListViewForSavedSearchElement() {
	
		
		historyID.removeAllElements();
		mylist = new ArrayList<HistData>();

		System.out.println("Retrieving history record from database");
		DBAdapter_History db = new DBAdapter_History(HistoryList.this);
		db.open();
		Cursor cursor = db.getAllValuesforSavedSearch();
		cursor.moveToFirst();
		System.out.println("history record count is " + cursor.getCount());
		db.close();
		if (cursor.getCount() > 0) {
			// Whether rows exist sets the edit button's visibility here, after getAllLables
			// already set it from the EDIT_BUTTON label.
			btnEditHistroy.setVisibility(View.VISIBLE);
			do {
				HistData hist = new HistData();

				historyID.add(cursor.getString(0) + "");

				hist.keyword = cursor.getString(1);
				hist.location = cursor.getString(2);
				hist.kt = cursor.getString(3);
				hist.alertChecked = cursor.getString(5);
				hist.IndustryId = cursor.getString(6);
				mylist.add(hist);

			} while (cursor.moveToNext());
		} else {
			btnEditHistroy.setVisibility(View.GONE);
		}

		System.out.println("HistoryList - SimpleAdapter defined" + mylist);

		histadapter = new HistAdapter(HistoryList.this, R.layout.history_row,
				mylist);
		listview.setAdapter(histadapter);

		// The empty-list message is only ever made visible here, never hidden again on a later
		// reload.
		if (cursor.getCount() == 0) {
			nohistory.setVisibility(View.VISIBLE);

		}

		cursor.close();
	}


	/**
	 * Runs both server requests, alerts and then frequencies, on one worker thread, and posts
	 * every view change back through handler. Empty results hide the alert controls and show the
	 * no-record message.
	 */
	public void addListViewForAlerts() {
		
		progress = MyProgressDialog.show(HistoryList.this,
				null, null, true, true, null);
		new Thread() {

			public void run() {

				if (!Utility.chkNetworkStatus(HistoryList.this)) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							progress.dismiss();
							Utility.showAlertDialog(HistoryList.this);
						}
					});

				} else {
					// Returns the same object that mylist now holds, never null; server or parse
					// failures give an empty list.
					alertList = getAlertDataFromServer();
					// Frequencies are fetched even when no alerts came back, so the spinner can
					// still be filled.
					getAlertFrequency();
					if (alertList != null && alertList.size() != 0) {

						handler.post(new Runnable() {

							@Override
							public void run() {

								btnEditHistroy
										.setVisibility(View.VISIBLE);
								alertLayout.setVisibility(View.VISIBLE);
								if (progress != null
										|| progress.isShowing()) {
									progress.dismiss();
								}
								histadapter = new HistAdapter(
										HistoryList.this,
										R.layout.history_row,
										alertList);
								listview.setAdapter(histadapter);

							}
						});
					} else {

						handler.post(new Runnable() {

							@Override
							public void run() {

								if (progress != null
										|| progress.isShowing()) {
									progress.dismiss();
								}
								histadapter = new HistAdapter(
										HistoryList.this,
										R.layout.history_row,
										alertList);
								listview.setAdapter(histadapter);
								btnEditHistroy.setVisibility(View.GONE);
								alertLayout.setVisibility(View.GONE);
								((TextView) findViewById(R.id.history_list_norecord_msg))
										.setVisibility(View.VISIBLE);
							}
						});

					}
				}
			}

		}.start();
	}

	/**
	 * Only logs; the activity's state is left as it is.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("onConfigurationChanged");
	}


	/**
	 * Holds the four text views of one row so a recycled row needs no new findViewById calls.
	 */
	private class ViewHolder {
		private TextView _keyText;
		private TextView _locText;
		private TextView key;
		private TextView location;
	}

	/**
	 * Mobclix targeting hooks; returning null passes no keywords or query.
	 */
	@Override
	public String keywords() {
		return null;
	}

	@Override
	public void onAdClick(MobclixAdView arg0) {

	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {

	}

	/**
	 * Any failed load hides both banners, not only the one that failed.
	 */
	@Override
	public void onFailedLoad(MobclixAdView arg0, int errorCode) {
		Log.i("Success", "Failure");
		adview_banner_bottom.setVisibility(View.GONE);
		adview_banner_top.setVisibility(View.GONE);
	}

	/**
	 * Returns false for Mobclix's open allocation callback.
	 */
	@Override
	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {

		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView arg0) {
		Log.i("Success", "loaded");
		adview_banner_bottom.setVisibility(View.VISIBLE);
		adview_banner_top.setVisibility(View.VISIBLE);
	}

	@Override
	public String query() {
		return null;
	}

	/**
	 * Method for getting all labels
	 * 
	 * @param db
	 */
	private void getAllLables(SQLiteDatabase db) {
		try {
			List<DTO> allAttrubutes = AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id, db);
			for (DTO object : allAttrubutes) {
				AttributeTableDTO att = (AttributeTableDTO) object;

				if (att.getName().equalsIgnoreCase("HEADING_TXT")) {
					header = att.getValue();
				}

				// Only the value "true", ignoring case, shows the home button; any other value
				// hides it.
				if (att.getName().equalsIgnoreCase("HOME_BUTTON")) {
					home_flag = att.getValue();
					if (home_flag.equalsIgnoreCase("true")) {
						homeButton.setVisibility(View.VISIBLE);

					} else {
						homeButton.setVisibility(View.GONE);
					}
				}

				if (att.getName().equalsIgnoreCase("EDIT_BUTTON")) {
					if (att.getValue().equalsIgnoreCase("true")) {
						btnEditHistroy.setVisibility(View.VISIBLE);
					} else {
						btnEditHistroy.setVisibility(View.GONE);
					}
				}
				if (att.getName().equalsIgnoreCase("LOCATION")) {
					_location = att.getValue();
				}
				if (att.getName().equalsIgnoreCase("KEYWORD")) {
					_keyword = att.getValue();
				}
				// Sets the empty-list text at once; its color comes from theme_font_color in
				// getGeneralSettingsFromDataBase.
				if (att.getName().equalsIgnoreCase("NO_RESULT_FOUND_TEXT")) {
					nohistory.setText(att.getValue());
				}

				if (att.getName().equalsIgnoreCase("JOB_DELETE_ALERT")) {

					JOB_DELETE_ALERT = att.getValue();
				}
				if (att.getName().equalsIgnoreCase("SUCCESS_ALERT")) {

					SUCCESS_ALERT = att.getValue();
				}
				if (att.getName().equalsIgnoreCase("DELETE_HISTORY_TEXT")) {

					DELETE_HISTORY_TEXT = att.getValue();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method for setting all the properties of the component from the database.
	 * 
	 * @param db
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase db) {
		try {
			List<DTO> generalSettings = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(db);
			for (DTO object : generalSettings) {
				GenralSettingsDTO gen = (GenralSettingsDTO) object;
				if (gen.get_name().equalsIgnoreCase("top_bar_color")) {
					top_bar_color = gen.get_value();
				}

				if (gen.get_name().equalsIgnoreCase("top_bar_text_color")) {
					top_bar_text_color = gen.get_value();

					Log.e("SUccess", "success");

				}
				// The theme color is applied to the empty-list text right away and also kept for
				// HistAdapter, which colors every row with it.
				if (gen.get_name().equalsIgnoreCase("theme_font_color")) {
					String font_color = gen.get_value();
					try {
						nohistory.setTextColor(Color.parseColor(font_color));
					} catch (Exception e) {
					}
				}
				if (gen.get_name().equalsIgnoreCase("theme_font_color")) {

					this.theme_font_color = gen.get_value();

				}
				// flurry
				if (gen.get_name().equalsIgnoreCase("flurry_id")) {

					this.flurry_id = gen.get_value();
				}

				if (gen.get_name().equalsIgnoreCase("mobclix_id_status")) {

					this._mobclix_id_status = gen.get_value();
				}

				if (gen.get_name().equalsIgnoreCase("flurry_id_status")) {

					this.flurry_id_status = gen.get_value();
				}

				if (gen.get_name().equalsIgnoreCase("google_analytic_id_status")) {

					this.ga_status = gen.get_value();
				}
				if (gen.get_name().equalsIgnoreCase("google_analytic_id")) {

					Utility._gaid = gen.get_value();
				}

				if (gen.get_name().equalsIgnoreCase("flurry_ads_id")) {

					flurry_ads_id = gen.get_value();
				}
				if (gen.get_name().equalsIgnoreCase("flurry_ads_id_status")) {

					flurry_ads_id_status = gen.get_value();
				}

				/*
				 * Get host_name from db
				 */
				try {
					if (gen.get_name().equalsIgnoreCase("host_name")) {

						Utility.DOMAIN_NAME = gen.get_value();
						Utility.BASE_URL_SEARCH = "http://"
								+ Utility.DOMAIN_NAME
								+ "/common/services/job/search/default.asp?";

					}
				} catch (Exception e) {
					e.printStackTrace();
					Utility.DOMAIN_NAME = "jobs.example";
					Utility.BASE_URL_SEARCH = "http://"
							+ Utility.DOMAIN_NAME
							+ "/common/services/job/search/default.asp?";
				}
				
				// If reading this row throws, KT falls back to the fixed value "4".
				try {
					if(gen.get_name().equalsIgnoreCase("kt")){
						Utility.KT=gen.get_value();
					}
				} catch (Exception e) {
					Utility.KT="4";
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the delete request on a worker thread behind the progress dialog; deleteAlert posts the
	 * UI follow-up through handler.
	 */
	public void deleteAlertFromServer(final String record_id) {
		progress = MyProgressDialog.show(HistoryList.this, null, null, true, true, null);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				deleteAlert(record_id);
				if (progress != null || progress.isShowing()) {
					progress.dismiss();
				}
			}
		}).start();
	}
	

	/**
	 * Posts app_id and record_id to the delete endpoint. Only a JSON reply with success true
	 * removes the local copy and shows SUCCESS_ALERT; a false flag, a null reply or bad JSON only
	 * prints the exception, and the list stays as it was.
	 */
	private void deleteAlert(String rec_id) {
		Log.i("record_id", rec_id);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
		nvp.add(new BasicNameValuePair("record_id",rec_id));
		String result = Utility.makePostRequest("http://api.example/cms/apis/deleteAlerts", nvp);
		try {
			JSONObject json1 = new JSONObject(result);
			Boolean _success = json1.getBoolean("success");
			if (_success) {
				try {
					// A failure in the local delete is ignored, so the success dialog still shows
					// once the server has confirmed.
					deleteAlertFromLocalDB(rec_id);
				} catch (Exception e) {
				}

				handler.post(new Runnable() {

					@Override
					public void run() {
						AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
								HistoryList.this);
						alertDialog1
								.setCancelable(false)
								.setTitle("Alert")
								.setMessage(SUCCESS_ALERT)
								.
								setNeutralButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dig,
													int something) {
												try {
													if(histadapter != null) {
														histadapter.clear();
													}
												} catch (Exception e) {
												}
												
												// Reloads the alerts from the server, which opens a
												// new progress dialog and replaces the adapter.
												addListViewForAlerts();
												System.out
														.println("Element removed from List view and preferences");
											}
										}).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Flurry ad listener callbacks that this screen leaves empty.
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

	/**
	 * Returns false to Flurry's shouldDisplayAd for every ad space and type.
	 */
	@Override
	public boolean shouldDisplayAd(String arg0, FlurryAdType arg1) {

		return false;
	}

	@Override
	public void spaceDidFailToReceiveAd(String adspace) {

	}
	
/**
 * Posts app_id and the device registration id, then reads data.search_record, one HistData per
 * entry. A category_id that is empty or the text "null", ignoring case, is stored as "". Example:
 * {"category_id":"null"} gives IndustryId "". A parse error part-way keeps the rows already added.
 */
private ArrayList<HistData> getAlertDataFromServer() {
		
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		String search_results;
		nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
		nvp.add(new BasicNameValuePair("registration_id", registrationId));
		search_results = Utility.makePostRequest("http://api.example/cms/apis/get_device_job_alerts", nvp);
		mylist = new ArrayList<HistData>();
		
		if (search_results != null) {
			
			try {
				JSONObject json1 = new JSONObject(search_results);
				mylist.clear();
				Boolean _success = json1.getBoolean("success");
				if (_success) {
					JSONArray json = json1.getJSONObject("data").getJSONArray(
							"search_record");
					String industrId=null;
					for (int i = 0; i < json.length(); i++) {
						JSONObject obj = json.getJSONObject(i);
						HistData _history = new HistData();

						_history.keyword = obj.getString("keyword");
						_history.location = obj.getString("location");
						industrId = obj.getString("category_id");
						
						if(industrId != null && !industrId.equalsIgnoreCase("") && !industrId.equalsIgnoreCase("null")) {
							_history.IndustryId = industrId;
						} else {
							industrId = "";
							_history.IndustryId = industrId;
						}
						
						_history.record_id = obj.getString("record_id");

						mylist.add(_history);
					}
				} else {
					// When success is false, the list is also cleared on the main thread before
					// the dialog closes.
					handler.post(new Runnable() {

						@Override
						public void run() {

							mylist.clear();

							progress.dismiss();
						}
					});
				}
			} catch (Exception e) {
				progress.dismiss();
			}

		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {

					progress.dismiss();
				}
			});
		}

		return mylist;
	}

	/**
	 * ArrayAdapter over the list passed in, so clear() on it also empties that list. Each row
	 * shows the KEYWORD and LOCATION label texts next to the row's own keyword and location.
	 */
	class HistAdapter extends ArrayAdapter {
		ViewHolder _holder;
		ArrayList<HistData> _list;
		Activity _context;

		public HistAdapter(Activity context, int resource,
				ArrayList<HistData> _items) {
			super(context, resource, _items);

			_list = _items;
			_context = context;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater _inflater = _context.getLayoutInflater();

			// Rows are inflated once and then reused; the ViewHolder kept in the tag saves the
			// lookups.
			if (convertView == null) {

				convertView = _inflater.inflate(R.layout.history_row, parent,
						false);
				_holder = new ViewHolder();

				_holder._keyText = (TextView) convertView
						.findViewById(R.id.historykey);
				_holder._locText = (TextView) convertView
						.findViewById(R.id.historylocation);

				_holder.key = (TextView) convertView
						.findViewById(R.id.history_keyword);
				_holder.location = (TextView) convertView
						.findViewById(R.id.history_location);

				convertView.setTag(_holder);
			} else {
				_holder = (ViewHolder) convertView.getTag();
			}
			// Each color is set separately, so an unset or invalid theme color leaves the default
			// text color and the text is still filled in.
			try {
				_holder._keyText.setTextColor(Color.parseColor(theme_font_color));
			} catch (Exception e) {
			}
			_holder._keyText.setText(_keyword);
			try {
				_holder._locText.setTextColor(Color.parseColor(theme_font_color));
			} catch (Exception e) {
			}
			_holder._locText.setText(_location);

			try {
				_holder.key.setTextColor(Color.parseColor(theme_font_color));
			} catch (Exception e) {
			}

			_holder.key.setText(_list.get(position).keyword);

			try {
				_holder.location.setTextColor(Color.parseColor(theme_font_color));
			} catch (Exception e) {
			}
			_holder.location.setText((_list.get(position)).location);

			return convertView;
		}

	}

	// For keyword and location
	class HistData {
		String keyword;
		String location;
		String kt;
		String record_id;
		String alertChecked;
		String IndustryId;
	}
	
	/**
	 * Deletes the alert id from the local alert table; deleteAlert calls it only after the server
	 * reported success.
	 */
	public void deleteAlertFromLocalDB(String recordId) {
		AlertDBAdapter dbhistory = new AlertDBAdapter(HistoryList.this);
		dbhistory.open();
		dbhistory.deleteAlert(recordId);
	}
	
	/**
	 * Called from the worker thread in getAlertFrequency, so the adapter is built inside a posted
	 * Runnable. The saved "setalertfreq" index is selected again, with 0 when none was stored.
	 */
	private void prepareSpinnerData() {
		try {
			

			handler.post(new Runnable() {

				@Override
				public void run() {
					alertAdapter = new ArrayAdapter<String>(
							HistoryList.this,
							android.R.layout.simple_spinner_item, frequency);
					alertAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					alertSpinner.setAdapter(alertAdapter);
					try {
						// A stored index past the end of the new list makes setSelection throw,
						// and the catch leaves the default selection.
						alertSpinner
								.setSelection(LoginPreference.getInt("setalertfreq", 0));
					} catch (Exception e) {
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts with no parameters and reads the "frequency" field of each entry in data into
	 * frequency, in order. When success is false, the reply is null, or it cannot be parsed, the
	 * progress dialog is closed and the spinner is not filled.
	 */
	private void getAlertFrequency() {
			
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			String resultAlrtFreq;
			resultAlrtFreq = Utility.makePostRequest("http://api.example/cms/apis/get_alert_frequency", nvp);
			Log.i("Alert result===", String.valueOf(resultAlrtFreq));
			if (resultAlrtFreq != null) {
				
				try {
					JSONObject json1 = new JSONObject(resultAlrtFreq);
						Boolean _success = json1.getBoolean("success");
					if (_success) {
						JSONArray jsonArr = json1.getJSONArray("data");
						String freq="";
						frequency=new String[jsonArr.length()];
						for (int index=0;index<jsonArr.length();index++) {
							JSONObject obj = jsonArr.getJSONObject(index);
							freq=obj.getString("frequency");
							frequency[index]=freq;
						}
					} else {
						handler.post(new Runnable() {

							@Override
							public void run() {

								progress.dismiss();
							}
						});
						return;
					}
				} catch (Exception e) {
					progress.dismiss();
					return;
				}
				
				try {
					prepareSpinnerData();
				} catch (Exception e) {
				}

			} else {
				handler.post(new Runnable() {

					@Override
					public void run() {

						progress.dismiss();
					}
				});
			}

		}
	
	/**
	 * URL-encodes the registration id and the frequency before sending them with app_id.
	 */
	private void callSetAlertAPI(String frequency) {

		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
		nvp.add(new BasicNameValuePair("registration_id", URLEncoder
				.encode(registrationId)));
		nvp.add(new BasicNameValuePair("frequency", URLEncoder
				.encode(frequency)));
		String result = Utility.makeAPICall("http://api.example/cms/apis/set_alert_frequency", 2, nvp);
		if (progress1 != null) {
			progress1.dismiss();
		}
		
		Log.i("result===", result);
	}

	// Retrieve registration id from shared preferences
	private SharedPreferences getGCMPreferences(Context context) {
		System.err.println("SplashScreen.class.getSimpleName()==="+SplashScreen.class.getSimpleName());
		return getSharedPreferences(SplashScreen.class.getSimpleName(),Context.MODE_PRIVATE);
	}

}
