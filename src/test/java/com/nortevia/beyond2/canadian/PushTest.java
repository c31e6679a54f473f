/*
 * Tests that a GCM message delivered to the app's receiver turns into exactly one notification,
 * and check which activity its content intent opens. A message of the form "Latest job post for
 * keyword in place" becomes a SearchResult intent carrying the keyword and place in upper case,
 * and the place is empty when there is no " in " part. Any other text opens SplashScreen through
 * the custom notification layout. Each push starts by cancelling every notification so that
 * shown() can insist on a single one.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortevia.beyond.utility.Utility;

/** Push messages: a GCM message becomes a notification that opens the search or the app. */
public class PushTest extends AppRun {

	/** Delivers a GCM message to the app's receiver; the intent its notification opens. */
	private static Intent push(String message) {
		Application app = RuntimeEnvironment.getApplication();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Category and package are set to the app's own package, so only the app's receiver gets
		// the broadcast.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("message", message));
		// Running the main looper lets the receiver post its notification before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent[] opened = shadowOf(shown().contentIntent).getSavedIntents();
		// The last intent held by the PendingIntent is the activity that comes to the front.
		return opened[opened.length - 1];
	}

	/** The one notification shown. */
	private static Notification shown() {
		List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	@Test
	public void aJobPostOpensTheSearchForItsKeywordAndPlace() throws Exception {
		start();
		Intent search = push("Latest job post for Marketing in Toronto");
		assertEquals(SearchResult.class.getName(), search.getComponent().getClassName());
		assertEquals("MARKETING", search.getStringExtra("KEYWORD"));
		assertEquals("TORONTO", search.getStringExtra("LOC"));
		assertEquals("ViaPushNotification", search.getStringExtra("ViaPushNotification"));
		// The static job list is cleared so that the wait below can only be met by this search's
		// results.
		Utility.joblist.clear();
		open(SearchResult.class, search);
		waitFor(() -> Utility.joblist.size() > 0);
		assertEquals("Marketing Coordinator", Utility.joblist.get(0).getTitle());
		assertTrue(Utility.joblist.get(0).getlocation().startsWith("Toronto"));
	}

	@Test
	public void keywordAndPlaceAreWholeWords() throws Exception {
		Intent search = push("Latest job post for Java developer in Windsor");
		// A multi-word keyword stays whole rather than being cut at a space.
		assertEquals("JAVA DEVELOPER", search.getStringExtra("KEYWORD"));
		assertEquals("WINDSOR", search.getStringExtra("LOC"));
		search = push("Latest job post for Information Technology");
		assertEquals("INFORMATION TECHNOLOGY", search.getStringExtra("KEYWORD"));
		// With no place in the message, LOC is the empty string, not null.
		assertEquals("", search.getStringExtra("LOC"));
	}

	@Test
	public void anyOtherMessageOpensTheApp() throws Exception {
		Intent app = push("Hello");
		assertEquals(SplashScreen.class.getName(), app.getComponent().getClassName());
		assertEquals(R.layout.notification_layout, shown().contentView.getLayoutId());
	}
}
