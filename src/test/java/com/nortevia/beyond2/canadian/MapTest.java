/*
 * Robolectric tests that open the map from the home menu's Map tile, with the device placed by
 * locate and the jobs served by the stub server. Each job gets its own pin, even when several
 * share a spot. A pin's info window lists every job at that spot. Tapping the window opens
 * SearchResultMap when the spot has several jobs and DetailedJob when it has one. The second test
 * appends rows to the server's job list and takes them out again in finally. The last test checks
 * that the offline alert ends the screen.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.nortevia.beyond.dbframework.DBAdapter_SavedJob;

import stubs.server.BeyondServer;

public class MapTest extends AppRun {

	/**
	 * Scans the pins in map order and returns the first one whose title matches. A missing title
	 * fails the test with an AssertionError naming that title, never null. Every pin must carry a
	 * title for equals to be callable. When two pins share a title, the first one wins, so the
	 * second test picks its pin with its own loop.
	 */
	private static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(title)) {
				return marker;
			}
		}
		throw new AssertionError("no pin " + title);
	}

	@Test
	public void theMapPinsEachJobAndOpensTheJobsAtAPin() throws Exception {
		locate(49.2827, -123.1207); // Vancouver: two jobs at one spot downtown, a third a few streets away
		MapViewScreen screen = open(MapViewScreen.class, openTile(start(), "Map"));
		// The map comes from the fragment under R.id.map. Its pins appear only once the jobs
		// arrive, so the test waits for the first one before counting.
		final GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		waitFor(() -> map.getMarkers().size() > 0);
		// Three pins for three jobs: the two co-located jobs still get one pin each rather than a
		// single merged pin.
		assertEquals(3, map.getMarkers().size());
		assertEquals(8f, map.getCameraZoom(), 0); // the map_zoom_level setting
		assertEquals("Jobs Near You", ((TextView) screen.findViewById(R.id.mapHeaderTV)).getText().toString());

		// the shared spot: its window lists both jobs and opens them as a list
		map.performMarkerClick(marker(map, "Civil Engineer"));
		// The window is built from every job at the clicked pin's coordinates, not from the pin's
		// title alone, so clicking the Civil Engineer pin lists both downtown jobs.
		List<String> both = column((ListView) map.getInfoWindow().findViewById(R.id.listView1), R.id.category_item);
		assertEquals(2, both.size());
		assertTrue(both.contains("Civil Engineer") && both.contains("Digital Marketing Specialist"));
		// For a shared spot the tap starts SearchResultMap, which the test then creates so it can
		// inspect its list.
		map.performInfoWindowClick();
		Intent list = nextStarted();
		assertEquals(SearchResultMap.class.getName(), list.getComponent().getClassName());
		SearchResultMap results = open(SearchResultMap.class, list);
		ListView jobs = (ListView) results.findViewById(android.R.id.list);
		assertEquals(2, column(jobs, R.id.job_title).size());

		// the star saves the job, and a second tap unsaves it
		View row = jobs.getAdapter().getView(0, null, jobs);
		// Reads the job id from the static mapPinList, whose first entry the test treats as the
		// job behind row 0.
		String id = MapViewScreen.mapPinList.get(0).job_id;
		row.findViewById(R.id.favButton).performClick();
		assertEquals("The job has been saved.", ShadowToast.getTextOfLatestToast());
		// The saved-jobs table is read through a fresh DBAdapter_SavedJob, so the assertion sees
		// what the star wrote, not any in-memory state.
		assertTrue(new DBAdapter_SavedJob(results).open().getJobId().contains(id));
		// The row view is rebuilt from the adapter after the save, and the second tap on the same
		// star removes the id again.
		jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.favButton).performClick();
		assertTrue(!new DBAdapter_SavedJob(results).open().getJobId().contains(id));

		// a lone job opens its detail
		map.performMarkerClick(marker(map, "Elementary School Teacher"));
		// A pin alone at its spot gets a one-row window, and tapping it opens DetailedJob with the
		// job's extras.
		assertEquals(1, column((ListView) map.getInfoWindow().findViewById(R.id.listView1), R.id.category_item).size());
		map.performInfoWindowClick();
		Intent detail = nextStarted();
		assertEquals(DetailedJob.class.getName(), detail.getComponent().getClassName());
		assertEquals("Elementary School Teacher", detail.getStringExtra("Title"));
		assertEquals("Evergreen Schools", detail.getStringExtra("COMP"));
		// The apply URL ends with the job's id as its query value.
		assertTrue(detail.getStringExtra("APPLY_URL").endsWith("/jobs/apply.asp?id=100021"));
		DetailedJob job = open(DetailedJob.class, detail);
		// DetailedJob loads exactly the APPLY_URL extra it was started with into its WebView.
		assertEquals(detail.getStringExtra("APPLY_URL"), shadowOf((WebView) job.findViewById(R.id.webview)).getLastLoadedUrl());

		// home opens the menu, close only closes
		screen.findViewById(R.id.homeButton).performClick();
		assertEquals(HomeGridScreen.class.getName(), nextStarted().getComponent().getClassName());
		// A new MapViewScreen is created so that the close button is tested on a screen that has
		// not started anything.
		MapViewScreen again = open(MapViewScreen.class, new Intent(screen, MapViewScreen.class));
		again.findViewById(R.id.closeImageButton).performClick();
		assertTrue(again.isFinishing());
		// Close only finishes: no further activity start is queued.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aJobWithAnEmptyFieldIsPinnedAndATitleSharedWithAnotherSpotOpensItsOwnJob() throws Exception {
		// The stub server's private jobs list is reached through reflection. Adding to it changes
		// what the running server answers for the rest of the test.
		java.lang.reflect.Field field = BeyondServer.class.getDeclaredField("jobs");
		field.setAccessible(true);
		List<String[]> jobs = (List<String[]>) field.get(server);
		// Same title as a downtown job, but at another spot.
		String[] sameTitle = "100041|Civil Engineer|Harbour Works|9|Full-time|Burnaby, BC|V5H 4M1|49.2488|-122.9805|2|Design bridges.".split("\\|");
		// The title field is empty. String.split drops only trailing empty strings, so this array
		// still has eleven entries with "" at index 1.
		String[] noTitle = "100042||Harbour Works|9|Full-time|Burnaby, BC|V5H 4M1|49.2500|-123.0000|2|Survey sites.".split("\\|");
		jobs.add(sameTitle);
		jobs.add(noTitle);
		// The finally block removes both rows even if an assertion fails. Removal goes by array
		// identity, which is why the same array objects are kept.
		try {
			locate(49.2827, -123.1207);
			MapViewScreen screen = open(MapViewScreen.class, openTile(start(), "Map"));
			final GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			waitFor(() -> map.getMarkers().size() > 0);
			// Five pins: the three usual jobs plus both added rows, so the row with no title is
			// still pinned.
			assertEquals(5, map.getMarkers().size());
			for (Marker marker : map.getMarkers()) {
				// The constant comes first in the comparison so that a pin without a title does
				// not throw. The exact latitude compare selects the Burnaby pin rather than the
				// downtown one.
				if ("Civil Engineer".equals(marker.getTitle()) && marker.getPosition().latitude == 49.2488) {
					map.performMarkerClick(marker);
				}
			}
			// The window lists only jobs at this spot, not every job with the same title, so it
			// holds one row.
			assertEquals(1, column((ListView) map.getInfoWindow().findViewById(R.id.listView1), R.id.category_item).size());
			map.performInfoWindowClick();
			// Harbour Works shows that the window opened the added job, not the downtown Civil
			// Engineer.
			assertEquals("Harbour Works", nextStarted().getStringExtra("COMP"));
		} finally {
			jobs.remove(sameTitle);
			jobs.remove(noTitle);
		}
	}

	@Test
	public void withoutANetworkTheMapSaysSoAndCloses() throws Exception {
		HomeGridScreen home = start();
		// The network goes off only after the home screen has loaded, so only the map's own
		// request meets the failure.
		setOnline(false);
		MapViewScreen screen = open(MapViewScreen.class, openTile(home, "Map"));
		// Pressing the neutral button of the connection alert is what finishes the screen.
		answer("There was some problem with connection. Please try again later.", AlertDialog.BUTTON_NEUTRAL);
		assertTrue(screen.isFinishing());
	}
}
