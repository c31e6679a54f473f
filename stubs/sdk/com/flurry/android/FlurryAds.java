// Stand-in for Flurry's ads: no ad ever fills; each request reports the failure to the listener.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public final class FlurryAds {

	private static FlurryAdListener listener;

	private FlurryAds() {
	}

	public static void initializeAds(Context context) {
	}

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void fetchAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size) {
		reportNoFill(adSpace);
	}

	public static boolean getAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size,
			long timeout) {
		reportNoFill(adSpace);
		return false;
	}

	/** Nothing was fetched, so there is nothing to show. */
	public static void displayAd(Context context, String adSpace, ViewGroup container) {
	}

	private static void reportNoFill(final String adSpace) {
		final FlurryAdListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.spaceDidFailToReceiveAd(adSpace);
			}
		});
	}
}
