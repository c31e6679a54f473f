// Stand-in for Google Maps v2's SupportMapFragment: a support-v4 Fragment whose view is a plain frame
// (no tiles) that shows the open info window; getMap hands out its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map.frame = new FrameLayout(inflater.getContext());
		return map.frame;
	}

	@Override
	public void onDestroyView() {
		map.frame = null;
		super.onDestroyView();
	}

	public GoogleMap getMap() {
		// Never null here, whereas the SDK's getMap gives null until the fragment's view is ready.
		return map;
	}
}
