/*
 * Tests the list screen HistoryList in both its uses, saved search history and job alerts, along
 * with the empty states of these and of the saved jobs screen. History rows are inserted straight
 * into the local history table. Alerts are registered through the search screen with its alert box
 * ticked, so they reach both the stub server and the local alert table. Rows are read back through
 * the list adapter and tapped or held to re-run or delete them, with deletions confirmed in
 * dialogs; the server's alerts list and log show what the app sent.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortevia.beyond.dbframework.AlertDBAdapter;
import com.nortevia.beyond.dbframework.DBAdapter_History;
import com.nortevia.beyond.utility.Utility;

public class HistoryAlertsTest extends AppRun {

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** An alert registered the way a user does it: a search with "send me alerts" ticked. */
	private static void register(String keyword, String place) throws Exception {
		// Leaves the ticked search done; callers then start the app again from the splash screen.
		SearchJobsScreen screen = SearchJobsTest.searchScreen();
		((CheckBox) screen.findViewById(R.id.sendMeAlertCheckBox)).setChecked(true);
		SearchJobsTest.search(screen, keyword, place);
	}

	@Test
	public void searchHistoryIsListedNewestFirstReRunAndDeleted() throws Exception {
		locate(45.4215, -75.6972);
		HomeGridScreen home = start();
		DBAdapter_History history = new DBAdapter_History(home).open();
		// Inserted oldest first. The fifth and sixth values come back as the ALERT and INDUSTRY
		// extras of a re-run search, as the first tap below shows.
		history.insertHistoryValues("nurse", "Current Location", "4", "1", "No", "6");
		history.insertHistoryValues("java", "K2P 1L4", "4", "2", "No", "");
		history.insertHistoryValues("web developer", "Ottawa", "4", "3", "Yes", "8");
		HistoryList screen = open(HistoryList.class, openTile(home, "Search History"));
		View window = screen.getWindow().getDecorView();
		ListView list = (ListView) screen.findViewById(R.id.historylist);
		assertEquals("Saved Searches", text(window, R.id.savedSearchHeader));
		// The newest insert is listed first.
		assertEquals(Arrays.asList("web developer", "java", "nurse"), column(list, R.id.history_keyword));

		// a typed place, a postal code and the current location, each searched again
		tapRow(list, 0, false);
		Intent search = nextStarted();
		assertEquals(SearchResult.class.getName(), search.getComponent().getClassName());
		// The keyword goes out URL-encoded, a space becoming '+', and FROM_ACTIVITY marks the
		// search as coming from history.
		assertEquals(Arrays.asList("web+developer", "Ottawa", "8", "Yes", "75", "HISTORY"), Arrays.asList(search.getStringExtra("KEYWORD"),
				search.getStringExtra("LOC"), search.getStringExtra("INDUSTRY"), search.getStringExtra("ALERT"),
				search.getStringExtra("DST"), search.getStringExtra("FROM_ACTIVITY")));
		tapRow(list, 1, false);
		search = nextStarted();
		// A postal code goes out as ZIP instead of LOC.
		assertEquals("K2P 1L4", search.getStringExtra("ZIP"));
		assertEquals("java", search.getStringExtra("KEYWORD"));
		tapRow(list, 2, false); // (Robolectric refuses GPSUpdate's implicit start; the fix is the one the start took)
		search = nextStarted();
		// The row stored with the place "Current Location" is searched at the fix set by locate,
		// with LOC left empty.
		assertEquals("45.4215", search.getStringExtra("LATITUDE"));
		assertEquals("", search.getStringExtra("LOC"));

		// Holding the second row, java, takes two dialogs to delete it; both the list and the
		// table lose it.
		tapRow(list, 1, true);
		answer("Do you want to delete this search?", AlertDialog.BUTTON_NEUTRAL);
		answer("The search has been deleted.", AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Arrays.asList("web developer", "nurse"), column(list, R.id.history_keyword));
		// getValues is false once no row with this keyword and place remains.
		assertTrue(!history.getValues("java", "K2P 1L4"));
	}

	@Test
	public void aDeleteTheServerDoesNotAnswerLeavesTheAlertsWorking() throws Exception {
		register("welder", "Hamilton");
		HomeGridScreen home = start();
		HistoryList screen = open(HistoryList.class, openTile(home, "Alerts"));
		final ListView list = (ListView) screen.findViewById(R.id.historylist);
		waitFor(() -> list.getAdapter() != null && column(list, R.id.history_keyword).contains("welder"));
		// The row position and the server's alert count are taken before the failing delete, to
		// show that neither changes.
		int row = column(list, R.id.history_keyword).indexOf("welder"), alerts = server.alerts.size();
		String address = System.getProperty("beyond.server");
		System.setProperty("beyond.server", "http://127.0.0.1:1"); // the server does not answer
		try {
			tapRow(list, row, true);
			answer("Do you want to delete this alert?", AlertDialog.BUTTON_NEUTRAL);
			// The progress dialog is taken right after confirming; its closing marks the end of
			// the request, whether or not it failed.
			final Dialog progress = ShadowDialog.getLatestDialog();
			waitFor(() -> !progress.isShowing());
		} finally {
			System.setProperty("beyond.server", address);
		}
		assertEquals("welder", column(list, R.id.history_keyword).get(row));
		assertEquals(alerts, server.alerts.size());

		// With the address back, the same delete succeeds, so the failed attempt left nothing half
		// done.
		tapRow(list, row, true);
		answer("Do you want to delete this alert?", AlertDialog.BUTTON_NEUTRAL);
		answer("The alert has been deleted.", AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> !column(list, R.id.history_keyword).contains("welder"));
		assertEquals(alerts - 1, server.alerts.size());
	}

	@Test
	public void jobAlertsComeFromTheServerAndAreReRunAndDeleted() throws Exception {
		register("java", "Toronto");
		register("nurse", "Ottawa");
		// This alert belongs to another device id, so it must not appear in this device's list,
		// which is why two rows are expected.
		Utility.makePostRequest(Utility.SET_ALERTS_URL, Arrays.<NameValuePair>asList(new BasicNameValuePair("device_id", "another device"),
				new BasicNameValuePair("keyword", "welder"), new BasicNameValuePair("location", "Hamilton")));
		HomeGridScreen home = start();
		// The id the app registered with, which the server's log names.
		final String device = home.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).getString("registration_id", "");
		final HistoryList screen = open(HistoryList.class, openTile(home, "Alerts"));
		final ListView list = (ListView) screen.findViewById(R.id.historylist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Job Alerts", text(screen.getWindow().getDecorView(), R.id.savedSearchHeader));
		assertEquals(Arrays.asList("java", "nurse"), column(list, R.id.history_keyword));

		// the frequencies come from the server, and the choice goes back to it
		final Spinner frequency = (Spinner) screen.findViewById(R.id.alertSpinner);
		// The four frequencies come from the server, and the app first sends Daily for this
		// device.
		waitFor(() -> frequency.getAdapter() != null && server.log.contains("frequency of " + device + ": Daily"));
		assertEquals(4, frequency.getAdapter().getCount());
		// Choosing position 2 sends Weekly to the server and stores 2 under setalertfreq.
		frequency.setSelection(2);
		waitFor(() -> server.log.contains("frequency of " + device + ": Weekly"));
		assertEquals(2, screen.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("setalertfreq", 0));

		tapRow(list, 0, false);
		Intent search = nextStarted();
		assertEquals(SearchResult.class.getName(), search.getComponent().getClassName());
		assertEquals("Toronto", search.getStringExtra("LOC"));

		tapRow(list, 1, true);
		answer("Do you want to delete this alert?", AlertDialog.BUTTON_NEUTRAL);
		answer("The alert has been deleted.", AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("java"), column(list, R.id.history_keyword));
		// Two alerts remain on the server: this device's java alert and the other device's welder
		// alert.
		assertEquals(2, server.alerts.size());
		AlertDBAdapter local = new AlertDBAdapter(home).open();
		assertTrue(local.getValues("java", "Toronto") && !local.getValues("nurse", "Ottawa"));
	}

	@Test
	public void emptyListsSayThereIsNothing() throws Exception {
		HomeGridScreen home = start();
		final HistoryList alerts = open(HistoryList.class, openTile(home, "Alerts"));
		waitFor(() -> alerts.findViewById(R.id.history_list_norecord_msg).getVisibility() == View.VISIBLE);
		assertEquals("You have no job alerts yet.", text(alerts.getWindow().getDecorView(), R.id.history_list_norecord_msg));
		assertEquals(View.GONE, alerts.findViewById(R.id.alertLayout).getVisibility());

		HistoryList history = open(HistoryList.class, openTile(home, "Search History"));
		assertEquals(View.VISIBLE, history.findViewById(R.id.history_list_norecord_msg).getVisibility());
		assertEquals("You have no saved searches yet.", text(history.getWindow().getDecorView(), R.id.history_list_norecord_msg));

		SavedJobsScreen saved = open(SavedJobsScreen.class, openTile(home, "Saved Jobs"));
		assertEquals(View.VISIBLE, saved.findViewById(R.id.savedjob_norecord_msg).getVisibility());
		assertEquals(View.GONE, saved.findViewById(R.id.btnEditJob).getVisibility());
		assertEquals("You have no saved jobs.", text(saved.getWindow().getDecorView(), R.id.savedjob_norecord_msg));
	}
}
