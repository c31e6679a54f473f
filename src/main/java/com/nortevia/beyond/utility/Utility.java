/*
 * Static hub for the screens: it holds the current search results, the session id, the location
 * and the endpoints, and every HTTP request goes through one path. request runs send on the
 * caller's thread, or on a helper thread that the UI thread waits for. send opens the connection
 * through requestUrl, posts a form body if one is given, and reads the whole reply into bytes. Job
 * searches parse XML straight into joblist and result_Count, and account calls send Base64 fields
 * and parse JSON replies.
 */
package com.nortevia.beyond.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Patterns;

import com.nortevia.beyond2.canadian.JOB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shared state of the screens (the current search and its results, the session, the job-board
 * host) and the requests they make to the CMS and the job board.
 */
public class Utility {

	public static String app_id = "1";
	public static String _gaid = "";
	public static String session_id = "";
	public static boolean emp_App = false;

	public static String DOMAIN_NAME = "jobboard.example";
	/**
	 * Ends in '?', so the search builders append "aff=..." straight after it. DOMAIN_NAME is read
	 * only when these fields are initialised, so changing DOMAIN_NAME later does not change them.
	 */
	public static String BASE_URL_SEARCH = "http://" + DOMAIN_NAME + "/common/services/job/search/default.asp?";
	public static String SEND_PASSWORD_API = "http://" + DOMAIN_NAME + "/common/services/jobseeker/jobseeker.requestpassword/default.asp?apikey=";
	public static String SET_ALERTS_URL = "http://api.example/beyond_cms/beyond_apis/setAlerts";
	public static String SET_Social_URL = "http://www.jobsite.example/beyond_cms/beyond_apis/getSocialMenuItem";
	private static final String SHORT_URL_API = "http://short.example/short/create?url=";
	private static final String LOGIN_URL = "https://www.backend.example/beyond_cms/beyond_apis/jobseeker_login";
	private static final String SIGNUP_URL = "http://www.signup-service.example/beyond_cms/beyond_apis/jobseeker_signup";
	private static final String FORGOT_URL = "http://www.signup-service.example/beyond_cms/beyond_apis/jobseeker_forgot_password";

	/** Search parameters: keyword type (10 = company name) and category id. */
	public static String KT = "4";
	public static String IndustryId = "";
	public static String msg = "";

	/** Current location: lati/longi are sent with searches and alerts, lat/lng are only logged. */
	public static double lati, longi, lat, lng;
	public static String geo_latitude = "", geo_longitude = "";

	/** Jobs of the current search (never null), the server's total and the row to reselect. */
	public static List<JOB> joblist = new ArrayList<JOB>();
	/**
	 * parse_jobsearch sets this to TotalCount, or to joblist's size when TotalCount is missing or
	 * not a number; searchJobs resets it to 0 when a first page fails.
	 */
	public static int result_Count = 0;
	public static int jobsearch_list_index = 0;

	public static final int PAGE_SIZE = 15;

	public Utility() {
	}

