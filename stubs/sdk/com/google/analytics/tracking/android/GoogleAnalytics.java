// Stand-in for Google Analytics v3's GoogleAnalytics: one tracker per property id; plain and quiet, no network.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private final Logger logger = new Logger();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker getTracker(String propertyId) {
		Tracker tracker = trackers.get(propertyId);
		if (tracker == null) {
			tracker = new Tracker();
			trackers.put(propertyId, tracker);
		}
		return tracker;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Both flags are ignored here, unlike Google Analytics, which keeps dry-run and opt-out state.
	 */
	public void setDryRun(boolean dryRun) {
	}

	public void setAppOptOut(boolean optOut) {
	}
}
