// Stand-in for the Distimo SDK: plain and quiet, nothing is reported.
package com.distimo.sdk;

public final class DistimoSDK {

	private DistimoSDK() {
	}

	public static void onUserRegistered() {
	}
}
