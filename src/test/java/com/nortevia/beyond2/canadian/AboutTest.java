/*
 * Drives the about screen, contact form, social grid and web page screen end to end through
 * AppRun's helpers and its server. It checks the texts shown, the dialogs raised and the intents
 * started. AccountTest also uses whileTheServerWaits, so any change to it affects both classes.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

/** About us, the contact form, the social links and the web pages they open. */
public class AboutTest extends AppRun {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String alert() {
		// Reads the message of the newest alert dialog only, so an earlier dialog's text is never
		// returned.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static Intent clickStarts(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// Returns the intent the click started, read through nextStarted.
		return nextStarted();
	}

	/** Runs a step while the server holds back its answers: the screen must not wait for them. */
	static void whileTheServerWaits(Callable<?> step) throws Exception {
		long start = System.currentTimeMillis();
		// Holding the server object's monitor for the whole step is what holds its answers back.
		// The timer spans the lock, so a step that blocks on a reply cannot finish within the 5000
		// ms the assertion allows.
		synchronized (server) {
			step.call();
		}
		assertTrue("the screen waited for the server", System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void aboutShowsItsLinksAndOpensThePrivacyPage() throws Exception {
		final AboutUsScreen about = open(AboutUsScreen.class, openTile(start(), "About Us"));
		assertEquals("About Us", text(about, R.id.aboutUs_header));
		// The tag on linkedinBtn marks that the links have loaded, so the clicks below are tried
		// only after it appears.
		waitFor(() -> about.linkedinBtn.getTag() != null);
		Intent twitter = clickStarts(about, R.id.twitterImageButton);
		assertEquals("http://twitter.com/ExampleJobs", twitter.getStringExtra("url"));
		assertEquals("Twitter", twitter.getStringExtra("Header"));

		Intent page = clickStarts(about, R.id.privacyPolicyTV);
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		WebActivity web = open(WebActivity.class, page);
		assertEquals("Privacy Policy", text(web, R.id.web_headerTv));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
		// The page is fetched straight from its URL to check the text it serves, not only that the
		// WebView was pointed at it.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("We never sell them"));
		}

		Intent contact = clickStarts(about, R.id.contact_us_Button);
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals("https://feedback.jobs.example", contact.getDataString());
	}

	@Test
	public void offlineAboutHasNoPrivacyPageToOpen() throws Exception {
		setOnline(false);
		AboutUsScreen about = open(AboutUsScreen.class, openTile(start(), "About Us"));
		// The offline alert comes asynchronously, so the test waits for it before touching the
		// screen.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& alert().equals("There was some problem with connection. Please try again later."));
		assertEquals("Privacy Policy", text(about, R.id.privacyPolicyTV));
		about.findViewById(R.id.privacyPolicyTV).performClick();
		// Idling the main looper lets the click's dialog show before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("This page is not available.", alert());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theContactFormRefusesABadEmailAndSendsAGoodOne() throws Exception {
		start();
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ContactUsScreen.class.getName());
		// The activity must resolve through the package manager, so it has to be declared in the
		// manifest.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		final ContactUsScreen contact = open(ContactUsScreen.class, intent);
		contact.firstName.setText("Ann");
		// An address with no dot after the @ is refused before any request is made.
		contact.emailTxt.setText("ann@example");
		contact.btnSubmit.performClick();
		assertEquals("Please enter a valid e-mail address.", alert());

		contact.emailTxt.setText("ann@example.com");
		contact.phone.setText("4165550123");
		// The submit runs under the server's lock, and the progress dialog must already be showing
		// when the click returns.
		whileTheServerWaits(() -> contact.btnSubmit.performClick());
		assertTrue(contact.prDialog.isShowing());
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("Success"));
		assertEquals("Thank you. We will contact you soon.", alert());
		assertEquals(1, server.messages.size());
		assertEquals("ann@example.com", server.messages.get(0).get("email"));
		// The ten digits typed are sent as (416) 555-0123.
		assertEquals("(416) 555-0123", server.messages.get(0).get("phone"));
		// The double space after Ann matches the last name left empty on the form.
		assertTrue(server.log.contains("contact message from Ann  <ann@example.com> (416) 555-0123"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(HomeGridScreen.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theContactFormAsksForTheNameFirstThenTheEmail() throws Exception {
		start();
		ContactUsScreen contact = open(ContactUsScreen.class, null);
		// a touch on the background while no field has the focus
		contact.getWindow().getDecorView().findFocus().clearFocus();
		View background = contact.findViewById(R.id.parentLayout);
		background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		contact.btnSubmit.performClick();
		assertEquals("Please enter your first name.", alert());
		contact.firstName.setText("Ann");
		contact.btnSubmit.performClick();
		assertEquals("Please enter your e-mail address.", alert());
		assertTrue(server.messages.isEmpty());
	}

	@Test
	public void theSocialGridShowsItsTilesAndOpensOne() throws Exception {
		SocialGridViewScreen social = open(SocialGridViewScreen.class, openTile(start(), "Social"));
		final GridView grid = (GridView) social.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		// The grid holds seven tiles; the sixth, at index 5, is Career Tips.
		assertEquals(7, grid.getAdapter().getCount());
		TextView label = (TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.text);
		assertEquals("Career Tips", label.getText().toString());
		grid.performItemClick(null, 5, 0);
		Intent page = nextStarted();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Career Tips", page.getStringExtra("Header"));
		assertTrue(page.getStringExtra("url").endsWith("/pages/tips"));
	}

	@Test
	public void webPagesSendYouTubeOutAndRefuseAnEmptyUrl() throws Exception {
		Intent intent = openTile(start(), "YouTube");
		WebActivity web = open(WebActivity.class, intent);
		Intent viewer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// The YouTube tile is not shown inside the app: the screen starts a view intent for the
		// same URL and finishes.
		assertEquals(intent.getStringExtra("url"), viewer.getDataString());
		assertTrue(web.isFinishing());

		// An intent with a header and no url must raise the invalid URL alert.
		open(WebActivity.class, new Intent().putExtra("Header", "Nothing"));
		assertEquals("Not a Valid Url.", alert());
	}
}
