/*
 * Saves two jobs from a "developer" search in Ottawa with their stars, then opens Saved Jobs from
 * a new home screen. The test checks the listed order, that a tap opens the job's apply page, and
 * that press and hold deletes after two dialogs. It ends with a saved job refusing to open
 * offline.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.nortevia.beyond.dbframework.DBAdapter_SavedJob;

public class SavedJobsTest extends AppRun {

	@Test
	public void savedJobsAreListedOpenedAndDeleted() throws Exception {
		// two jobs saved from a search with their stars
		ListView results = SearchJobsTest.search(SearchJobsTest.searchScreen(), "developer", "Ottawa");
		// The first two results are the jobs that get saved.
		JOB first = (JOB) results.getAdapter().getItem(0), second = (JOB) results.getAdapter().getItem(1);
		results.getAdapter().getView(0, null, results).findViewById(R.id.favButton).performClick();
		results.getAdapter().getView(1, null, results).findViewById(R.id.favButton).performClick();
		// The saved list shows the larger information id first. The ids are compared as strings,
		// so "100012" sorts after "100009" because '1' > '0' at index 4.
		JOB newest = second.getInformationID().compareTo(first.getInformationID()) > 0 ? second : first;
		JOB oldest = newest == first ? second : first;
		HomeGridScreen home = start();
		// A new home screen is started so that Saved Jobs loads from the database the stars wrote
		// to.
		SavedJobsScreen screen = open(SavedJobsScreen.class, openTile(home, "Saved Jobs"));
		final ListView list = (ListView) screen.findViewById(R.id.savedjoblist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList(newest.getTitle(), oldest.getTitle()), column(list, R.id.savedjob_row_title));
		assertEquals("Company: " + newest.getcompany(), column(list, R.id.savedjob_row_company).get(0));

		screen.findViewById(R.id.btnEditJob).performClick();
		assertEquals("Please press & hold an entry to delete it.", ShadowToast.getTextOfLatestToast());

		// A false flag is a plain tap, which opens the row's job with the "SavedJobsListView"
		// marker. With the true flag the row is held, which leads to the delete question.
		tapRow(list, 0, false);
		Intent detail = nextStarted();
		assertEquals("SavedJobsListView", detail.getStringExtra("MapList"));
		DetailedJob job = open(DetailedJob.class, detail);
		assertEquals(newest.getApplyURL(), shadowOf((WebView) job.findViewById(R.id.webview)).getLastLoadedUrl());

		tapRow(list, 1, true);
		// Deletion needs the confirmation and then the result message to be dismissed, in that
		// order, before the list shrinks.
		answer("Do you want to delete this job?", AlertDialog.BUTTON_NEUTRAL);
		answer("The job has been deleted.", AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList(newest.getTitle()), column(list, R.id.savedjob_row_title));
		// Only the newest job's id is left in the saved-jobs table.
		assertEquals(Arrays.asList(newest.getInformationID()), new DBAdapter_SavedJob(home).open().getJobId());

		// offline a saved job does not open
		setOnline(false);
		// Offline, tapping a saved row only shows the connection alert and starts nothing.
		tapRow(list, 0, false);
		answer("There was some problem with connection. Please try again later.", AlertDialog.BUTTON_NEUTRAL);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
