/*
 * Fills a grid of menu cells. Each label in the list is paired with the drawable at the same index
 * in mThumbIds, and a tap on a cell is turned into navigation. getView either inflates the layout
 * resource given to the constructor or reuses a recycled view through the ViewHolder stored in its
 * tag, then sets the cell's text and icon. The click listener compares the cell's label, ignoring
 * case, against fixed strings and starts the matching screen with extras such as ScreenId, or url
 * and Header. A label with no match does nothing.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevia.beyond.utility.Utility;

import java.util.List;

public class CustomGridAdapter extends ArrayAdapter {
	private LayoutInflater layoutInflater;
	ViewHolder _holder;
	private Activity _context;
	List<String> labelList;
	int res;

	/**
	 * Icons are picked by position, not by label text. The label list must therefore follow this
	 * order and hold at most 15 entries, or a cell gets the wrong icon or reads past the array's
	 * end.
	 */
	Integer[] mThumbIds = { 

			R.drawable.searchjobs, R.drawable.friend_connection,
			R.drawable.alert, R.drawable.map, R.drawable.social_links,
			R.drawable.searchhistory, R.drawable.savedjobs, R.drawable.login,
			R.drawable.register, R.drawable.aboutus,   R.drawable.facebook  , R.drawable.twitter ,R.drawable.linkedin , R.drawable.youtube,
			R.drawable.rss
	};

	public CustomGridAdapter(Activity context, int textViewResourceId,
			List<String> labels) {
		// The labels list goes to ArrayAdapter, so the adapter's item count is the list size and
		// getView is called once for each index in it.
		super(context, textViewResourceId, labels);
		this._context = context;
		this.labelList = labels;
		this.res = textViewResourceId;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		layoutInflater = _context.getLayoutInflater();

	

		// A null convertView means no recycled cell is available, so one is inflated and its
		// holder is kept as the tag; later reuse then skips the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, null);
			_holder = new ViewHolder();

			_holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			_holder.label = (TextView) convertView.findViewById(R.id.label);
			convertView.setTag(_holder);

		} else {

			_holder = (ViewHolder) convertView.getTag();
		}

	
		_holder.label.setText(labelList.get(pos));

		_holder.imageView.setImageResource(mThumbIds[pos]);
	

		// A new listener is set on every bind, replacing the one left from the cell's previous
		// position, so a tap always acts on the current pos.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
		
				if (labelList.get(pos).equalsIgnoreCase("Search Jobs")) {
					
					Intent intent = new Intent(_context,
							SearchJobsScreen.class);

					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase("Alerts")) {
						

					Intent intent = new Intent(_context, HistoryList.class);
					// HistoryList serves two entries, and only the ScreenId extra tells them
					// apart: 3 here for Alerts and 15 for Search History.
					intent.putExtra("ScreenId", 3);
					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase("Map")) {

					// Map opens no screen and only shows an alert, whose text depends on
					// chkNetworkStatus; any exception thrown here is caught and ignored.
					try {

						if (!Utility.chkNetworkStatus(_context)) {
							Utility.show_alert("Alert", "There was some problem with Server. Please try again later.", _context);
						} else {
						
							Utility.show_alert("Alert", "Please relaunch the app.", _context);
						}

					} catch (Exception e) {

					}

				} else if (labelList.get(pos).equalsIgnoreCase("LogIn")) {

					Intent intent = new Intent(_context, LogInScreen.class);

					_context.startActivity(intent);

				}
				
				
				else if (labelList.get(pos).equalsIgnoreCase("Register")) {
					
			
					
					Intent intent = new Intent(_context, SignUpScreen.class);

					_context.startActivity(intent);
					
					
				}
				else if (labelList.get(pos).equalsIgnoreCase("About Us")) {

					Intent intent = new Intent(_context, AboutUsScreen.class);

					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase(
						"Search History")) {

					Intent intent = new Intent(_context, HistoryList.class);

					intent.putExtra("ScreenId", 15);

					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase("Saved Jobs")) {

					Intent intent = new Intent(_context, SavedJobsScreen.class);

					_context.startActivity(intent);

				}else if (labelList.get(pos).equalsIgnoreCase("Socail")) {

					Intent intent = new Intent(_context, SocialGridViewScreen.class);

					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase(
						"Twitter")) {

					// The web entries share WebActivity, and each passes its page in url and its
					// name in Header.
					Intent intent = new Intent(_context, WebActivity.class);
					intent.putExtra("url",
							"http://twitter.com/ExampleJobs");
					intent.putExtra("Header",  "Twitter");

					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase("Facebook")) {

					Intent intent = new Intent(_context, WebActivity.class);
					intent.putExtra("url",
							"http://www.facebook.com/ExampleCareers");
					intent.putExtra("Header",  "Facebook");

					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase("LinkedIn")) {

					Intent intent = new Intent(_context, WebActivity.class);
					intent.putExtra("url",
							"http://www.linkedin.com/company/jobsite.example");
					intent.putExtra("Header",  "LinkedIn");

					_context.startActivity(intent);

				} else if (labelList.get(pos).equalsIgnoreCase("YouTube")) {

					Intent intent = new Intent(_context, WebActivity.class);
					intent.putExtra("url",
							"http://www.youtube.com/user/exampleuser");
					intent.putExtra("Header",  "YouTube");

					_context.startActivity(intent);

				}else if (labelList.get(pos).equalsIgnoreCase("Articles")) {

					Intent intent = new Intent(_context, WebActivity.class);
					intent.putExtra("url",
							"http://www.jobsite.example/articles/");
					intent.putExtra("Header",  "Articles");

					_context.startActivity(intent);

				}else if (labelList.get(pos).equalsIgnoreCase("Work with Friends"))
				{
				
					// Same alert choice as Map, but without a try/catch around it.
					if (!Utility.chkNetworkStatus(_context)) {
						Utility.show_alert("Alert", "There was some problem with Server. Please try again later.", _context);
					} else {
						Utility.show_alert("Alert", "Please relaunch the app.", _context);
					}
				}

			}
		});

		return convertView;

	}

}
