/*
 * Covers the friends job search: choosing two job functions, the results list built from the stub
 * server, a job's detail page, and the home tile's shortcut for a user who is already signed in.
 * Each test reaches the search screen through the home menu and waits for the second function
 * spinner's adapter before choosing. Entries are chosen by their label, and the intents the
 * screens start are caught to open the next screen by hand. One test also points beyond.server at
 * a closed port to see what the results screen does when the server is unreachable.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.nortevia.beyond.dbframework.DBHandler;

/** Work with friends: two job functions, the Facebook sign-in, jobs at friends' companies. */
public class FriendsTest extends AppRun {

	private static FacebookSearchScreen searchScreen() throws Exception {
		final FacebookSearchScreen search = open(FacebookSearchScreen.class, openTile(start(), "Work with Friends"));
		// Choosing in the spinners is only done after this wait.
		waitFor(() -> ((Spinner) search.findViewById(R.id.jobFunction_sec)).getAdapter() != null);
		return search;
	}

	private static void choose(FacebookSearchScreen search, int spinner, String function) {
		Spinner functions = (Spinner) search.findViewById(spinner);
		// Every matching entry is selected in turn, so with duplicates the last one wins, and an
		// absent label leaves the selection as it was.
		for (int i = 0; i < functions.getAdapter().getCount(); i++) {
			if (functions.getAdapter().getItem(i).equals(function)) {
				functions.setSelection(i);
			}
		}
		// Runs the selection callbacks the spinner posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void friendsJobsInTwoFunctionsOpenTheirDetail() throws Exception {
		FacebookSearchScreen search = searchScreen();
		choose(search, R.id.jobFunction_first, "Marketing");
		choose(search, R.id.jobFunction_sec, "Healthcare");
		search.findViewById(R.id.facebookSearchButton).performClick();
		Intent result = nextStarted();
		assertEquals(FacebookSearchResult.class.getName(), result.getComponent().getClassName());
		// Signing in stores a user id under AccessToken that must be all digits.
		assertTrue(search.getSharedPreferences("AccessToken", Context.MODE_PRIVATE).getString("userid", "").matches("\\d+"));

		final ListView list = (ListView) open(FacebookSearchResult.class, result).findViewById(R.id.fb_searh_listView);
		waitFor(() -> list.getAdapter() != null);
		// Four rows; the third stands for a company where one more friend works than the row
		// names.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Aurora Marketing Group : Marketing Coordinator", AboutTest.text(row, R.id.fb_companyTV));
		assertEquals("Priya Sharma", AboutTest.text(row, R.id.fb_nameTV));
		row = list.getAdapter().getView(2, null, list);
		assertEquals("and 1 more friend with this company", AboutTest.text(row, R.id.fb_more_frd_TV));

		row.performClick();
		Intent detail = nextStarted();
		FacebookJobDetail job = open(FacebookJobDetail.class, detail);
		// The detail shows the company of the tapped row, read from the results screen's static
		// list, and loads the apply address passed in the intent.
		assertEquals(FacebookSearchResult.outerDataList.get(2).getCompanyName(), AboutTest.text(job, R.id.fb_companyTV));
		assertEquals(detail.getStringExtra("applyURL"), shadowOf((WebView) job.findViewById(R.id.webview)).getLastLoadedUrl());

		// the same search again, when the server can't be reached, shows none of the last rows
		String reachable = System.getProperty("beyond.server");
		// A port bound and closed at once has nothing listening, so the app's requests fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("beyond.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		try {
			final ListView again = (ListView) open(FacebookSearchResult.class, result).findViewById(R.id.fb_searh_listView);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && AboutTest.alert().equals("No Record found from Server"));
			// With the server failing, no adapter is set, so the rows from the first search are
			// not shown again.
			assertNull(again.getAdapter());
		} finally {
			// The property is global, so it is restored for the later tests in the class.
			System.setProperty("beyond.server", reachable);
		}
	}

	@Test
	public void withoutTopBarColoursTheFriendsScreensStillOpen() throws Exception {
		Intent intent = openTile(start(), "Work with Friends");
		// The colour settings are deleted after the tile has started the search screen but before
		// that screen opens, so it reads none of them.
		DBHandler.getInstance(RuntimeEnvironment.getApplication()).getDBObject(1).execSQL(
				"DELETE FROM GeneralSettings WHERE name IN (?, ?, ?)", new Object[] {"top_bar_color", "top_bar_text_color", "theme_font_color"});
		final FacebookSearchScreen search = open(FacebookSearchScreen.class, intent);
		waitFor(() -> ((Spinner) search.findViewById(R.id.jobFunction_sec)).getAdapter() != null);
		choose(search, R.id.jobFunction_first, "Marketing");
		choose(search, R.id.jobFunction_sec, "Healthcare");
		search.findViewById(R.id.facebookSearchButton).performClick();
		final ListView list = (ListView) open(FacebookSearchResult.class, nextStarted()).findViewById(R.id.fb_searh_listView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void bothJobFunctionsMustBeChosen() throws Exception {
		FacebookSearchScreen search = searchScreen();
		choose(search, R.id.jobFunction_first, "Marketing");
		search.findViewById(R.id.facebookSearchButton).performClick();
		// The check runs before anything starts, so no activity is queued.
		assertEquals("Please fill both job functions", AboutTest.alert());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void onceSignedInTheHomeTileGoesStraightToTheResults() throws Exception {
		// A stored token with CallScreen set makes the home tile skip the search screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("AccessToken", Context.MODE_PRIVATE).edit().putBoolean("CallScreen", true)
				.putString("Access_Token", "100000000000001|100000000001|ab").commit();
		assertEquals(FacebookSearchResult.class.getName(), openTile(start(), "Work with Friends").getComponent().getClassName());
	}
}
