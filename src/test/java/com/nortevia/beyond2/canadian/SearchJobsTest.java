/*
 * Tests for job search that go from SplashScreen through the Search Jobs tile to SearchResult.
 * Shared helpers read the titles a result list shows and dump rows of the app's SQLite file. The
 * tests cover the result lists and toasts, History rows and empty or offline input. They also
 * cover day counts across a daylight-saving change, category picking with local caching, and
 * SMS-free alert registration against a stalled server. Email sign-up, the rating prompt, paging
 * on scroll and searching around the device's last known location are checked too. The stub
 * server's log, alerts and users collections are the evidence for what the app sent.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.utility.Utility;

public class SearchJobsTest extends AppRun {

	/** From SplashScreen through the home menu's "Search Jobs" tile. */
	static SearchJobsScreen searchScreen() throws Exception {
		return open(SearchJobsScreen.class, openTile(start(), "Search Jobs"));
	}

	/** Types the fields, taps Search and opens the result screen it starts, once its list is shown. */
	static ListView search(SearchJobsScreen screen, String keyword, String place) throws Exception {
		((EditText) screen.findViewById(R.id.keywordEditText)).setText(keyword);
		((EditText) screen.findViewById(R.id.cityEditText)).setText(place);
		screen.findViewById(R.id.searchButton).performClick();
		final ListView list = open(SearchResult.class, nextStarted()).getListView();
		// The result list gets its adapter only when the results have arrived, so a null adapter
		// means the search is still running.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/**
	 * Each title is followed by ';', so an empty list gives "" and two jobs give "A;B;", which the
	 * tests compare whole.
	 */
	static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(((JOB) list.getAdapter().getItem(i)).getTitle()).append(';');
		}
		return s.toString();
	}

	/** The rows of the bundled database, columns joined by '|', rows by ';'. */
	static String rows(String sql) {
		// Opens the app's database file for each call and closes it before returning, so it reads
		// what the app has committed. A NULL column would come out as "null", because
		// StringBuilder appends a null String that way.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery(sql, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				s.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			s.append(';');
		}
		c.close();
		db.close();
		return s.toString();
	}

	@Test
	public void twoSearchesListTheirOwnJobsAndCountAndEachLeavesAHistoryRow() throws Exception {
		SearchJobsScreen screen = searchScreen();
		assertEquals("Android Developer;Web Developer;", titles(search(screen, "developer", "Ottawa")));
		assertEquals("Found 2 jobs", ShadowToast.getTextOfLatestToast());
		// by company name (kt 10)
		screen.findViewById(R.id.radio_compName).performClick();
		assertEquals("Android Developer;Senior Java Developer;Inside Sales Representative;", titles(search(screen, "tundra", "")));
		assertEquals("Found 3 jobs", ShadowToast.getTextOfLatestToast());
		// One History row per search, oldest first. Alert is No because the alerts box was never
		// checked, and the IndustyID column is empty because no category was chosen.
		assertEquals("developer|Ottawa|4|No|;tundra||10|No|;", rows("SELECT Key, Location, JobCount, Alert, IndustyID FROM History"));
	}

	@Test
	public void emptyFieldsAreRefusedAndASearchWithoutJobsSaysSoAndCloses() throws Exception {
		SearchJobsScreen screen = searchScreen();
		screen.findViewById(R.id.searchButton).performClick();
		// With both fields empty, the alert appears and no result screen is started.
		assertEquals("Please enter a keyword or a location.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((EditText) screen.findViewById(R.id.keywordEditText)).setText("astronaut");
		screen.findViewById(R.id.searchButton).performClick();
		final SearchResult result = open(SearchResult.class, nextStarted());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing() && "No jobs found. Please try another search.".equals(shadowOf(alert).getMessage());
			}
		});
		// Clicking the button only queues the dialog's work, so the main looper is run before
		// checking that the result screen is finishing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.isFinishing());
		setOnline(false);
		// Offline, the connection alert is shown before any result screen starts.
		screen.findViewById(R.id.searchButton).performClick();
		assertEquals("There was some problem with connection. Please try again later.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withTheBlankFieldsAlertOffTheSearchStillRuns() throws Exception {
		Intent tile = openTile(start(), "Search Jobs");
		// The attribute is changed after the tile's intent exists but before the screen is
		// created, so the new screen reads "false" when it starts.
		DBHandler.getInstance(RuntimeEnvironment.getApplication()).getDBObject(1).execSQL(
				"UPDATE AttributeTable SET value = ? WHERE screen_id = 2 AND name = ?", new Object[] {"false", "ALL_BLANK_FIELDS_ALERT_OPTIONAL_STATUS"});
		assertEquals("Android Developer;Web Developer;", titles(search(open(SearchJobsScreen.class, tile), "developer", "Ottawa")));
	}

	@Test
	public void aPostingDateBeforeADaylightSavingChangeCountsEveryCalendarDay() throws Exception {
		// The adapter is built with an empty job list, only so that getPostedDays can be called.
		JobsAdapter adapter = new JobsAdapter(searchScreen(), new ArrayList<JOB>(), "searchjob", "#333333", "#cccccc");
		TimeZone saved = TimeZone.getDefault();
		int zonesTried = 0;
		try {
			// a zone whose latest change moved the clocks forward: its days since then lack an hour
			for (String zone : new String[] {"America/Toronto", "Australia/Sydney"}) {
				ZoneOffsetTransition last = ZoneId.of(zone).getRules().previousTransition(Instant.now());
				if (last.isGap()) {
					TimeZone.setDefault(TimeZone.getTimeZone(zone));
					// Posted the day before the change, so the span includes a day one hour short.
					// Two calendar days can hold only 47 hours, which divided by 24 truncates to
					// 1.
					LocalDate posted = last.getDateTimeBefore().toLocalDate().minusDays(1);
					assertEquals(ChronoUnit.DAYS.between(posted, LocalDate.now(ZoneId.of(zone))),
							adapter.getPostedDays(posted.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))));
					zonesTried++;
				}
			}
		} finally {
			// The default time zone belongs to the whole JVM, so it is put back even when an
			// assertion fails.
			TimeZone.setDefault(saved);
		}
		assertTrue(zonesTried > 0);
	}

	@Test
	public void aChosenCategoryNarrowsTheSearch() throws Exception {
		SearchJobsScreen screen = searchScreen();
		// Without a category, Toronto gives several jobs, so the narrowed search below has
		// something to narrow.
		assertTrue(search(screen, "", "Toronto").getAdapter().getCount() > 1);
		screen.findViewById(R.id.pickCatButton).performClick();
		// Taken as a for-result start so that the chooser's answer can be handed back later.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		final ChooseCategoryScreen choose = open(ChooseCategoryScreen.class, pick.intent);
		final ListView categories = (ListView) choose.findViewById(R.id.cat_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The chooser is ready only when all 13 categories are listed, and row 8 is
				// Marketing.
				return categories.getAdapter() != null && categories.getAdapter().getCount() == 13;
			}
		});
		TextView marketing = (TextView) categories.getAdapter().getView(8, null, categories);
		assertEquals("Marketing", marketing.getText().toString());
		marketing.performClick();
		assertTrue(choose.isFinishing());
		// The chooser's result is not delivered back to the search screen on its own, so it is
		// passed in explicitly.
		shadowOf(screen).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("Marketing", ((TextView) screen.findViewById(R.id.categoryTextView)).getText().toString());
		assertEquals("Marketing Coordinator;", titles(search(screen, "", "Toronto")));
		// the categories are kept in the local database: the next pick does not ask the server
		screen.findViewById(R.id.pickCatButton).performClick();
		final ListView again = (ListView) open(ChooseCategoryScreen.class, nextStarted()).findViewById(R.id.cat_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.getAdapter() != null && again.getAdapter().getCount() == 13;
			}
		});
		// Two picks but only one getCategories request in the server log: the second list came
		// from the local database.
		assertEquals(1, server.log.stream().filter(line -> line.endsWith("/getCategories")).count());
	}

	@Test
	public void categoriesAreListedWithoutAThemeFontColor() throws Exception {
		SearchJobsScreen screen = searchScreen();
		// Without a theme_font_color setting the chooser must still build its list, and the pick
		// lands on Accounting.
		DBHandler.getInstance(screen).getDBObject(1).delete("GeneralSettings", "name=?", new String[] { "theme_font_color" });
		pickCategory(screen);
		assertEquals("Accounting", ((TextView) screen.findViewById(R.id.categoryTextView)).getText().toString());
	}

	@Test
	public void sendMeAlertsRegistersTheAlertOnceAndKeepsItsRecordIdEvenFromASlowServer() throws Exception {
		SearchJobsScreen screen = searchScreen();
		((CheckBox) screen.findViewById(R.id.sendMeAlertCheckBox)).setChecked(true);
		// A second thread holds the server object's monitor for half a second. The latch makes
		// sure the lock is taken before the search begins, so server work synchronized on that
		// object answers late.
		final CountDownLatch held = new CountDownLatch(1);
		new Thread() {
			public void run() {
				synchronized (server) {
					held.countDown();
					SystemClock.sleep(500);
				}
			}
		}.start();
		held.await();
		search(screen, "nurse", "Ottawa");
		// Despite the delay, exactly one alert is registered. The local Alert_Table row keeps the
		// record_id the server assigned.
		assertEquals(1, server.alerts.size());
		assertEquals("true;", rows("SELECT value FROM AttributeTable WHERE screen_id = 2 AND name = 'SEND_ALERTS_STATUS'"));
		String id = server.alerts.get(0).get("record_id");
		assertEquals("nurse|Ottawa", server.alerts.get(0).get("keyword") + "|" + server.alerts.get(0).get("location"));
		assertEquals(id + "|nurse|Ottawa|Yes;", rows("SELECT record_id, Key, Location, Alert FROM Alert_Table"));
		// the same search again: the local row says it is registered already
		search(screen, "nurse", "Ottawa");
		assertEquals(1, server.alerts.size());
	}

	@Test
	public void anEmailOnTheSearchScreenSignsUpOnceAndGetsTheServerAlert() throws Exception {
		// A device account of type com.google is what fills the search screen's email field.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("new.user@mail.example", "com.google"));
		SearchJobsScreen screen = searchScreen();
		assertEquals("new.user@mail.example", ((EditText) screen.findViewById(R.id.new_email_editText)).getText().toString());
		search(screen, "java developer", "Toronto");
		// The alert is written after the sign-up completes, not together with the result list, so
		// the test waits for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.jobAlerts.size() == 1;
			}
		});
		// The password in the mailed text must be the one the server stored for the new user.
		assertTrue(server.log.contains("mail to new.user@mail.example: your password is "
				+ server.users.get("new.user@mail.example").get("password")));
		assertEquals("new.user@mail.example|java developer|Toronto", server.jobAlerts.get(0).get("email") + "|"
				+ server.jobAlerts.get(0).get("keywords") + "|" + server.jobAlerts.get(0).get("state"));
		SharedPreferences user = screen.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		assertEquals("new.user@mail.example", user.getString("EMAIL", ""));
		// The sign-up leaves the email and a non-empty session id in USER_DATA, and later searches
		// rely on them.
		assertFalse(user.getString("SessionId", "").isEmpty());
		// signed up: the next search writes its alert without a second sign-up
		search(screen, "analyst", "Montreal");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.jobAlerts.size() == 2;
			}
		});
		// The second search adds an alert without a second jobseeker_signup request.
		assertEquals(1, server.log.stream().filter(line -> line.endsWith("/jobseeker_signup")).count());
	}

	@Test
	public void theFeedbackPromptOpensTheStoreOnceAsked() throws Exception {
		// A stored count of 4 makes this opening of the search screen show the rating prompt.
		RuntimeEnvironment.getApplication().getSharedPreferences("NO_OF_TIMES", Context.MODE_PRIVATE).edit().putInt("NoOfTimesFeedback", 4).commit();
		SearchJobsScreen screen = searchScreen();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you like this app? Please rate it.", shadowOf(prompt).getMessage());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent store = nextStarted();
		// The positive button opens the store page for this package and records "Feedback" in the
		// same preferences.
		assertEquals("market://details?id=com.nortevia.beyond2.canadian", store.getDataString());
		assertEquals("Feedback", screen.getSharedPreferences("NO_OF_TIMES", Context.MODE_PRIVATE).getString("Feedback", ""));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		// "and" matches 26 jobs, but the first page holds only 15.
		final ListView list = search(searchScreen(), "and", "");
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("Found 26 jobs", ShadowToast.getTextOfLatestToast());
		// Row 14 is the last one loaded. Nothing actually scrolls here, so the listener is called
		// with the idle state after selecting it.
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 26;
			}
		});
		// 26 distinct titles show the second page added 11 new jobs rather than repeating the
		// first page.
		assertEquals(26, new HashSet<String>(Arrays.asList(titles(list).split(";"))).size());
	}

	@Test
	public void theCurrentLocationSearchesAroundTheDevice() throws Exception {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(45.42);
		here.setLongitude(-75.69);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The screen reads this last known network location when the toggle is pressed.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		SearchJobsScreen screen = searchScreen();
		screen.findViewById(R.id.currentLocToggleButton).performClick();
		assertEquals("<Current Location>", ((EditText) screen.findViewById(R.id.cityEditText)).getText().toString());
		// The same keyword lists the Ottawa developers in a different order from the typed-place
		// search.
		assertEquals("Web Developer;Android Developer;", titles(search(screen, "developer", "<Current Location>")));
		// History stores the place without its angle brackets.
		assertEquals("developer|Current Location;", rows("SELECT Key, Location FROM History"));
		// Utility.lati and Utility.longi are static, so they are reset to keep later tests from
		// inheriting this location.
		Utility.lati = Utility.longi = 0;
	}
}
