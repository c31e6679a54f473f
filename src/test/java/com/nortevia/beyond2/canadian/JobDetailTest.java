/*
 * Tests a job's detail screen and the save star on result rows, both reached through
 * SearchJobsTest's search helper against the stub server. The detail test seeds a session id,
 * opens the first result, and checks the apply page address, the map intent, saving the job twice
 * and the share text. Saved jobs are read back through SearchJobsTest.rows, whose output the
 * asserts expect as columns joined by '|' and each row ended by ';'.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

public class JobDetailTest extends AppRun {

	/**
	 * The save button opens a dialog that offers save and share; the latest dialog is returned so
	 * the caller can press one of them.
	 */
	private static Dialog saveOrShare(DetailedJob detail) {
		detail.findViewById(R.id.detailed_job_savejob).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aJobOpensItsApplyPageMapSavesOnceAndSharesAShortLink() throws Exception {
		// The stored session id is appended to the apply address as sid.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("SessionId", "s1").commit();
		ListView list = SearchJobsTest.search(SearchJobsTest.searchScreen(), "nurse", "Ottawa");
		list.getAdapter().getView(0, null, list).performClick();
		DetailedJob detail = open(DetailedJob.class, nextStarted());
		String apply = "http://127.0.0.1:" + server.port() + "/jobs/apply.asp?id=100026";
		assertEquals(apply + "&sid=s1", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		detail.findViewById(R.id.btnShowJobOnMap).performClick();
		// The map intent carries the job's coordinates as a geo URI query.
		assertEquals("geo:0,0?q=45.4160,-75.6930", nextStarted().getDataString());

		saveOrShare(detail).findViewById(R.id.btnSavedJobToDB).performClick();
		assertEquals("The job has been saved.", ShadowToast.getTextOfLatestToast());
		assertEquals("Registered Nurse|100026|Ottawa, ON|Northstar Health|" + apply + "|45.4160|-75.6930;",
				SearchJobsTest.rows("SELECT * FROM SavedJob"));
		// A second save shows an alert instead and adds no row.
		saveOrShare(detail).findViewById(R.id.btnSavedJobToDB).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("This job is already saved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, SearchJobsTest.rows("SELECT * FROM SavedJob").split(";").length);

		saveOrShare(detail).findViewById(R.id.btnShareJob).performClick();
		// The share is started through a chooser that expects a result; the actual share intent is
		// the chooser's EXTRA_INTENT.
		Intent share = shadowOf(detail).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The text carries a short link under /s/ on the stub server, not the long apply address.
		assertTrue(text, text.matches("Registered Nurse - Northstar Health - http://127\\.0\\.0\\.1:\\d+/s/\\w+ - Ottawa, ON"));
		assertEquals("Registered Nurse in Ottawa, ON from Beyond.com", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aResultRowsStarSavesAndUnsavesTheJob() throws Exception {
		ListView list = SearchJobsTest.search(SearchJobsTest.searchScreen(), "developer", "Ottawa");
		View star = list.getAdapter().getView(1, null, list).findViewById(R.id.favButton);
		// The star's drawable follows the saved state: off at first, on after one click, off again
		// after the second.
		assertEquals(R.drawable.off, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertEquals("The job has been saved.", ShadowToast.getTextOfLatestToast());
		assertEquals("Web Developer|100004;", SearchJobsTest.rows("SELECT JobTitle, JobID FROM SavedJob"));
		// The row is rebuilt after each click so the drawable reflects the adapter's current
		// state.
		star = list.getAdapter().getView(1, null, list).findViewById(R.id.favButton);
		assertEquals(R.drawable.on, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		// Unsaving removes the row, leaving the table empty.
		assertEquals("", SearchJobsTest.rows("SELECT * FROM SavedJob"));
		star = list.getAdapter().getView(1, null, list).findViewById(R.id.favButton);
		assertEquals(R.drawable.off, shadowOf(star.getBackground()).getCreatedFromResId());
	}
}
