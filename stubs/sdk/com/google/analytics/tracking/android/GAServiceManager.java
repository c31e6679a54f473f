// Stand-in for Google Analytics v3's GAServiceManager: plain and quiet, there is nothing to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();

	private GAServiceManager() {
	}

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}
}
