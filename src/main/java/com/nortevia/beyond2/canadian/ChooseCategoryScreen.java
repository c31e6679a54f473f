/*
 * Shows a list of job categories and hands the one the user picks back to the calling activity.
 * onCreate first loads theme settings and this screen's labels. It reads them from the handler's
 * database when both tables have rows, and otherwise from the bundled SQLite file; this fills the
 * color, logo and analytics fields the rest of the code reads. A background thread then reads
 * categories from the local table, calls getCategories to fetch them from the server only when
 * that table is empty, and posts the adapter to the UI thread. Tapping a row stores the category
 * id in Utility, sets it as the result and finishes, while onStart and onStop bracket the
 * analytics sessions.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dao.CategoryTabelDAO;
import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.CategoryTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;
import com.nortevia.beyond.utility.ImageLoader;
import com.nortevia.beyond.utility.MyProgressDialog;
import com.nortevia.beyond.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCategoryScreen extends Activity {
	/**
	 * Start empty and are replaced by general-setting values before onCreate passes them to
	 * Color.parseColor.
	 */
	public String top_bar_color = "", top_bar_text_color = "";
	/**
	 * Set by getGeneralSettingsFromDataBase during onCreate, which runs before onStart, so the
	 * Flurry session starts with the configured id.
	 */
	private String flurry_id;
	private String theme_font_color="";
	ListView _cat_list;
	/**
	 * Shared by the loader thread, getCategories and the row click listeners; it is rebound to
	 * each list the DAO returns rather than filled in place.
	 */
	List<CategoryTableDTO> _item;
	private String ga_status = "";

	CategoryAdapter _catadapter;
	DBHandler dbHandler;
	SQLiteDatabase db;
	CategoryTabelDAO catdao;
	private Handler handler;
	private MyProgressDialog progress;
	/**
	 * Key passed to getAttributesByScreen so that only this screen's labels are read.
	 */
	private int _screen_id = 19;
    GoogleAnalytics myInstance;

	ImageView logo;
	TextView headerTv;
	private ImageLoader imageLoader;
	private View headerLayout;
	private ImageButton homeImageButton;
    Tracker newTracker ;

	/**
	 * Filled from the LOGO_LINK and LOGO_LINK_STATUS attributes; a status of "true", in any letter
	 * case, shows the logo.
	 */
	String logolink = "", logolink_status = "";

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Errors from either analytics library are printed and swallowed, so a tracking
			// failure does not stop the screen from starting.
			EasyTracker.getInstance(this).activityStart(this);
			SeachJobApplication.getGaTracker().send(
					MapBuilder.createAppView().build());

			FlurryAgent.onStartSession(this, flurry_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(this).activityStop(this);
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_screen);

		homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		logo = (ImageView) findViewById(R.id.imageView1);
		headerTv = (TextView) findViewById(R.id.catHeader);
		_cat_list = (ListView) findViewById(R.id.cat_list);
		headerLayout = findViewById(R.id.catHeaderLayout);

		dbHandler = DBHandler.getInstance(ChooseCategoryScreen.this);
		// Opened before the check so it can serve as the fallback source; in the else branch it is
		// closed without being read.
		db = SQLiteDatabase.openDatabase(
				"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		List<DTO> dataExist = GeneralSettingDAO.getInstance()
				.getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
		List<DTO> labelExist = AttributeTableDAO.getInstance().getallLabels(
				dbHandler.getDBObject(0));

		// Fall back to the bundled database when settings or labels are missing
		if (dataExist == null || dataExist.size() == 0 || labelExist == null
				|| labelExist.size() == 0) {
			getGeneralSettingsFromDataBase(db);
			// The handle is closed after the settings are read and a fresh one is opened for the
			// labels, so no handle to the file stays open after onCreate.
			db.close();
			db = SQLiteDatabase.openDatabase(
					"data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			getAllLables(db);
			db.close();
		} else {
			db.close();

			getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
			getAllLables(dbHandler.getDBObject(0));
		}

		// Sets the screen name on the shared tracker, so the app view sent from onStart is
		// reported under this name.
		SeachJobApplication.getGaTracker().set("&cd", "Choose Category Screen");

		// Only null is checked; a value Color.parseColor rejects, such as "blue-ish", throws and
		// is ignored, leaving the layout's own color, whereas "#FF0000" parses.
		if (top_bar_text_color != null) {
			try {
				headerTv.setTextColor(Color.parseColor(top_bar_text_color));
			} catch (Exception e) {
			}
		}

		if (top_bar_color != null) {
			try {
				headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
			} catch (Exception e) {
			}
		}

		homeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChooseCategoryScreen.this,
						HomeGridScreen.class);
				startActivity(intent);
				FlurryAgent.logEvent("Home Button Clicked");


				SeachJobApplication.getGaTracker().send(
						MapBuilder
								.createEvent("Home Button Clicked", "Clicked",
										"Home Button Clicked", null).build());
			}
		});
		catdao = CategoryTabelDAO.getInstance();
		handler = new Handler();
		FlurryAgent.onPageView();
		// Shown before the thread starts; each path below dismisses it, and the offline path does
		// so through the handler.
		progress = MyProgressDialog.show(ChooseCategoryScreen.this, null,
				null, true, true, null);
		new Thread() {
			@Override
			public void run() {
				// The check runs off the UI thread because getCategories makes a blocking POST;
				// view work is posted to handler.
				if (!Utility.chkNetworkStatus(ChooseCategoryScreen.this)) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							progress.dismiss();
							Utility.showAlertDialog(ChooseCategoryScreen.this);

						}
					});

				} else {
					db = dbHandler.getDBObject(1);
					_item = new ArrayList<CategoryTableDTO>();
					// The new ArrayList is replaced at once by the DAO result; a null or empty
					// result triggers the server fetch, which reassigns _item itself.
					_item = catdao.getRecords(db);
					if (_item == null || _item.size() <= 0)
						getCategories();
					// The runnable reads _item when it runs, so it picks up the list that
					// getCategories stored.
					handler.post(new Runnable() {
						@Override
						public void run() {
							_catadapter = new CategoryAdapter(
									ChooseCategoryScreen.this,
									R.layout.category_row, _item);
							_cat_list.setAdapter(_catadapter);
						}
					});

					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
				}
			}
		}.start();

		try {
			// logolink_status is already set because getAllLables ran synchronously above; a null
			// status throws here and is only printed, leaving the logo as the layout had it.
			if (logolink_status.equalsIgnoreCase("true")) {
				logo.setVisibility(View.VISIBLE);
				logo.setClickable(true);

			} else {
				logo.setVisibility(View.GONE);
				logo.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					Intent i = new Intent(Intent.ACTION_VIEW);
					// If the link cannot be parsed into something an activity handles,
					// startActivity throws; the exception is printed and the click is still logged
					// to analytics.
					i.setData(Uri.parse(logolink));
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FlurryAgent.logEvent("Logo icon Clicked");
				SeachJobApplication.getGaTracker().send(
						MapBuilder
								.createEvent("App Logo icon Clicked", "Clicked",
										"App Logo icon Clicked", null).build());
			}
		});

	}

	/**
	 * Runs on the loader thread. Posts app_id to the categories endpoint and, when the reply has
	 * "success" true, inserts each id and name from "data" into the category table, then reloads
	 * _item from that table. A "success" of false shows a toast, a null response shows an alert,
	 * and any JSON or database error only dismisses the dialog.
	 */
	private void getCategories() {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();

		nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
		String result = Utility.makePostRequest(
				"http://portal.example/beyond_cms/beyond_apis/getCategories", nvp);
		if (result != null) {
			try {
				JSONObject json1 = new JSONObject(result);
				CategoryTableDTO catdto = new CategoryTableDTO();
				Boolean _success = json1.getBoolean("success");
				if (_success) {
					JSONArray json = json1.getJSONArray("data");
					// For example, a "data" array of two objects produces two inserts followed by
					// one reload.
					for (int i = 0; i < json.length(); i++) {
						JSONObject obj = json.getJSONObject(i);
						catdto.setCat_id(obj.getString("id"));
						catdto.setCat_name(obj.getString("name"));
						db = dbHandler.getDBObject(1);
						catdao.insert(catdto, db);
					}
					db = dbHandler.getDBObject(1);
					_item.clear();

					_item = catdao.getRecords(db);
					Log.i("ITEM LIST", "" + _item.size());
					progress.dismiss();
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							progress.dismiss();
							Toast.makeText(ChooseCategoryScreen.this,
									"No record found", Toast.LENGTH_LONG)
									.show();

						}
					});

				}
			} catch (Exception e) {
				progress.dismiss();
			}
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					progress.dismiss();
					Utility.show_alert("Alert",
							"No Record found from Server", ChooseCategoryScreen.this);

				}
			});

		}
	}

	/**
	 * Binds category names to rows and reuses inflated rows through the ViewHolder kept in each
	 * row's tag.
	 */
	class CategoryAdapter extends ArrayAdapter {
		List<CategoryTableDTO> _items;
		Activity _context;
		/**
		 * One holder field is overwritten on every getView call and serves only the call that set
		 * it.
		 */
		ViewHolder _holder;

		public CategoryAdapter(Activity context, int resource,
				List<CategoryTableDTO> _items) {
			super(context, resource, _items);
			this._items = _items;
			this._context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater _inflater = _context.getLayoutInflater();
			// Inflates only when no recycled view is given, because a recycled row already carries
			// its holder in its tag.
			if (convertView == null) {
				convertView = _inflater.inflate(R.layout.category_row, parent,
						false);
				_holder = new ViewHolder();
				_holder._cat_item = (TextView) convertView
						.findViewById(R.id.category_item);
				convertView.setTag(_holder);
			} else {
				_holder = (ViewHolder) convertView.getTag();
			}
			_holder._cat_item.setText(_items.get(position).getCat_name());
			// Like the header colors, an empty or malformed theme_font_color leaves the row's own
			// text color.
			try {
				_holder._cat_item.setTextColor(Color.parseColor(theme_font_color));
			} catch (Exception e) {
			}

			// The listener is set again on every bind so that a recycled row reports its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reads the outer _item, the same list the adapter was given when the loader
					// thread posted it.
					Utility.IndustryId = _item.get(position).getCat_id();

					String _curIndustry = _item.get(position).getCat_name();

					Intent i = new Intent(ChooseCategoryScreen.this,
							SearchJobsScreen.class);
					i.putExtra("categoryID", _item.get(position).getCat_id());
					i.putExtra("category", _curIndustry);

					FlurryAgent.logEvent(_curIndustry + " Category Clicked");
					SeachJobApplication.getGaTracker().send(
							MapBuilder
									.createEvent(_curIndustry
											+ " Category Clicked",
											" Category Clicked", "", null)
									.build());

					// The intent is handed back to the caller with result code 5 rather than
					// started here, and the caller receives the categoryID and category extras.
					setResult(5, i);
					finish();
				}
			});
			return convertView;
		}
	}

	private class ViewHolder {
		private TextView _cat_item;

	}

	/**
	 * Scans every setting row and copies the values of known names into fields and Utility._gaid;
	 * unknown names are ignored, and a later duplicate name overwrites an earlier one. A single
	 * try wraps the loop, so an exception on one row, or a null list, skips the remaining rows and
	 * leaves the fields as they were.
	 */
	public void getGeneralSettingsFromDataBase(SQLiteDatabase db) {
		try {
			List<DTO> dto = GeneralSettingDAO.getInstance()
					.getAllGenerallSettingsRecords(db);

			for (DTO generalSetting : dto) {
				GenralSettingsDTO generalSettingTable = (GenralSettingsDTO) generalSetting;

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_color")) {
					top_bar_color = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name().equalsIgnoreCase(
						"top_bar_text_color")) {
					top_bar_text_color = generalSettingTable.get_value();
					Log.e("SUccess", "success");
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"theme_font_color")) {
					theme_font_color = generalSettingTable.get_value();
				}

				if (generalSettingTable.get_name()
						.equalsIgnoreCase("flurry_id")) {
					flurry_id = generalSettingTable.get_value();
				}
				if (generalSettingTable.get_name().equalsIgnoreCase(
						"google_analytic_id_status")) {
					ga_status = generalSettingTable.get_value();
				}
                if(generalSettingTable.get_name().equalsIgnoreCase("google_analytic_id")){
                    Utility._gaid= generalSettingTable.get_value();
                }

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies this screen's attributes to the views: heading text, home button visibility (any
	 * value other than "true" hides it), a logo image loaded by URL, and the logo link and status
	 * that onCreate reads afterwards. An exception on any row stops processing of the rows after
	 * it.
	 */
	private void getAllLables(SQLiteDatabase db) {
		try {
			imageLoader = new ImageLoader(ChooseCategoryScreen.this);
			String logoUrl = "";
			List<DTO> dto = AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id, db);

			for (DTO attributes : dto) {
				AttributeTableDTO attributeTable = (AttributeTableDTO) attributes;

				if (attributeTable.getName().equalsIgnoreCase("HEADING_TXT")) {
					headerTv.setText(attributeTable.getValue());
				}
				if (attributeTable.getName().equalsIgnoreCase("HOME_BUTTON")) {
					if (!attributeTable.getValue().equalsIgnoreCase("true")) {

						homeImageButton.setVisibility(View.GONE);

					} else {

						homeImageButton.setVisibility(View.VISIBLE);

					}

				}

				if (attributeTable.getName().equalsIgnoreCase("PAGE_LOGO")) {
					logoUrl = attributeTable.getValue();
					imageLoader.DisplayImage(logoUrl, this, logo);
					// The URL is kept as the view's tag alongside the image request for the same
					// URL.
					logo.setTag(logoUrl);
				}
				if (attributeTable.getName().equalsIgnoreCase("LOGO_LINK")) {
					logolink = attributeTable.getValue();
				}
				if (attributeTable.getName().equalsIgnoreCase(
						"LOGO_LINK_STATUS")) {
					logolink_status = attributeTable.getValue();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
