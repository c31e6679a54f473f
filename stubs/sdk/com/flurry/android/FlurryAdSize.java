// Stand-in for Flurry's ad sizes: the placements the screens ask for.
package com.flurry.android;

public enum FlurryAdSize {
	BANNER_TOP, BANNER_BOTTOM, FULLSCREEN
}
