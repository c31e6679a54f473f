// Stand-in for Flurry's ad types: only a parameter type here, since the stand-in never has an ad to show.
package com.flurry.android;

public enum FlurryAdType {
}
