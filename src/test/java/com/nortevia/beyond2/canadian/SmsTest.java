/*
 * Tests for SMS job alerts reached from the SMS Alerts tile. The registered helper seeds the stub
 * server with a phone and its alerts, then stores the formatted number as the app's phone. The SMS
 * alert screens list, re-run and delete only that phone's alerts. The flows are sign-up, then
 * adding alerts, then the list, then settings. Several results arrive after a server reply, so the
 * tests wait on the list count or on a toast instead of asserting at once.
 */
package com.nortevia.beyond2.canadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortevia.beyond.sms.SMSAddAlert;
import com.nortevia.beyond.sms.SMSAlertScreen;
import com.nortevia.beyond.sms.SMSChangeSetting;
import com.nortevia.beyond.sms.SMS_SignUp;

/** SMS job alerts from home tile 16: the phone's sign-up, its alerts, adding one and the settings. */
public class SmsTest extends AppRun {

	/** A phone the server knows, with these alerts (keyword, location, category id), stored as the app's phone. */
	static void registered(String phone, String digits, String... alerts) {
		// The server keys phones by their digits. Map.of gives fixed maps, so each is copied into
		// a HashMap that the server can change.
		server.phones.put(digits, new HashMap<String, String>(Map.of("phone", phone)));
		// Alerts come in triples, so the array length must be a multiple of 3. Ids join the digits
		// with the triple's start index, for example "4165550111" gives "41655501110" and
		// "41655501113".
		for (int i = 0; i < alerts.length; i += 3) {
			server.smsAlerts.add(new HashMap<String, String>(Map.of("id", digits + i, "phone", digits, "keyword", alerts[i],
					"location", alerts[i + 1], "industry", "", "category_id", alerts[i + 2])));
		}
		// Each call overwrites the stored phone, so after two calls the app lists only the last
		// phone's alerts.
		userData().edit().putString("phone", phone).commit();
	}

