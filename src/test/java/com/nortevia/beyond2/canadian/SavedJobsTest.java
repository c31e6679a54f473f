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
		HomeGridScreen home = start();
		String apply = "http://127.0.0.1:" + server.port() + "/jobs/apply.asp?id=";
		DBAdapter_SavedJob saved = new DBAdapter_SavedJob(home).open();
		saved.insertValues("Java Developer", "100001", "Toronto, ON", "Rideau Software", apply + "100001", "43.6532", "-79.3832");
		saved.insertValues("Android Developer", "100003", "Ottawa, ON", "Tundra Tech", apply + "100003", "45.4215", "-75.6972");
		SavedJobsScreen screen = open(SavedJobsScreen.class, openTile(home, "Saved Jobs"));
		final ListView list = (ListView) screen.findViewById(R.id.savedjoblist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Android Developer", "Java Developer"), column(list, R.id.savedjob_row_title));
		assertEquals("Company: Tundra Tech", column(list, R.id.savedjob_row_company).get(0));

		screen.findViewById(R.id.btnEditJob).performClick();
		assertEquals("Please press & hold an entry to delete it.", ShadowToast.getTextOfLatestToast());

		tapRow(list, 0, false);
		Intent detail = nextStarted();
		assertEquals("SavedJobsListView", detail.getStringExtra("MapList"));
		DetailedJob job = open(DetailedJob.class, detail);
		assertEquals(apply + "100003", shadowOf((WebView) job.findViewById(R.id.webview)).getLastLoadedUrl());

		tapRow(list, 1, true);
		answer("Do you want to delete this job?", AlertDialog.BUTTON_NEUTRAL);
		answer("The job has been deleted.", AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("Android Developer"), column(list, R.id.savedjob_row_title));
		assertEquals(Arrays.asList("100003"), new DBAdapter_SavedJob(home).open().getJobId());

		// offline a saved job does not open
		setOnline(false);
		tapRow(list, 0, false);
		answer("There was some problem with connection. Please try again later.", AlertDialog.BUTTON_NEUTRAL);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
