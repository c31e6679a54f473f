/*
 * Shows one job's apply page in a WebView and lets the user open the job on a map, save it to a
 * local saved-jobs table, or share it as plain text. onCreate reads the "MapList" extra to pick
 * where the job data comes from: the intent extras for "MapListView", SavedJobsScreen.listJOB for
 * "SavedJobsListView", or Utility.joblist when the extra is absent, each indexed by the "POSITION"
 * extra. Screen colours and labels come from database settings loaded before any listener is
 * wired. The save button opens a dialog whose save and share buttons share the message built on
 * that click. The WebView client, onPause and the save click all use one progress dialog field.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.List;

public class DetailedJob extends Activity {

	/**
	 * Shared by the save click, the WebView client and onPause; null means none is showing, so
	 * each dismiss also nulls it, which lets onPageStarted show a fresh one.
	 */
	private ProgressDialog myprogressDialog = null;

	/**
	 * Only REQUEST_CODE is passed to startActivityForResult in this class; the other two are only
	 * matched in onActivityResult.
	 */
	public final int FACEBOOK_REQUEST = 0;
	public final int TWITTER_REQUEST = 1;
	public final int REQUEST_CODE = 2;
	/**
	 * Index into whichever job list the launch mode uses; it stays 0 when the "POSITION" extra is
	 * absent, and a non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private int pos = 0;
	ImageButton savejob;
	Button btn_Share_button;
	public ImageButton btnShowmap;
	Utility con = new Utility();
	/**
	 * Read by the map click listeners when the click happens, not when they are wired, so a click
	 * uses whatever lat and lon hold at that moment.
	 */
	String lat = "";
	GoogleAnalytics myInstance;
	public String top_bar_color;
	private String top_bar_text_color;
	int flag;
	Tracker newTracker;
	String lon = "";
	/**
	 * Stays null when no "APPLY_URL" extra is given, in which case the WebView loads nothing.
	 */
	String applyURL = null;
	/**
	 * Written by the save button click before the choice dialog opens, then read by that dialog's
	 * share button as the shared text.
	 */
	String message = "";
	private SharedPreferences myPref;

	// Stores a cookie string in the app's preferences
	public class PersistentConfig {
		private SharedPreferences settings;
		private static final String PREFS_NAME = "prefs_file";

		public PersistentConfig(Context context) {

			settings = context.getSharedPreferences(
					PersistentConfig.PREFS_NAME, Context.MODE_PRIVATE);
		}

		public String getCookieString() {
			// Returns an empty string when no cookie has been stored yet.
			return settings.getString("my_cookie", "");
		}

		public void setCookie(String cookie) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("my_cookie", cookie);
			// commit writes synchronously and returns a success flag, which is ignored here.
			editor.commit();
		}
	}

	WebView webview;
	/**
	 * Loaded from "SessionId" in the "USER_DATA" preferences; an empty value means no "&sid="
	 * parameter is added to the apply URL.
	 */
	String Sessiod_id = "";

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Starts the activity tracker, sends an app-view hit and opens a Flurry session with
			// the flurry_id read from settings in onCreate; any exception is printed so that
			// analytics cannot abort onStart.
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createAppView().build());
			FlurryAgent.onStartSession(this, flurry_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {

			// Closes the tracking and Flurry session opened in onStart.
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.detailed_job);

		btnShowmap = (ImageButton) findViewById(R.id.btnShowJobOnMap);
		savejob = (ImageButton) findViewById(R.id.detailed_job_savejob);
		headerLayout = findViewById(R.id.detailJobHeaderLayout);
		jaobDetailTV = (TextView) findViewById(R.id.JobDetailTV);
		// dbHandler and the views must be assigned before the next two calls, which read the
		// database and set colours and visibility on these views.
		dbHandler = DBHandler.getInstance(this);
		getGeneralSettingsFromDataBase();
		getAllLabels();
		// Sets the tracker's "&cd" field so the hits sent after this carry this screen's label.
		SeachJobApplication.getGaTracker().set("&cd", "Detail_Job Screen");
		FlurryAgent.onPageView();
		try {
			// A null colour keeps the layout's own background; a string parseColor cannot read
			// throws and is ignored.
			if (top_bar_color != null)
				headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
		} catch (Exception e1) {
		}
		myPref = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		Sessiod_id = myPref.getString("SessionId", "");
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		flag = 0;
		String mapListFlag = "";
		// If the intent has no extras, getString throws on a null bundle and mapListFlag stays "",
		// which matches neither mode below, so no listener or page is set up; a bundle without
		// "MapList" gives null and takes the last branch.
		try {
			mapListFlag = b.getString("MapList");
		} catch (Exception e1) {
		}

		try {
			// Creates the cookie sync singleton that onResume, onPause and onPageFinished later
			// get with getInstance.
			CookieSyncManager.createInstance(this);
		} catch (Exception e1) {
		}
		if (mapListFlag != null) {

			// This mode takes every job field from the intent extras and keeps them in the title,
			// loc, compName and JOB_ID fields.
			if (mapListFlag.equalsIgnoreCase("MapListView")) {
				if (b.getString("POSITION") != null) {
					pos = Integer.parseInt(b.getString("POSITION"));
				}
				lat = b.getString("LATITUDE");
				lon = b.getString("LONGITUDE");
				applyURL = b.getString("APPLY_URL");
				title = b.getString("Title");
				loc = b.getString("LOC");
				compName = b.getString("COMP");
				JOB_ID = b.getString("JOB_ID");
				btnShowmap.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {

						FlurryAgent.logEvent("Show Map Button Clicked");

						SeachJobApplication.getGaTracker().send(
								MapBuilder
										.createEvent("Show Map Button Clicked",
												"Clicked",
												"Show Map Button Clicked", null)
										.build());
						Intent i = new Intent(Intent.ACTION_VIEW);
						// For lat "43.6" and lon "-79.4" this builds "geo:0,0?q=43.6,-79.4", a geo
						// URI query that map apps resolve to that point.
						i.setData(Uri.parse("geo:0,0?q=" + lat + "," + lon));
						try {
							// With no app able to handle the geo URI, startActivity throws
							// ActivityNotFoundException, which is ignored and leaves the screen as
							// it is.
							startActivity(i);
						} catch (Exception e) {
						}
					}
				});
				webview = (WebView) findViewById(R.id.webview);
				webview.getSettings().setJavaScriptEnabled(true);

				webview.getSettings().setUserAgentString("Android");
				// The client keeps link navigation inside this WebView and shows and hides the
				// shared progress dialog as pages load.
				DetailedJob.MyWebViewClient webviewclient = new DetailedJob.MyWebViewClient();
				webview.setWebViewClient(webviewclient);

				String subBefor = "";
				String subHash = "";
				if (applyURL != null) {
					if (applyURL.contains("#")) {
						try {
							final String query = applyURL;

							final int index = query.indexOf("#");
							subBefor = query.substring(0, index);
							subHash = query.substring(index, query.length());
						} catch (Exception e1) {
						}
						if (Sessiod_id != null
								&& !Sessiod_id.equalsIgnoreCase("")) {
							try {
								final String finalAppURL = subBefor + "&sid="
										+ Sessiod_id + subHash;
								webview.loadUrl(finalAppURL);
								// The logged string leaves out the session id that was loaded.
								Log.i("applyURL====", subBefor + subHash);
							} catch (Exception e1) {
							}
						} else {
							try {
								final String finalAppURL = subBefor + subHash;
								webview.loadUrl(finalAppURL);
								Log.i("applyURL====", finalAppURL);
							} catch (Exception e1) {
							}
						}
					} else {
						try {
							if (Sessiod_id != null
									&& !Sessiod_id.equalsIgnoreCase("")) {
								webview.loadUrl(applyURL + "&sid=" + Sessiod_id);
							} else {
								webview.loadUrl(applyURL);
							}
						} catch (Exception e1) {
						}
					}
				}

				savejob.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View view) {
						// Disabled so repeated taps cannot open more dialogs; the dialog's save,
						// share and cancel handlers enable it again.
						savejob.setEnabled(false);
						FlurryAgent.logEvent("Save Job Button Clicked");
						SeachJobApplication
								.getGaTracker()
								.send(MapBuilder.createEvent("Save Job Clicked",
										"Clicked", "Save Job Clicked", null)
										.build());
						final Utility utl = new Utility();
						String applyurl = "";
						// Shown while getShortURL runs on the UI thread and dismissed just after,
						// before the choice dialog opens.
						myprogressDialog = ProgressDialog.show(
								DetailedJob.this, "", "Loading page...", true,
								true);
						try {

							applyurl = utl.getShortURL(applyURL);

						} catch (Exception e) {
						}
						// Only a null result falls back to the full URL; if getShortURL throws,
						// applyurl keeps its initial empty string.
						if (applyurl == null)
							applyurl = applyURL;
						message = title + " - " + compName + " - " + applyurl
								+ " - " + loc;

						if (myprogressDialog != null
								&& myprogressDialog.isShowing()) {
							myprogressDialog.dismiss();
							myprogressDialog = null;
						}
						System.out.println("Apply URL:" + applyurl);
						// The choice dialog uses the custom_dialog layout, which holds the save
						// and share buttons looked up below.
						final Dialog dialog = new Dialog(DetailedJob.this);
						System.out.println(" dialog=" + dialog);
						dialog.setContentView(R.layout.custom_dialog);
						dialog.setTitle(" Please Select");
						dialog.setCancelable(true);
						dialog.show();

						// Save Job Button
						final Button btn_Save_button = (Button) dialog
								.findViewById(R.id.btnSavedJobToDB);

						btn_Save_button.setOnClickListener(new View.OnClickListener() {
							public void onClick(final View v) {
								savejob.setEnabled(true);
								FlurryAgent.logEvent("Save Job Button Clicked");
								SeachJobApplication
										.getGaTracker()
										.send(MapBuilder
												.createEvent(
														"Save Job Button Clicked",
														"Clicked",
														"Save Job Button Clicked",
														null).build());
								// Copies the fields into locals so the insert uses the values held
								// at the moment of the save tap.
								final String JobTitle = title;
								final String location = loc;
								final String company = compName;
								final String joburl = applyURL;
								final String mapLat = lat;
								final String mapLon = lon;

								final String jobid = JOB_ID;
								// Insert the jobs into Databases
								final DBAdapter_SavedJob db = new DBAdapter_SavedJob(
										DetailedJob.this);
								// The adapter is closed after reading the ids because
								// writeIntoDataBase opens its own.
								db.open();
								final List<String> jobIdList = db.getJobId();
								db.close();
								// When getJobId returns null nothing is written and no alert
								// shows, and the dialog stays open.
								if (jobIdList != null) {
									// Saving is skipped if the job id is already stored;
									// writeIntoDataBase checks it again by query before inserting.
									if (jobIdList.contains(jobid)) {
										Utility.show_alert("",
												ALREADY_SAVED_ALERT,
												DetailedJob.this);
										dialog.dismiss();
									} else {
										// Write into database
										writeIntoDataBase(JobTitle, jobid,
												location, company, joburl,
												mapLat, mapLon);
										Toast.makeText(DetailedJob.this,
												SUCCESS_ALERT,
												Toast.LENGTH_LONG).show();
										dialog.dismiss();

									}
								}
							}
						});
						// Share Job Button
						btn_Share_button = (Button) dialog
								.findViewById(R.id.btnShareJob);
						btn_Share_button.setOnClickListener(new View.OnClickListener() {

							public void onClick(final View v) {
								savejob.setEnabled(true);
								// Code to Share Job
								FlurryAgent.logEvent("Share Job Button Clicked");
								SeachJobApplication
										.getGaTracker()
										.send(MapBuilder.createEvent(
												"Save Job Clicked", "Clicked",
												"Save Job Clicked", null)
												.build());
								// Shares plain text: the subject is "title in location" with a
								// fixed suffix, and the body is the message built by the save
								// click.
								final Intent shareIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										title + " in " + loc
												+ " from Beyond.com");
								shareIntent.putExtra(
										android.content.Intent.EXTRA_TEXT,
										message);
								// The chooser result arrives in onActivityResult with
								// REQUEST_CODE, which matches no case there.
								startActivityForResult(
										Intent.createChooser(shareIntent,
												"Select how you want to share this Job"),
										REQUEST_CODE);
								dialog.dismiss();
							}
						});

						// Only a user cancel fires this; dismiss() from code does not, which is
						// why the save and share handlers enable the button themselves.
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(final DialogInterface dialog) {
								savejob.setEnabled(true);
							}
						});

					}
				});
			} else if (mapListFlag.equalsIgnoreCase("SavedJobsListView")) {
				lat = b.getString("LATITUDE");

				lon = b.getString("LONGITUDE");

				System.out.println("LAtitude from DB:" + lat);
				System.out.println("Longitude fromDB:" + lon);
				btnShowmap.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {

						FlurryAgent.logEvent("Show Map Button Clicked");
						SeachJobApplication
								.getGaTracker()
								.send(MapBuilder.createEvent(
										"Show Map Button Clicked", "Clicked",
										"Show Map Button Clicked", null)
										.build());
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("geo:0,0?q=" + lat + "," + lon));
						try {
							startActivity(i);
						} catch (Exception e) {
						}
					}
				});

				applyURL = b.getString("APPLY_URL");
				if (b.getString("POSITION") != null) {
					pos = Integer.parseInt(b.getString("POSITION"));
				}
				System.out.println("Index of job selected from list is:" + pos);

				// webview
				webview = (WebView) findViewById(R.id.webview);
				webview.getSettings().setJavaScriptEnabled(true);

				webview.getSettings().setUserAgentString("Android");

				DetailedJob.MyWebViewClient webviewclient = new DetailedJob.MyWebViewClient();
				webview.setWebViewClient(webviewclient);

				String subBefor = "";
				String subHash = "";
				if (applyURL != null) {
					if (applyURL.contains("#")) {
						try {
							final String query = applyURL;

							final int index = query.indexOf("#");
							subBefor = query.substring(0, index);
							subHash = query.substring(index, query.length());
						} catch (Exception e1) {
						}
						if (Sessiod_id != null
								&& !Sessiod_id.equalsIgnoreCase("")) {
							try {
								final String finalAppURL = subBefor + "&sid="
										+ Sessiod_id + subHash;
								webview.loadUrl(finalAppURL);
								Log.i("applyURL====", subBefor + subHash);
							} catch (Exception e1) {
							}
						} else {
							try {
								final String finalAppURL = subBefor + subHash;
								webview.loadUrl(finalAppURL);
								Log.i("applyURL====", finalAppURL);
							} catch (Exception e1) {
							}
						}
					} else {
						try {
							if (Sessiod_id != null
									&& !Sessiod_id.equalsIgnoreCase("")) {
								webview.loadUrl(applyURL + "&sid=" + Sessiod_id);
							} else {
								webview.loadUrl(applyURL);
							}
						} catch (Exception e1) {
						}
					}
				}
				savejob.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View view) {
						savejob.setEnabled(false);
						FlurryAgent.logEvent("Save Job Button Clicked");
						SeachJobApplication
								.getGaTracker()
								.send(MapBuilder.createEvent("Save Job Clicked",
										"Clicked", "Save Job Clicked", null)
										.build());
						final Utility utl = new Utility();
						String applyurl = "";
						myprogressDialog = ProgressDialog.show(
								DetailedJob.this, "", "Loading page...", true,
								true);

						try {

							// The URL to shorten is taken from the saved-jobs list entry, not from
							// applyURL.
							applyurl = utl.getShortURL(SavedJobsScreen.listJOB
									.get(pos).getApplyURL());

						} catch (final Exception e) {
						}
						if (applyurl == null)
							applyurl = SavedJobsScreen.listJOB.get(pos)
									.getApplyURL();
						// Same " - " format as the map-list mode, with every part read from the
						// list entry at pos.
						message = SavedJobsScreen.listJOB.get(pos).getTitle()
								+ " - "
								+ SavedJobsScreen.listJOB.get(pos)
										.getcompany() + " - " + applyurl
								+ " - "
								+ SavedJobsScreen.listJOB.get(pos)
										.getlocation();

						if (myprogressDialog != null
								&& myprogressDialog.isShowing()) {
							myprogressDialog.dismiss();
							myprogressDialog = null;
						}
						System.out.println("Apply URL:" + applyurl);
						final Dialog dialog = new Dialog(
								DetailedJob.this);
						System.out.println(" dialog=" + dialog);
						dialog.setContentView(R.layout.custom_dialog);
						dialog.setTitle(" Please Select");
						dialog.setCancelable(true);
						dialog.show();

						// Save Job Button
						final Button btn_Save_button = (Button) dialog
								.findViewById(R.id.btnSavedJobToDB);

						btn_Save_button.setOnClickListener(new View.OnClickListener() {
							public void onClick(final View v) {
								savejob.setEnabled(true);
								FlurryAgent.logEvent("Save Job Button Clicked");
								SeachJobApplication
										.getGaTracker()
										.send(MapBuilder
												.createEvent(
														"Save Job Clicked",
														"Clicked",
														"Save Job Clicked",
														null).build());
								// Each field is read from the list at the time of the tap, so the
								// row saved is whatever entry sits at pos then.
								final String JobTitle = SavedJobsScreen.listJOB
										.get(pos).getTitle();
								final String location = SavedJobsScreen.listJOB
										.get(pos).getlocation();
								final String company = SavedJobsScreen.listJOB
										.get(pos).getcompany();
								final String joburl = SavedJobsScreen.listJOB
										.get(pos).getApplyURL();
								final String mapLat = SavedJobsScreen.listJOB
										.get(pos).getLatitude();
								final String mapLon = SavedJobsScreen.listJOB
										.get(pos).getLongitude();

								final String jobid = SavedJobsScreen.listJOB
										.get(pos).getInformationID();

								// Insert the jobs into Databases
								final DBAdapter_SavedJob db = new DBAdapter_SavedJob(
										DetailedJob.this);
								db.open();
								final List<String> jobIdList = db.getJobId();
								db.close();
								if (jobIdList != null) {
									if (jobIdList.contains(jobid)) {
										Utility.show_alert("",
												ALREADY_SAVED_ALERT,
												DetailedJob.this);
										dialog.dismiss();
									} else {
										// Write into database
										writeIntoDataBase(JobTitle, jobid,
												location, company, joburl,
												mapLat, mapLon);
										Toast.makeText(DetailedJob.this,
												SUCCESS_ALERT,
												Toast.LENGTH_LONG).show();
										dialog.dismiss();

									}
								}
							}
						});
						// Share Job Button
						btn_Share_button = (Button) dialog
								.findViewById(R.id.btnShareJob);
						btn_Share_button.setOnClickListener(new View.OnClickListener() {

							public void onClick(final View v) {
								savejob.setEnabled(true);
								// Code to Share Job
								FlurryAgent.logEvent("Share Job Button Clicked");
								SeachJobApplication
										.getGaTracker()
										.send(MapBuilder.createEvent(
												"Share Job Clicked", "Clicked",
												"Share Job Clicked", null)
												.build());
								final Intent shareIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										SavedJobsScreen.listJOB.get(pos)
												.getTitle()
												+ " in "
												+ SavedJobsScreen.listJOB
														.get(pos).getlocation()
												+ " from Beyond.com");
								shareIntent.putExtra(
										android.content.Intent.EXTRA_TEXT,
										message);

								startActivityForResult(
										Intent.createChooser(shareIntent,
												"Select how you want to share this Job"),
										REQUEST_CODE);
								dialog.dismiss();
							}
						});

						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(final DialogInterface dialog) {
								savejob.setEnabled(true);
							}
						});

					}
				});

			}
		} else {
			// No "MapList" extra: the job comes from Utility.joblist at pos, with coordinates and
			// apply URL from extras.
			lat = b.getString("LATITUDE");
			lon = b.getString("LONGITUDE");
			System.out.println("LAtitude from DB:" + lat);
			System.out.println("Longitude fromDB:" + lon);
			// Show map on click
			btnShowmap.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {

					FlurryAgent.logEvent("Show Map Button Clicked");
					SeachJobApplication
							.getGaTracker()
							.send(MapBuilder.createEvent(
									"Show Map Button Clicked", "Clicked",
									"Show Map Button Clicked", null).build());
					final Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("geo:0,0?q=" + lat + "," + lon));

					try {
						startActivity(i);
					} catch (final Exception e) {
					}

				}
			});

			applyURL = b.getString("APPLY_URL");

			if (b.getString("POSITION") != null) {
				pos = Integer.parseInt(b.getString("POSITION"));
			}
			System.out.println("Index of job selected from list is:" + pos);
			// webview
			webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);

			webview.getSettings().setUserAgentString("Android");

			DetailedJob.MyWebViewClient webviewclient = new DetailedJob.MyWebViewClient();
			webview.setWebViewClient(webviewclient);

			String subBefor = "";
			String subHash = "";
			if (applyURL != null) {
				if (applyURL.contains("#")) {
					try {
						final String query = applyURL;

						final int index = query.indexOf("#");
						subBefor = query.substring(0, index);
						subHash = query.substring(index, query.length());
					} catch (Exception e1) {
					}
					if (Sessiod_id != null && !Sessiod_id.equalsIgnoreCase("")) {
						try {
							final String finalAppURL = subBefor + "&sid="
									+ Sessiod_id + subHash;
							webview.loadUrl(finalAppURL);
							Log.i("applyURL====", subBefor + subHash);
						} catch (Exception e1) {
						}
					} else {
						try {
							final String finalAppURL = subBefor + subHash;
							webview.loadUrl(finalAppURL);
							Log.i("applyURL====", finalAppURL);
						} catch (Exception e1) {
						}
					}
				} else {
					try {
						if (Sessiod_id != null
								&& !Sessiod_id.equalsIgnoreCase("")) {
							webview.loadUrl(applyURL + "&sid=" + Sessiod_id);
						} else {
							webview.loadUrl(applyURL);
						}
					} catch (Exception e1) {
					}
				}
			}

			savejob.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					savejob.setEnabled(false);
					FlurryAgent.logEvent("Save Job Button Clicked");
					SeachJobApplication
							.getGaTracker()
							.send(MapBuilder.createEvent("Save Job Clicked",
									"Clicked", "Save Job Clicked", null)
									.build());
					final Utility utl = new Utility();
					String applyurl = "";
					myprogressDialog = ProgressDialog.show(DetailedJob.this,
							"", "Loading page...", true, true);
					try {

						applyurl = utl.getShortURL(Utility.joblist.get(pos)
								.getApplyURL());

					} catch (final Exception e) {
					}
					if (applyurl == null)
						applyurl = Utility.joblist.get(pos).getApplyURL();
					// If the list lookup fails, message keeps its earlier value, which starts as
					// "".
					try {
						message = Utility.joblist.get(pos).getTitle() + " - "
								+ Utility.joblist.get(pos).getcompany() + " - "
								+ applyurl + " - "
								+ Utility.joblist.get(pos).getlocation();
					} catch (final Exception e) {
					}

					if (myprogressDialog != null
							&& myprogressDialog.isShowing()) {
						myprogressDialog.dismiss();
						myprogressDialog = null;
					}
					System.out.println("Apply URL:" + applyurl);
					final Dialog dialog = new Dialog(DetailedJob.this);
					System.out.println(" dialog=" + dialog);
					dialog.setContentView(R.layout.custom_dialog);
					dialog.setTitle(" Please Select");
					dialog.setCancelable(true);
					dialog.show();

					// Save Job Button
					final Button btn_Save_button = (Button) dialog
							.findViewById(R.id.btnSavedJobToDB);

					btn_Save_button.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							savejob.setEnabled(true);
							FlurryAgent.logEvent("Save Job Button Clicked");
							SeachJobApplication
									.getGaTracker()
									.send(MapBuilder
											.createEvent("Save Job Clicked",
													"Clicked",
													"Save Job Clicked", null)
											.build());
							// Reads every column for the insert from Utility.joblist at pos; the
							// local title shadows the title field.
							final String title = Utility.joblist.get(pos)
									.getTitle();
							final String location = Utility.joblist.get(pos)
									.getlocation();
							final String company = Utility.joblist.get(pos)
									.getcompany();
							final String joburl = Utility.joblist.get(pos)
									.getApplyURL();
							final String mapLat = Utility.joblist.get(pos)
									.getLatitude();
							final String mapLon = Utility.joblist.get(pos)
									.getLongitude();

							// The information id is the key that the duplicate check compares with
							// stored job ids.
							final String jobid = Utility.joblist.get(pos)
									.getInformationID();

							// Insert the jobs into Databases
							final DBAdapter_SavedJob db = new DBAdapter_SavedJob(
									DetailedJob.this);
							db.open();
							final List<String> jobIdList = db.getJobId();
							db.close();
							if (jobIdList != null) {
								if (jobIdList.contains(jobid)) {
									Utility.show_alert("", ALREADY_SAVED_ALERT,
											DetailedJob.this);
									dialog.dismiss();
								} else {
									// Write into database
									writeIntoDataBase(title, jobid, location,
											company, joburl, mapLat, mapLon);
									Toast.makeText(DetailedJob.this,
											SUCCESS_ALERT,
											Toast.LENGTH_LONG).show();
									dialog.dismiss();

								}
							}

						}
					});
					// Share Job Button
					btn_Share_button = (Button) dialog
							.findViewById(R.id.btnShareJob);
					btn_Share_button.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							savejob.setEnabled(true);
							// Code to Share Job
							FlurryAgent.logEvent("Share Job Button Clicked");
							SeachJobApplication.getGaTracker().send(
									MapBuilder.createEvent(
											"Share Job Button Clicked",
											"Clicked",
											"Share job Button Clicked", null)
											.build());

							final Intent shareIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									Utility.joblist.get(pos).getTitle()
											+ " in "
											+ Utility.joblist.get(pos)
													.getlocation()
											+ " from Beyond.com");
							shareIntent.putExtra(
									android.content.Intent.EXTRA_TEXT, message);

							startActivityForResult(Intent.createChooser(
									shareIntent,
									"Select how you want to share this Job"),
									REQUEST_CODE);
							dialog.dismiss();
						}
					});

					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(final DialogInterface dialog) {
							savejob.setEnabled(true);
						}
					});

				}
			});
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only logs the codes after passing them to the superclass; neither case does any work.
		System.out.println("inside onAcitvity Result");
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("inside onAcitvity Result");

		System.out.println("RequestCode:-" + requestCode);
		System.out.println("ResultCode:-" + resultCode);
		// The share chooser's REQUEST_CODE value of 2 falls outside both cases, so its result is
		// only logged.
		switch (requestCode) {
			case FACEBOOK_REQUEST:
				break;
			case TWITTER_REQUEST:
				break;
		
		}
	}

	/**
	 * Opens its own adapter, inserts the job only if no row with this jobid exists, and closes the
	 * cursor and the adapter before returning.
	 */
	public void writeIntoDataBase(final String jobtitle, final String jobid,
			final String location, final String company, final String joburl,
			final String lat, final String lon) {

		final DBAdapter_SavedJob db = new DBAdapter_SavedJob(this);
		db.open();
		final Cursor cursor = db.getValue(jobid);

		// A count of 0 means the id is new; any existing row skips the insert and only logs.
		if (cursor.getCount() <= 0) {

			final long id = db.insertValues(jobtitle, jobid, location, company,
					joburl, lat, lon);
			// insertValues returning -1 is treated as a failed insert; any other value counts as
			// success.
			if (id == -1) {
				System.out.println("Data Could not inserted into database");
			} else {
				System.out.println("Data inserted into database");

				final Cursor c = db.getAllValues();

				// Reads back the last row of all values and logs its first five columns as a check
				// of what was stored.
				if (c.moveToLast()) {
					System.out.println("Stored value jobtitle:"
							+ c.getString(0));

					System.out.println("Stored value jobid:" + c.getString(1));

					System.out.println("Stored value location:"
							+ c.getString(2));

					System.out.println("Stored value company:" + c.getString(3));

					System.out.println("Stored value URL:" + c.getString(4));
				}

				c.close();
			}
		} else {
			System.out.println("This jobid:" + jobid + "is already in database");
		}

		cursor.close();
		db.close();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only ACTION_DOWN events are handled here; other keys and actions go to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back first steps through the WebView's page history and closes the activity
					// only when no earlier page remains; returning true stops default back
					// handling.
					if (webview.canGoBack()) {

						webview.goBack();
					} else {
						this.finish();
					}

					return true;

			}
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		System.out.println("Detailed Job Destroyed");
		super.onDestroy();
	}

	private View headerLayout;
	private ImageButton logoutButton;
	private String flurry_id;
	/**
	 * Screen id passed to getAttributesByScreen to select this screen's label rows.
	 */
	private int _screen_id = 13;
	private String ga_status;
	private DBHandler dbHandler;
	TextView jaobDetailTV;
	/**
	 * Both alerts stay "" unless getAllLabels finds matching rows.
	 */
	private String SUCCESS_ALERT = "";
	private String ALREADY_SAVED_ALERT = "";
	/**
	 * title, loc, compName and JOB_ID are filled only in the "MapListView" mode.
	 */
	private String title = "";
	private String loc = "";
	private String compName = "";
	private String JOB_ID = "";

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		System.out.println("onConfigurationChanged");

	}

	// code to get the general settings from database
	public void getGeneralSettingsFromDataBase() {
		// Scans every general-settings row and keeps the values of the names it knows; if one name
		// appears twice, the later row wins.
		try {
			GenralSettingsDTO gstDTO;
			final List<DTO> gstDTOList = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(
							dbHandler.getDBObject(0));
			for (int i = 0; i < gstDTOList.size(); i++) {
				gstDTO = (GenralSettingsDTO) gstDTOList.get(i);
				if (gstDTO.get_name().equalsIgnoreCase("top_bar_color"))
					top_bar_color = gstDTO.get_value();
				if (gstDTO.get_name().equalsIgnoreCase("top_bar_text_color"))
					top_bar_text_color = gstDTO.get_value();
				if (gstDTO.get_name().equalsIgnoreCase("flurry_id"))
					flurry_id = gstDTO.get_value();
				if (gstDTO.get_name().equalsIgnoreCase("google_analytic_id_status"))
					ga_status = gstDTO.get_value();
				if (gstDTO.get_name().equalsIgnoreCase("google_analytic_id"))
					Utility._gaid = gstDTO.get_value();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// method to get labels From database
	public void getAllLabels() {
		// Applies this screen's label rows: header text and colour, button visibility and alert
		// strings. It needs top_bar_text_color from the settings call and the button fields from
		// onCreate.
		AttributeTableDTO attrTableDTO;

		try {
			final List<DTO> attrList = AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id,
							dbHandler.getDBObject(0));
			for (int i = 0; i < attrList.size(); i++) {
				attrTableDTO = (AttributeTableDTO) attrList.get(i);
				if (attrTableDTO.getName().equalsIgnoreCase("HEADING_TXT")) {
					jaobDetailTV.setText(attrTableDTO.getValue());
					// A null or unreadable top_bar_text_color makes parseColor throw; the catch
					// sits outside the loop, so all later rows are skipped, alert strings
					// included.
					jaobDetailTV.setTextColor(Color.parseColor(top_bar_text_color));
				}
				// The value read here and for the two toast rows below is discarded.
				if (attrTableDTO.getName().equalsIgnoreCase("HOME_BUTTON"))
					attrTableDTO.getValue();
				if (attrTableDTO.getName().equalsIgnoreCase("SHARE_BUTTON")) {
					// Any value other than "true", ignoring case, hides the save button;
					// SHARE_BUTTON controls savejob, not a separate share control.
					if (!attrTableDTO.getValue().equalsIgnoreCase("true")) {
						savejob.setVisibility(View.GONE);
					} else {
						savejob.setVisibility(View.VISIBLE);
					}
				}
				if (attrTableDTO.getName().equalsIgnoreCase(
						"TOAST_MESSAGES_SUCCESS"))
					attrTableDTO.getValue();
				if (attrTableDTO.getName().equalsIgnoreCase("MAP_PIN")) {
					// MAP_PIN works the same way for the map button: only "true" keeps it visible.
					if (!attrTableDTO.getValue().equalsIgnoreCase("true")) {
						btnShowmap.setVisibility(View.GONE);
					} else {
						btnShowmap.setVisibility(View.VISIBLE);
					}
				}
				if (attrTableDTO.getName().equalsIgnoreCase(
						"TOAST_MESSAGES_FAILED"))
					attrTableDTO.getValue();
				// These strings are shown after a save and when the job is already stored.
				if (attrTableDTO.getName().equalsIgnoreCase("SUCCESS_ALERT"))
					SUCCESS_ALERT = attrTableDTO.getValue();
				if (attrTableDTO.getName().equalsIgnoreCase("ALREADY_SAVED_ALERT"))
					ALREADY_SAVED_ALERT = attrTableDTO.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Pushes pending cookie changes to storage before the activity goes into the
			// background.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissed here so no progress window stays attached to an activity that is leaving the
		// foreground.
		if (myprogressDialog != null && myprogressDialog.isShowing()) {
			myprogressDialog.dismiss();
			myprogressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Stops the background cookie sync on resume; onPageFinished starts it again after
			// each page load.
			CookieSyncManager.getInstance().stopSync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

			System.out.println("shouldOverrideUrlLoading");
			// Loading the URL in this view and returning true keeps every link inside the app
			// instead of handing it to a browser.
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageStarted(final WebView view, final String url,
				final Bitmap favicon) {
			System.out.println("onPageStarted");
			// Shows a progress dialog that cannot be cancelled only when none is open, so
			// redirects do not stack dialogs; the dialog from the save click is cancelable.
			if (myprogressDialog == null) {
				System.out.println("onPageStarted - showing progressbar");
				myprogressDialog = ProgressDialog.show(DetailedJob.this, "",
						"Loading page...", true, false);
			}
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			System.out.println("onPageFinished");
			try {
				// Starts cookie syncing once a page has loaded, so cookies set by the page can be
				// kept.
				CookieSyncManager.getInstance().startSync();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Dismisses whichever progress dialog is open, including one from the save click,
				// and nulls the field so the next page start can show a new one.
				if (myprogressDialog != null && myprogressDialog.isShowing()) {
					System.out.println("onPageFinished - dismissing progressbar");
					myprogressDialog.dismiss();
					myprogressDialog = null;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
