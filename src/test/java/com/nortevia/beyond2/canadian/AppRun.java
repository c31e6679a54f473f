/*
 * Gives the Robolectric tests one base to build on. A stub server starts once per test class, and
 * its address is published through the beyond.server system property. Robolectric starts no
 * activity on its own, so tests open a screen with open, catch the intent it starts with
 * nextStarted, and pass that intent to open again to walk from screen to screen. Work that the app
 * does off the main thread is awaited with waitFor, which runs the main looper's pending tasks and
 * then checks a condition; tile, answer, ok and pickCategory all build on it.
 */
package com.nortevia.beyond2.canadian;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import stubs.server.BeyondServer;

/**
 * What the tests share: the stand-in server started in process, a clean app state, the start
 * from SplashScreen, and waiting for worker threads by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

	/**
	 * Shared by every test in a subclass; subclasses read its alerts list and log to check what
	 * the app sent.
	 */
	protected static BeyondServer server;

	@BeforeClass
	public static void startServer() {
		// The port is 0, and the address below is built from port(), so the property always names
		// the port the server reports.
		server = BeyondServer.start(0);
		System.setProperty("beyond.server", "http://127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void cleanState() {
		// The path is relative to the working directory, and it is wiped before each test so files
		// from an earlier test never carry over.
		deleteAll(new File("data"));
	}

	/**
	 * Works depth first, because File.delete fails on a directory that is not empty. listFiles
	 * returns null for a plain file or a missing path, which ends the recursion, and failed
	 * deletes are ignored.
	 */
	static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setDefaultNetworkActive(online);
		// Going offline also clears the active network info, so code that reads it sees no network
		// at all; going online leaves the info as it was.
		if (!online) {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/** Where the device is: its last known GPS fix. */
	protected static void locate(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = SystemClock.uptimeMillis() + 10000;
		long wallEnd = System.currentTimeMillis() + 10000;
		// The loop is bounded by wall-clock time because worker threads run in real time. Each
		// round first runs the main looper's due tasks, so results that workers posted land before
		// the condition is checked, then sleeps 50 ms; a condition met after 3 s of worker time
		// passes on about the sixtieth round.
		while (System.currentTimeMillis() < wallEnd) {
			shadowOf(Looper.getMainLooper()).idle();
			// An exception from the condition propagates unchanged; the timeout error comes only
			// from ten seconds of false.
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The next activity started by the app, waiting for it. */
	protected static Intent nextStarted() throws Exception {
		// The one-element array lets the anonymous callable hand the found intent out, since
		// captured locals must be effectively final.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so successive calls of
				// nextStarted see successive starts in order.
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume to visible, so its views exist
		// on return; the intent may be null, as start passes.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Starts the app from SplashScreen and opens the home menu it hands on to. */
	protected static HomeGridScreen start() throws Exception {
		open(SplashScreen.class, null);
		// SplashScreen hands on by an intent, which is caught here and used to open HomeGridScreen
		// by hand.
		Intent home = nextStarted();
		return open(HomeGridScreen.class, home);
	}

	/** Clicks the home menu's tile with this label, once the menu is there, and returns what it starts. */
	protected static Intent openTile(HomeGridScreen home, String label) throws Exception {
		// tile gives null for an unknown label, so a wrong label fails here with a
		// NullPointerException, not an assertion.
		tile(home, label).performClick();
		return nextStarted();
	}

	/** The text of one view in each row of a list, as the list's adapter makes the rows. */
	protected static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// The adapter is checked on every pass, so a list without one yields an empty result. Rows
		// are made fresh with no recycled view, so the texts follow the adapter's current data.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** A tap (or a press and hold) on a row of a list. */
	protected static void tapRow(ListView list, int position, boolean hold) {
		// The row comes from the adapter, not from the list's children, because the list is never
		// laid out; a hold calls the long-click listener directly, which must be set.
		View row = list.getAdapter().getView(position, null, list);
		if (hold) {
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		} else {
			list.performItemClick(row, position, position);
		}
	}

	/** Waits for the alert dialog with this message and presses one of its buttons. */
	protected static void answer(final String message, int button) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// Only the latest alert dialog counts, and it must be showing and carry exactly
				// this message.
				return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling after the click runs what the button posted, such as the next dialog or a list
		// refresh.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The home menu's tile with this label once the menu is shown, or null. */
	protected static View tile(HomeGridScreen home, String label) throws Exception {
		final GridView grid = (GridView) home.findViewById(R.id.grid);
		// The menu is filled after the screen opens, so this waits for at least one tile, then
		// matches labels exactly.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (((TextView) tile.findViewById(R.id.label)).getText().toString().equals(label)) {
				return tile;
			}
		}
		return null;
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Waits for an alert with this message and presses its button. */
	protected static void ok(final String message) throws Exception {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button is used when the dialog shows one and the positive one otherwise, so
		// a single-button alert is dismissed whichever way it was built.
		Button b = d.getButton(AlertDialog.BUTTON_NEUTRAL);
		(b != null && b.getVisibility() == View.VISIBLE ? b : d.getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void assertStarts(Class<?> screen) throws Exception {
		// The intent is taken from the queue, so a later nextStarted sees the start after this
		// one.
		org.junit.Assert.assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * The app's USER_DATA preferences, which tests seed and read directly.
	 */
	static SharedPreferences userData() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
	}

	/** Picks the first category through ChooseCategoryScreen, the way the screen asks for it. */
	static void pickCategory(Activity screen) throws Exception {
		click(screen, R.id.pickCatButton);
		Intent choose = nextStarted();
		// The chooser is opened from the intent that the screen's button started.
		ChooseCategoryScreen chooser = open(ChooseCategoryScreen.class, choose);
		final ListView list = (ListView) chooser.findViewById(R.id.cat_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The first row is clicked once the list is filled, which sets the chooser's result.
		list.getAdapter().getView(0, null, list).performClick();
		// The result the chooser set is handed to the calling screen by hand, since activities
		// here pass no results between themselves.
		shadowOf(screen).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

}
