/*
 * Lets the user pick two job categories and then sign in to Facebook before the results screen
 * opens. onCreate reads colours, texts and analytics ids from the local settings and label tables
 * into fields, then styles the views from them. A worker thread fills both spinners from one
 * shared category array, and loads categories from the server into the local table when that table
 * is empty. The spinner listeners copy the chosen names into cat1 and cat2, and the search button
 * checks both. It then starts the Facebook login, or with a valid session goes straight to
 * getFbUserId, which saves the choices, token and user id and replaces this screen with
 * FacebookSearchResult.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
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

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSearchScreen extends Activity {

    private ImageButton homeImageButton;
    private Spinner jobFunction1Spinner, jobFunction2Spinner;
    private Button searchButton;
    private CheckBox sendMeAlertCheckbox;
    /**
     * Category names chosen in the first and second spinner. They start empty, and the search
     * button refuses to continue while either is empty or still "Select".
     */
    private String cat1 = "";
    private String cat2 = "";
    CategoryTabelDAO catdao;
    /**
     * Category rows read from the local category table; getCategories replaces this list after
     * storing a server response.
     */
    List<CategoryTableDTO> _item;
    /**
     * Created in onCreate on the UI thread, so every runnable posted to it from the worker threads
     * runs on the UI thread.
     */
    private Handler handler;
    SQLiteDatabase db;
    DBHandler dbHandler;
    ArrayAdapter<String> adapter_category1, adapter_category2;
    /**
     * Shown in onCreate while categories load; each outcome of the loading thread dismisses it.
     */
    private MyProgressDialog progress;
    /**
     * The "AccessToken" preferences file. It receives the SendAlerts flag on each accepted search
     * and the choices, token and user id written by getFbUserId.
     */
    SharedPreferences preferences;
    private String accessToken = "";
    private TextView headerTv;
    private String category = "";
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    ImageView logo;
    /**
     * logolink is the target opened when the logo is tapped; logolink_status must equal "true" for
     * the logo to be shown at all.
     */
    String logolink = "", logolink_status = "";
    private TextView helpUsTV;
    private TextView rememberTV;
    /**
     * Passed to getAttributesByScreen to select the label rows for this screen.
     */
    private int _screen_id = 17;
    private View headerLayout;
    private ImageLoader imageLoader;
    private String top_bar_color = "";
    private String top_bar_text_color = "";
    private String theme_font_color = "";
    /**
     * Filled while onCreate reads the settings, which is before onStart opens the Flurry session
     * with it.
     */
    private String flurry_id = "";
    private String ga_status = "";
    private String TXT_PARAGRAPH1 = "";
    private String TXT_PARAGRAPH2 = "";
    private String SEARCH_BUTTON_TXT = "";
    private String SEND_ALERTS = "";
    /**
     * Decides only the starting state of the alerts checkbox; the user's final choice is saved
     * separately as SendAlerts.
     */
    private String SEND_ALERTS_STATUS = "";
    /**
     * Spinner items shared by both adapters and both selection listeners, so a spinner position
     * indexes this array directly. It holds one empty string until categories load, then "Select"
     * at index 0 followed by the category names.
     */
    String catgories[] = {""};

    private String botton_color = "";
    private String botton_text_color = "";

    Tracker newTracker;
    GoogleAnalytics myInstance;

    /**
     * Starts Google Analytics and Flurry tracking for this screen. Any exception is printed and
     * ignored, so a tracking failure never stops the screen from starting.
     */
    protected void onStart() {
        super.onStart();
        try {
            EasyTracker.getInstance(this)
                    .activityStart(this);
            SeachJobApplication.getGaTracker().send(MapBuilder.createAppView().build());
            FlurryAgent.onStartSession(this, flurry_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the tracking that onStart began; failures are printed and ignored as in onStart.
     */
    protected void onStop() {
        super.onStop();
        try {
            EasyTracker.getInstance(this)
                    .activityStop(this);
            FlurryAgent.onEndSession(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facebook_search);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        headerTv = (TextView) findViewById(R.id.facebokHeader);
        headerLayout = findViewById(R.id.facebookHeaderLayout);
        homeImageButton = (ImageButton) findViewById(R.id.homeButton);
        jobFunction1Spinner = (Spinner) findViewById(R.id.jobFunction_first);
        jobFunction2Spinner = (Spinner) findViewById(R.id.jobFunction_sec);

        helpUsTV = (TextView) findViewById(R.id.helpUsTextView);
        rememberTV = (TextView) findViewById(R.id.rememberTextView);
        sendMeAlertCheckbox = (CheckBox) findViewById(R.id.sendMeAlertCheckBoxFacebook);
        logo = (ImageView) findViewById(R.id.facebookBeyondlogo);

        searchButton = (Button) findViewById(R.id.facebookSearchButton);

        preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);
        dbHandler = DBHandler.getInstance(this);

// getting General Settings list and Lables list from Data Base

        List<DTO> dto = GeneralSettingDAO.getInstance()
                .getAllGenerallSettingsRecords(dbHandler.getDBObject(0));
        List<DTO> list_lables = AttributeTableDAO.getInstance()
                .getallLabels(dbHandler.getDBObject(0));
        // When the database helper returns no settings or no labels, the database file is opened
        // directly at its fixed path for each read and closed afterwards. Otherwise both reads go
        // through the helper. Either way these reads must finish before the code below applies
        // colours, the alert state and the logo visibility, because those steps use the fields the
        // reads fill.
        if (dto == null || dto.size() == 0 || list_lables == null
                || list_lables.size() == 0) {
            db = SQLiteDatabase.openDatabase(
                    "data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);
            getGeneralSettingsFromDataBase(db);
            db.close();
            db = SQLiteDatabase.openDatabase(
                    "data/data/com.nortevia.beyond2.canadian/BeyondDB.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);
            getAllLables(db);
            db.close();
        } else {
            getGeneralSettingsFromDataBase(dbHandler.getDBObject(0));
            getAllLables(dbHandler.getDBObject(0));
        }

        catdao = CategoryTabelDAO.getInstance();
        handler = new Handler();

        // Shown before the loading thread starts and dismissed by whichever path that thread
        // takes.
        progress = MyProgressDialog.show(this, null, null, true, true, null);
        // load the categories from the local database, or from the server when none are stored
        Thread thread = new Thread() {
            public void run() {
                // Offline: the progress dialog is dismissed and an alert is shown on the UI
                // thread. The spinners get no adapter, so catgories keeps its single empty entry.
                if (!Utility.chkNetworkStatus(FacebookSearchScreen.this)) {
                    handler.post(new Runnable() {
                        public void run() {
                            progress.dismiss();
                            Utility.showAlertDialog(FacebookSearchScreen.this);
                        }
                    });
                } else {
                    db = dbHandler.getDBObject(1);
                    _item = new ArrayList<CategoryTableDTO>();
                    _item = catdao.getRecords(db);
                    Log.i("_item", _item + "");
                    // A non-empty local table is used as it is; only an empty table leads to the
                    // server request in getCategories.
                    if (_item.size() > 0 && _item != null) {

                        // The array is one longer than the row list so that "Select" fits in
                        // front. For rows IT and Sales, size is 3: pass i=0 writes "Select" at 0
                        // and IT at 1, and pass i=1 writes Sales at 2, giving Select, IT, Sales.
                        int size = 0;
                        if (_item != null) {
                            size = _item.size() + 1;
                        }
                        catgories = new String[size];
                        for (int i = 0; i < _item.size(); i++) {
                            if (i == 0) {
                                catgories[i] = "Select";
                                catgories[i + 1] = _item.get(i).getCat_name();
                            } else {
                                catgories[i + 1] = _item.get(i).getCat_name();
                            }

                        }
                        if (progress != null || progress.isShowing()) {
                            progress.dismiss();
                        }
                        // Adapters can only be attached on the UI thread, so they are posted. Each
                        // spinner gets its own adapter, but both adapters wrap the same catgories
                        // array.
                        handler.post(new Runnable() {
                            public void run() {
                                adapter_category1 = new ArrayAdapter<String>(
                                        FacebookSearchScreen.this,
                                        android.R.layout.simple_spinner_item,
                                        catgories);
                                adapter_category1
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                jobFunction1Spinner
                                        .setAdapter(adapter_category1);

                                adapter_category2 = new ArrayAdapter<String>(
                                        FacebookSearchScreen.this,
                                        android.R.layout.simple_spinner_item,
                                        catgories);
                                adapter_category2
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                jobFunction2Spinner
                                        .setAdapter(adapter_category2);

                            }
                        });
                        // Ends the worker here so the server branch below is never reached once
                        // local rows were found.
                        return;
                    } else {
                        // Runs on this worker thread, so the blocking POST inside getCategories
                        // stays off the UI thread.
                        getCategories();
                    }
                }
            }
        };
        thread.start();

        // get the Tracker objects
        // Sets the screen name on the shared tracker; the app view sent in onStart runs after
        // onCreate returns, so it carries this name.
        SeachJobApplication.getGaTracker().set("&cd", "Facebook_Search Screen");

        // A Flurry page view is logged here and again after the alert checkbox is set up, so each
        // creation of the screen records two.
        FlurryAgent.onPageView();

        // setting header text color
        if (top_bar_text_color != null && !top_bar_text_color.equalsIgnoreCase("")) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for any other text; an empty setting leaves the layout colour unchanged.
            headerTv.setTextColor(Color.parseColor(top_bar_text_color));
        }

        // setting the top_bar_color
        if (top_bar_color != null && !top_bar_color.equalsIgnoreCase("")) {
            headerLayout.setBackgroundColor(Color.parseColor(top_bar_color));
        }

        // setting the fonts color
        if (theme_font_color != null && !theme_font_color.equalsIgnoreCase("")) {
            helpUsTV.setTextColor(Color.parseColor(theme_font_color));
            rememberTV.setTextColor(Color.parseColor(theme_font_color));
            sendMeAlertCheckbox.setTextColor(Color.parseColor(theme_font_color));
        }

        // checking the alerts checkbox
        if (SEND_ALERTS_STATUS.equalsIgnoreCase("true")) {
            // The box starts checked only when SEND_ALERTS_STATUS equals "true", ignoring case. An
            // empty or missing label leaves it unchecked.
            sendMeAlertCheckbox.setChecked(true);
        } else {
            sendMeAlertCheckbox.setChecked(false);
        }

        FlurryAgent.onPageView();

        jobFunction1Spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int pos, long row) {
                        Log.i("Position", pos + "");
                            // Position 0 maps to "Select", which the search button treats the same
                            // as no choice.
                            cat1 = catgories[pos];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        cat1 = "";
                    }
                });
        jobFunction2Spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int pos, long row) {
                        Log.i("Position", pos + "");
                            cat2 = catgories[pos];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        cat2 = "";
                    }
                });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both job functions must hold a real category. An empty or "Select" value in
                // either one shows an alert, and nothing is saved or sent.
                if (cat1.equalsIgnoreCase("") || cat1.equalsIgnoreCase("Select") || cat2.equalsIgnoreCase("") || cat2.equalsIgnoreCase("Select")) {
					Utility.show_alert("Alert!", "Please fill both job functions", FacebookSearchScreen.this);

                }
                else
                {
                    FlurryAgent.logEvent("Search Button Clicked");

                    SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Search Button Clicked", "Clicked", "Search Button Clicked", null).build());

                    // The checkbox state is saved on every accepted search, before any login
                    // starts.
                    if (sendMeAlertCheckbox.isChecked()) {
                        preferences.edit().putBoolean("SendAlerts", true)
                                .commit();
                    } else {
                        preferences.edit().putBoolean("SendAlerts", false)
                                .commit();
                    }

                    if (Utility.chkNetworkStatus(FacebookSearchScreen.this)) {
                        // Without a valid session the login dialog opens, and LoginDialogListener
                        // continues to getFbUserId when it succeeds. With a valid session the
                        // stored token is used directly.
                        if (!SeachJobApplication.mFacebook.isSessionValid()) {
                            facebookLogin();
                        } else {
                            if (SeachJobApplication.mFacebook != null) {
                                accessToken = SeachJobApplication.mFacebook
                                        .getAccessToken();
                                getFbUserId();
                                Log.i("accessToken====", accessToken);
                            }
                        }
                    } else {
                        // Offline: only a short toast is shown and the user stays on this screen.
                        try {
                            Toast.makeText(FacebookSearchScreen.this,
                                    "No network found.", Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        try{
            // logolink_status was filled by getAllLables earlier in onCreate. Any value other than
            // "true", including the empty default, hides the logo and makes it unclickable.
            if (logolink_status.equalsIgnoreCase("true")) {
                logo.setVisibility(View.VISIBLE);
                logo.setClickable(true);
            } else {
                logo.setVisibility(View.GONE);
                logo.setClickable(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // If logolink is empty or no app can handle the URI, startActivity throws. The
                    // exception is printed, and the click is still logged to analytics below.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(logolink));
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
                FlurryAgent.logEvent("Logo icon Clicked");
                SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Logo icon Clicked",
                        "Clicked", "Logo icon Clicked", null).build());

            }
        });
        homeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home grid without finishing this activity, so this screen stays on the
                // back stack.
                Intent intent = new Intent(FacebookSearchScreen.this,
                        HomeGridScreen.class);
                startActivity(intent);
                FlurryAgent.logEvent("Home Button Clicked");
                SeachJobApplication.getGaTracker().send(MapBuilder.createEvent("Home Button Clicked",
                        "Clicked", "Home Button Clicked", null).build());
            }
        });

    }

    /**
     * Asks for work history, email and location permissions. The outcome arrives in
     * LoginDialogListener, which only continues on success.
     */
    private void facebookLogin() {
        SeachJobApplication.mFacebook.authorize(this, new String[]{
                "friends_work_history", "email", "user_location"}, -1,
                new LoginDialogListener());
    }

    /**
     * Copies settings rows into the colour, analytics and button fields by matching each row's
     * name, ignoring case. Rows with other names are ignored, and a later row with the same name
     * overwrites an earlier one.
     */
    public void getGeneralSettingsFromDataBase(SQLiteDatabase db) {
        try {
            List<DTO> dto = GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(db);

            for (DTO dto_General_Setting_DTO : dto) {
                GenralSettingsDTO gdto = (GenralSettingsDTO) dto_General_Setting_DTO;
                if (gdto.get_name().equalsIgnoreCase("top_bar_color")) {
                    top_bar_color = gdto.get_value();
                }
                if (gdto.get_name().equalsIgnoreCase("top_bar_text_color")) {
                    top_bar_text_color = gdto.get_value();
                    Log.e("SUccess", "success");
                }

                if (gdto.get_name().equalsIgnoreCase("theme_font_color")) {
                    theme_font_color = gdto.get_value();
                }
                if (gdto.get_name().equalsIgnoreCase("flurry_id")) {
                    flurry_id = gdto.get_value();
                }
                if (gdto.get_name().equalsIgnoreCase("google_analytic_id_status")) {
                    ga_status = gdto.get_value();
                }
                if (gdto.get_name().equalsIgnoreCase("google_analytic_id")) {
                    // The analytics id goes into the static Utility field rather than into this
                    // activity, so other code can read it.
                    Utility._gaid = gdto.get_value();
                }
                if (gdto.get_name().equalsIgnoreCase("button_color")) {
                    botton_color = gdto.get_value();
                    // Button colours are applied at once, which works because searchButton is
                    // bound before this method is called.
                    if (botton_color != null) {
                        searchButton.setBackgroundColor(Color.parseColor(botton_color));
                    }
                }

                if (gdto.get_name().equalsIgnoreCase("button_text_color")) {
                    botton_text_color = gdto.get_value();
                    if (botton_text_color != null) {
                        searchButton.setTextColor(Color.parseColor(botton_text_color));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed colour string, ends the loop. Fields set from
            // earlier rows are kept and later rows are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Applies this screen's label rows to the header, home button, logo, paragraphs, search button
     * and alerts checkbox, and stores the logo link values for onCreate to use.
     */
    private void getAllLables(SQLiteDatabase db) {
        try {

            imageLoader = new ImageLoader(FacebookSearchScreen.this);
            List<DTO> list = null;
            try {
                // If this lookup throws, list stays null, so the loop below throws and the outer
                // catch ends the method with no labels applied.
                list = AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, db);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (DTO dto_List : list) {
                AttributeTableDTO dto = (AttributeTableDTO) dto_List;

                if (dto.getName().equalsIgnoreCase("HEADING_TXT")) {
                    headerTv.setText(dto.getValue());
                }

                if (dto.getName().equalsIgnoreCase("HOME_BUTTON")) {
                    // The home button is hidden for any value other than "true", ignoring case.
                    if (!dto.getValue().equalsIgnoreCase("true")) {
                        homeImageButton.setVisibility(View.GONE);
                    } else if (dto.getValue().equalsIgnoreCase("true")) {
                        homeImageButton.setVisibility(View.VISIBLE);
                    }

                }
                if (dto.getName().equalsIgnoreCase("PAGE_LOGO")) {
                    String img_path = dto.getValue();
                    // The path is also stored as the view's tag next to the image request.
                    imageLoader.DisplayImage(img_path, FacebookSearchScreen.this, logo);
                    logo.setTag(img_path);
                }

                if (dto.getName().equalsIgnoreCase("LOGO_LINK")) {
                    logolink = dto.getValue();
                }

                if (dto.getName().equalsIgnoreCase("LOGO_LINK_STATUS")) {
                    logolink_status = dto.getValue();
                }
                if (dto.getName().equalsIgnoreCase("TXT_PARAGRAPH1")) {
                    TXT_PARAGRAPH1 = dto.getValue();
                    if (TXT_PARAGRAPH1 != null) {
                        helpUsTV.setText(TXT_PARAGRAPH1);
                    }
                }
                if (dto.getName().equalsIgnoreCase("TXT_PARAGRAPH2")) {
                    TXT_PARAGRAPH2 = dto.getValue();
                    if (TXT_PARAGRAPH2 != null) {
                        rememberTV.setText(TXT_PARAGRAPH2);
                    }
                }
                if (dto.getName().equalsIgnoreCase("SEARCH_BUTTON_TXT")) {
                    SEARCH_BUTTON_TXT = dto.getValue();
                    if (SEARCH_BUTTON_TXT != null) {
                        searchButton.setText(SEARCH_BUTTON_TXT);
                    }
                }
                if (dto.getName().equalsIgnoreCase("SEND_ALERTS")) {
                    SEND_ALERTS = dto.getValue();
                    if (SEND_ALERTS != null) {
                        sendMeAlertCheckbox.setText(SEND_ALERTS);
                    }
                }
                if (dto.getName().equalsIgnoreCase("SEND_ALERTS_STATUS")) {
                    SEND_ALERTS_STATUS = dto.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the loading thread. It POSTs the app id, expects an object with a boolean "success"
     * and a "data" array of objects holding "id" and "name", and stores each entry in the local
     * category table. It then rebuilds the spinner items from that table.
     */
    private void getCategories() {
        List<NameValuePair> nvp = null;
        nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("app_id", Utility.app_id));
        String result = Utility.makePostRequest(
                "http://www.careers.example/beyond_cms/beyond_apis/getCategories",
                nvp);
        if (result != null) {

            try {

                JSONObject json1 = new JSONObject(result);

                // A single DTO is refilled with each entry's id and name and passed to insert on
                // every pass of the loop.
                CategoryTableDTO catdto = new CategoryTableDTO();

                Boolean _success = json1.getBoolean("success");
                if (_success) {
                    JSONArray json = json1.getJSONArray("data");

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        catdto.setCat_id(obj.getString("id"));
                        catdto.setCat_name(obj.getString("name"));
                        db = dbHandler.getDBObject(1);
                        catdao.insert(catdto, db);
                    }

                    db = dbHandler.getDBObject(1);
                    // The list is rebuilt from the table after the inserts, so the spinners show
                    // what was actually stored, in the table's order.
                    _item.clear();
                    _item = catdao.getRecords(db);

                    int size = 0;
                    if (_item != null) {
                        size = _item.size() + 1;
                    }
                    // Same layout as the local path: "Select" at index 0 and the category names
                    // from index 1.
                    catgories = new String[size];
                    for (int i = 0; i < _item.size(); i++) {
                        if (i == 0) {
                            catgories[i] = "Select";
                            catgories[i + 1] = _item.get(i).getCat_name();
                        } else {
                            catgories[i + 1] = _item.get(i).getCat_name();
                        }

                    }
                    if (progress != null || progress.isShowing()) {
                        progress.dismiss();
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            adapter_category1 = new ArrayAdapter<String>(
                                    FacebookSearchScreen.this,
                                    android.R.layout.simple_spinner_item,
                                    catgories);
                            adapter_category1
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            jobFunction1Spinner.setAdapter(adapter_category1);

                            adapter_category2 = new ArrayAdapter<String>(
                                    FacebookSearchScreen.this,
                                    android.R.layout.simple_spinner_item,
                                    catgories);
                            adapter_category2
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            jobFunction2Spinner.setAdapter(adapter_category2);
                            Log.i("ITEM LIST", "" + _item.size());
                        }
                    });

                } else {
                    // The server answered with success false: a long toast reports that no records
                    // were found, and the spinners keep no adapter.
                    handler.post(new Runnable() {
                        public void run() {
                            progress.dismiss();
                            Toast.makeText(FacebookSearchScreen.this,
                                    "No record found", Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            } catch (Exception e1) {
                // Reached when the response is not the expected JSON or a key is missing; the
                // progress dialog is closed and an alert is shown.
                progress.dismiss();
                Utility.show_alert("Alert", "No Record found from Server",
                        FacebookSearchScreen.this);
            }

        } else {
            // A null response from the POST leads to the same alert, posted to the UI thread.
            handler.post(new Runnable() {
                public void run() {
                    progress.dismiss();
                    Utility.show_alert("Alert", "No Record found from Server",
                            FacebookSearchScreen.this);
                }
            });

        }
    }

    /**
     * Receives the result of the login dialog. Only a completed login goes on to fetch the user
     * id.
     */
    class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {

            if (SeachJobApplication.mFacebook != null) {
                accessToken = SeachJobApplication.mFacebook.getAccessToken();
            }
            getFbUserId();
        }

        /**
         * Errors and cancellation are ignored, leaving the user on this screen to tap search
         * again.
         */
        public void onFacebookError(FacebookError e) {
        }

        public void onError(DialogError e) {
        }

        public void onCancel() {
        }
    }

    /**
     * Looks up the signed-in user's id, saves the search state, and then moves to the results
     * screen.
     */
    public void getFbUserId() {
        // request("me") blocks, so it runs on a worker; the screen changes on the UI thread.
        new Thread() {
            public void run() {
                String userid = "";
                try {
                    JSONObject json = new JSONObject(
                            SeachJobApplication.mFacebook.request("me"));
                    // If the request or parsing fails, the exception is printed and userid stays
                    // empty, but the values below are still saved and the results screen still
                    // opens.
                    userid = json.getString("id");
                    Log.i("Id===", userid);
                } catch (MalformedURLException e1) {

                    e1.printStackTrace();
                } catch (JSONException e1) {

                    e1.printStackTrace();
                } catch (IOException e1) {

                    e1.printStackTrace();
                }
                // CallScreen, both categories, the token and the user id are saved to the
                // "AccessToken" preferences before the results screen starts.
                preferences.edit().putBoolean("CallScreen", true).commit();
                preferences.edit().putString("jobFunction1Spinner", cat1).commit();
                preferences.edit().putString("jobFunction2Spinner", cat2).commit();
                preferences.edit().putString("Access_Token", accessToken).commit();
                preferences.edit().putString("userid", userid).commit();
                handler.post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(FacebookSearchScreen.this,
                                FacebookSearchResult.class);
                        startActivity(intent);
                        // Finishing removes this screen, so pressing back from the results does
                        // not return here.
                        finish();
                    }
                });
            }
        }.start();
    }

}
