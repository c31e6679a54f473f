// Stand-in for Flurry's ad listener: the callbacks the screens implement.
package com.flurry.android;

public interface FlurryAdListener {

	void spaceDidReceiveAd(String adSpace);

	void spaceDidFailToReceiveAd(String adSpace);

	boolean shouldDisplayAd(String adSpace, FlurryAdType type);

	void onAdClicked(String adSpace);

	void onAdClosed(String adSpace);

	void onAdOpened(String adSpace);

	void onApplicationExit(String adSpace);

	void onRenderFailed(String adSpace);

	void onVideoCompleted(String adSpace);
}
