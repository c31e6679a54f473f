// Stand-in for the UserVoice SDK: keeps the Config from init; contact and idea open the configured site.
package com.uservoice.uservoicesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UserVoice {

	private static Config config;

	private UserVoice() {
	}

	public static void init(Config newConfig, Context context) {
		config = newConfig;
	}

	public static void launchContactUs(Context context) {
		openSite(context);
	}

	public static void launchPostIdea(Context context) {
		openSite(context);
	}

	/**
	 * Both launchers end here in a browser view of the site, whereas the SDK opens its own in-app
	 * screens.
	 */
	private static void openSite(Context context) {
		if (config == null || config.site == null || config.site.length() == 0) {
			return;
		}
		String url = config.site.contains("://") ? config.site : "https://" + config.site;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
