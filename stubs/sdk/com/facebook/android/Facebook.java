// Stand-in for the old Facebook Android SDK's Facebook class: a sign-in stand-in with no network.
// authorize signs the device's one user in at once and hands the listener an access token that names
// the user; request("me") answers that user's id, with first_name and email left empty.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Random;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static final Random random = new Random();
	private static String userId;

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		if (appId == null) {
			throw new IllegalArgumentException("An application id is required");
		}
		this.appId = appId;
	}

	private static synchronized String deviceUserId() {
		if (userId == null) {
			userId = String.valueOf(100000000000L + (random.nextLong() & 0xFFFFFFFFFFL));
		}
		return userId;
	}

	/** Signs in without a dialog: the token is "app id|user id|nonce". */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		String token = appId + "|" + deviceUserId() + "|" + Long.toHexString(random.nextLong());
		setAccessToken(token);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		// Here onComplete runs before authorize returns, with no user interaction, whereas the SDK
		// calls it only after its dialog or sign-on activity has finished.
		listener.onComplete(values);
	}

	/** Sign-in never goes through another activity here, so no result is awaited. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		if (!"me".equals(graphPath)) {
			throw new FileNotFoundException(graphPath);
		}
		String[] parts = accessToken == null ? new String[0] : accessToken.split("\\|");
		if (parts.length != 3 || !parts[1].matches("[0-9]+")) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"An active access token is required\"}}";
		}
		return "{\"id\":\"" + parts[1] + "\",\"first_name\":\"\",\"email\":\"\"}";
	}
}