	/**
	 * Returns false when there is no ConnectivityManager or no active network, and also when the
	 * active network exists but is not yet connected.
	 */
	public static boolean chkNetworkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Shows a message with an OK button; callable from any thread. */
	public static void show_alert(final String title, final String message, final Context context) {
		runOnMainThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message)
						.setNeutralButton("OK", null).show();
			}
		});
	}

	public static void showAlertDialog(Context context) {
		show_alert("Alert", "There was some problem with connection. Please try again later.", context);
	}

	private static void runOnMainThread(Runnable task) {
		// Dialogs must be built on the main thread. A caller already on it runs the task at once;
		// any other thread posts the task to the main looper and returns before the dialog shows.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}

	public static boolean validateEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** A Canadian postal code (A1A 1A1) or a US ZIP code. */
	public boolean isPostalCode(String text) {
		// "A1B 2C3", "a1b-2c3" and "A1B2C3" match the first branch, and "90210" and "90210-1234"
		// match the second. matches needs the whole trimmed text, so "90210x" fails.
		return text != null && text.trim().matches("[A-Za-z]\\d[A-Za-z][ -]?\\d[A-Za-z]\\d|\\d{5}(-\\d{4})?");
	}

	/**
	 * The URL a request goes to: as written, or with its scheme, host and port replaced by the
	 * JVM property beyond.server when that is set. Spaces are sent encoded.
	 */
	static String requestUrl(String url) {
		// Only spaces are encoded, so "a b" becomes "a%20b"; every other character goes out as
		// given.
		url = url.replace(" ", "%20");
		String server = System.getProperty("beyond.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int hostStart = url.indexOf("://");
		hostStart = hostStart < 0 ? 0 : hostStart + 3;
		int pathStart = url.indexOf('/', hostStart);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}

	static HttpURLConnection openConnection(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl(url)).openConnection();
		// Redirects are followed. Connecting waits up to 10 s and each read up to 30 s, after
		// which an exception reaches send or the caller.
		conn.setAllowUserInteraction(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestMethod(method);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static String formEncode(List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				// Pairs are joined with '&' in list order. A null value gives "name=" with nothing
				// after it, and a null or empty list gives "".
				if (form.length() > 0) {
					form.append('&');
				}
				// Names and values are encoded as UTF-8 by URLEncoder, so a space becomes '+' and
				// '&' becomes %26.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		return form.toString();
	}

	/**
	 * Reads the whole reply of a request; null unless it answers 200. Android refuses network
	 * access on the UI thread, so a request made there runs on a thread of its own while the caller
	 * waits.
	 */
	private static byte[] request(final String url, final String method, final List<NameValuePair> params) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return send(url, method, params);
		}
		// A one-element array lets the anonymous thread hand back its result, and join makes that
		// write visible to this thread.
		final byte[][] body = new byte[1][];
		Thread worker = new Thread() {
			public void run() {
				body[0] = send(url, method, params);
			}
		};
		worker.setDaemon(true);
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			// When interrupted, the wait ends early, body[0] may still be null, and the interrupt
			// flag is restored for the caller.
			Thread.currentThread().interrupt();
		}
		return body[0];
	}

	private static byte[] send(String url, String method, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url, method);
			// A non-null list, even an empty one, sends a request body; an empty list sends zero
			// bytes.
			if (params != null) {
				byte[] form = formEncode(params).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			// Any status other than 200, including other 2xx codes, counts as failure, and the
			// body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on every path, after readAll has already copied the reply, so no
			// caller ever gets a live connection from send.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String asString(byte[] body) {
		try {
			return body == null ? null : new String(body, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** Form POST; the reply body, or null on any failure. */
	public static String makePostRequest(String url, List<NameValuePair> params) {
		return asString(request(url, "POST", params));
	}

	/** Form POST; the reply body as a stream, or null on any failure. */
	public static InputStream makePostRequestfor(String url, List<NameValuePair> params) {
		// The reply is fully buffered before it is wrapped, so the stream stays readable after the
		// connection is closed.
		byte[] body = request(url, "POST", params);
		return body == null ? null : new ByteArrayInputStream(body);
	}

	/** method 1 sends the parameters as a GET query, any other as a form POST. Never null. */
	public static String makeAPICall(String url, int method, List<NameValuePair> params) {
		byte[] body;
		try {
			body = method == 1 ? request(url + (url.contains("?") ? "&" : "?") + formEncode(params), "GET", null)
					: request(url, "POST", params);
		} catch (IOException e) {
			body = null;
		}
		String result = asString(body);
		// A failure gives "", so callers cannot tell it apart from an empty reply.
		return result == null ? "" : result;
	}

	/** The reply stream when the server answers 200, else null. */
	public static InputStream OpenHttpConnection_GET(String url, String method) throws IOException {
		// Unlike the other requests, this one runs on the caller's thread and hands back the live
		// stream, which the caller must close. A non-200 reply disconnects and returns null.
		HttpURLConnection conn = openConnection(url, method);
		conn.connect();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}

	/** A short link to longUrl from the short-URL service, or null. */
	public String getShortURL(String longUrl) {
		try {
			// The long URL is percent-encoded as a single query value, so its own '?' and '&' do
			// not split the service's query. The trimmed body is taken as the short link.
			String body = asString(request(SHORT_URL_API + URLEncoder.encode(longUrl, "UTF-8"), "GET", null));
			if (body != null && body.trim().length() > 0) {
				return body.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// ---------------------------------------------------------------- job search

	private static String value(String text) {
		return text == null ? "" : text;
	}

	private static String orgid(String com_id, String company_id_status) {
		// Adds &orgid= only when company_id_status equals "true" ignoring case. For example,
		// ("42", "TRUE") gives "&orgid=42" and ("42", "no") gives "".
		return "true".equalsIgnoreCase(company_id_status) ? "&orgid=" + value(com_id) : "";
	}

	public InputStream postdata_jobsearchWithLatLong(String aff, String key, String lat, String lon, String industry,
			String alert, String zip, String dst, String pagenum, String com_id, String company_id_status, String kt) {
		// Values are put into the query unencoded, as given; requestUrl later turns only spaces
		// into %20.
		return searchJobs(BASE_URL_SEARCH + "aff=" + value(aff) + "&ORD=M&s=1&kt=" + value(kt) + "&KW=" + value(key)
				+ "&LAT=" + value(lat) + "&LNG=" + value(lon) + "&zc=" + value(zip) + "&DST=" + value(dst)
				+ "&industry=" + value(industry) + "&MX=" + PAGE_SIZE + "&pn=" + value(pagenum)
				+ orgid(com_id, company_id_status), pagenum);
	}

	public InputStream postdata_jobsearchWithFwhere(String aff, String key, String industry, String alert, String zip,
			String dst, String fwhere, String pagenum, String com_id, String company_id_status, String kt) {
		return searchJobs(BASE_URL_SEARCH + "aff=" + value(aff) + "&ORD=M&s=1&kt=" + value(kt) + "&KW=" + value(key)
				+ "&zc=" + value(zip) + "&where=" + value(fwhere) + "&DST=" + value(dst)
				+ "&industry=" + value(industry) + "&MX=" + PAGE_SIZE + "&pn=" + value(pagenum)
				+ orgid(com_id, company_id_status), pagenum);
	}

	/**
	 * Unlike the two builders above, this one always sends orgid, which is empty when com_id is
	 * null.
	 */
	public InputStream getjobsforDefaultSearchWithCompID(String pagenum, String aff_id, String com_id) {
		return searchJobs(BASE_URL_SEARCH + "aff=" + value(aff_id) + "&MX=" + PAGE_SIZE + "&pn=" + value(pagenum)
				+ "&orgid=" + value(com_id), pagenum);
	}

	public InputStream getjobsforDefaultSearch(String pagenum, String aff_id) {
		return searchJobs(BASE_URL_SEARCH + "aff=" + value(aff_id) + "&MX=" + PAGE_SIZE + "&pn=" + value(pagenum),
				pagenum);
	}

	/**
	 * Runs a search and parses it into joblist; a first page that fails leaves an empty list.
	 * Returns the reply, or null on failure.
	 */
	private InputStream searchJobs(String url, String pagenum) {
		byte[] body = request(url, "GET", null);
		if (body == null) {
			// Only a failed first page clears the results; a failed later page keeps the jobs
			// already loaded.
			if ("1".equals(pagenum)) {
				joblist = new ArrayList<JOB>();
				result_Count = 0;
			}
			return null;
		}
		// The bytes are parsed once into joblist and wrapped again for the caller, so the caller's
		// stream also starts from the beginning.
		parse_jobsearch(new ByteArrayInputStream(body), pagenum);
		return new ByteArrayInputStream(body);
	}

	/**
	 * Reads the job board's XML: each Item becomes a JOB, TotalCount the result count. Page "1"
	 * replaces joblist, a later page is appended to it.
	 */
	public void parse_jobsearch(InputStream instream, String page) {
		List<JOB> jobs = new ArrayList<JOB>();
		int total = -1;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Refuse DOCTYPE declarations so no external entities get resolved
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Document doc = dbf.newDocumentBuilder().parse(instream);
			doc.getDocumentElement().normalize();
			try {
				// text returns "" for a missing TotalCount, which parseInt rejects, so total falls
				// back to -1.
				total = Integer.parseInt(text(doc.getDocumentElement(), "TotalCount").trim());
			} catch (NumberFormatException e) {
				total = -1;
			}
			// getElementsByTagName searches the whole tree, so an Item at any depth becomes a job,
			// in document order.
			NodeList items = doc.getElementsByTagName("Item");
			for (int i = 0; i < items.getLength(); i++) {
				Node node = items.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) node;
					jobs.add(new JOB(text(item, "SourceInformationID"), text(item, "Title"), text(item, "ApplyURL"),
							text(item, "CompanyName"), text(item, "Location"), text(item, "JobType"),
							text(item, "Modified"), text(item, "ShortDescription"), text(item, "latitude"),
							text(item, "longitude")));
				}
			}
		} catch (Exception e) {
			// After a parse error, jobs is empty but joblist is still updated below: page "1" then
			// clears the list, and a later page leaves it unchanged.
			e.printStackTrace();
		}
		if ("1".equals(page)) {
			joblist = jobs;
		} else {
			// A new list is built and swapped in instead of appending in place, so anyone holding
			// the old joblist does not see it change.
			List<JOB> all = new ArrayList<JOB>(joblist);
			all.addAll(jobs);
			joblist = all;
		}
		// For example, TotalCount 120 on page 2 with 30 jobs held gives 120; with no TotalCount it
		// gives 30.
		result_Count = total >= 0 ? total : joblist.size();
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return "";
		}
		return nodes.item(0).getTextContent();
	}

	// ---------------------------------------------------------------- accounts

	private static String encoded(String text) {
		// Base64.DEFAULT wraps long output into lines and ends it with a newline. getBytes uses
		// the platform's default charset.
		return Base64.encodeToString(value(text).getBytes(), Base64.DEFAULT);
	}

	private static List<NameValuePair> accountParams(String email, String aff_id) {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("email", encoded(email)));
		nvp.add(new BasicNameValuePair("aff_id", aff_id));
		nvp.add(new BasicNameValuePair("app_id", app_id));
		return nvp;
	}

	public InputStream postdata_login(String email, String pass, String aff_id) {
		List<NameValuePair> nvp = accountParams(email, aff_id);
		nvp.add(new BasicNameValuePair("pass", encoded(pass)));
		return makePostRequestfor(LOGIN_URL, nvp);
	}

	/** "Success" and session_id set when the log-in reply says so, else "Failure". */
	public String parse_login(InputStream instream) {
		try {
			JSONObject reply = new JSONObject(asString(readAll(instream)));
			// optString returns "" for a missing key, so a reply without success counts as failure
			// instead of throwing.
			if (reply.optString("success").equalsIgnoreCase("true")) {
				session_id = reply.optString("session_id");
				return "Success";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "Failure";
	}

	public boolean post_forget(String email, String aff_id) {
		String reply = asString(request(FORGOT_URL, "POST", accountParams(email, aff_id)));
		// Success is judged only by this exact phrase appearing in the reply; any other wording,
		// or a failed request, returns false.
		return reply != null && reply.contains("Your Password has been sent to your email address");
	}

	public InputStream postdata_signup(String email, String fname, String zip, String tel, String industryId,
			String edu, String reward, String aff_id) {
		List<NameValuePair> nvp = accountParams(email, aff_id);
		nvp.add(new BasicNameValuePair("fname", encoded(fname)));
		nvp.add(new BasicNameValuePair("zip", encoded(zip)));
		nvp.add(new BasicNameValuePair("telnumber", encoded(tel)));
		if (industryId != null && industryId.length() > 0) {
			nvp.add(new BasicNameValuePair("industryCode", encoded(industryId)));
		}
		nvp.add(new BasicNameValuePair("edu", encoded(edu)));
		nvp.add(new BasicNameValuePair("rwd", encoded(reward)));
		return makePostRequestfor(SIGNUP_URL, nvp);
	}

	/**
	 * "Success" -> "Success" and "SessionId" on success, "Success" -> "Failure" and "Message"
	 * otherwise; null when the reply is not readable.
	 */
	public Hashtable<String, String> parse_signup_response(InputStream instream) {
		try {
			JSONObject reply = new JSONObject(asString(readAll(instream)));
			Hashtable<String, String> table = new Hashtable<String, String>();
			if (reply.optString("success").equalsIgnoreCase("true")) {
				table.put("Success", "Success");
				// SessionId is added only when the reply has session_id, so callers must allow it
				// to be missing even on success.
				if (reply.has("session_id")) {
					table.put("SessionId", reply.optString("session_id"));
				}
			} else {
				table.put("Success", "Failure");
				table.put("Message", reply.optString("message"));
			}
			return table;
		} catch (Exception e) {
			e.printStackTrace();
			// Null here, instead of a Failure table, means the reply could not be read or was not
			// JSON.
			return null;
		}
	}
}
