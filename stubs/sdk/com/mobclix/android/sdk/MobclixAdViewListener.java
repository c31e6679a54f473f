// Stand-in for Mobclix's ad view listener: the callbacks the screens implement.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);

	void onAdClick(MobclixAdView view);

	void onCustomAdTouchThrough(MobclixAdView view, String string);

	boolean onOpenAllocationLoad(MobclixAdView view, int openAllocationCode);

	String keywords();

	String query();
}
