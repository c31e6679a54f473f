package com.nortevia.beyond2.canadian;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.android.Facebook;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;

/**
 * Holds the Google Analytics tracker and the Facebook client in static fields for every screen.
 * Each stays null when its id preference is empty.
 */
public class SeachJobApplication extends Application {

	/**
	 * Queued hits are sent every 30 seconds.
	 */
	public static final int GA_DISPATCH_PERIOD = 30;
	public static final String TRACKING_PREF_KEY = "trackingPreference";

	// Google Analytics property ID, read from preferences at startup.
	public static String GA_PROPERTY_ID = "";

	// Log verbosity level for the app. Options include LogLevel.VERBOSE,
	// LogLevel.INFO, LogLevel.WARNING, LogLevel.ERROR, and LogLevel.NONE.
	public static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;

	// If set to true, hits are not sent to Google Analytics.
	public static final boolean GA_IS_DRY_RUN = false;

	public static Tracker mTracker;
	public static GoogleAnalytics mGa;
	public static Facebook mFacebook;
	public static String face_bookid;
	// Preferences hold their listeners weakly, so the opt-out listener is kept here.
	private SharedPreferences.OnSharedPreferenceChangeListener trackingListener;

	/**
	 * Initializes the {@link GoogleAnalytics} singleton and the tracker.
	 */
	public void initializeGa() {
		mGa = GoogleAnalytics.getInstance(this);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);

		// Set dispatch period.
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

		// Set dryRun flag.
		mGa.setDryRun(GA_IS_DRY_RUN);

		// Set Logger verbosity.
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);

		// Opt-out follows the boolean under TRACKING_PREF_KEY in the default preferences, and a
		// missing value means opted in. Only changes made after registration are applied.
		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Register a shared prefs listener to update the tracker's data
		// opt-out.
		userPrefs.registerOnSharedPreferenceChangeListener(trackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				if (key.equals(TRACKING_PREF_KEY)) {
					GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
				}
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();

		SharedPreferences settings = getSharedPreferences("facebook_id", MODE_PRIVATE);
		face_bookid = settings.getString("id", "");
		Log.i("00000000000000000", "ppppppppppppppppppppp");
		// Both ids come from the "facebook_id" preferences file, and each defaults to "".
		GA_PROPERTY_ID = settings.getString("google_analytic_id", "");
		if (!face_bookid.equals("")) {
			mFacebook = new Facebook(face_bookid);
		}

		
      // With no property id, initializeGa is skipped and getGaTracker returns null.
      if( !GA_PROPERTY_ID.equalsIgnoreCase(""))
      {
    	  initializeGa();
      }
     
	}

	/**
	 * Gets the default {@link Tracker} for this {@link SeachJobApplication}.
	 *
	 * @return tracker
	 */
	public static Tracker getGaTracker() {
		// Null until initializeGa has run.
		return mTracker;
	}

	/**
	 * Gets the {@link GoogleAnalytics} singleton.
	 *
	 * @return {@link GoogleAnalytics} tracker instance
	 */
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
}
