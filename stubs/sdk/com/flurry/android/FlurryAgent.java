// Stand-in for the Flurry analytics agent: plain and quiet, no session or event leaves the device.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onPageView() {
	}

	public static void logEvent(String eventId) {
	}
}