	static ListView alertList(SMSAlertScreen screen, final int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.smslist);
		// A count of 0 waits for the "no alerts" message, because the adapter may never be set
		// when there is nothing to show.
		waitFor(() -> count == 0 ? screen.findViewById(R.id.no_sms_msg).getVisibility() == View.VISIBLE
				: list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	static String row(ListView list, int position, int id) {
		// Builds a new view for the row and reads the text of one child view from it.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aPhoneSignsUpFromTheHomeTileAndAddsItsFirstAlert() throws Exception {
		SMS_SignUp signUp = open(SMS_SignUp.class, openTile(start(), "SMS Alerts"));
		click(signUp, R.id.smssignUpButton);
		ok("Please enter your phone number.");
		// "555" gets past the empty check, but registration fails, and the toast reporting it
		// comes only after the request.
		type(signUp, R.id.phonenumberedittxt, "555");
		click(signUp, R.id.smssignUpButton);
		waitFor(() -> "Your phone number could not be registered. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
		type(signUp, R.id.phonenumberedittxt, "4165550100");
		click(signUp, R.id.smssignUpButton);
		ok("Your phone number has been registered.");
		// The app keeps the formatted number, while the server keys and enables it under its
		// digits.
		assertEquals("(416) 555-0100", userData().getString("phone", ""));
		assertEquals("true", server.phones.get("4165550100").get("enabled"));

		// A successful sign-up goes straight on to adding the first alert.
		SMSAddAlert add = open(SMSAddAlert.class, nextStarted());
		type(add, R.id.keywordEditText, "nurse");
		click(add, R.id.saveButton);
		ok("Please enter a keyword and a location.");
		type(add, R.id.cityEditText, "Toronto");
		pickCategory(add);
		click(add, R.id.saveButton);
		ok("Your SMS alert has been saved.");
		SMSAlertScreen alerts = open(SMSAlertScreen.class, nextStarted());
		ListView list = alertList(alerts, 1);
		assertEquals("nurse", row(list, 0, R.id.sms_keyword));
		assertEquals("Toronto", row(list, 0, R.id.sms_location));
		// The row shows the picked category's name, not its id.
		assertEquals("Accounting", row(list, 0, R.id.sms_industry));
		// a second one from the list's Add button, which goes back to the list
		click(alerts, R.id.AddTV);
		add = open(SMSAddAlert.class, nextStarted());
		type(add, R.id.keywordEditText, "cook");
		type(add, R.id.cityEditText, "Oakville");
		click(add, R.id.saveButton);
		ok("Your SMS alert has been saved.");
		assertTrue(add.isFinishing());
		// This time the list is created without an intent, since the Add screen returns to it by
		// finishing.
		list = alertList(open(SMSAlertScreen.class, null), 2);
		assertEquals("cook", row(list, 1, R.id.sms_keyword));
	}

	@Test
	public void theAlertsListReRunsAndDeletesThePhonesAlerts() throws Exception {
		registered("(905) 555-0122", "9055550122", "baker", "Oakville", "");
		// Two phones are seeded, and only the second one's alerts (nurse and driver) are listed.
		registered("(416) 555-0111", "4165550111", "registered nurse", "Toronto", "5", "driver", "Ottawa", "");
		SMSAlertScreen alerts = open(SMSAlertScreen.class, openTile(start(), "SMS Alerts"));
		ListView list = alertList(alerts, 2);
		assertEquals("driver", row(list, 1, R.id.sms_keyword));

		list.performItemClick(null, 0, 0);
		Intent search = nextStarted();
		assertEquals(SearchResult.class.getName(), search.getComponent().getClassName());
		// The keyword's space becomes '+', while the location and the category id pass unchanged.
		assertEquals("registered+nurse", search.getStringExtra("KEYWORD"));
		assertEquals("Toronto", search.getStringExtra("LOC"));
		assertEquals("5", search.getStringExtra("INDUSTRY"));

		// The long-click listener is called directly on row 1, the driver alert.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ok("Do you want to delete this alert?");
		// the row leaves the shown list as the server confirms, while its message is still open
		waitFor(() -> list.getCount() == 1);
		ok("The alert has been deleted.");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("registered nurse", row(list, 0, R.id.sms_keyword));
		// Only the chosen alert is gone, and the other phone's baker alert is untouched.
		assertTrue(server.smsAlerts.stream().noneMatch(a -> a.get("keyword").equals("driver")));
		assertTrue(server.smsAlerts.stream().anyMatch(a -> a.get("keyword").equals("baker")));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ok("Do you want to delete this alert?");
		ok("The alert has been deleted.");
		// After the last deletion the list gives way to the "no alerts" message.
		assertEquals(View.VISIBLE, alerts.findViewById(R.id.no_sms_msg).getVisibility());
	}

	@Test
	public void settingsChangeThePhoneWithItsAlertsAndTheFrequency() throws Exception {
		registered("(416) 555-0133", "4165550133", "welder", "Hamilton", "");
		SMSAlertScreen alerts = open(SMSAlertScreen.class, openTile(start(), "SMS Alerts"));
		alertList(alerts, 1);
		click(alerts, R.id.changeSettingButton);
		final SMSChangeSetting settings = open(SMSChangeSetting.class, nextStarted());
		// The settings screen uses keywordEditText for the current phone and cityEditText for the
		// new one.
		assertEquals("(416) 555-0133", text(settings, R.id.keywordEditText));
		// The frequency request is logged against the registration id SplashScreen stored, so the
		// test waits for that exact log line.
		final String device = RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).getString("registration_id", "");
		waitFor(() -> server.log.contains("frequency of " + device + ": Daily"));
		((Spinner) settings.findViewById(R.id.alertSpinner)).setSelection(1);
		waitFor(() -> server.log.contains("frequency of " + device + ": Weekly"));

		click(settings, R.id.saveButton);
		ok("Please enter both phone numbers.");
		type(settings, R.id.cityEditText, "6475550199");
		// Typed digits are formatted in the field as they are entered.
		assertEquals("(647) 555-0199", text(settings, R.id.cityEditText));
		click(settings, R.id.saveButton);
		ok("Your phone number has been changed.");
		assertEquals("(647) 555-0199", userData().getString("phone", ""));
		// The phone record moves to the new digits and keeps its Weekly frequency, and the old key
		// is removed.
		assertEquals("Weekly", server.phones.get("6475550199").get("frequency"));
		assertTrue(!server.phones.containsKey("4165550133"));
		// The alerts follow the phone, so welder is still listed under the new number.
		ListView list = alertList(open(SMSAlertScreen.class, nextStarted()), 1);
		assertEquals("welder", row(list, 0, R.id.sms_keyword));
	}
}
