/*
 * Shows one job from the friends' job search. It copies the row picked by index from
 * FacebookSearchResult's static list into the header and text lines, loads the apply page in a
 * WebView, and colours the header from the general settings. The list is a static shared with the
 * screen that started this one, so the index means something only while that list is unchanged.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nortevia.beyond.dao.GeneralSettingDAO;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;

/**
 * The job of a friend's company chosen in FacebookSearchResult: the row at extra "fpos" of
 * FacebookSearchResult.outerDataList, and its apply page (extra "applyURL").
 */
public class FacebookJobDetail extends Activity {

	private TextView headerTv;
	private View headerLayout;
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_detailed_job);
		headerLayout = findViewById(R.id.facebookHeaderLayout);
		headerTv = (TextView) findViewById(R.id.facebokHeader);
		TextView companyTv = (TextView) findViewById(R.id.fb_companyTV);
		TextView locationTv = (TextView) findViewById(R.id.fb_locTV);
		TextView friendTv = (TextView) findViewById(R.id.fb_nameTV);
		webview = (WebView) findViewById(R.id.webview);
		ImageButton homeImageButton = (ImageButton) findViewById(R.id.homeButton);
		// This runs after headerLayout and headerTv are found, since it paints them, so it must
		// stay below those lookups.
		getGeneralSettingsFromDataBase();

		// -1 is returned when the extra is missing, and the range check below rejects it, so the
		// layout's own texts stay.
		int fpos = getIntent().getIntExtra("fpos", -1);
		if (FacebookSearchResult.outerDataList != null && fpos >= 0
				&& fpos < FacebookSearchResult.outerDataList.size()) {
			FacebookData job = FacebookSearchResult.outerDataList.get(fpos);
			headerTv.setText(job.getJobTitle());
			companyTv.setText(job.getCompanyName());
			// An empty location hides its line, as in the result list.
			if (job.getLocation() != null && !job.getLocation().equalsIgnoreCase("")) {
				locationTv.setText(job.getLocation());
			} else {
				locationTv.setVisibility(View.GONE);
			}
			friendTv.setText(job.getFrnd_name());
		}

		String applyURL = getIntent().getStringExtra("applyURL");
		// JavaScript is on for the apply page, and a plain WebViewClient keeps its links inside
		// this WebView instead of handing them to another app.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		// Without the extra nothing is loaded and the view stays blank.
		if (applyURL != null) {
			webview.loadUrl(applyURL);
		}

		homeImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FacebookJobDetail.this, HomeGridScreen.class));
				// finish() drops this screen, so Back from the home menu does not return here.
				finish();
			}
		});
	}

	/** Header colours from the general settings; a bad colour leaves the layout's own. */
	private void getGeneralSettingsFromDataBase() {
		try {
			for (DTO dto : GeneralSettingDAO.getInstance().getAllGenerallSettingsRecords(
					DBHandler.getInstance(this).getDBObject(0))) {
				GenralSettingsDTO setting = (GenralSettingsDTO) dto;
				if (setting.get_name().equalsIgnoreCase("top_bar_color")) {
					// Color.parseColor throws on a bad value, and the catch below ends the whole
					// loop, so later rows are skipped as well.
					headerLayout.setBackgroundColor(Color.parseColor(setting.get_value()));
				}
				if (setting.get_name().equalsIgnoreCase("top_bar_text_color")) {
					headerTv.setTextColor(Color.parseColor(setting.get_value()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
