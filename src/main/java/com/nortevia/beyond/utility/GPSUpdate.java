/*
 * One-shot Service: each start asks the LocationManager for the last known fix of every enabled
 * provider, keeps the most recent one, publishes it to static fields shared with Utility, and
 * stops itself. It never requests new fixes, so when no provider has a cached fix the previous
 * values stay.
 */
package com.nortevia.beyond.utility;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

/**
 * Started by action com.job.testApp.service.MY_SERVICE: takes the newest last known location
 * into LATITUDE and LONGITUDE (and Utility.lati and longi), then stops.
 */
public class GPSUpdate extends Service {

	public static String LATITUDE = "";
	public static String LONGITUDE = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Location newest = null;
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// Fixes are compared only by getTime, so a fix stamped 5000 ms replaces one
				// stamped 3000 ms whatever their accuracy.
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (newest != null) {
			Utility.lati = newest.getLatitude();
			Utility.longi = newest.getLongitude();
			LATITUDE = String.valueOf(Utility.lati);
			LONGITUDE = String.valueOf(Utility.longi);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
