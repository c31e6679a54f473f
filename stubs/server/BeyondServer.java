/*
 * Stand-in for the servers the app talks to, for runs and tests: the CMS (".../beyond_cms/beyond_apis/<name>" and
 * ".../cms/apis/<name>", chosen by the last path segment), the job board ("/common/services/..."), the friends search
 * ("/friends_connection/beyond_job_search.php"), the short-URL service, the apply and web pages and the images.
 * Hosts are ignored: a request is answered by its path. Jobs, categories, frequencies, friends and links come from
 * stubs/server/data, the general settings and labels from the app's SQL asset (src/main/assets/*.sql); users,
 * sessions, alerts, SMS phones and contact messages are kept in memory. No mail is sent: mails go to the log (stdout).
 *
 * Run from the repository: java stubs/server/BeyondServer.java [port]   (default 8080)
 * In a test: BeyondServer server = BeyondServer.start(0); ... "http://127.0.0.1:" + server.port() ... server.stop();
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers each HTTP request on one root context: handle merges query and body parameters into one
 * map, records the Host header so replies link back to this server, and passes the path to route.
 * Route answers the job-board paths, images, pages and short links itself and hands the last
 * segment of any CMS path to cms. Every handler returns a Reply that handle writes out, and an
 * exception thrown inside route becomes a 500 carrying its text. Because handle is synchronized,
 * requests run one at a time, so nextId, host and the in-memory records change under one request
 * at a time. The data tables are read once, in the constructor.
 */
public class BeyondServer {

	/** Columns of data/jobs.tsv. */
	static final int ID = 0, TITLE = 1, COMPANY = 2, CATEGORY = 3, TYPE = 4, LOCATION = 5, POSTAL = 6, LAT = 7, LNG = 8,
			AGE = 9, DESCRIPTION = 10;
	/**
	 * Matches a first part like "M5V" alone or a full code like "M5V 2T6", with spaces around it
	 * allowed; search and locate both use it to treat a place as a postal code.
	 */
	static final Pattern POSTAL_CODE = Pattern.compile("\\s*[A-Za-z]\\d[A-Za-z](\\s*\\d[A-Za-z]\\d)?\\s*");
	/**
	 * "43.65, -79.38" matches with the two numbers in groups 1 and 2; "43,-79" matches too, since
	 * the fraction is optional.
	 */
	static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
	/**
	 * Used by search when DST is absent or holds no number.
	 */
	static final double DEFAULT_RADIUS_KM = 50;

	/** What the server keeps, for tests to read: the log lines, users by e-mail, the device alerts (SET_ALERTS_URL),
	 *  the job board's alerts (jobseeker.writealert), SMS phones by digits, SMS alerts and contact messages. */
	public final List<String> log = new CopyOnWriteArrayList<String>();
	/**
	 * Keyed by the lower-cased e-mail so sign-up and login ignore case; the record keeps the
	 * address as it was typed.
	 */
	public final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
	public final List<Map<String, String>> alerts = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> jobAlerts = new CopyOnWriteArrayList<Map<String, String>>();
	/**
	 * Keyed by digits alone, so "(416) 555-0100" and "416-555-0100" name the same phone.
	 */
	public final Map<String, Map<String, String>> phones = new ConcurrentHashMap<String, Map<String, String>>();
	public final List<Map<String, String>> smsAlerts = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> messages = new CopyOnWriteArrayList<Map<String, String>>();
	/**
	 * Session id to the e-mail kept in the user record; ids from earlier logins stay valid.
	 */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	final Map<String, String> deviceFrequencies = new ConcurrentHashMap<String, String>();
	/**
	 * A URL's short code is its position plus one in base 36; entries are only added, so codes
	 * stay stable.
	 */
	final List<String> shortUrls = new CopyOnWriteArrayList<String>();
	/**
	 * Generated PNGs by full request path, so each image is drawn once.
	 */
	final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	final Path home;
	/**
	 * Rows of tab-split fields; jobs use the column constants above, the other tables are indexed
	 * by number.
	 */
	final List<String[]> jobs, categories, frequencies, friends, links;
	/**
	 * Distinct companies in order of first appearance; search's orgid is a 1-based index into this
	 * list.
	 */
	final List<String> companies = new ArrayList<String>();
	final HttpServer http;
	final Random random = new Random();
	/**
	 * One counter for device alerts, job-board alerts and SMS alerts, so no two of these share an
	 * id.
	 */
	int nextId = 1;
	/** host:port of the request being answered; links in replies point at it. */
	String host;

	/**
	 * location is set only for the 302 of expand, where handle sends it as the Location header.
	 */
	record Reply(int status, String type, byte[] body, String location) {
	}

	public static void main(String[] args) {
		BeyondServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.print("BeyondServer listening on http://127.0.0.1:" + server.port() + " (data " + server.home + ")");
	}

