/*
 * Runs the account flows from the home menu against AppRun's server. It signs up, logs out, and
 * logs back in with the password the server logged as mailed. It also covers the field checks of
 * each form, the forgotten-password path, the Facebook buttons and the offer dialog after sign-up.
 * Results are read from the server's users and log, the SessionId user preference and the
 * activities started.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.nortevia.beyond.dbframework.DBHandler;

/** Sign up, log in, log out and forgotten passwords, run from the home menu against the stand-in server. */
public class AccountTest extends AppRun {

	/** The password the server mailed to this address (its log), or null. */
	static String mailedPassword(String email) {
		String password = null;
		for (String line : server.log) {
			if (line.startsWith("mail to " + email + ": your password is ")) {
				password = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return password;
	}

	/**
	 * Fills every required field but leaves the category alone, which the tests pick separately.
	 */
	static void fillSignUp(SignUpScreen signUp, String email) {
		type(signUp, R.id.email_editText, email);
		type(signUp, R.id.firstnameEditText, "Ann");
		type(signUp, R.id.phoneEditText, "4165550100");
		type(signUp, R.id.zipEditText, "M5V 2T6");
	}

	@Test
	public void aNewUserSignsUpLogsOutAndLogsBackInWithTheMailedPassword() throws Exception {
		SignUpScreen signUp = open(SignUpScreen.class, openTile(start(), "Sign Up"));
		fillSignUp(signUp, "ann@example.com");
		pickCategory(signUp);
		click(signUp, R.id.signUpButton);
		// Polls up to 200 times at 50 ms each, about 10 seconds, for the server to record the
		// user.
		for (int i = 0; i < 200 && !server.users.containsKey("ann@example.com"); i++) {
			Thread.sleep(50);
		}
		// the screen goes on while the password is being mailed
		AboutTest.whileTheServerWaits(() -> {
			// ok runs under the server's lock, so the dialog must be shown and confirmable before
			// the mailing request is answered.
			ok("Thank you for registering. Your password has been sent to your e-mail address.");
			return null;
		});
		assertStarts(SearchJobsScreen.class);
		waitFor(() -> mailedPassword("ann@example.com") != null);
		Map<String, String> user = server.users.get("ann@example.com");
		assertEquals("Ann", user.get("first_name"));
		// The ten digits typed are stored formatted; category 1 comes from pickCategory, and Yes
		// comes from the alert toggle left as it started.
		assertEquals("(416) 555-0100", user.get("phone"));
		assertEquals("1", user.get("category"));
		assertEquals("Yes", user.get("alert"));
		String password = mailedPassword("ann@example.com");
		// The mailed password must equal the stored one, so logging back in with it proves the
		// round trip.
		assertEquals(user.get("password"), password);
		assertTrue(!userData().getString("SessionId", "").isEmpty());

		openTile(start(), "Log Out");
		// The default x would show if the key were gone, so this proves log out writes an empty
		// SessionId instead of removing it.
		assertEquals("", userData().getString("SessionId", "x"));
		LogInScreen logIn = open(LogInScreen.class, openTile(start(), "Log In"));
		type(logIn, R.id.email_editText, "ann@example.com");
		type(logIn, R.id.passwordEditText, password);
		click(logIn, R.id.logInButton);
		assertStarts(SearchJobsScreen.class);
		assertTrue(!userData().getString("SessionId", "").isEmpty());
		// After the new log-in, the home menu shows a Log Out tile for the logged-in state.
		assertNotNull(tile(start(), "Log Out"));
		// remember me (on by default) keeps the e-mail for the next log-in
		assertEquals("ann@example.com", text(open(LogInScreen.class, null), R.id.email_editText));
	}

	@Test
	public void logInRefusesBlankInvalidAndWrongEntries() throws Exception {
		server.users.put("bo@example.com", new HashMap<String, String>(Map.of("email", "bo@example.com", "password", "right123")));
		LogInScreen logIn = open(LogInScreen.class, openTile(start(), "Log In"));
		// Each click meets the next check in turn: blank e-mail, malformed e-mail, blank password,
		// then wrong password.
		click(logIn, R.id.logInButton);
		ok("Please enter your e-mail address.");
		type(logIn, R.id.email_editText, "bob@example");
		click(logIn, R.id.logInButton);
		ok("Please enter a valid e-mail address.");
		type(logIn, R.id.email_editText, "bo@example.com");
		click(logIn, R.id.logInButton);
		ok("Please enter your password.");
		type(logIn, R.id.passwordEditText, "wrong123");
		click(logIn, R.id.logInButton);
		ok("The e-mail address or password is not correct.");
		// A refused log-in leaves no session.
		assertEquals("", userData().getString("SessionId", ""));
		// without remember me the e-mail is not kept
		click(logIn, R.id.rememberCheckBox);
		type(logIn, R.id.passwordEditText, "right123");
		click(logIn, R.id.logInButton);
		assertStarts(SearchJobsScreen.class);
		assertEquals("", text(open(LogInScreen.class, null), R.id.email_editText));
	}

	@Test
	public void forgotPasswordMailsKnownAddressesOnly() throws Exception {
		server.users.put("bo@example.com", new HashMap<String, String>(Map.of("email", "bo@example.com", "password", "right123")));
		LogInScreen logIn = open(LogInScreen.class, openTile(start(), "Log In"));
		click(logIn, R.id.forgotPassTextView);
		ForgetActivity forget = open(ForgetActivity.class, nextStarted());
		type(forget, R.id.emailforget, "nobody@example.com");
		click(forget, R.id.btnForgetsubmit);
		// An unknown address keeps the user on the forget screen; a known one returns to log in,
		// and the server logs the stored password as mailed.
		ok("Your Information Could not be verified !");
		assertStarts(ForgetActivity.class);
		type(forget, R.id.emailforget, "bo@example.com");
		click(forget, R.id.btnForgetsubmit);
		ok("Your password has been sent to your e-mail address.");
		assertStarts(LogInScreen.class);
		assertEquals("right123", mailedPassword("bo@example.com"));
	}

	@Test
	public void signUpRefusesMissingFieldsAndARepeatedEmail() throws Exception {
		server.users.put("al@example.com", new HashMap<String, String>(Map.of("email", "al@example.com", "password", "x")));
		SignUpScreen signUp = open(SignUpScreen.class, openTile(start(), "Sign Up"));
		// The checks run in form order: e-mail present, e-mail valid, first name, phone, postal
		// code, and only then the server.
		click(signUp, R.id.signUpButton);
		ok("Please enter your e-mail address.");
		type(signUp, R.id.email_editText, "al@");
		click(signUp, R.id.signUpButton);
		ok("Please enter a valid e-mail address.");
		type(signUp, R.id.email_editText, "al@example.com");
		click(signUp, R.id.signUpButton);
		ok("Please enter your first name.");
		type(signUp, R.id.firstnameEditText, "Ann");
		click(signUp, R.id.signUpButton);
		ok("Please enter your phone number.");
		type(signUp, R.id.phoneEditText, "4165550100");
		// The postal code field is emptied so its check is reached whatever the field held before.
		type(signUp, R.id.zipEditText, "");
		click(signUp, R.id.signUpButton);
		ok("Please enter your postal code.");
		type(signUp, R.id.zipEditText, "M5V 2T6");
		click(signUp, R.id.signUpButton);
		// The address already belongs to a user, so the server refuses it and no session is
		// stored.
		ok("There is some error in input, Enter valid Email / Phone number");
		assertEquals("", userData().getString("SessionId", ""));
		// the alerts toggle off is sent as such
		click(signUp, R.id.toggleButton);
		type(signUp, R.id.email_editText, "cid@example.com");
		click(signUp, R.id.signUpButton);
		waitFor(() -> server.users.containsKey("cid@example.com"));
		assertEquals("No", server.users.get("cid@example.com").get("alert"));
	}

	@Test
	public void withoutAFacebookAppIdTheFacebookButtonsDoNothing() throws Exception {
		HomeGridScreen home = start();
		Intent logIn = openTile(home, "Log In");
		Intent signUp = openTile(home, "Sign Up");
		// The fb_app_id row is deleted after the tiles are opened but before the screens are
		// created, and the static client is cleared. Both screens therefore start with no app id
		// and no client.
		DBHandler.getInstance(RuntimeEnvironment.getApplication()).getDBObject(1)
				.execSQL("DELETE FROM GeneralSettings WHERE name = ?", new Object[] {"fb_app_id"});
		LogInScreen.facebook = null;
		click(open(LogInScreen.class, logIn), R.id.signUpFacebookButton);
		click(open(SignUpScreen.class, signUp), R.id.signUpFacebookButton);
		// Neither tap may start an activity.
		assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void facebookSignsInAndSignUpOffersSkipAndLogIn() throws Exception {
		LogInScreen logIn = open(LogInScreen.class, openTile(start(), "Log In"));
		click(logIn, R.id.signUpFacebookButton);
		assertStarts(SearchJobsScreen.class);

		final SignUpScreen signUp = open(SignUpScreen.class, openTile(start(), "Sign Up"));
		type(signUp, R.id.firstnameEditText, "typed");
		// Facebook sign-up overwrites the typed first name with what the Facebook user gives,
		// which here is nothing.
		click(signUp, R.id.signUpFacebookButton);
		// the stand-in's user has no name or e-mail to give: the fields take what it gives
		waitFor(() -> text(signUp, R.id.firstnameEditText).isEmpty());
		// A second tap only shows a toast, because the user is already signed in.
		click(signUp, R.id.signUpFacebookButton);
		assertEquals("You are already signed in with Facebook.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		click(signUp, R.id.skipButton);
		assertStarts(SearchJobsScreen.class);
		assertTrue(signUp.isFinishing());
		click(open(SignUpScreen.class, openTile(start(), "Sign Up")), R.id.logInButton);
		assertStarts(LogInScreen.class);
	}

	@Test
	public void theOfferPageShowsAfterSignUpWhenItsSettingIsOn() throws Exception {
		Intent intent = openTile(start(), "Sign Up");
		// The setting is switched on after the tile is opened but before the screen is created, so
		// the screen reads it as true.
		DBHandler.getInstance(RuntimeEnvironment.getApplication()).getDBObject(1)
				.execSQL("UPDATE GeneralSettings SET value = ? WHERE name = ?", new Object[] {"true", "fluent_id_status"});
		SignUpScreen signUp = open(SignUpScreen.class, intent);
		fillSignUp(signUp, "dee@example.com");
		click(signUp, R.id.signUpButton);
		ok("Thank you for registering. Your password has been sent to your e-mail address.");
		android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		// Closing the offer dialog is what moves on to job search.
		offer.findViewById(R.id.close).performClick();
		assertStarts(SearchJobsScreen.class);
	}
}
