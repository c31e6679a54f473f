// Stand-in for Google Play services' GoogleCloudMessaging: no network; register makes the id from the
// sender id and the package, and getMessageType reads the received intent.
package com.google.android.gms.gcm;

import java.io.IOException;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No sender id");
		}
		return TextUtils.join(",", senderIds) + ":" + context.getPackageName();
	}

	public String getMessageType(Intent intent) {
		// A message without message_type gives null here, whereas the SDK answers "gcm" for it.
		return intent.getStringExtra("message_type");
	}
}
