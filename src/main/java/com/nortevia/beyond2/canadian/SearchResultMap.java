/*
 * Shows a list of map search results on a screen themed from stored settings. onCreate binds the
 * views, then loads the general settings (theme colors and the analytics id) before the screen's
 * labels, because the label step reuses the top bar color and text color read first. onResume
 * builds the list adapter from MapViewScreen.mapPinList, using the font color and list background
 * read earlier. The home button logs the click to two analytics services, opens the home grid and
 * finishes this screen.
 */
package com.nortevia.beyond2.canadian;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dbframework.DataHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.Utility;

public class SearchResultMap extends Activity {

	Handler handler1 = new Handler();
	private ListView jobsearchlist = null;
	private ImageButton homeImageButton;
	TextView searchResultsTV;
	/**
	 * Screen key that selects this screen's rows from the attribute table.
	 */
	private int _screen_id = 12;
	/**
	 * Stays empty unless a BACKGROUND_COLOR attribute is found, and is then passed to the adapter
	 * as is.
	 */
	private String listBackgroundColor = "";
	String TOAST_MESSAGES_SUCCESS, TOAST_MESSAGES_FAILED;
	private DBHandler dbHandler;
	private DataHandler db;
	/**
	 * Filled from the general settings; any name not present leaves its field null.
	 */
	public String theme_font_style, theme_font_color, top_bar_color,
	top_bar_text_color, botton_text_color, botton_color;
	private View headerLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jobsearch_list_map);
		headerLayout = findViewById(R.id.searchResultHeaderLayout);
		dbHandler = DBHandler.getInstance(this);
		db = new DataHandler(this);
		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		jobsearchlist = (ListView) findViewById(android.R.id.list);
		searchResultsTV = (TextView) findViewById(R.id.searchResultsTV);
		headerLayout = findViewById(R.id.searchResultHeaderLayout);
		// Must run before getAllLables, which reads top_bar_color and top_bar_text_color set here.
		getGeneralSettingsFromDataBase();
		getAllLables();
		homeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication.getGaTracker()
						.send(MapBuilder.createEvent("Home Button Clicked",
						"Clicked", "Home Button", null).build());
				Intent objIntent = new Intent(SearchResultMap.this,
						HomeGridScreen.class);
				startActivity(objIntent);
				// Finishing removes this screen from the back stack, so going back from home does
				// not return here.
				finish();

			}
		});
	}

	public void getGeneralSettingsFromDataBase() {
		try
		{
			List<DTO> settings = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(dbHandler.getDBObject(0));

			// Each setting is matched by name, ignoring case, so a later duplicate name overwrites
			// the earlier value.
			for (DTO dto : settings) {
				GenralSettingsDTO gs = (GenralSettingsDTO) dto;
				if (gs.get_name().equalsIgnoreCase("theme_font_style")) {
					theme_font_style = gs.get_value();
				}
				if (gs.get_name().equalsIgnoreCase("theme_font_color")) {
					theme_font_color = gs.get_value();
				}
				if (gs.get_name().equalsIgnoreCase("top_bar_color")) {
					top_bar_color = gs.get_value();
					// parseColor throws on a malformed value, and the outer catch then ends the
					// loop, so later settings are skipped.
					if (top_bar_color != null) {
						headerLayout.setBackgroundColor(Color
								.parseColor(top_bar_color));
					}
				}
				if (gs.get_name().equalsIgnoreCase("top_bar_text_color")) {
					top_bar_text_color = gs.get_value();

				}
				if (gs.get_name().equalsIgnoreCase("button_color")) {
					botton_color = gs.get_value();
				}
				if (gs.get_name().equalsIgnoreCase("button_text_color")) {
					botton_text_color = gs.get_value();
				}
				if (gs.get_name().equalsIgnoreCase("google_analytic_id")) {
					// Stored in a static field, so it is visible to any other code that reads
					// Utility._gaid.
					Utility._gaid = gs.get_value();
				}
			}
		}catch(Exception e)
		{
			// Any failure, such as a null name or a bad color, is only printed, and fields not yet
			// reached keep their defaults.
			e.printStackTrace();
		}
	}

	private void getAllLables() {
		try
		{
			// Repeats the header coloring already applied while the settings were read.
			if (top_bar_color != null) {
				headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
			}

			List<DTO> lstAttributeTableDTO = AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id,
							(dbHandler.getDBObject(0)));
			for (DTO dto : lstAttributeTableDTO) {
				AttributeTableDTO record = (AttributeTableDTO) dto;
				if (record.getName().equalsIgnoreCase("HEADING_TXT")) {

					// Has its own try, so a missing or invalid text color neither stops the
					// heading text from being set nor ends the loop.
					try {
						searchResultsTV.setTextColor(Color.parseColor(top_bar_text_color));
					} catch (Exception e) {
						e.printStackTrace();
					}
					searchResultsTV.setText(record.getValue());
				}
				if (record.getName().equalsIgnoreCase("HOME_BUTTON")) {
					// Any value other than "true" (ignoring case) hides the home button.
					if (record.getValue().equalsIgnoreCase("true"))
						homeImageButton.setVisibility(View.VISIBLE);
					else
						homeImageButton.setVisibility(View.GONE);
				}

				if (record.getName().equalsIgnoreCase("TOAST_MESSAGES_SUCCESS")) {
					TOAST_MESSAGES_SUCCESS = record.getValue();
				}
				if (record.getName().equalsIgnoreCase("TOAST_MESSAGES_FAILED")) {
					TOAST_MESSAGES_FAILED = record.getValue();
				}

				if (record.getName().equalsIgnoreCase("BACKGROUND_COLOR")) {
					listBackgroundColor = record.getValue();
				}

			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built in onResume, so the list is rebuilt from the current static pin list each time the
		// screen returns to the foreground.
		JobsAdapterMap jobsadapter = new JobsAdapterMap(this,
				MapViewScreen.mapPinList, theme_font_color,
				listBackgroundColor);
		System.out.println("JOBS ADAPTER:" + jobsadapter);
		jobsearchlist.setAdapter(jobsadapter);

	}
}
