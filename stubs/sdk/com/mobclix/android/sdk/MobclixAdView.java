// Stand-in for Mobclix's ad view: an empty View that never fills; getAd reports the failure to its listeners.
package com.mobclix.android.sdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MobclixAdView extends View {

	private static final int NO_AD = -1;

	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	public void removeMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.remove(listener);
	}

	public void getAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (MobclixAdViewListener listener : new ArrayList<MobclixAdViewListener>(listeners)) {
					listener.onFailedLoad(MobclixAdView.this, NO_AD);
				}
			}
		});
	}

	/** No refresh cycle runs here, so there is nothing to pause. */
	public void pause() {
	}
}
