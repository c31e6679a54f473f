/*
 * Shows a web page in an in-app browser, or hands it to an outside viewer, under a header bar
 * whose title comes from the "Header" intent extra and whose colours come from stored general
 * settings. onCreate reads those settings, styles the header and then either opens a YouTube
 * address with an ACTION_VIEW intent or loads the "url" extra in the WebView behind a progress
 * dialog. onStart and onStop bracket the analytics sessions, using the Flurry id that onCreate
 * loaded. The home button returns to the home grid and closes this screen.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.Utility;

import java.util.Iterator;
import java.util.List;

public class WebActivity extends Activity {

	private WebView webView;
	private ImageButton homeImageButton;

	String url = "";
	GoogleAnalytics myInstance;
	Tracker newTracker;
	private String flurry_id;
	private String ga_status;
	DBHandler dbHandler;
	SQLiteDatabase db;
	private String top_bar_color;
	private String top_bar_text_color;
	private ProgressDialog progressDialog;
	TextView headerTv;
	private View headerLayout;
	private String header;
	boolean youtube;

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// onStart runs after onCreate, so flurry_id already holds the value read from the
			// settings table. Any analytics failure is only printed, so the screen still opens.
			EasyTracker.getInstance(this).activityStart(this);

			SeachJobApplication.getGaTracker().send(
					MapBuilder.createAppView().build());

			// FlurryAnalytics onStartSession.
			FlurryAgent.onStartSession(this, flurry_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();

					}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webactivity);
		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		headerLayout = findViewById(R.id.web_headerLayout);
		headerTv = (TextView) findViewById(R.id.web_headerTv);
		webView = (WebView) findViewById(R.id.web);
		dbHandler=DBHandler.getInstance(this);
		url = getIntent().getStringExtra("url");
		header = getIntent().getStringExtra("Header");
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		// The settings come from the handler's database when it has records. Otherwise the
		// database file is opened directly by path, read once and closed straight away.
		if (generalSettingList!=null&&generalSettingList.size()!=0){
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
		}else{
			db=SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getGeneralSettingsFromDataBase(db);
			db.close();
		}

		// "&cd" is the screen name parameter, so the app-view hit sent in onStart is tagged
		// "Social Pages".
		SeachJobApplication.getGaTracker().set("&cd", "Social Pages");

		headerTv.setText(header);
	// The header keeps its layout colours unless a top bar colour was stored.
	if (top_bar_color != null) {
			headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
			headerTv.setTextColor(Color.parseColor(top_bar_text_color));

		}
		if (url != null && !url.equalsIgnoreCase("")) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(true);
			progressDialog.show();
			
			// YouTube links are handed to an external viewer instead of the WebView.
			if (url != null && (url.contains("youtube")
					|| url.contains("Youtube") || url.contains("YouYube"))) {
				// The flag tells onResume to close this screen once the user returns from the
				// outside viewer.
				youtube = true;
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			} else {
				
					youtube = false;
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings()
						.setUserAgentString(
								"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, likeGecko) Version/4.0 Mobile Safari/530.17");
				// Returning true after loading the link in the same view keeps followed links
				// inside the app rather than opening another browser.
				webView.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {

						// The check lets this callback run more than once, for example on
						// redirects, without dismissing a dialog that is no longer showing.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					}

				});
				webView.loadUrl(url);

			}

		} else {
			// A null or empty address creates no progress dialog and loads nothing.
			Utility.show_alert("", "Not a Valid Url.", this);

		}

		homeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder.createEvent("Home Button Clicked",
								"Clicked", "Home Button", null).build());
				Intent intent = new Intent(WebActivity.this,
						HomeGridScreen.class);
				
				startActivity(intent);
				// Finishing means Back from the home grid does not return to this page.
				finish();
			}
		});

	}
	public void getGeneralSettingsFromDataBase(SQLiteDatabase database) {
		/**
		 * Reads the top bar colours and analytics ids from the general settings.
		 */
		try {
			// Every record is checked against each known name, ignoring case, so a later duplicate
			// name overwrites an earlier value. Any exception stops the loop, and fields set
			// before it keep their values. The Google Analytics id is written to a static field on
			// Utility and is shared with other screens.
			List<DTO> data_list = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(database);
			Iterator<DTO> itr_data = data_list.iterator();

			while (itr_data.hasNext()) {
				GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) itr_data
						.next();
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_color")) {
					top_bar_color = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_text_color")) {
					top_bar_text_color = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase("flurry_id")) {
					flurry_id = generalSettingTable.get_value();

				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"google_analytic_id_status")) {
					ga_status = generalSettingTable.get_value();

				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"google_analytic_id")) {
					Utility._gaid = generalSettingTable.get_value();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onResume() {
		// Close once the user comes back from the external YouTube viewer.
		if(youtube){
		// The dialog is not null here because the flag is set only after the dialog has been
		// created.
		progressDialog.dismiss();
		finish();
		}
		super.onResume();
	}
}