	/**
	 * Port 0 lets the system pick a free port, which port() then reports; the IOException is
	 * rethrown unchecked so callers need no throws clause.
	 */
	public static BeyondServer start(int port) {
		try {
			return new BeyondServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The tables are loaded before the server starts, so no request sees them empty; a missing
	 * data directory or file fails here.
	 */
	BeyondServer(int port) throws IOException {
		home = home();
		Path data = home.resolve("stubs/server/data");
		jobs = table(data.resolve("jobs.tsv"));
		categories = table(data.resolve("categories.tsv"));
		friends = table(data.resolve("friends.tsv"));
		links = table(data.resolve("links.tsv"));
		frequencies = table(data.resolve("frequencies.tsv"));
		for (String[] job : jobs) {
			if (!companies.contains(job[COMPANY])) {
				companies.add(job[COMPANY]);
			}
		}
		// Bound to the loopback address only; a backlog of 0 leaves the queue length to the system
		// default.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The repository: the first directory from the working directory up that holds stubs/server/data. */
	static Path home() {
		// Walks up the parents until the root, whose parent is null.
		for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
			if (Files.isDirectory(dir.resolve("stubs/server/data"))) {
				return dir;
			}
		}
		throw new IllegalStateException("no stubs/server/data above " + Paths.get("").toAbsolutePath());
	}

	/**
	 * Blank lines and lines starting with "#" are skipped; the limit -1 keeps trailing empty
	 * fields, so "a\tb\t" gives three fields and a row with an empty last column still has every
	 * column.
	 */
	static List<String[]> table(Path file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	void print(String line) {
		log.add(line);
		System.out.println(line);
	}

	/**
	 * Parameters are read before routing because params consumes the request body, and host is set
	 * first because url() and settings() read it.
	 */
	synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h != null ? h : "127.0.0.1:" + port();
			print(ex.getRequestMethod() + " " + path);
			Reply r;
			try {
				r = route(path, p);
			} catch (RuntimeException e) {
				e.printStackTrace();
				r = new Reply(500, "text/plain", bytes(e.toString()), null);
			}
			if (r.location() != null) {
				ex.getResponseHeaders().set("Location", r.location());
			}
			ex.getResponseHeaders().set("Content-Type", r.type());
			// -1 tells HttpServer there is no body, as with the empty 302 of expand; otherwise the
			// exact byte length is sent.
			ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
			ex.getResponseBody().write(r.body());
		} finally {
			// Closing in finally releases the exchange even when writing the reply fails.
			ex.close();
		}
	}

	/**
	 * Exact paths are tried first, then the prefixes in this order, so a path under /images/ is an
	 * image even if it also contains "/cms/apis/".
	 */
	Reply route(String path, Map<String, String> p) {
		switch (path) {
		case "/common/services/job/search/default.asp":
			return search(p);
		case "/common/services/jobseeker/jobseeker.writealert/default.asp":
			return writeAlert(p);
		case "/common/services/jobseeker/jobseeker.requestpassword/default.asp":
			return text(200, passwordMail(arg(p, "email")));
		case "/friends_connection/beyond_job_search.php":
			return friendsJobs(p);
		case "/short/create":
			return shorten(arg(p, "url"));
		case "/jobs/apply.asp":
			return applyPage(arg(p, "id"), arg(p, "sid"));
		}
		if (path.startsWith("/images/")) {
			// Any path under /images/ gets a PNG, known or not.
			return new Reply(200, "image/png", images.computeIfAbsent(path, BeyondServer::png), null);
		} else if (path.startsWith("/pages/")) {
			return page(path.substring("/pages/".length()));
		} else if (path.startsWith("/s/")) {
			return expand(path.substring(3));
		} else if (path.contains("/beyond_apis/") || path.contains("/cms/apis/")) {
			// Only the last segment counts, so ".../beyond_apis/getSettings" and
			// ".../cms/apis/getSettings" get the same answer.
			return cms(path.substring(path.lastIndexOf('/') + 1), p);
		}
		return text(404, "Not found: " + path);
	}

	Reply cms(String name, Map<String, String> p) {
		switch (name) {
		case "getSettings":
			return settings();
		case "getMenuItem":
			return menu("menu");
		case "aboutUs":
			return menu("about");
		case "getCategories":
			List<Object> data = new ArrayList<Object>();
			for (String[] c : categories) {
				data.add(map("id", c[0], "name", c[1]));
			}
			return json(map("success", true, "data", data));
		case "getVersion":
			print("app started on " + arg(p, "device") + " " + arg(p, "device_model") + " " + arg(p, "registration_id"));
			return json(map("success", true));
		case "get_device_job_alerts":
			return deviceAlerts(arg(p, "registration_id"));
		case "get_alert_frequency":
			List<Object> names = new ArrayList<Object>();
			for (String[] f : frequencies) {
				names.add(map("frequency", f[0]));
			}
			return json(map("success", true, "data", names));
		case "set_alert_frequency":
			// Both values are URL-decoded a second time, so "a%2520b" in the request reaches
			// setFrequency as "a b".
			return setFrequency(decode(arg(p, "registration_id")), decode(arg(p, "frequency")));
		case "deleteAlerts":
			// success is true only if at least one alert with that record_id was removed.
			return json(map("success", alerts.removeIf(a -> a.get("record_id").equals(arg(p, "record_id")))));
		case "jobseeker_login":
			// Both fields arrive Base64-encoded and are read raw so base64 can handle an absent
			// one, which gives "".
			return login(base64(p.get("email")), base64(p.get("pass")));
		case "jobseeker_signup":
			return signup(p);
		case "jobseeker_forgot_password":
			return text(200, passwordMail(base64(p.get("email"))));
		case "sms_phone_reg":
			return registerPhone(p);
		case "sms_set_alert":
			return setSmsAlert(p);
		case "sms_get_alert":
			return smsAlerts(arg(p, "phone"));
		case "sms_delete_alert":
			return json(map("success", smsAlerts.removeIf(a -> a.get("id").equals(arg(p, "record_id")))));
		case "sms_phone_update":
			return updatePhone(arg(p, "old_phone"), arg(p, "new_phone"), arg(p, "sms_set_alerts_frequency"));
		case "sendContactUs":
			return contact(p);
		}
		// Matches "setAlert", "set_alerts", "SETALERTS" and the like, ignoring case.
		if (name.matches("(?i)set_?alerts?")) {
			return setAlert(p);
		} else if (name.toLowerCase().contains("social")) {
			return menu("social");
		}
		return new Reply(404, "application/json", bytes(toJson(map("success", false, "message", "No API " + name))), null);
	}

	// ---- CMS: settings, menus, pages

	/** The app's own default settings and labels, read from the INSERT rows of its SQL asset; host_name is this server. */
	Reply settings() {
		// If several .sql files exist, the last one the directory stream yields is used; the
		// stream's order is not specified.
		String sql = null;
		try (DirectoryStream<Path> files = Files.newDirectoryStream(home.resolve("src/main/assets"), "*.sql")) {
			for (Path file : files) {
				sql = Files.readString(file);
			}
		} catch (IOException e) {
			print("no SQL asset: " + e);
		}
		// Here and in the reply below, success is a JSON string rather than a boolean.
		if (sql == null) {
			return json(map("success", "false", "message", "No settings"));
		}
		List<Object> settings = new ArrayList<Object>(), labels = new ArrayList<Object>();
		for (List<String> row : inserts(sql, "GeneralSettings", "name", "value")) {
			// host_name is replaced by the host of this request, so links the app builds from the
			// settings come back here.
			settings.add(map("name", row.get(0), "value", row.get(0).equals("host_name") ? host : row.get(1)));
		}
		for (List<String> row : inserts(sql, "AttributeTable", "screen_id", "name", "value")) {
			labels.add(map("screen_id", row.get(0), "name", row.get(1), "value", row.get(2)));
		}
		return json(map("success", "true", "settings", settings, "labels", labels));
	}

	/** The rows of every INSERT INTO table, as the values of the named columns (the column list, or these in order). */
	static List<List<String>> inserts(String sql, String table, String... columns) {
		List<List<String>> rows = new ArrayList<List<String>>();
		Matcher m = Pattern.compile("(?i)INSERT\\s+(?:OR\\s+\\w+\\s+)?INTO\\s+[\"`\\[]?" + table
				+ "[\"`\\]]?\\s*(?:\\(([^)]*)\\))?\\s*VALUES").matcher(sql);
		while (m.find()) {
			// Without a column list, the requested columns are taken as the table's columns in
			// that order.
			List<String> named = m.group(1) == null ? Arrays.asList(columns)
					: Arrays.asList(m.group(1).replaceAll("[\"`\\[\\]\\s]", "").toLowerCase().split(","));
			for (List<String> tuple : tuples(sql, m.end())) {
				List<String> row = new ArrayList<String>();
				for (String column : columns) {
					int i = named.indexOf(column);
					row.add(i >= 0 && i < tuple.size() ? tuple.get(i) : "");
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/** The value tuples from a VALUES keyword to the end of its statement: quoted strings ('' is a quote), NULL as "",
	 *  "--" comments skipped. */
	static List<List<String>> tuples(String sql, int from) {
		// A scan that keeps quoted text as is and drops whitespace outside quotes. Example:
		// "('it''s', NULL), (2)" gives [it's, ""] and [2]. A ";" or "--" inside quotes is kept as
		// text, and characters outside parentheses are dropped because no tuple is open.
		List<List<String>> tuples = new ArrayList<List<String>>();
		List<String> tuple = null;
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = from; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (quoted) {
				if (c != '\'') {
					value.append(c);
				} else if (i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
					value.append(c);
					i++;
				} else {
					quoted = false;
				}
			} else if (c == '\'') {
				quoted = true;
			} else if (c == '-' && sql.startsWith("--", i)) {
				// Jumps to the newline, which the loop's increment then passes over; without a
				// newline the rest of the text is skipped.
				i = sql.indexOf('\n', i) < 0 ? sql.length() : sql.indexOf('\n', i);
			} else if (c == ';') {
				break;
			} else if (c == '(') {
				tuple = new ArrayList<String>();
				value.setLength(0);
			} else if (tuple != null && (c == ',' || c == ')')) {
				// Quoting is not remembered, so a quoted 'NULL' also becomes "".
				tuple.add(value.toString().equalsIgnoreCase("NULL") ? "" : value.toString());
				value.setLength(0);
				if (c == ')') {
					tuples.add(tuple);
					tuple = null;
				}
			} else if (tuple != null && !Character.isWhitespace(c)) {
				value.append(c);
			}
		}
		return tuples;
	}

	/** A section of data/links.tsv as the CMS menus answer it; icons and links on this server get its host. */
	Reply menu(String section) {
		// links.tsv rows are section, id, label, link; success is false when the section has no
		// rows.
		List<Object> data = new ArrayList<Object>();
		for (String[] link : links) {
			if (link[0].equals(section)) {
				// The icon is /images/<section>/<id>.png on this server, coloured by png(); an
				// empty link marks an internal page and url("") stays "".
				data.add(map("menu_id", link[1], "menu_lable", link[2], "icon_url", url("/images/" + section + "/" + link[1] + ".png"),
						"page_type", link[3].isEmpty() ? "internal" : "external", "icon_link", url(link[3])));
			}
		}
		return json(map("success", !data.isEmpty(), "data", data));
	}

	/**
	 * Pages are the rows of section "page": field 1 is the name, 2 the title, 3 the text.
	 */
	Reply page(String name) {
		for (String[] link : links) {
			if (link[0].equals("page") && link[1].equals(name)) {
				return html(200, link[2], "<p>" + escape(link[3]) + "</p>");
			}
		}
		return html(404, "Not found", "<p>No page " + escape(name) + "</p>");
	}

	/**
	 * Only paths beginning with "/" get this server's host; absolute links and "" pass unchanged.
	 */
	String url(String link) {
		return link.startsWith("/") ? "http://" + host + link : link;
	}

	/** A small PNG of one colour, the hue chosen by the image's path (evenly spread for numbered icons). */
	static byte[] png(String path) {
		String[] parts = path.replace(".png", "").split("/");
		String name = parts[parts.length - 1], section = parts[parts.length - 2];
		float hue = name.matches("\\d+") ? Integer.parseInt(name) * 0.618034f + (section.hashCode() & 0xff) / 256f
				: (path.hashCode() & 0xffff) / 65536f;
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, Color.HSBtoRGB(hue % 1, 0.65f, 0.8f));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ---- the job board

	/** The job search: keyword, place, postal code or LAT/LNG with DST, category, company, paging. */
	Reply search(Map<String, String> p) {
		// Every word of KW must appear; no KW keeps every job. kt=10 searches company names
		// instead of title and description.
		List<String> words = words(arg(p, "KW"));
		boolean byCompany = arg(p, "kt").equals("10");
		String place = arg(p, "zc").isEmpty() ? arg(p, "where") : arg(p, "zc");
		double dst = number(arg(p, "DST"), Double.NaN);
		double[] centre = null;
		Matcher latLng = LAT_LNG.matcher(place);
		// The centre is chosen in this order: explicit LAT and LNG, a "lat,lng" place, then a
		// postal code or any place given with DST, which locate resolves. Without a centre the
		// place filters by name.
		if (!arg(p, "LAT").isEmpty() && !arg(p, "LNG").isEmpty()) {
			centre = new double[] {number(arg(p, "LAT"), 0), number(arg(p, "LNG"), 0)};
		} else if (latLng.matches()) {
			centre = new double[] {Double.parseDouble(latLng.group(1)), Double.parseDouble(latLng.group(2))};
		} else if (POSTAL_CODE.matcher(place).matches() || (!place.isEmpty() && !Double.isNaN(dst))) {
			centre = locate(place);
			// A place that cannot be located gives no jobs rather than all of them.
			if (centre == null) {
				return searchReply(new ArrayList<String[]>(), p);
			}
		}
		double radius = Double.isNaN(dst) ? DEFAULT_RADIUS_KM : dst;
		List<String[]> found = new ArrayList<String[]>();
		for (String[] job : jobs) {
			String text = byCompany ? job[COMPANY] : job[TITLE] + " " + job[DESCRIPTION];
			// Each line is one rejection test, since && binds tighter than ||; orgid is compared
			// with the company's 1-based position in companies.
			if (!words(text).containsAll(words)
					|| !arg(p, "industry").isEmpty() && !arg(p, "industry").equals(job[CATEGORY])
					|| !arg(p, "orgid").isEmpty() && !arg(p, "orgid").equals(String.valueOf(companies.indexOf(job[COMPANY]) + 1))
					|| centre != null && km(centre, job) > radius
					|| centre == null && !place.isEmpty() && !placeMatches(job[LOCATION], place)) {
				continue;
			}
			found.add(job);
		}
		final double[] from = centre;
		// Smallest AGE first, that is newest; with a centre, nearest first and ties by age.
		Comparator<String[]> order = Comparator.comparingInt(job -> Integer.parseInt(job[AGE]));
		found.sort(from == null ? order : Comparator.<String[]>comparingDouble(job -> km(from, job)).thenComparing(order));
		return searchReply(found, p);
	}

	Reply searchReply(List<String[]> found, Map<String, String> p) {
		// MX is the page size (15 by default), pn the 1-based page, both at least 1. Example: 40
		// found, MX=15, pn=3 lists items 31 to 40; pn=4 lists none, and TotalCount stays 40 either
		// way.
		int size = Math.max(1, (int) number(arg(p, "MX"), 15)), page = Math.max(1, (int) number(arg(p, "pn"), 1));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Results><TotalCount>")
				.append(found.size()).append("</TotalCount>");
		for (String[] job : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
			xml.append("<Item>");
			tag(xml, "Title", job[TITLE]);
			tag(xml, "SourceInformationID", job[ID]);
			tag(xml, "ApplyURL", url("/jobs/apply.asp?id=" + job[ID]));
			tag(xml, "CompanyName", job[COMPANY]);
			// The date is today minus AGE days, so it moves with the clock.
			tag(xml, "Modified", LocalDate.now().minusDays(Integer.parseInt(job[AGE])).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
			tag(xml, "Location", job[LOCATION]);
			tag(xml, "ShortDescription", job[DESCRIPTION]);
			tag(xml, "latitude", job[LAT]);
			tag(xml, "longitude", job[LNG]);
			tag(xml, "JobType", job[TYPE]);
			xml.append("</Item>");
		}
		return new Reply(200, "text/xml; charset=utf-8", bytes(xml.append("</Results>").toString()), null);
	}

	/** Where a postal code (its first three characters) or a place name is, from the jobs there. */
	double[] locate(String place) {
		// The first job in file order that matches gives the centre. A postal code is compared by
		// its first three characters, upper-cased: " m5v 2t6" is compared as "M5V" against the
		// start of the job's postal column.
		boolean postal = POSTAL_CODE.matcher(place).matches();
		String area = place.trim().substring(0, Math.min(3, place.trim().length())).toUpperCase();
		for (String[] job : jobs) {
			if (postal ? job[POSTAL].startsWith(area) : placeMatches(job[LOCATION], place)) {
				return new double[] {Double.parseDouble(job[LAT]), Double.parseDouble(job[LNG])};
			}
		}
		return null;
	}

	/** "Toronto" or "toronto on" matches "Toronto, ON"; so does "Toronto, Ontario" (it names the city). */
	static boolean placeMatches(String location, String place) {
		// A match either way: every asked word is in the location, or the asked words hold every
		// word of the city, the part before the first comma. An empty place matches any location,
		// and so does a location with no letters or digits before its comma.
		List<String> asked = words(place), city = words(location.split(",")[0]);
		return words(location).containsAll(asked) || asked.containsAll(city);
	}

	static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		// Splits on runs of anything but letters and digits, lower-cased; "Sr. C++ Dev" gives [sr,
		// c, dev], and the empty piece a leading separator leaves is dropped.
		for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
			if (!word.isEmpty()) {
				words.add(word);
			}
		}
		return words;
	}

	/**
	 * Great-circle distance by the haversine formula; 12742 is twice the Earth's mean radius of
	 * 6371 km. One degree of latitude comes to about 111.2 km.
	 */
	static double km(double[] from, String[] job) {
		double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(Double.parseDouble(job[LAT]));
		double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(job[LNG]) - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** jobseeker.writealert: an alert kept for the signed-in user of the session. */
	Reply writeAlert(Map<String, String> p) {
		// Sessions come from signup and login; an unknown one is answered with a false Result,
		// still with status 200.
		String email = sessions.get(arg(p, "sessionid"));
		if (email == null) {
			return new Reply(200, "text/xml", bytes("<Result><Success>false</Success><Message>Invalid session</Message></Result>"), null);
		}
		String id = String.valueOf(nextId++);
		jobAlerts.add(rec("alert_id", id, "email", email, "keywords", arg(p, "keywords"), "industry", arg(p, "industry"),
				"zipcode", arg(p, "zipcode"), "state", arg(p, "state"), "orgid", arg(p, "orgid"), "kt", arg(p, "kt")));
		print("job alert " + id + " for " + email + ": " + arg(p, "keywords"));
		return new Reply(200, "text/xml", bytes("<Result><Success>true</Success><AlertID>" + id + "</AlertID></Result>"), null);
	}

	Reply applyPage(String id, String sid) {
		for (String[] job : jobs) {
			if (job[ID].equals(id)) {
				// The signed-in line appears only when sid names a known session.
				String who = sessions.containsKey(sid) ? "<p>Signed in as " + escape(sessions.get(sid)) + "</p>" : "";
				return html(200, job[TITLE], "<h2>" + escape(job[COMPANY] + " - " + job[LOCATION]) + "</h2><p>" + escape(job[TYPE])
						+ "</p><p>" + escape(job[DESCRIPTION]) + "</p>" + who);
			}
		}
		return html(404, "Job not found", "<p>No job " + escape(id) + "</p>");
	}

	Reply shorten(String url) {
		if (url.isEmpty()) {
			return text(400, "url missing");
		}
		// A URL already stored keeps its code; the 36th distinct URL gets "10".
		if (!shortUrls.contains(url)) {
			shortUrls.add(url);
		}
		return text(200, "http://" + host + "/s/" + Integer.toString(shortUrls.indexOf(url) + 1, 36));
	}

	Reply expand(String code) {
		// Only lower-case base-36 codes are read; anything else or an index past the list gives
		// 404.
		int i = code.matches("[0-9a-z]+") ? Integer.parseInt(code, 36) - 1 : -1;
		if (i < 0 || i >= shortUrls.size()) {
			return text(404, "No short URL " + code);
		}
		return new Reply(302, "text/plain", new byte[0], shortUrls.get(i));
	}

	// ---- users and sessions

	Reply signup(Map<String, String> p) {
		String email = base64(p.get("email"));
		// The fields arrive Base64-encoded; the duplicate check uses the lower-cased address, as
		// the users map does.
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return json(map("success", "false", "message", "Invalid email"));
		} else if (users.containsKey(email.toLowerCase())) {
			return json(map("success", "false", "message", "Email already registered"));
		}
		StringBuilder password = new StringBuilder();
		// Eight characters from 31 letters and digits, leaving out i, l, o, 0 and 1.
		for (int i = 0; i < 8; i++) {
			password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
		}
		users.put(email.toLowerCase(), rec("email", email, "password", password.toString(), "first_name", base64(p.get("fname")),
				"zip", base64(p.get("zip")), "phone", base64(p.get("telnumber")), "category", base64(p.get("industryCode")),
				"alert", base64(p.get("alert"))));
		print("signed up " + email);
		// A new user is signed in at once with a fresh session.
		return json(map("success", "true", "session_id", session(email)));
	}

	Reply login(String email, String password) {
		Map<String, String> user = users.get(email.toLowerCase());
		// The address is matched ignoring case, the password exactly.
		if (user == null || !user.get("password").equals(password)) {
			return json(map("success", "false", "message", "Invalid email or password"));
		}
		return json(map("success", "true", "session_id", session(user.get("email"))));
	}

	String session(String email) {
		// A non-negative random long in hex, up to 16 digits; each login makes a new one.
		String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		sessions.put(id, email);
		return id;
	}

	/** The password mail: written to the log instead of sent. */
	String passwordMail(String email) {
		Map<String, String> user = users.get(email.toLowerCase());
		if (user == null) {
			return "Your email address could not be verified";
		}
		print("mail to " + user.get("email") + ": your password is " + user.get("password"));
		return "Your Password has been sent to your email address";
	}

	// ---- device alerts (registration id) and their frequency

	Reply setAlert(Map<String, String> p) {
		// device_id is preferred over registration_id. A "+" left after URL decoding came from %2B
		// and is read as a space in the keyword; either the keyword or the location must be given.
		String device = arg(p, "device_id").isEmpty() ? arg(p, "registration_id") : arg(p, "device_id");
		String keyword = arg(p, "keyword").replace('+', ' ').trim(), location = arg(p, "location");
		if (device.isEmpty() || keyword.isEmpty() && location.isEmpty()) {
			return json(map("success", "false", "message", device.isEmpty() ? "No device" : "No keyword or location"));
		}
		String id = String.valueOf(nextId++);
		alerts.add(rec("record_id", id, "device_id", device, "keyword", keyword, "location", location,
				"category_id", arg(p, "category_id"), "latlng", arg(p, "latlng")));
		print("alert " + id + " for device " + device + ": " + keyword + " / " + location);
		return json(map("success", "true", "record_id", id));
	}

	Reply deviceAlerts(String device) {
		List<Object> found = new ArrayList<Object>();
		for (Map<String, String> a : alerts) {
			if (a.get("device_id").equals(device)) {
				found.add(map("keyword", a.get("keyword"), "location", a.get("location"), "category_id", a.get("category_id"),
						"record_id", a.get("record_id")));
			}
		}
		// success is false when the device has no alerts; the list sits under data.search_record.
		return json(map("success", !found.isEmpty(), "data", map("search_record", found)));
	}

	Reply setFrequency(String device, String frequency) {
		if (device.isEmpty() || frequency.isEmpty()) {
			return json(map("success", false, "message", "No device or frequency"));
		}
		// Each call replaces the device's earlier frequency.
		deviceFrequencies.put(device, frequency);
		print("frequency of " + device + ": " + frequency);
		return json(map("success", true));
	}

	// ---- SMS alerts, kept per phone (its digits)

	Reply registerPhone(Map<String, String> p) {
		// At least 10 digits are required; registering again replaces the record, dropping a
		// frequency set by updatePhone.
		String phone = digits(arg(p, "phone"));
		if (phone.length() < 10) {
			return json(map("success", false, "message", "Invalid phone number"));
		}
		phones.put(phone, rec("phone", arg(p, "phone"), "device_id", arg(p, "device_id"), "enabled", arg(p, "enable_sms_alerts")));
		print("phone registered " + arg(p, "phone"));
		return json(map("success", true));
	}

	Reply setSmsAlert(Map<String, String> p) {
		String phone = digits(arg(p, "phone"));
		// The phone must be registered and either a keyword or a location given.
		if (!phones.containsKey(phone) || arg(p, "keyword").isEmpty() && arg(p, "location").isEmpty()) {
			return json(map("success", false, "message", phones.containsKey(phone) ? "No keyword or location" : "Phone not registered"));
		}
		String category = "";
		// The category name is looked up by cat_id; an unknown id leaves "", and a repeated id
		// gives the last row's name.
		for (String[] c : categories) {
			if (c[0].equals(arg(p, "cat_id"))) {
				category = c[1];
			}
		}
		smsAlerts.add(rec("id", String.valueOf(nextId++), "phone", phone, "keyword", arg(p, "keyword"), "location", arg(p, "location"),
				"industry", category, "category_id", arg(p, "cat_id")));
		return json(map("success", true));
	}

	Reply smsAlerts(String phone) {
		if (!phones.containsKey(digits(phone))) {
			return json(map("success", false, "message", "Phone not registered"));
		}
		List<Object> found = new ArrayList<Object>();
		for (Map<String, String> a : smsAlerts) {
			if (a.get("phone").equals(digits(phone))) {
				found.add(map("id", a.get("id"), "keyword", a.get("keyword"), "location", a.get("location"), "industry", a.get("industry"),
						"category_id", a.get("category_id")));
			}
		}
		return json(map("success", true, "data", found));
	}

	/** A new number for a registered phone: its alerts move with it. */
	Reply updatePhone(String oldPhone, String newPhone, String frequency) {
		// The record moves to the new digits with the frequency kept unless a new one is given,
		// and every SMS alert of the old number is rewritten to the new one.
		Map<String, String> phone = phones.get(digits(oldPhone));
		if (phone == null || digits(newPhone).length() < 10) {
			return json(map("success", false, "message", phone == null ? "Phone not registered" : "Invalid phone number"));
		}
		phones.remove(digits(oldPhone));
		phone.put("phone", newPhone);
		if (!frequency.isEmpty()) {
			phone.put("frequency", frequency);
		}
		phones.put(digits(newPhone), phone);
		for (Map<String, String> a : smsAlerts) {
			if (a.get("phone").equals(digits(oldPhone))) {
				a.put("phone", digits(newPhone));
			}
		}
		print("phone " + oldPhone + " is now " + newPhone);
		return json(map("success", true));
	}

	static String digits(String phone) {
		return phone.replaceAll("\\D", "");
	}

	// ---- contact form and friends

	Reply contact(Map<String, String> p) {
		// A failure is still success false with status 200, its message under data.
		if (arg(p, "first_name").isEmpty() || !arg(p, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return json(map("success", false, "data", "Please give your first name and a valid e-mail address."));
		}
		messages.add(rec("first_name", arg(p, "first_name"), "last_name", arg(p, "last_name"), "email", arg(p, "email"),
				"phone", arg(p, "phone")));
		print("contact message from " + arg(p, "first_name") + " " + arg(p, "last_name") + " <" + arg(p, "email") + "> " + arg(p, "phone"));
		return json(map("success", true, "data", "Thank you, we will contact you soon."));
	}

	/** Jobs at the companies where friends work, in the chosen job functions (category names). */
	Reply friendsJobs(Map<String, String> p) {
		// Any non-empty access_token is accepted; it is not checked.
		if (arg(p, "access_token").isEmpty()) {
			return json(map("success", false, "message", "Not signed in"));
		}
		Set<String> chosen = new HashSet<String>();
		// industry1 and industry2 are category names, matched ignoring case; if neither names a
		// category, jobs of all categories qualify.
		for (String[] c : categories) {
			if (c[1].equalsIgnoreCase(arg(p, "industry1")) || c[1].equalsIgnoreCase(arg(p, "industry2"))) {
				chosen.add(c[0]);
			}
		}
		List<Object> data = new ArrayList<Object>();
		for (String[] job : jobs) {
			List<String[]> there = new ArrayList<String[]>();
			// friends.tsv rows are name, image, company; a job is listed only when at least one
			// friend works at its company.
			for (String[] friend : friends) {
				if (friend[2].equals(job[COMPANY])) {
					there.add(friend);
				}
			}
			if (!there.isEmpty() && (chosen.isEmpty() || chosen.contains(job[CATEGORY]))) {
				// The first friend is shown and frndcount counts the others: three friends there
				// give "2".
				data.add(map("comp_name", job[COMPANY], "comp_title", job[TITLE], "comp_desc", job[DESCRIPTION], "location", job[LOCATION],
						"comp_applyurl", url("/jobs/apply.asp?id=" + job[ID]), "job_id", job[ID], "lat", job[LAT], "long", job[LNG],
						"frnd_image", url(there.get(0)[1]), "frnd_name", there.get(0)[0], "frndcount", String.valueOf(there.size() - 1)));
			}
		}
		// setalert=yes only writes a log line.
		if (arg(p, "setalert").equalsIgnoreCase("yes")) {
			print("friends alert for " + arg(p, "userid") + ": " + arg(p, "industry1") + ", " + arg(p, "industry2"));
		}
		return json(map("success", !data.isEmpty(), "data", data));
	}

	// ---- requests and replies

	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		// Query then body, so a key given in both takes the body's value; the raw query is used so
		// each value is decoded once here.
		for (String s : new String[] {ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)}) {
			for (String pair : s == null ? new String[0] : s.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) {
					// A pair without "=" gets the value "", and empty pairs such as those from
					// "&&" are skipped.
					p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}
		return p;
	}

	/** URL-decoding that keeps what is not encoded (a lone '%'). */
	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// URLDecoder rejects a malformed "%", as in "100%"; then only "+" becomes a space and
			// any valid %XX in that same value stays encoded.
			return s.replace('+', ' ');
		}
	}

	static String arg(Map<String, String> p, String name) {
		// A missing parameter gives "", and values are trimmed.
		return p.getOrDefault(name, "").trim();
	}

	/** A Base64 value (Android's DEFAULT: line breaks and a trailing newline). */
	static String base64(String value) {
		try {
			// The MIME decoder skips line breaks, and a "+" that URL decoding turned into a space
			// is restored first; null gives "". Only input the decoder rejects falls back to the
			// trimmed raw text.
			return value == null ? "" : new String(Base64.getMimeDecoder().decode(value.trim().replace(' ', '+')), StandardCharsets.UTF_8).trim();
		} catch (IllegalArgumentException e) {
			return value.trim();
		}
	}

	static double number(String s, double otherwise) {
		// Takes the first number anywhere in the text: "25km" gives 25, "1e5" gives 1, and text
		// without digits gives the fallback.
		Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(s);
		return m.find() ? Double.parseDouble(m.group()) : otherwise;
	}

	static Map<String, Object> map(Object... keysAndValues) {
		// Insertion order is kept so JSON keys follow the argument order; keys must be Strings and
		// the arguments must come in pairs.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static Map<String, String> rec(String... keysAndValues) {
		// A ConcurrentHashMap, so tests can read records while requests change them; it takes no
		// null value, and the values passed here come from arg or base64, which never return null.
		Map<String, String> rec = new ConcurrentHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			rec.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return rec;
	}

	/**
	 * Maps become objects, lists arrays, booleans and numbers bare values; anything else, null
	 * included (as "null"), becomes a quoted string.
	 */
	static String toJson(Object o) {
		if (o instanceof Map) {
			StringBuilder s = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				s.append(s.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
			}
			return s.append('}').toString();
		} else if (o instanceof List) {
			StringBuilder s = new StringBuilder("[");
			for (Object item : (List<?>) o) {
				s.append(s.length() > 1 ? "," : "").append(toJson(item));
			}
			return s.append(']').toString();
		} else if (o instanceof Boolean || o instanceof Number) {
			return o.toString();
		}
		StringBuilder s = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray()) {
			s.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return s.append('"').toString();
	}

	static Reply json(Map<String, Object> reply) {
		return new Reply(200, "application/json; charset=utf-8", bytes(toJson(reply)), null);
	}

	static Reply text(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", bytes(text), null);
	}

	static Reply html(int status, String title, String body) {
		// Only the title is escaped here; callers escape the parts of the body themselves.
		return new Reply(status, "text/html; charset=utf-8", bytes("<html><head><title>" + escape(title) + "</title></head><body><h1>"
				+ escape(title) + "</h1>" + body + "</body></html>"), null);
	}

	static void tag(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
	}

	static String escape(String s) {
		// "&" is replaced first so the "&" of the entities added after it is not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
