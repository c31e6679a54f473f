/*
 * Robolectric tests of how the app starts and of its home grid menu. Each test starts the app
 * through AppRun's helpers, waits in menu until the grid's adapter holds tiles, then checks the
 * tile count, the labels, the saved preferences and which screen a tap starts. tile and label
 * build fresh adapter views, so they work whether or not the grid has laid out its children.
 * Online, the menu must come from the server, whose log has to show a getMenuItem request.
 * Offline, the built-in CustomGridAdapter supplies it.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.view.View;
import android.widget.TextView;

import com.nortevia.beyond.utility.Utility;

public class StartTest extends AppRun {

	/**
	 * Waits until an adapter is set and has at least one tile, so no assertion runs against a
	 * missing or empty menu.
	 */
	private static GridView menu(final HomeGridScreen home) throws Exception {
		final GridView grid = (GridView) home.findViewById(R.id.grid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		return grid;
	}

	static View tile(GridView grid, int position) {
		// A null convertView asks the adapter for a new view, so every call returns a separate
		// tile that is not one of the grid's shown children.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String label(GridView grid, int position) {
		// Reads the text of the R.id.label view inside a freshly built tile.
		return ((TextView) tile(grid, position).findViewById(R.id.label)).getText().toString();
	}

	@Test
	public void onlineTheHomeScreenShowsTheServersMenu() throws Exception {
		HomeGridScreen home = start();
		GridView grid = menu(home);
		// Online and signed out, the menu has 16 tiles. The signed-in test expects 15, because
		// Sign Up is left out, and the offline built-in menu also has 15.
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("Search Jobs", label(grid, 0));
		assertEquals("Log In", label(grid, 3));
		assertEquals("Job Search", ((TextView) home.findViewById(R.id.textView1)).getText().toString());
		// Searching the log's text for getMenuItem shows that the menu was fetched from the server
		// and is not the built-in list.
		assertTrue(server.log.toString().contains("getMenuItem"));
		// the start seeded what the screens read
		assertTrue(SeachJobApplication.getGaTracker() != null);
		// The "" default means that a missing key fails this check as well as an empty value.
		assertTrue(!home.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).getString("registration_id", "").equals(""));
		assertEquals("Grid", home.getSharedPreferences("LAYOUT_TYPE", Context.MODE_PRIVATE).getString("layout_type", ""));
		// a tile opens its screen
		tile(grid, 0).performClick();
		// The intent started by tapping the first tile must name SearchJobsScreen.
		assertEquals(SearchJobsScreen.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void comingBackToTheMenuKeepsTheShownTilesWhileItReloads() throws Exception {
		open(SplashScreen.class, null);
		// The home screen is built from the intent the splash started. A controller is used so the
		// test can pause and resume it; setup() takes it through create, start, resume and
		// visible.
		ActivityController<HomeGridScreen> home = Robolectric.buildActivity(HomeGridScreen.class, nextStarted()).setup();
		GridView grid = menu(home.get());
		// Pausing and then resuming starts the reload whose effect on the shown tiles is checked
		// below.
		home.pause().resume();
		Thread.sleep(1000); // the reload runs in the background meanwhile
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("Search Jobs", label(grid, 0));
	}

	@Test
	public void offlineTheHomeScreenShowsTheBuiltInMenu() throws Exception {
		// This must come before start(), so the start already sees no network.
		setOnline(false);
		GridView grid = menu(start());
		assertTrue(grid.getAdapter() instanceof CustomGridAdapter);
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("Search Jobs", label(grid, 0));
	}

	@Test
	public void signedInTheMenuLeavesOutSignUpAndTileFourLogsOut() throws Exception {
		// The session is seeded before start so the menu is built for a signed-in user; commit
		// writes it synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("SessionId", "s1").commit();
		HomeGridScreen home = start();
		GridView grid = menu(home);
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("Log Out", label(grid, 3));
		tile(grid, 3).performClick();
		// The "x" default tells a missing key apart from one cleared to "", so this requires
		// logging out to leave SessionId present and empty.
		assertEquals("", home.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString("SessionId", "x"));
		// After logging out, the app starts HomeGridScreen again.
		assertEquals(HomeGridScreen.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theSignUpPromptComesAfterEnoughStarts() throws Exception {
		// With a stored count of 4, the start below must show the sign-up prompt.
		RuntimeEnvironment.getApplication().getSharedPreferences("NO_OF_TIMES", Context.MODE_PRIVATE).edit().putInt("NoOfTimes", 4).commit();
		start();
		// Robolectric's shadow hands back the most recently created AlertDialog.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt != null && prompt.isShowing());
		// The positive button has to lead to SignUpScreen.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(SignUpScreen.class.getName(), nextStarted().getComponent().getClassName());
	}
}
