// Stand-in for Google Maps v2's Marker: a marker placed on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap map;
	private final LatLng position;
	private final String title;

	public Marker(GoogleMap map, LatLng position, String title) {
		this.map = map;
		this.position = position;
		this.title = title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
