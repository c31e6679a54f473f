/*
 * Shows a configurable About Us screen: texts, colours, visibility flags and service ids come from
 * the local SQLite tables, and the social icons, their links and the privacy policy link come from
 * a server call. onCreate loads general settings first, then the labels for this screen, and only
 * then applies the flags and colours that those loads filled into fields. The server request runs
 * on a worker thread, and its results reach the views through the main-thread Handler. The click
 * listeners read the URL and header fields that the fetch leaves behind, and open them in
 * WebActivity. Analytics and UserVoice calls are wrapped so that their failures never stop the
 * screen.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUsScreen extends Activity {
	/**
	 * Passed to getAttributesByScreen so that only the label rows keyed to this screen are read.
	 */
	private int _screen_id = 7;
	private TextView headerTV;
	private TextView aboutUsParag;
	private Button contactUsButton;
	Button postIdeaButton;
	private ImageButton homeImageButton;
	/**
	 * Colour strings read from general settings and fed to Color.parseColor; an empty value means
	 * no colour override for most views.
	 */
	public String botton_text_color = "";
	public String botton_color = "";
	public String top_bar_text_color = "";
	public String top_bar_color = "";
	public String theme_font_color = "";
	String logolink = "";
	String linkedinlink = "";
	String logolink_status = "";
	private String resolution = "";
	private String finalResol = "";
	String fbButton = "";
	String twitterButton = "";
	String LinkedButoon = "";
	/**
	 * URL and title pairs filled in by the server response and read later by the social click
	 * listeners; they stay empty until the fetch succeeds.
	 */
	String fbUrl = "";
	String twitterUrl = "";
	String linkedInUrl = "";
	String fbHeader = "";
	String twitterHeader = "";
	String linkedInHeader = "";
	private Handler handler;
	private MyProgressDialog progress;
	/**
	 * Rebuilt on each getSocilMenuItems call from the server's data array; the Runnable posted by
	 * that call reads it on the main thread.
	 */
	List<SocialData> aboutUsList;
	private DBHandler dbHandler;
	SQLiteDatabase db;
	ImageLoader imageLoader;
	public ImageView logo;
	ImageView facebookBtn, linkedinBtn, twitterBtn;
	private LinearLayout facebookLayout, linkedinLayout, twitterLayout;
	TextView placedTV,version_Text;
	private View headerLayout;
	private String flurry_id = "";
	private String ga_status = "";
	private String TEXT_JUSTIFICATION = "";
	private LinearLayout linearLayout;
	private String PRIVATE_POLICY_BUTTON = "";
	private String PRIVATE_POLICY_BUTTON_STATUS = "";
	private String privacyPolicyLink = "";
	private String privatePolicyHeader = "";
	private String NOT_VALID_URL_ALERT = "";
	private TextView privacyPolicyTV;
	GoogleAnalytics myInstance;
	Tracker newTracker;
	String uservoicesdk_site = "";

	/**
	 * onStart runs after onCreate, so flurry_id has already been loaded from settings when the
	 * Flurry session begins. It also sends a Google Analytics app view tagged with the screen name
	 * set in onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			
			EasyTracker.getInstance(this).activityStart(this); 
			
			// Google Analytics
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createAppView().build());

			// Flurry
			FlurryAgent.onStartSession(this, flurry_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ends the tracker and Flurry sessions opened in onStart, so each start has a matching stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			
			EasyTracker.getInstance(this).activityStop(this);
			
			FlurryAgent.onEndSession(AboutUsScreen.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters here: the settings and labels are loaded before any code reads the fields they
	 * fill, such as the privacy flag, the justification, the logo status, the top bar colour and
	 * the UserVoice site. Setting up a view before that load would only ever see the empty
	 * defaults.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us_screen);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		FlurryAgent.onPageView();
		headerTV = (TextView) findViewById(R.id.aboutUs_header);

		aboutUsParag = (TextView) findViewById(R.id.textView2);

		linearLayout = (LinearLayout) findViewById(R.id.aboutUsLayout);

		logo = (ImageView) findViewById(R.id.beyondLogo);
		privacyPolicyTV = (TextView) findViewById(R.id.privacyPolicyTV);
		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		contactUsButton = (Button) findViewById(R.id.contact_us_Button);
		contactUsButton.setOnClickListener(ContactUsOnClickListener);

		postIdeaButton = (Button) findViewById(R.id.ideaButton);
		postIdeaButton.setOnClickListener(postIdeaOnClickListener);

		facebookBtn = (ImageView) findViewById(R.id.facebookImageButton);
		twitterBtn = (ImageView) findViewById(R.id.twitterImageButton);
		linkedinBtn = (ImageView) findViewById(R.id.linkedInImageButton);

		facebookLayout = (LinearLayout) findViewById(R.id.facebookLayout);
		twitterLayout = (LinearLayout) findViewById(R.id.twitterLayout);
		linkedinLayout = (LinearLayout) findViewById(R.id.linkedInLayout);

		headerLayout = findViewById(R.id.aboutUsHaeder);
		placedTV = (TextView) findViewById(R.id.placedTV);
		placedTV.setVisibility(View.INVISIBLE);

		
		  // The version label is fixed text here and is not read from settings.
		  version_Text = (TextView) findViewById(R.id.versionTxt);
			version_Text.setText("App Version : 3.0");
			version_Text.setTextColor(Color.parseColor("#2368a1"));


		// Created on the main thread, so Runnables posted to it from the worker thread run on the
		// UI thread and may touch views.
		handler = new Handler();

		// Settings come before labels because getAllLables colours views with the theme and button
		// colours that getGeneralSettingsFromDataBase stores in fields.
		dbHandler = DBHandler.getInstance(AboutUsScreen.this);
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> allLabelsList = AttributeTableDAO.getInstance().getallLabels(dbHandler.getDBObject(0));
		// If either table read through the shared DBHandler connection is empty, both loads fall
		// back to opening the database file directly. Each load gets its own open and close.
		if ((generalSettingList == null || generalSettingList.size() == 0) || (allLabelsList == null || allLabelsList.size() == 0)) {
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getGeneralSettingsFromDataBase(db);
			db.close();
			db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);
			db.close();
		} else {
			// Both tables have rows, so both loads reuse the DBHandler connection instead of
			// opening the file.
			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));
		}
		
		try {
			
			// uservoicesdk_site comes from settings; if it is missing or rejected, the exception
			// is swallowed and UserVoice stays uninitialised for the contact and idea buttons.
			Config config = new Config(uservoicesdk_site);
			UserVoice.init(config, AboutUsScreen.this);
			
		} catch (Exception e1) {
		}
		
		// Force the overflow menu to be used even on devices with a hardware menu key
		try {
            // Writes false into ViewConfiguration's private static menu-key flag through
            // reflection. If the field does not exist on a platform version, the
            // NoSuchFieldException is ignored.
            ViewConfiguration viewConfig = ViewConfiguration.get(AboutUsScreen.this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null)
            {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(viewConfig, false);
            }
        }catch (Exception ex) {
            // Ignore
        }
		
		try {
			// The value is compared as text, so only "true" in any letter case shows the link; any
			// other value, or an empty one, hides it.
			if (PRIVATE_POLICY_BUTTON_STATUS.equalsIgnoreCase("true")) {
				privacyPolicyTV.setVisibility(View.VISIBLE);
				privacyPolicyTV.setClickable(true);
			} else {
				privacyPolicyTV.setVisibility(View.GONE);
				privacyPolicyTV.setClickable(false);
			}
		} catch (Exception e1) {
		}

		
		try {
			// Underlines the label text over its full length. If the label row was absent, the
			// empty string yields an empty underlined span.
			SpannableString content = new SpannableString(PRIVATE_POLICY_BUTTON);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			privacyPolicyTV.setText(content);
			privacyPolicyTV.setTextColor(Color.parseColor("#2368a1"));
		} catch (Exception e1) {
		}

		try {
			// The underlined text is set, but the view was made INVISIBLE above, so it only
			// responds once something makes it visible.
			SpannableString content = new SpannableString("Placed TOS");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			placedTV.setText(content);
			placedTV.setTextColor(Color.parseColor("#2368a1"));
		} catch (Exception e1) {
		}

		// Sets the screen name on the shared tracker so that the app view sent in onStart is
		// attributed to this screen.
		SeachJobApplication.getGaTracker().set("&cd", "About_Us Screen");

		privacyPolicyTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Privacy Policy Link Clicked",
								"Clicked", "Privacy Policy Link Clicked", null)
								.build());
				try {
					// privacyPolicyLink is filled only when the server returns a menu item with id
					// "12". Before the fetch completes, or if it fails, a tap shows the
					// NOT_VALID_URL_ALERT label instead of opening a page.
					if (privacyPolicyLink.equalsIgnoreCase("")) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Utility.show_alert("", NOT_VALID_URL_ALERT,
										AboutUsScreen.this);
							}
						});
					} else {
						Intent intent = new Intent(AboutUsScreen.this,
								WebActivity.class);
						intent.putExtra("url", privacyPolicyLink);
						intent.putExtra("Header", privatePolicyHeader);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		// The match ignores case, and any unrecognised or empty value falls back to LEFT. If the
		// value is null, equalsIgnoreCase throws, and the catch also applies LEFT.
		try {
			// Align Text
			if (TEXT_JUSTIFICATION.equalsIgnoreCase("Center")) {
				aboutUsParag.setGravity(Gravity.CENTER);
				linearLayout.setGravity(Gravity.CENTER);

			} else if (TEXT_JUSTIFICATION.equalsIgnoreCase("Left")) {
				aboutUsParag.setGravity(Gravity.LEFT);
				linearLayout.setGravity(Gravity.LEFT);
			} else if (TEXT_JUSTIFICATION.equalsIgnoreCase("Right")) {
				aboutUsParag.setGravity(Gravity.RIGHT);
				linearLayout.setGravity(Gravity.RIGHT);
			} else if (TEXT_JUSTIFICATION.equalsIgnoreCase("CenterVertical")) {
				aboutUsParag.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			} else if (TEXT_JUSTIFICATION
					.equalsIgnoreCase("CenterHorizontal")) {
				aboutUsParag.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				aboutUsParag.setGravity(Gravity.LEFT);
				linearLayout.setGravity(Gravity.LEFT);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			aboutUsParag.setGravity(Gravity.LEFT);
			linearLayout.setGravity(Gravity.LEFT);
		}
		try {
			// The logo shows and responds to taps only when LOGO_LINK_STATUS is "true", ignoring
			// case.
			if (logolink_status.equalsIgnoreCase("true")) {
				logo.setVisibility(View.VISIBLE);
				logo.setClickable(true);
			} else {
				logo.setVisibility(View.GONE);
				logo.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		// The width is mapped to a "width_height" key sent as the resolution parameter. For
		// example, 480 becomes "480_800", and 600 is mapped to "720_1280". Any width not listed
		// leaves finalResol empty.
		int width = d.getWidth();

		resolution = Integer.toString(width);

		if (width == 240) {
			finalResol = resolution + "_" + "320";
		}
		if (width == 320) {
			finalResol = resolution + "_" + "480";
		}
		if (width == 480) {
			finalResol = resolution + "_" + "800";
		}
		if (width == 720) {
			finalResol = resolution + "_" + "1280";
		}
		if (width == 800) {
			finalResol = resolution + "_" + "1200";
		}
		if (width == 1080) {
			finalResol = resolution + "_" + "1920";
		}
		if (width == 600) {
			finalResol = "720_1280";
		}

		try {
			// Only null is excluded here; an empty or unparsable colour throws from parseColor,
			// the catch swallows it, and the layout keeps its default background.
			if (top_bar_color != null) {
				headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
			}
		} catch (Exception e1) {
		}

		// These listeners read fbUrl, twitterUrl and linkedInUrl when tapped, so a tap before the
		// fetch finishes opens WebActivity with an empty URL.
		facebookBtn.setOnClickListener(facebookOnClickListener);
		twitterBtn.setOnClickListener(twitterOnClickListener);
		linkedinBtn.setOnClickListener(linkedInOnClickListener);
		// The dialog is shown on the main thread, then dismissed from the worker thread below or
		// from the Runnable that getSocilMenuItems posts, whichever finds it still showing.
		progress = MyProgressDialog.show(AboutUsScreen.this, null, null, true,
				true, null);
		// Network I/O is kept off the main thread. A failed connectivity check only posts an
		// alert, and no request is made.
		new Thread(new Runnable() {
			public void run() {

				if (!Utility.chkNetworkStatus(AboutUsScreen.this)) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Utility.show_alert(
									"Alert",
									"There was some problem with connection. Please try again later.",
									AboutUsScreen.this);
						}
					});

				} else {
					getSocilMenuItems();
				}
				// Runs after getSocilMenuItems returns. The success Runnable it posts also
				// dismisses the dialog, and the isShowing check keeps a second dismiss from
				// running.
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}

			}

		}).start();
		// Opens logolink with whichever app handles ACTION_VIEW. If the link is empty or no app
		// can handle it, the exception is printed, and the analytics events are still logged.
		logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(logolink));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

				FlurryAgent.logEvent("Logo icon Clicked");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder.createEvent("App Logo icon Clicked",
								"Clicked", "App Logo icon Clicked", null)
								.build());

			}
		});

		// Shows the fixed terms dialog built by MyOtherAlertDialog.
		placedTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyOtherAlertDialog.create(AboutUsScreen.this).show();

			}
		});
		// Starts HomeGridScreen without finishing this activity, so Back returns here.
		homeImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AboutUsScreen.this,
						HomeGridScreen.class);
				startActivity(intent);

				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder.createEvent("Home Button Clicked",
								"Clicked", "Home Button Clicked", null).build());
			}
		});

	}

	/**
	 * Hands off to UserVoice's contact form, which depends on the UserVoice.init call in onCreate,
	 * and then logs the tap to Flurry and Google Analytics.
	 */
	View.OnClickListener ContactUsOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			UserVoice.launchContactUs(AboutUsScreen.this);

			FlurryAgent.logEvent("Contact Us Button Clicked");
			SeachJobApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("Contact Us Button Clicked",
							"Clicked", "Contact Us Button Clicked", null)
							.build());
		}
	};

	/**
	 * Same pattern as the contact listener, but it opens UserVoice's idea form.
	 */
	View.OnClickListener postIdeaOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			UserVoice.launchPostIdea(AboutUsScreen.this);

			FlurryAgent.logEvent("Post Idea Button Clicked");
			SeachJobApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("Post an Idea Button Clicked",
							"Clicked", "Post an Idea Button Clicked", null)
							.build());
		}
	};

	/**
	 * Applies each label row for screen 7 to its view, and stores the flag and text values that
	 * onCreate and the server Runnable read later. A row's name is matched against every known
	 * key, ignoring case, and unknown names are ignored. An exception that no inner try catches
	 * ends the loop, so the remaining rows are not applied.
	 */
	private void getAllLables(SQLiteDatabase db) {

		try {

			// A single loader is created here for the logo image; getSocilMenuItems creates its
			// own loader for each social icon.
			imageLoader = new ImageLoader(AboutUsScreen.this);
			List<DTO> allLabels = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, db);
			for (DTO dto : allLabels) {
				AttributeTableDTO table = (AttributeTableDTO) dto;
				// The header colour is wrapped in its own try, so an unparsable top_bar_text_color
				// leaves the default colour but still sets the heading text.
				if (table.getName().equalsIgnoreCase("HEADING_TXT")) {

					try {
						if (top_bar_text_color != null) {
							headerTV.setTextColor(Color
									.parseColor(top_bar_text_color));
						}
					} catch (Exception e1) {
					}

					headerTV.setText(table.getValue());
				}
				if (table.getName().equalsIgnoreCase("HOME_BUTTON")) {

					// Any value other than "true" hides the home button, including an empty one; a
					// null value throws and ends the label loop.
					if (!table.getValue().equalsIgnoreCase("true")) {
						homeImageButton.setVisibility(View.GONE);
					} else {
						homeImageButton.setVisibility(View.VISIBLE);
					}
				}
				if (table.getName().equalsIgnoreCase("ABOUT_US_PARAGRAPH")) {
					if (table.getValue() != null) {
						aboutUsParag.setText(table.getValue());
					}
					// Unlike the header, this parseColor is not wrapped, so an unparsable
					// theme_font_color throws out of the loop and skips the labels that follow.
					if (theme_font_color != null && !theme_font_color.equalsIgnoreCase("")) {
						aboutUsParag.setTextColor(Color.parseColor(theme_font_color));
					}
				}
				if (table.getName().equalsIgnoreCase("CONTACT_BUTTON")) {
					if (table.getValue() != null) {
						contactUsButton.setText(table.getValue());
					}
					if (botton_text_color != null && !botton_text_color.equalsIgnoreCase("")) {
						contactUsButton.setTextColor(Color.parseColor(botton_text_color));
					}
					if (botton_color != null && !botton_color.equalsIgnoreCase("")) {
						contactUsButton.setBackgroundColor(Color.parseColor(botton_color));
					}
				}
				
				// The idea button checks its colours only for null, so an empty colour throws from
				// parseColor. This try swallows the error and leaves the button's default colours.
				try {
					if (table.getName().equalsIgnoreCase("POST_AN_IDEA")) {
						if (table.getValue() != null) {
							postIdeaButton.setText(table.getValue());
						}
						if (botton_text_color != null) {
							postIdeaButton.setTextColor(Color.parseColor(botton_text_color));
						}
						if (botton_color != null) {
							postIdeaButton.setBackgroundColor(Color.parseColor(botton_color));
						}
					}
				} catch (Exception e) {
				}

				// The URL is also stored as the view's tag next to the image load.
				if (table.getName().equalsIgnoreCase("LOGO_URL")) {
					String url = table.getValue();

					if (url != null) {
						imageLoader.DisplayImage(url, AboutUsScreen.this, logo);
						logo.setTag(url);
					}
				}

				if (table.getName().equalsIgnoreCase("LOGO_LINK")) {

					logolink = table.getValue();

				}
				if (table.getName().equalsIgnoreCase("LOGO_LINK_STATUS")) {

					logolink_status = table.getValue();

				}
				// The LINKEDIN_BUTTON value lands in both linkedinlink and LinkedButoon; the
				// server Runnable reads linkedinlink to show or hide the LinkedIn row.
				if (table.getName().equalsIgnoreCase("LINKEDIN_BUTTON")) {
					linkedinlink = table.getValue();

				}
				if (table.getName().equalsIgnoreCase("FACEBOOK_BUTTON")) {
					fbButton = table.getValue();

				}
				if (table.getName().equalsIgnoreCase("TWITTER_BUTTON")) {
					twitterButton = table.getValue();
				}
				if (table.getName().equalsIgnoreCase("LINKEDIN_BUTTON")) {
					LinkedButoon = table.getValue();
				}
				if (table.getName().equalsIgnoreCase("TEXT_JUSTIFICATION")) {
					TEXT_JUSTIFICATION = table.getValue();

				}
				if (table.getName().equalsIgnoreCase("PRIVATE_POLICY_BUTTON")) {
					PRIVATE_POLICY_BUTTON = table.getValue();

				}
				
				if (table.getName().equalsIgnoreCase("PRIVATE_POLICY_BUTTON_STATUS")) {
					PRIVATE_POLICY_BUTTON_STATUS = table.getValue();

				}
				if (table.getName().equalsIgnoreCase("NOT_VALID_URL_ALERT")) {
					NOT_VALID_URL_ALERT = table.getValue();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Copies known setting names, matched ignoring case, into fields of this activity, and copies
	 * the analytics id into the static Utility._gaid, which other code can see. Later rows with
	 * the same name overwrite earlier ones. A null list or a null name throws, and the outer catch
	 * then stops at that row.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase db) {
		try {

			List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(db);
			for (DTO dto : generalSettingList) {
				GenralSettingsDTO setting = (GenralSettingsDTO) dto;
				if (setting.get_name().equalsIgnoreCase("theme_font_color")) {
					theme_font_color = setting.get_value();
				}
				if (setting.get_name().equalsIgnoreCase("top_bar_color")) {
					top_bar_color = setting.get_value();
				}
				if (setting.get_name().equalsIgnoreCase("top_bar_text_color")) {
					top_bar_text_color = setting.get_value();
				}
				if (setting.get_name().equalsIgnoreCase("button_color")) {
					botton_color = setting.get_value();

				}
				if (setting.get_name().equalsIgnoreCase("button_text_color")) {
					botton_text_color = setting.get_value();

				}
				if (setting.get_name().equalsIgnoreCase("flurry_id")) {
					flurry_id = setting.get_value();

				}
				if (setting.get_name().equalsIgnoreCase(
						"google_analytic_id_status")) {
					ga_status = setting.get_value();

				}
				if (setting.get_name().equalsIgnoreCase("google_analytic_id")) {
					Utility._gaid = setting.get_value();

				}
				
				
				try {
	                if (setting.get_name().equalsIgnoreCase("uservoicesdk_site")) {
	                	uservoicesdk_site = setting.get_value();

					}
				} catch (Exception e) {
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Analytics and navigation sit in separate try blocks, so a tracking failure does not stop the
	 * page from opening.
	 */
	View.OnClickListener facebookOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			try {
				FlurryAgent.logEvent("Facebook Button Clicked");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder.createEvent(
								"Facebook Button Clicked", "Clicked",
								"Facebook Button Clicked", null).build());
			} catch (Exception ex) {

			}
			try {

				Intent intent10 = new Intent(AboutUsScreen.this,
						WebActivity.class);

				// WebActivity receives the URL under "url" and the title under "Header"; every
				// page opened from this screen uses the same two keys.
				intent10.putExtra("url", fbUrl);
				intent10.putExtra("Header", fbHeader);
				startActivity(intent10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener twitterOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			try {
				FlurryAgent.logEvent("Twitter Button Clicked");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder.createEvent(
								"Twitter Button Clicked", "Clicked",
								"Twitter Button Clicked", null).build());
			} catch (Exception ex) {

			}
			try {

				Intent intent10 = new Intent(AboutUsScreen.this,
						WebActivity.class);
				intent10.putExtra("url", twitterUrl);
				intent10.putExtra("Header", twitterHeader);

				startActivity(intent10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	View.OnClickListener linkedInOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			try {
				FlurryAgent.logEvent("LinkedIn Button Clicked");
				SeachJobApplication
						.getGaTracker()
						.send(MapBuilder.createEvent(
								"LinkedIn Button Clicked", "Clicked",
								"LinkedIn Button Clicked", null).build());
			} catch (Exception ex) {

			}
			try {

				Intent intent10 = new Intent(AboutUsScreen.this,
						WebActivity.class);
				intent10.putExtra("url", linkedInUrl);
				intent10.putExtra("Header", linkedInHeader);
				startActivity(intent10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the worker thread started in onCreate. It posts app_id and the resolution key, then
	 * expects a JSON object with a boolean "success" and a "data" array of menu items. All view
	 * changes are posted to the Handler, and a missing JSON key throws into the catch below.
	 */
	public void getSocilMenuItems() {

		String menu_Item_data = "";
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
		// finalResol has already been set by onCreate before the thread starts; for unlisted
		// widths it is empty.
		nvp.add(new BasicNameValuePair("resolution", finalResol));
		menu_Item_data = Utility
				.makePostRequest(
						"https://cms.example/beyond_cms/beyond_apis/aboutUs",
						nvp);
		// A null response means the request produced nothing usable, so the user gets a "No Record
		// found" alert. The dialog is closed by the caller's dismiss after this method returns.
		if (menu_Item_data != null) {
			try {
				JSONObject json1 = new JSONObject(menu_Item_data);
				boolean _success = json1.getBoolean("success");

				if (_success) {
					JSONArray json = new JSONArray();
					json = json1.getJSONArray("data");

					// Each item needs all four string keys; one missing key throws JSONException,
					// and the rest of the list is dropped.
					aboutUsList = new ArrayList<SocialData>();
					for (int i = 0; i < json.length(); i++) {
						SocialData socialData = new SocialData();
						JSONObject obj = json.getJSONObject(i);
						socialData.setMenu_id(obj.getString("menu_id"));
						socialData.setMenu_lable(obj.getString("menu_lable"));
						socialData.setIcon_url(obj.getString("icon_url"));
						socialData.setIcon_link(obj.getString("icon_link"));
						aboutUsList.add(socialData);

					}
					// Builds the whole list before posting it, so the UI thread never sees a list
					// that is still being filled.
					handler.post(new Runnable() {


						public void run() {

							if (progress != null && progress.isShowing()) {
								progress.dismiss();
							}
							for (int i = 0; i < aboutUsList.size(); i++) {

								// Items are recognised by menu_id: "9" feeds Facebook, "10"
								// Twitter, "11" LinkedIn and "12" the privacy policy link. Other
								// ids are ignored, and if an id repeats, the later item overwrites
								// the earlier one's URL and header.
								if (aboutUsList.get(i).getMenu_id()
										.equalsIgnoreCase("9")) {
									imageLoader = new ImageLoader(
											AboutUsScreen.this);
									imageLoader.DisplayImage(aboutUsList.get(i)
											.getIcon_url(), AboutUsScreen.this,
											facebookBtn);
									facebookBtn
											.setTag(aboutUsList.get(i)
													.getIcon_url());
									fbUrl = aboutUsList.get(i).getIcon_link();
									fbHeader = aboutUsList.get(i)
											.getMenu_lable();
									// Showing a row needs both a server item for it and a label
									// flag equal to "true". Without the item the row keeps its
									// layout default, and with the flag off the row is hidden.
									try {
										if (fbButton.equalsIgnoreCase("true")) {
											facebookLayout
													.setVisibility(View.VISIBLE);
											facebookBtn.setClickable(true);
										} else {
											facebookLayout
													.setVisibility(View.GONE);
											facebookBtn.setClickable(false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (aboutUsList.get(i).getMenu_id()
										.equalsIgnoreCase("10")) {
									imageLoader = new ImageLoader(
											AboutUsScreen.this);
									imageLoader.DisplayImage(aboutUsList.get(i)
											.getIcon_url(), AboutUsScreen.this,
											twitterBtn);
									twitterBtn
											.setTag(aboutUsList.get(i)
													.getIcon_url());
									twitterUrl = aboutUsList.get(i)
											.getIcon_link();
									twitterHeader = aboutUsList.get(i)
											.getMenu_lable();
									try {
										if (twitterButton
												.equalsIgnoreCase("true")) {
											twitterLayout
													.setVisibility(View.VISIBLE);
											twitterBtn.setClickable(true);
										} else {
											twitterLayout
													.setVisibility(View.GONE);
											twitterBtn.setClickable(false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (aboutUsList.get(i).getMenu_id()
										.equalsIgnoreCase("11")) {
									imageLoader = new ImageLoader(
											AboutUsScreen.this);
									imageLoader.DisplayImage(aboutUsList.get(i)
											.getIcon_url(), AboutUsScreen.this,
											linkedinBtn);
									linkedinBtn
											.setTag(aboutUsList.get(i)
													.getIcon_url());
									linkedInUrl = aboutUsList.get(i)
											.getIcon_link();
									linkedInHeader = aboutUsList.get(i)
											.getMenu_lable();
									try {
										if (linkedinlink
												.equalsIgnoreCase("true")) {
											linkedinLayout
													.setVisibility(View.VISIBLE);
											linkedinBtn.setClickable(true);
										} else {
											linkedinBtn.setClickable(false);
											linkedinLayout
													.setVisibility(View.GONE);

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// The privacy policy item carries no icon; only its link and label
								// are kept, for the privacyPolicyTV listener.
								if (aboutUsList.get(i).getMenu_id()
										.equalsIgnoreCase("12")) {
									privacyPolicyLink = aboutUsList.get(i).getIcon_link();
									privatePolicyHeader = aboutUsList.get(i).getMenu_lable();
								}
							}

						}
					});

				} else {
					// When the server says success is false, the social icons stay visible but
					// stop responding to taps.
					handler.post(new Runnable() {

						public void run() {
							if (progress != null && progress.isShowing()) {
								progress.dismiss();
							}
							facebookBtn.setClickable(false);
							twitterBtn.setClickable(false);
							linkedinBtn.setClickable(false);
						}
					});
				}
			} catch (Exception e1) {
				// Reached on malformed JSON. No alert is shown, and the icons keep whatever state
				// the layout gave them.
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}
		} else {
			// Posted so that the alert is built on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					Utility.show_alert("Alert", "No Record found from Server",
							AboutUsScreen.this);

				}
			});
		}

	}

	/**
	 * Builds a cancelable dialog whose body is a TextView with a fixed message. It is created
	 * fresh on every call, so nothing is cached between taps.
	 */
	public static class MyOtherAlertDialog {
		public static AlertDialog create(Context context) {
			// assemble message
			final TextView message = new TextView(context);
			message.setTextSize(18);

			final SpannableString s = new SpannableString("Aggregated device data including location is measured for the purposes of market research by Placed, Inc.\n\n http://www.placed.com/privacy-policy \n\n http://www.placed.com/terms-of-service-panelist\n");
			
			s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 104, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Turns the web addresses in the text into URL spans. Without the LinkMovementMethod
			// set below, those spans would not respond to taps inside the TextView.
			Linkify.addLinks(s, Linkify.WEB_URLS);
			
			message.setText(s);
			message.setMovementMethod(LinkMovementMethod.getInstance());
			
			// A null positive listener means OK only dismisses the dialog.
			return new AlertDialog.Builder(context)
					.setTitle("Placed TOS").setCancelable(true)
					.setIcon(R.drawable.icon)
					.setPositiveButton("OK", null).setView(message).create();
		}
	}
}
