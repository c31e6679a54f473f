/*
 * Shows job search results as pins on a Google map. onCreate loads display settings and this
 * screen's labels from the local SQLite store into fields, then picks the last known device
 * location. A background thread builds a search URL, fetches XML over HTTP and parses each Item
 * into a Data record in the static maplist, then posts back to the main thread to place markers.
 * Tapping a marker groups every result at the same coordinates into the static mapPinList for the
 * info window. Tapping that window opens either one job's detail screen or a list screen. Both
 * loaders must finish before the fetch thread starts, because the thread reads the fields they
 * set.
 */
package com.nortevia.beyond2.canadian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Activity for the map screen; its fields hold values from the database and results that other
 * screens reach through static lists.
 */
public class MapViewScreen extends FragmentActivity {

	private ImageButton backButton;
	private MyProgressDialog progress;
	/**
	 * Created on the main thread while the activity is built, so runnables posted from the fetch
	 * thread run on the UI thread, where the map and dialogs may be touched.
	 */
	Handler handler = new Handler();
	private ImageButton homeImageButton;
	private ImageButton closeButton;
	DBHandler dbHandler;
	SQLiteDatabase db;

	double lat;
	double lng;
	TextView headerTv;
	private View headerLayout;

	GoogleMap map;
	GoogleAnalytics myInstance;
	Tracker newTracker;
	private String ga_status;
	private String top_bar_color;
	private String top_bar_text_color;
	private String aff_id;
	private String flurry_id;

	/**
	 * Identifier passed to getAttributesByScreen so only this screen's label rows are read.
	 */
	private int _screen_id = 4;
	String mpkywd = "";
	String zipcode = "";
	String mapkeyword_flag = "";
	String currentlocation_flag = "";
	String com_status = "";
	String com_id = "";
	/**
	 * Camera zoom used when centering on the first result; stays 8 unless a map_zoom_level setting
	 * parses as an integer.
	 */
	int map_zoom_level = 8;

	/**
	 * Radius and result count default to "20"; each is sent only when its matching _STATUS label
	 * reads "true", ignoring case.
	 */
	private String MAP_RADIUS = "20";
	private String MAP_RADIUS_STATUS = "";

	private String JOB_COUNT = "20";
	private String JOB_COUNT_STATUS = "";

	// To maintain location
	private Location location = null;
	/**
	 * Text forms of the last known coordinates; blanked when current-location use is off, so the
	 * query then carries empty LAT and LNG.
	 */
	private String latt = "";
	private String lngg = "";

	/**
	 * Both lists are filled in maplist order, so index i in each list refers to the same job; the
	 * marker click handler depends on that alignment.
	 */
	ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	ArrayList<LatLng> mLatLongsArray = new ArrayList<LatLng>();
	/**
	 * Static, so they outlive this activity: maplist holds every result with usable coordinates,
	 * and mapPinList holds the results that share the tapped pin's coordinates.
	 */
	static ArrayList<Data> maplist;
	public static List<Data> mapPinList;

