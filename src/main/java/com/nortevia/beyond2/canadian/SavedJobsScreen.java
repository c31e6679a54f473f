/*
 * Lists the jobs saved through DBAdapter_SavedJob, lets a long press delete one and a tap open its
 * details, and reports screen views and clicks to Google Analytics and Flurry. onCreate reads
 * general settings first, then this screen's labels. Those set colors, header text, alert and
 * toast texts and the ad-provider flags. It then picks Mobclix or Flurry banners, wires the
 * buttons and fills the list through addDatabaseRowToList. That method rebuilds the static listJOB
 * and posts a new JobsAdapter over it, so list positions always index listJOB. The settings must
 * load first, because the label and list code read top_bar_text_color and theme_font_color.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBAdapter_SavedJob;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.Utility;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;
import java.util.List;

public class SavedJobsScreen extends Activity implements MobclixAdViewListener, FlurryAdListener {

	Handler handler;

	private DBAdapter_SavedJob db;
	private ListView listsavedjob = null;
	/**
	 * Public and static, and replaced by a new list on every reload; the click handlers below read
	 * rows from it by list position.
	 */
	public static List<JOB> listJOB = null;
	LinearLayout addlin, addlinb;
	private ImageButton btnEditJob;
	private TextView headerTV;
	private ImageButton homeButton;
	private String header;
	private JobsAdapter adapter = null;
	/**
	 * Job id of the row most recently long-pressed; the delete dialog reads it when OK is pressed,
	 * not when the dialog is built.
	 */
	private String ID = null;
	private MobclixMMABannerXLAdView adview_banner_top, adview_banner_bottom;
	private SharedPreferences myPref;
	private DBHandler dbHandler;
	private String _mobclix_id_status;
	private String JOB_DELETE_ALERT, SUCCESS_ALERT;
	String TOAST_MESSAGES_SUCCESS, TOAST_MESSAGES_FAILED;
	public String top_bar_color, top_bar_text_color;
	private View headerLayout;
	TextView nosavedjob;
	/**
	 * Passed to getAttributesByScreen to pick the label rows that getAllLables applies.
	 */
	private int _screen_id = 10;
	private String DELETE_HISTORY_TEXT = "";
	private String theme_font_color;
	private String ga_status;
	private String flurry_id;
	SQLiteDatabase localDb;
	GoogleAnalytics myInstance;
	Tracker newTracker;

	LinearLayout flurryAddLayout_top;
	LinearLayout flurryAddLayout_bottom;
	private String flurry_id_status = "";
	/**
	 * Both start empty, so a missing setting row leaves them as "" rather than null; the ad
	 * chooser in onCreate then falls through to its last branch.
	 */
	private String flurry_ads_id = "", flurry_ads_id_status = "";

	protected void onStart() {
		super.onStart();
		try {

			// flurry_id has already been filled by getGeneralSettingsFromDataBase during onCreate,
			// which runs before onStart. getGaTracker returns null when the application stored no
			// GA property id, and the catch below then absorbs the resulting exception.
			EasyTracker.getInstance(SavedJobsScreen.this).activityStart(this);// Google
																				// Tracker
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flurry calls this after a fetchAd succeeds; the one received space is rendered into both the
	 * top and bottom layouts.
	 */
	public void spaceDidReceiveAd(String adSpace) {
		try {
			FlurryAds.displayAd(this, adSpace, flurryAddLayout_top);
			FlurryAds.displayAd(this, adSpace, flurryAddLayout_bottom);
		} catch (Exception e) {

		}

	}

	/**
	 * Ends the analytics and Flurry sessions that onStart began, so the two callbacks stay paired.
	 */
	protected void onStop() {
		super.onStop();
		try {

			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.savedjob);
		nosavedjob = (TextView) findViewById(R.id.savedjob_norecord_msg);
		handler = new Handler();

		dbHandler = DBHandler.getInstance(this);
		headerLayout = findViewById(R.id.savedJobsHeaderLayout);
		headerTV = (TextView) findViewById(R.id.saved_job_heading);

		flurryAddLayout_top = (LinearLayout) findViewById(R.id.flurryBanner_top);

		flurryAddLayout_bottom = (LinearLayout) findViewById(R.id.flurryBanner_bottom);

		addlin = (LinearLayout) findViewById(R.id.moblin);
		addlinb = (LinearLayout) findViewById(R.id.moblinb);
		adview_banner_top = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_top);
		adview_banner_bottom = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view_history_bottom);
		btnEditJob = (ImageButton) findViewById(R.id.btnEditJob);
		listsavedjob = (ListView) findViewById(R.id.savedjoblist);

		homeButton = (ImageButton) findViewById(R.id.backButton);
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> allLabelsList = AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
		// The fallback is used when either list from the handler's database is null or empty, for
		// example when labels exist but no general settings do.
		if (generalSettingList == null || generalSettingList.size() == 0 || allLabelsList == null || allLabelsList.size() == 0) {
			// Fall back to the bundled database file when the settings or labels are missing
			localDb = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
					SQLiteDatabase.OPEN_READWRITE);
			getGeneralSettingsFromDataBase(localDb);
			localDb.close();
			localDb = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
					SQLiteDatabase.OPEN_READWRITE);
			getAllLables(localDb);
			localDb.close();
		} else {
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));
		}
		SeachJobApplication.getGaTracker().set("&cd", "Saved_Job Screen");
		try {
			// A null or unparseable color makes parseColor throw; the catch keeps the layout's own
			// background.
			headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
		} catch (Exception e) {

		}

		FlurryAgent.onPageView();
		try {
			// Display Mobclix banners.
			if ((_mobclix_id_status.equalsIgnoreCase("true")) && (flurry_ads_id_status.equalsIgnoreCase("false")))

			{
				addlin.setVisibility(View.VISIBLE);
				adview_banner_top.addMobclixAdViewListener(this);
				adview_banner_top.getAd();

				addlinb.setVisibility(View.VISIBLE);
				adview_banner_bottom.addMobclixAdViewListener(this);
				adview_banner_bottom.getAd();

				flurryAddLayout_top.setVisibility(View.GONE);
				flurryAddLayout_bottom.setVisibility(View.GONE);
			}
			// Display Flurry banner .
			else if ((_mobclix_id_status.equalsIgnoreCase("false")) && (flurry_ads_id_status.equalsIgnoreCase("true")))
			{

				addlin.setVisibility(View.GONE);
				adview_banner_top.pause();

				addlinb.setVisibility(View.GONE);
				adview_banner_bottom.pause();

				flurryAddLayout_top.setVisibility(View.VISIBLE);
				flurryAddLayout_bottom.setVisibility(View.VISIBLE);
				// A second Flurry session is opened with the ads id, separate from the flurry_id
				// session opened in onStart.
				FlurryAgent.onStartSession(this, flurry_ads_id);
				FlurryAds.setAdListener(this);
				// Both fetches use the same space name; spaceDidReceiveAd then displays that space
				// into both layouts.
				FlurryAds.fetchAd(this, "Search Jobs App", flurryAddLayout_top, FlurryAdSize.BANNER_TOP);
				FlurryAds.fetchAd(this, "Search Jobs App", flurryAddLayout_bottom, FlurryAdSize.BANNER_BOTTOM);

			} else if ((_mobclix_id_status.equalsIgnoreCase("false")) && (flurry_ads_id_status.equalsIgnoreCase("false"))) {
				addlin.setVisibility(View.GONE);
				adview_banner_top.pause();

				addlinb.setVisibility(View.GONE);
				adview_banner_bottom.pause();
				flurryAddLayout_top.setVisibility(View.GONE);
				flurryAddLayout_bottom.setVisibility(View.GONE);
			} else {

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
		myPref = getSharedPreferences("USER_DATA", MODE_PRIVATE);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Home Button Clicked", "Clicked", "Home Button Clicked", null).build());
				startActivity(new Intent(SavedJobsScreen.this, HomeGridScreen.class));
			}
		});

		// Runs before the db field is assigned; it opens its own local DBAdapter_SavedJob.
		addDatabaseRowToList();

		// Used only by the delete confirmation below, which opens and closes it around each
		// delete.
		db = new DBAdapter_SavedJob(this);

		System.out.println("Saved job activity started");

		btnEditJob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Edit Button Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Edit Button Clicked", "Clicked", "Edit Button Clicked", null).build());
				// The edit button only shows the DELETE_HISTORY_TEXT hint; deleting is done by a
				// long press on a row.
				Toast.makeText(SavedJobsScreen.this, DELETE_HISTORY_TEXT, Toast.LENGTH_LONG).show();
			}
		});

		// The list position indexes listJOB. The job id is kept
		// in the field ID so the dialog can read it later. Returning true consumes the long press.
		listsavedjob.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

				ID = listJOB.get(position).getInformationID();
				System.out.println("inside onItemLongClick,Job Id to be deleted:-" + ID);
				new AlertDialog.Builder(SavedJobsScreen.this).setCancelable(true).setTitle("Alert").setMessage(JOB_DELETE_ALERT)
						.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								db.open();
								boolean isDeleted = db.deleteJob(ID);
								db.close();

								// Only a successful delete shows the non-cancelable success
								// dialog. Its OK reloads the list, so a failed delete leaves the
								// list unchanged.
								if (isDeleted) {

									new AlertDialog.Builder(SavedJobsScreen.this).setCancelable(false).setTitle("Alert")
											.setMessage(SUCCESS_ALERT).setNeutralButton("OK", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {

													try {

														// Any exception from clearing is ignored because the
														// reload that follows builds and sets a new adapter
														// anyway.
														adapter.clear();
													} catch (Exception e) {
													}
													addDatabaseRowToList();

													System.out.println("Element removed from List view and preferences");
												}
											}).show();
								} else

								{
									System.out.println("job can not be deletd");
								}
								System.out.println("Element removed from List view and preferences");
							}
						}).show();

				return true;
			}
		});

		listsavedjob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position, long arg3) {
				FlurryAgent.logEvent("Saved Jobs List View Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Saved Jobs List View Clicked", "Clicked",
								"Saved Jobs List View Clicked", null).build());
				// Details are opened only when Utility reports a network connection; otherwise an
				// alert is shown and nothing is started.
				if (Utility.chkNetworkStatus(SavedJobsScreen.this)) {
					String apply_url = listJOB.get(position).getApplyURL();

					String lat = listJOB.get(position).getLatitude();
					String lon = listJOB.get(position).getLongitude();
					// The position goes as a decimal string, e.g. the third row sends "2",
					// together with the row's apply URL and coordinates.
					String pos = Integer.toString(position);

					Bundle b = new Bundle();
					b.putString("APPLY_URL", apply_url);
					b.putString("ACTIVITY", "SavedJob");
					b.putString("POSITION", pos);
					b.putString("LATITUDE", lat);
					b.putString("LONGITUDE", lon);
					b.putString("SESSION ID", Utility.session_id);
					b.putString("MapList", "SavedJobsListView");

					Intent intent = new Intent(SavedJobsScreen.this, com.nortevia.beyond2.canadian.DetailedJob.class);

					intent.putExtras(b);
					startActivity(intent);
				} else {
					new Utility();
					Utility.show_alert("Alert", "There was some problem with connection. Please try again later.", SavedJobsScreen.this);
				}
			}
		});

	}

	/**
	 * Reads every saved job through a fresh DBAdapter_SavedJob and rebuilds listJOB. Cursor
	 * columns 0 to 6 are title, job id, location, company, URL, latitude and longitude. It also
	 * toggles the edit button and the empty message and schedules the adapter swap. It is called
	 * at startup and after each successful delete.
	 */
	public void addDatabaseRowToList() {

		// A new list is built each time rather than cleared, so the adapter set by an earlier call
		// keeps its old list until the posted Runnable replaces it.
		listJOB = new ArrayList<JOB>();

		DBAdapter_SavedJob db = new DBAdapter_SavedJob(this);

		db.open();

		Cursor c = db.getAllValues();

		System.out.println("No of rows in cursor:" + c.getCount());

		String title;
		String companyname;
		String location;
		String url;
		String latitude;
		String longitude;
		String jobid;

		// The do-while is entered only when the count is above zero, so the first row is read only
		// after moveToFirst has landed on a real row.
		c.moveToFirst();
		if (c.getCount() > 0) {
			// The edit button shows only when at least one job is saved, e.g. it is hidden after
			// the last job is deleted and the list reloads.
			btnEditJob.setVisibility(View.VISIBLE);
			do {

				title = c.getString(0);
				System.out.println("Stored  TITLE:" + title);

				jobid = c.getString(1);
				System.out.println("Stored  JOBID:" + jobid);

				location = c.getString(2);
				System.out.println("Stored  LOCATION:" + location);

				companyname = c.getString(3);
				System.out.println("Stored  COMPANY:" + companyname);

				url = c.getString(4);
				System.out.println("Stored  URL:" + url);

				latitude = c.getString(5);

				longitude = c.getString(6);
				System.out.println("Latitude:" + longitude);

				// Constructor order differs from column order: the id comes first, then title,
				// URL, company and location, three empty strings, and the coordinates last.
				listJOB.add(new JOB(jobid, title, url, companyname, location, "", "", "", latitude, longitude));

			} while (c.moveToNext());
		} else {
			btnEditJob.setVisibility(View.GONE);
		}

		// The adapter is created later on the handler's thread, which is the thread onCreate ran
		// on. It reads listJOB when it runs, not when it is posted.
		handler.post(new Runnable() {

			public void run() {
				adapter = new JobsAdapter(SavedJobsScreen.this, listJOB, "savejob", theme_font_color, "#cccccc");
				listsavedjob.setAdapter(adapter);

			}

		});
		// INVISIBLE keeps the message's space in the layout when jobs exist, unlike GONE.
		if (c.getCount() == 0) {
			nosavedjob.setVisibility(View.VISIBLE);
		} else {
			nosavedjob.setVisibility(View.INVISIBLE);
		}
		// The cursor is closed before the adapter it came from.
		c.close();
		db.close();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		System.out.println("onConfigurationChanged");
	}

	@Override
	public String keywords() {
		return null;
	}

	public String query() {
		return null;
	}

	@Override
	public void onAdClick(MobclixAdView adView) {

	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String keyName) {

	}

	/**
	 * A failure from either banner hides both of them.
	 */
	@Override
	public void onFailedLoad(MobclixAdView adView, int errorCode) {

		adview_banner_bottom.setVisibility(View.GONE);
		adview_banner_top.setVisibility(View.GONE);
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView adView) {

		// A success on either banner shows both again, reversing any earlier failure.
		adview_banner_bottom.setVisibility(View.VISIBLE);
		adview_banner_top.setVisibility(View.VISIBLE);
	}

	/**
	 * Applies this screen's label rows by case-insensitive name. It sets the header text and
	 * color, the home button's visibility, the empty-list text and the strings used by the
	 * dialogs, toasts and edit hint. An exception on any row, such as a null top_bar_text_color
	 * reaching parseColor, ends the loop through the catch, so later rows are not applied.
	 */
	private void getAllLables(SQLiteDatabase database) {
		try {
			List<DTO> labelAttribute = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, database);
			for (DTO dto : labelAttribute) {
				final AttributeTableDTO attributeTable = (AttributeTableDTO) dto;

				if (attributeTable.getName().equalsIgnoreCase("HEADING_TXT")) {
					header = attributeTable.getValue();
					headerTV.setText(header);
					headerTV.setTextColor(Color.parseColor(top_bar_text_color));
				}
				if (attributeTable.getName().equalsIgnoreCase("HOME_BUTTON")) {
					// Any value other than "true", ignoring case, hides the home button; e.g.
					// "TRUE" shows it and "yes" hides it.
					if (!(attributeTable.getValue().equalsIgnoreCase("true"))) {
						homeButton.setVisibility(View.GONE);
					} else {
						homeButton.setVisibility(View.VISIBLE);

					}
				}
				if (attributeTable.getName().equalsIgnoreCase("TOAST_MESSAGES_SUCCESS")) {
					TOAST_MESSAGES_SUCCESS = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase("JOB_DELETE_ALERT")) {
					JOB_DELETE_ALERT = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase("SUCCESS_ALERT")) {
					SUCCESS_ALERT = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase("TOAST_MESSAGES_FAILED")) {
					TOAST_MESSAGES_FAILED = attributeTable.getValue();
				}

				if (attributeTable.getName().equalsIgnoreCase("NO_RESULT_FOUND_TEXT")) {
					nosavedjob.setText(attributeTable.getValue());
				}

				if (attributeTable.getName().equalsIgnoreCase("DELETE_HISTORY_TEXT")) {
					DELETE_HISTORY_TEXT = attributeTable.getValue();

				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks name/value rows and copies the known names into fields, ignoring case. It also colors
	 * the empty message directly and writes the GA id into Utility. Any exception, such as a color
	 * string that parseColor rejects, ends the loop through the catch, so rows after it are not
	 * applied.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase database) {
		try {
			List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(database);
			for (DTO dto : generalSettingList) {
				GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) dto;
				if (generalSettingTable.get_name().equalsIgnoreCase("top_bar_color")) {
					top_bar_color = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase("top_bar_text_color")) {
					top_bar_text_color = generalSettingTable.get_value();
					Log.e("SUccess", "success");

				}

				if (generalSettingTable.get_name().equalsIgnoreCase("theme_font_color")) {
					// The same name is matched twice. This first match colors the empty-list text
					// at once, and the next stores the value for the adapter that
					// addDatabaseRowToList builds.
					nosavedjob.setTextColor(Color.parseColor(generalSettingTable.get_value()));

				}
				if (generalSettingTable.get_name().equalsIgnoreCase("theme_font_color")) {
					theme_font_color = generalSettingTable.get_value();

				}
				
				if (generalSettingTable.get_name().equalsIgnoreCase("flurry_id")) {
					flurry_id = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase("mobclix_id_status")) {
					_mobclix_id_status = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase("flurry_id_status")) {
					flurry_id_status = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id_status")) {
					ga_status = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id")) {
					// The id goes into the static Utility field, not into the application's GA
					// property id, which that class reads from its own preferences.
					Utility._gaid = generalSettingTable.get_value();

				}
				
				if (generalSettingTable.get_name().equalsIgnoreCase("flurry_ads_id")) {
					flurry_ads_id = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase("flurry_ads_id_status")) {
					flurry_ads_id_status = generalSettingTable.get_value();

				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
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
		return false;
	}

	/**
	 * Nothing happens on a failed fetch; the Flurry layouts keep the visibility set in onCreate.
	 */
	@Override
	public void spaceDidFailToReceiveAd(String arg0) {

	}

}
