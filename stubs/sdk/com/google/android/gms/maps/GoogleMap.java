// Stand-in for Google Maps v2's GoogleMap: keeps markers, camera, listeners and the info-window adapter.
// There is no touch screen map, so performMarkerClick and performInfoWindowClick deliver the taps.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	FrameLayout frame;
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget;
	private float cameraZoom;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Marker infoWindowMarker;
	private View infoWindow;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options.getPosition(), options.getTitle());
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		cameraZoom = update.zoom;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** Opens the marker's window: the adapter's whole window, else its contents (none without an adapter). */
	public void showInfoWindow(Marker marker) {
		// Without an adapter the Maps SDK draws a default window from the title and snippet; here
		// the frame is just cleared.
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		infoWindowMarker = marker;
		infoWindow = view;
		if (frame != null) {
			frame.removeAllViews();
			if (view != null) {
				frame.addView(view);
			}
		}
	}

	/** A tap on the marker: the listener runs; unless it consumed the tap, the map centres on the marker and opens its window. */
	public void performMarkerClick(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			cameraTarget = marker.getPosition();
			marker.showInfoWindow();
		}
	}

	/** A tap on the open info window. */
	public void performInfoWindowClick() {
		if (infoWindowMarker != null && infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
		}
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}

	public View getInfoWindow() {
		return infoWindow;
	}
}