	/**
	 * Starts analytics tracking and a Flurry session; flurry_id was already set by the settings
	 * loader in onCreate, which runs before onStart. Failures are printed and ignored so analytics
	 * never stop the screen.
	 */
	protected void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance(this).activityStart(this);
			// Send a screen view.
			SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());

			FlurryAgent.onStartSession(this, flurry_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the analytics activity and the Flurry session opened in onStart; exceptions are
	 * swallowed the same way.
	 */
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_map_screen);

		// Shared database handler; getDBObject(0) supplies the connection used for settings and
		// labels.
		dbHandler = DBHandler.getInstance(this);

		headerTv = (TextView) findViewById(R.id.mapHeaderTV);
		headerLayout = findViewById(R.id.mapHaederLayout);
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		closeButton = (ImageButton) findViewById(R.id.closeImageButton);

		// Both lists are read here only to test whether the handler's database has data; a null or
		// empty result in either switches to opening the database file directly.
		List<DTO> generalSettingList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(
				dbHandler.getDBObject(0));

		List<DTO> allLabelsList = AttributeTableDAO.getInstance().getallLabels(
				dbHandler.getDBObject(0));

		if (generalSettingList == null || generalSettingList.size() == 0 || allLabelsList == null
				|| allLabelsList.size() == 0) {

			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			// Settings must load before labels, because getAllLables applies the header colors
			// read here.
			getGeneralSettingsFromDataBase(db);

			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);
		} else {

			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));

			getAllLables(dbHandler.getDBObject(0));
		}

		// Sets the screen-name field on the shared tracker, so later hits carry it.
		SeachJobApplication.getGaTracker().set("&cd", "Map_View Screen");

		// The map keyword is used only when MAP_KEYWORD_STATUS is "true"; otherwise the query
		// sends an empty KW. Example: MAP_KEYWORD "nurse" with status "false" yields "&KW=".
		if (!mapkeyword_flag.equalsIgnoreCase("true")) {
			mpkywd = "";
		}

		homeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Home Button Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder.createEvent("Home Button Clicked", "Clicked", "Home Button Clicked", null).build());
				Intent intent = new Intent(MapViewScreen.this, HomeGridScreen.class);
				startActivity(intent);
				finish();
			}
		});

		backButton = (ImageButton) findViewById(R.id.backImageButton);

		// get current location

		LocationManager locationmanager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		// Tries GPS, then network, then the passive provider, and keeps the first non-null last
		// known fix. No fresh fix is requested, so location may stay null and the coordinates stay
		// empty strings.
		location = locationmanager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationmanager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		if (location == null) {
			location = locationmanager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}
		// if location is not null then gets the latitude and longitude
		if (location != null) {
			// These locals shadow the lat and lng fields; only latt and lngg receive the values.
			double lat = 0.0, lng = 0.0;
			try {
				lat = location.getLatitude();
				lng = location.getLongitude();
			} catch (Exception e) {
			}
			try {
				latt = Double.toString(lat);
				lngg = Double.toString(lng);
			} catch (Exception e) {

			}
			Log.i("lat1======", latt);
			Log.i("lng1======", lngg);
		}

		// Location and zip code are exclusive. With USE_CURRENT_LOCATION "true", the zip label is
		// cleared and the coordinates are sent; otherwise the coordinates are cleared and the zip
		// label value is sent.
		if (currentlocation_flag.equalsIgnoreCase("true")) {
			zipcode = "";
		} else {
			latt = "";
			lngg = "";
		}

		try {
			// Cancelable progress dialog shown while the search runs; if creating it fails,
			// progress may stay null, which the later dismiss checks allow for.
			progress = MyProgressDialog.show(this, null, null, true, true, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The search runs only when the network check passes; otherwise an alert is shown, and its
		// OK button closes the screen.
		if (Utility.chkNetworkStatus(MapViewScreen.this)) {

			// Network and parsing run off the main thread. getmaplocation posts marker setup
			// first, and the dismiss is posted after it, so both run on the main thread in that
			// order.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					getmaplocation(latt, lngg);
					handler.post(new Runnable() {
						public void run() {

							if (progress != null && progress.isShowing()) {
								progress.dismiss();
							}
						}
					});
				}
			});
			thread.start();

		} else {
			// Posted rather than run inline, so the alert is built after onCreate returns.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					new AlertDialog.Builder(MapViewScreen.this)
							.setCancelable(false)
							.setTitle("Alert")
							.setMessage("There was some problem with connection. Please try again later.")
							.setNeutralButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dig, int something) {
									finish();

								}
							}).show();
				}
			});

		}

		// Close only finishes this activity. Home logs an event, opens the home grid and finishes;
		// back opens the home grid and leaves this screen on the stack.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapViewScreen.this, HomeGridScreen.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Always returns false; this screen draws no route.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/* Method to get All general Setting from database */

	public void getGeneralSettingsFromDataBase(SQLiteDatabase db) {
		try {

			// Walks every setting row and matches its name ignoring case; each row matches at most
			// one name. Header colors are applied at once through Color.parseColor, and any
			// exception there reaches the outer catch, which ends the loop before later rows are
			// read.
			List<DTO> gsList = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(db);
			Iterator<DTO> iterator = gsList.iterator();
			while (iterator.hasNext()) {
				GenralSettingsDTO info = (GenralSettingsDTO) iterator.next();

				if (info.get_name().equalsIgnoreCase("top_bar_color")) {
					top_bar_color = info.get_value();
					headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
				}

				if (info.get_name().equalsIgnoreCase("top_bar_text_color")) {
					top_bar_text_color = info.get_value();
					headerTv.setTextColor(Color.parseColor(top_bar_text_color));
					Log.e("SUccess", "success");
				}

				if (info.get_name().equalsIgnoreCase("flurry_id")) {
					flurry_id = info.get_value();
				}

				if (info.get_name().equalsIgnoreCase("aff_id")) {
					aff_id = info.get_value();
				}

				if (info.get_name().equalsIgnoreCase("google_analytic_id_status")) {
					ga_status = info.get_value();
				}

				if (info.get_name().equalsIgnoreCase("google_analytic_id")) {
					// The analytics id, host name, search base URL and KT are written to static
					// fields on Utility, so they affect every screen that reads them.
					Utility._gaid = info.get_value();
				}

				if (info.get_name().equalsIgnoreCase("company_id")) {
					com_id = info.get_value();
				}

				if (info.get_name().equalsIgnoreCase("company_id_status")) {
					com_status = info.get_value();
				}

				try {
					// A null or empty value keeps the current zoom; a non-numeric value throws
					// NumberFormatException, which is caught here, so the zoom keeps its prior
					// value.
					if (info.get_name().equalsIgnoreCase("map_zoom_level")) {
						if (info.get_value() != null && !info.get_value().equalsIgnoreCase("")) {
							map_zoom_level = Integer.parseInt(info.get_value());

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// b marks a failure while reading host_name. On failure, the domain falls back to
				// a fixed host and the base URL is rebuilt from it. The base URL ends in "?", so
				// getmaplocation can append parameters directly.
				boolean b = false;
				try {
					if (info.get_name().equalsIgnoreCase("host_name")) {
						Utility.DOMAIN_NAME = info.get_value();
						Utility.BASE_URL_SEARCH = "http://" + Utility.DOMAIN_NAME
								+ "/common/services/job/search/default.asp?";
					}
				} catch (Exception e) {
					e.printStackTrace();
					b = true;
				}
				if (b) {
					b = false;
					Utility.DOMAIN_NAME = "jobs.example";
					Utility.BASE_URL_SEARCH = "http://" + Utility.DOMAIN_NAME
							+ "/common/services/job/search/default.asp?";
				}

				// Same fallback scheme for kt: an exception sets KT to "4". b is reset after each
				// use, so one failure does not trigger the next fallback.
				try {
					if (info.get_name().equalsIgnoreCase("kt")) {
						Utility.KT = info.get_value();
					}
				} catch (Exception e) {
					b = true;
				}
				if (b) {
					b = false;
					Utility.KT = "4";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getAllLables(SQLiteDatabase db) { // Gets all labels for this screen by its screen ID
		try {

			// Each label row sets at most one field by name; when a name appears twice, the later
			// row wins.
			List<DTO> lablesList = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, db);

			for (DTO o : lablesList) {
				AttributeTableDTO dto = (AttributeTableDTO) o;

				// Reapplies the header colors for every row once both are known; when the settings
				// had no color rows, both stay null and this is skipped.
				if (top_bar_text_color != null && top_bar_color != null) {
					headerTv.setTextColor(Color.parseColor(top_bar_text_color));
					headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
				}

				if (dto.getName().equalsIgnoreCase("HEADING_TXT")) {
					headerTv.setTextColor(Color.parseColor(top_bar_text_color));
					headerTv.setText(dto.getValue());
				}

				if (dto.getName().equalsIgnoreCase("HOME_BUTTON")) {
					// Any value other than "true", ignoring case, hides the home button, including
					// an empty value.
					if (!dto.getValue().equalsIgnoreCase("true")) {
						homeImageButton.setVisibility(View.GONE);
					} else {
						homeImageButton.setVisibility(View.VISIBLE);
					}
				}

				if (dto.getName().equalsIgnoreCase("MAP_KEYWORD")) {
					mpkywd = dto.getValue();
				}

				// Kept as the zip code sent with the search when current location is off.
				if (dto.getName().equalsIgnoreCase("USE_CURRENT_LOCATION_KEYWORD")) {
					zipcode = dto.getValue();
				}

				if (dto.getName().equalsIgnoreCase("MAP_KEYWORD_STATUS")) {
					mapkeyword_flag = dto.getValue();
				}

				if (dto.getName().equalsIgnoreCase("USE_CURRENT_LOCATION")) {
					currentlocation_flag = dto.getValue();
				}

				if (dto.getName().equalsIgnoreCase("MAP_RADIUS")) {
					try {
						MAP_RADIUS = dto.getValue();
					} catch (Exception e) {
						MAP_RADIUS = "20";
					}
				}

				if (dto.getName().equalsIgnoreCase("MAP_RADIUS_STATUS")) {
					try {
						MAP_RADIUS_STATUS = dto.getValue();
					} catch (Exception e) {
						MAP_RADIUS_STATUS = "";
					}
				}

				if (dto.getName().equalsIgnoreCase("JOB_COUNT")) {
					try {
						JOB_COUNT = dto.getValue();
					} catch (Exception e) {
						JOB_COUNT = "20";
					}
				}

				if (dto.getName().equalsIgnoreCase("JOB_COUNT_STATUS")) {
					try {
						JOB_COUNT_STATUS = dto.getValue();
					} catch (Exception e) {
						JOB_COUNT_STATUS = "";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the search URL from the loaded settings and labels, fetches and parses it on the
	 * calling thread, then posts marker placement to the main thread. Three flags pick one of
	 * eight URL forms: orgid is added when company_id_status is "True", DST when MAP_RADIUS_STATUS
	 * is "true", and MX when JOB_COUNT_STATUS is "true". Example: with all three set, radius 20
	 * and count 20, the URL ends "&DST=20&MX=20&orgid=" followed by the company id.
	 */
	private void getmaplocation(String lati, String lang) {

		InputStream inputStream = null;
		String Url = "";

		if (com_status.equalsIgnoreCase("True")) {

			if (MAP_RADIUS_STATUS.equalsIgnoreCase("true")) {
				if (JOB_COUNT_STATUS.equalsIgnoreCase("true")) {

					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode + "&DST=" + MAP_RADIUS
							+ "&MX=" + JOB_COUNT+"&orgid="+com_id ;

				} else {
					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode + "&DST=" + MAP_RADIUS
							+ "&orgid=" + com_id;
				}
			} else {
				if (JOB_COUNT_STATUS.equalsIgnoreCase("true")) {

					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode + "&MX=" + JOB_COUNT
							+ "&orgid=" + com_id;

				} else {
					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode + "&orgid=" + com_id;

				}
			}
		}

		else {
			if (MAP_RADIUS_STATUS.equalsIgnoreCase("true")) {
				if (JOB_COUNT_STATUS.equalsIgnoreCase("true")) {

					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode + "&DST=" + MAP_RADIUS
							+ "&MX=" + JOB_COUNT;

				} else {
					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode + "&DST=" + MAP_RADIUS;
				}
			} else {
				if (JOB_COUNT_STATUS.equalsIgnoreCase("true")) {

					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode + "&MX=" + JOB_COUNT;

				} else {
					Url = Utility.BASE_URL_SEARCH + "aff=" + aff_id + "&ORD=M&s=1&kt=" + Utility.KT + "&KW="
							+ mpkywd.trim() + "&LAT=" + lati + "&LNG=" + lang + "&zc=" + zipcode;

				}
			}

		}

		Log.i("Url=====", Url);
		try {
			// A null stream means a non-200 status or a connect timeout; parsing is then skipped,
			// and maplist keeps whatever it held before, which may be null.
			inputStream = OpenHttpConnection_GET(Url, "GET");

			if (inputStream != null) {
				parse_jobsearch(inputStream);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Map objects must be touched on the main thread, so marker setup is posted. It is skipped
		// while maplist is null, and any exception there is printed.
		handler.post(new Runnable() {
			public void run() {
				try {
					if (maplist != null) {
						setUpMapData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Opens the URL with the given request method, follows redirects and waits up to 10 seconds to
	 * connect. Returns the response stream only for HTTP 200; any other status, or a connect
	 * timeout, gives null. A non-HTTP URL throws before connecting, and other failures are
	 * rethrown as a generic IOException. The caller reads the returned stream.
	 */
	public InputStream OpenHttpConnection_GET(String urlString, String GETPOST) throws IOException {
		InputStream in = null;
		int response = -1;
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();
		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod(GETPOST);
			httpConn.setConnectTimeout(10000); // set timeout to 10 seconds
			httpConn.connect();

			response = httpConn.getResponseCode();
			System.out.println("response=" + response);
			if (response == HttpURLConnection.HTTP_OK) {
				System.out.println("if http_ok");
				in = httpConn.getInputStream();
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception ex) {

			throw new IOException("Error connecting");
		}
		System.out.println("inputstream in utility=" + in);
		return in;
	}

	/**
	 * Turns the XML response into Data records. Each Item element becomes one Data. For each tag
	 * it reads, the first matching descendant supplies the value from its first child node. Only
	 * items with usable coordinates are kept.
	 */
	public void parse_jobsearch(InputStream instream) {

		// Replaced before parsing, so even a failed parse leaves an empty list rather than earlier
		// results, and setUpMapData then adds no markers.
		maplist = new ArrayList<Data>();
		Log.e("joblist", maplist.toString());
		Collections.synchronizedList(maplist);

		try {
			Document doc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Refuse DOCTYPE declarations so no external entities get resolved
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}
			DocumentBuilder db;
			try {
				System.out.println("JobSearch InputStream:" + instream);
				db = dbf.newDocumentBuilder();
				doc = db.parse(instream);
				System.out.println("in parse sphere db=" + db);

			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			} catch (SAXException e1) {
				e1.printStackTrace();
			}

			// A SAX or configuration error leaves doc null; the method then returns with maplist
			// empty.
			if (doc == null) {
				return;
			}

			System.out.println("doc:" + doc + ",doc.getDoccumentElement" + doc.getDocumentElement());
			doc.getDocumentElement().normalize();
			// getElementsByTagName searches the whole tree in document order, so Item elements at
			// any depth are included.
			NodeList ItemNodes = doc.getElementsByTagName("Item");
			if (ItemNodes != null) {
				for (int n = 0; n < ItemNodes.getLength(); n++) {
					Data s = new Data();
					Node Item_node = ItemNodes.item(n);
					if (Item_node.getNodeType() == Node.ELEMENT_NODE) {
						Element ItemNodeElement = (Element) Item_node;

						// The search covers all descendants of the Item, so the first Title in
						// document order is used even if it is nested deeper.
						NodeList Title_nodes = ItemNodeElement.getElementsByTagName("Title");
						Element Title_element = (Element) Title_nodes.item(0);
						if (Title_element != null) {
							NodeList TitleTextNodes = Title_element.getChildNodes();
							if (TitleTextNodes != null && TitleTextNodes.getLength() > 0) {
								// Only the first child node's value is taken, so a title split
								// across several text or CDATA nodes keeps just its first piece.
								s.title = TitleTextNodes.item(0).getNodeValue();
							}
							System.out.println("JOB_SEEKER TITLE :" + s.title);
						}

						NodeList SourceInfoID_nodes = ItemNodeElement.getElementsByTagName("SourceInformationID");
						Element SourceInfoID_element = (Element) SourceInfoID_nodes.item(0);
						if (SourceInfoID_element != null) {
							NodeList SourceInfoIDTextNodes = SourceInfoID_element.getChildNodes();
							if (SourceInfoIDTextNodes != null && SourceInfoIDTextNodes.getLength() > 0) {
								s.job_id = SourceInfoIDTextNodes.item(0).getNodeValue();
							}
							System.out.println("JOB_SEEKER SouceID :" + s.job_id);
						}

						NodeList ApplyURL_nodes = ItemNodeElement.getElementsByTagName("ApplyURL");
						Element ApplyURL_element = (Element) ApplyURL_nodes.item(0);
						if (ApplyURL_element != null) {
							NodeList ApplyURLTextNodes = ApplyURL_element.getChildNodes();
							if (ApplyURLTextNodes != null && ApplyURLTextNodes.getLength() > 0) {
								s.applyUrl = ApplyURLTextNodes.item(0).getNodeValue();
							}
							System.out.println("JOB_SEEKER applyurl :" + s.applyUrl);

						}

						NodeList CompanyName_nodes = ItemNodeElement.getElementsByTagName("CompanyName");
						Element CompanyName_element = (Element) CompanyName_nodes.item(0);
						if (CompanyName_element != null) {
							NodeList CompanyName_elementTextNodes = CompanyName_element.getChildNodes();
							if (CompanyName_elementTextNodes != null && CompanyName_elementTextNodes.getLength() > 0) {
								s.com_name = CompanyName_elementTextNodes.item(0).getNodeValue();
							}
							System.out.println("JOB_SEEKER Company Name :" + s.com_name);
						}

						NodeList Modified_nodes = ItemNodeElement.getElementsByTagName("Modified");
						Element Modified_element = (Element) Modified_nodes.item(0);
						if (Modified_element != null) {
							NodeList Modified_elementTextNodes = Modified_element.getChildNodes();
							if (Modified_elementTextNodes != null && Modified_elementTextNodes.getLength() > 0) {
								s.modified = Modified_elementTextNodes.item(0).getNodeValue();
							}
							System.out.println(" Modified / posted :" + s.modified);
						}

						NodeList Location_nodes = ItemNodeElement.getElementsByTagName("Location");
						Element Location_element = (Element) Location_nodes.item(0);
						if (Location_element != null) {
							NodeList Location_elementTextNodes = Location_element.getChildNodes();
							if (Location_elementTextNodes != null && Location_elementTextNodes.getLength() > 0) {
								try {
									s.loc = Location_elementTextNodes.item(0).getNodeValue();
								} catch (Exception e) {

								}
							}
							System.out.println("JOB_SEEKER Location :" + s.loc);
						}

						NodeList Desc_nodes = ItemNodeElement.getElementsByTagName("ShortDescription");
						Element Desc_element = (Element) Desc_nodes.item(0);
						if (Desc_element != null) {
							NodeList Desc_elementTextNodes = Desc_element.getChildNodes();
							if (Desc_elementTextNodes != null && Desc_elementTextNodes.getLength() > 0) {
								s.description = Desc_elementTextNodes.item(0).getNodeValue();
								// A description of exactly " Description " or an empty string is
								// replaced with "Not Available".
								if (s.description.equals(" Description ") || s.description == null
										|| s.description.equals(""))
									s.description = "Not Available";
							}
							System.out.println(" Description :" + s.description);
						}

						NodeList latitude_nodes = ItemNodeElement.getElementsByTagName("latitude");
						Element latitude_element = (Element) latitude_nodes.item(0);
						if (latitude_element != null) {
							NodeList latitude_elementTextNodes = latitude_element.getChildNodes();
							if (latitude_elementTextNodes != null && latitude_elementTextNodes.getLength() > 0) {
								s.lat = latitude_elementTextNodes.item(0).getNodeValue();
							}
							System.out.println(" latitude :" + s.lat);
						}

						NodeList longitude_nodes = ItemNodeElement.getElementsByTagName("longitude");
						Element longitude_element = (Element) longitude_nodes.item(0);
						if (longitude_element != null) {
							NodeList longitude_elementTextNodes = longitude_element.getChildNodes();
							if (longitude_elementTextNodes != null && longitude_elementTextNodes.getLength() > 0) {
								s.lng = longitude_elementTextNodes.item(0).getNodeValue();
							}
							System.out.println(" longitude :" + s.lng);
						}

					}
					// Keeps an item only when both coordinates parse and they are not both zero.
					// Example: "0","0" is dropped and "0","12.5" is kept; a missing or non-numeric
					// coordinate throws, and the item is skipped.
					try {
						double latitude = Double.parseDouble(s.lat), longitude = Double.parseDouble(s.lng);
						if ((latitude != 0) || (longitude != 0)) {
							maplist.add(s);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException ioe) {

			ioe.printStackTrace();
		}
	}

	/**
	 * Converts each kept result to a LatLng and adds one marker per result in list order. It then
	 * centers the camera on the first result at map_zoom_level and installs the marker and
	 * info-window click handlers. In the code shown, it runs only from the main-thread post in
	 * getmaplocation.
	 */
	protected void setUpMapData() {
		// Parsing again is expected to succeed, because parse_jobsearch kept only entries whose
		// coordinates parsed.
		for (int i = 0; i < maplist.size(); i++) {
			LatLng mapLatLong = new LatLng(Double.valueOf(maplist.get(i).lat), Double.valueOf(maplist.get(i).lng));
			mLatLongsArray.add(mapLatLong);
		}
		for (int i = 0; i < maplist.size(); i++) {
			// Every marker uses the same drawable and carries the job title with a fixed snippet.
			MarkerOptions markerOptions = new MarkerOptions().position(mLatLongsArray.get(i))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)).title(maplist.get(i).title)
					.snippet("Snippet");

			Marker marker = map.addMarker(markerOptions);
			mMarkers.add(marker);
		}

		// With an empty maplist, get(0) throws and is swallowed, leaving the camera where it was.
		try {

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(maplist.get(0).lat),
					Double.valueOf(maplist.get(0).lng)), map_zoom_level));
		} catch (Exception e) {
		}

		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				// Finds the tapped marker's index in mMarkers, then collects every result whose
				// lat and lng strings match it, ignoring case. Example: three jobs that all read
				// "45.5" and "-73.6" go into mapPinList, the tapped one included.
				for (int i = 0; i < maplist.size(); i++) {
					if (marker.equals(mMarkers.get(i))) {

						mapPinList = new ArrayList<Data>();
						for (int j = 0; j < maplist.size(); j++) {

							if (maplist.get(i).lat.equalsIgnoreCase(maplist.get(j).lat)
									&& maplist.get(i).lng.equalsIgnoreCase(maplist.get(j).lng)) {
								mapPinList.add(maplist.get(j));
							}
						}

						// A new adapter holding the tapped title and the grouped list is installed
						// on every tap, then the window is shown. Returning false keeps the map's
						// default handling of the tap.
						MyInfoWindowAdapter customInfoWindow = new MyInfoWindowAdapter(getLayoutInflater(),
								maplist.get(i).title, MapViewScreen.this, mapPinList);

						map.setInfoWindowAdapter(customInfoWindow);

						marker.showInfoWindow();

						return false;
					}
				}
				return false;
			}
		});

		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {

				// A single job at the pin opens the detail screen with its fields in a Bundle,
				// position fixed at 0. Several jobs open SearchResultMap with no extras, and the
				// grouped results stay in the public static mapPinList.
				if (mapPinList.size() == 1) {
					Intent intent = new Intent(MapViewScreen.this, DetailedJob.class);
					int position = 0;

					String applyurl = mapPinList.get(position).applyUrl;
					String lat = mapPinList.get(position).lat;
					String lon = mapPinList.get(position).lng;
					String title = mapPinList.get(position).title;
					String loc = mapPinList.get(position).loc;
					String comp_name = mapPinList.get(position).com_name;
					String job_id = mapPinList.get(position).job_id;

					Log.i("Row Id:", applyurl + "");

					Bundle b = new Bundle();
					b.putString("APPLY_URL", applyurl);
					b.putString("POSITION", String.valueOf(position));
					b.putString("LATITUDE", lat);
					b.putString("LONGITUDE", lon);
					b.putString("SESSION ID", Utility.session_id);
					b.putString("Title", title);
					b.putString("LOC", loc);
					b.putString("COMP", comp_name);
					b.putString("JOB_ID", job_id);

					intent.putExtra("MapList", "MapListView");
					intent.putExtras(b);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MapViewScreen.this, SearchResultMap.class);
					startActivity(intent);
				}

			}
		});
	}
}
