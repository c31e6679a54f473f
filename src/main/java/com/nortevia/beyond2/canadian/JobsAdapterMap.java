/*
 * Turns a list of job Data into list rows showing title, company, how long ago the job was posted,
 * location, job id and a shortened description, all in the theme font color on alternating row
 * backgrounds. Each row has a favorite toggle backed by the saved-jobs database. The connection
 * opened in the constructor tells getView which rows are starred, while clicks open their own
 * connections to delete a job or to insert it through writeIntoDataBase. Tapping a row starts
 * DetailedJob with the job's fields in a bundle. getPostedDays and daysBetween turn the modified
 * date into the whole-day age shown on each row.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevia.beyond.dao.AttributeTableDAO;
import com.nortevia.beyond.dbframework.DBAdapter_SavedJob;
import com.nortevia.beyond.dbframework.DBHandler;
import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class JobsAdapterMap extends ArrayAdapter<Data> {

	Activity context;
	LayoutInflater layoutInflater;

	JobSearchViewHolder searchViewholder;
	String type = "";
	// For Saved Database
	DBAdapter_SavedJob db;
	/**
	 * Same list handed to the superclass; getView and both click handlers index it by position, so
	 * it must stay in step with the adapter's data.
	 */
	private List<Data> listJOB = null;
	/**
	 * Color string for odd rows; if Color.parseColor rejects it, those rows fall back to light
	 * gray.
	 */
	String searchListBackgColor = "";
	String themeFontColor;
	/**
	 * Screen key that getAllLabels uses to select this screen's label rows.
	 */
	private int _screen_id = 13;
	private DBHandler dbHandler;
	/**
	 * Filled by getAllLabels; it stays empty if loading fails, and the save toast then shows empty
	 * text.
	 */
	private String SUCCESS_ALERT = "";
	private String ALREADY_SAVED_ALERT = "";

	public JobsAdapterMap(Activity activity, List<Data> objects,String themFontColor, String listBackgroundColor) {
		super(activity, 0, objects);
		this.context = activity;
		listJOB = objects;
		themeFontColor = themFontColor;
		searchListBackgColor = listBackgroundColor;
		dbHandler = DBHandler.getInstance(context);

		// For Saved Database
		db = new DBAdapter_SavedJob(context);
		// getView queries this connection for every row to pick the favorite icon, so it has to be
		// open before the first row is drawn.
		db.open();
		// Loaded here so the alert text is ready before any favorite click.
		getAllLabels();
	}
	
	public class JobSearchViewHolder 
	{
		TextView Title;
		TextView comp;
		TextView posted;
		TextView desc;
		TextView loc;
		TextView infoID;
		// Favorite button
		View favButtonLayout;
		ImageButton favButton;
		
	}

	public class SavedJobsViewHolder 
	{
		TextView jobTitle;
		TextView company;
		TextView location;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		layoutInflater = context.getLayoutInflater();
		searchViewholder = new JobSearchViewHolder();
		// A new row is inflated on every call and the passed convertView is not reused, so the
		// text appended below starts from the layout's own text, not from an earlier job.
		convertView = layoutInflater.inflate(R.layout.jobsearch_row, null);

		// Set alternate list colors
		if(position%2==1)
		{
			try{
			// Odd rows use the configured color; an unparsable or empty string throws, and the
			// catch paints them gray 204 instead. Even rows are white.
			convertView.setBackgroundColor(Color.parseColor(searchListBackgColor));
			}catch(Exception e){convertView.setBackgroundColor(Color.rgb(204, 204, 204));e.printStackTrace();}
		}
		else if(position%2==0)
		{
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		}

		searchViewholder.Title= (TextView) convertView.findViewById(R.id.job_title);
		searchViewholder.comp= (TextView) convertView.findViewById(R.id.company);
		searchViewholder.posted= (TextView) convertView.findViewById(R.id.posted);
		searchViewholder.desc= (TextView) convertView.findViewById(R.id.description);
		searchViewholder.loc= (TextView) convertView.findViewById(R.id.location);
		searchViewholder.infoID= (TextView) convertView.findViewById(R.id.job_source_infoID);
		
		searchViewholder.favButton = (ImageButton) convertView.findViewById(R.id.favButton);
		searchViewholder.favButtonLayout = convertView.findViewById(R.id.favButton_layout);
		// Saved ids are read again for each row, so a job saved or deleted shows its new icon when
		// the list is redrawn.
		List<String> favJobIdList = db.getJobId();
		if(favJobIdList.contains(listJOB.get(position).job_id))
		{
			searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on));
		}
		else
		{
			searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off));
		}


		//Handles FavoritesButton Click		
		searchViewholder.favButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//Getting metadata from arraylist
				String title, location, company, joburl, jobid, lat, lon;
				title = listJOB.get(position).title;
				location = listJOB.get(position).loc;
				company = listJOB.get(position).com_name;
				joburl = listJOB.get(position).applyUrl;
				lat = listJOB.get(position).lat;
				lon = listJOB.get(position).lng;
				jobid = listJOB.get(position).job_id;
				// The click handler reads the saved ids on its own connection and closes it; the
				// delete path opens it again and closes it in finally.
				DBAdapter_SavedJob db = new DBAdapter_SavedJob(context);
				db.open();
				List<String> jobIdList = db.getJobId();
				db.close();
				//Do nothing if jobIdList object is null;
				if(jobIdList != null)
				{
					//If Saved Jobs Contains Selected Job
					if(jobIdList.contains(jobid))
					{
						String ID = "";
						try {
							ID = listJOB.get(position).job_id;
						} catch (Exception ex) {
						}

						//Delete from Database
						try {
							// If the delete throws, the handler returns before the icon changes.
							db.open();
							db.deleteJob(ID);
							searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off));
							// The redraw makes getView read the saved ids again for every row.
							notifyDataSetChanged();
						} catch (Exception ex) {
							return;
						} finally {
							db.close();
						}
					}else{
						// writeIntoDataBase skips job IDs that are already stored, so a duplicate
						// insert is harmless; a failed insert shows no success.
						if (writeIntoDataBase(title, jobid, location, company, joburl, lat, lon)) {
							//Show success Message which you will get from DB
							Toast.makeText(context, SUCCESS_ALERT , Toast.LENGTH_LONG).show();
							searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on));
							notifyDataSetChanged();
						}
					}
				}
			}
		});
		try{
			// The row's view id becomes its list position.
			convertView.setId(position);
		}catch(Exception e){}
		convertView.setTag(searchViewholder);
		
		try{
			// Each color is set in its own try, so a bad theme color keeps the default text color
			// without stopping the rest of the row.
			searchViewholder.Title.setTextColor(Color.parseColor(themeFontColor));
		}catch(Exception e){}
			try{
			// Title and company share one try, so a failure on the title also skips the company.
			searchViewholder.Title.append(listJOB.get(position).title);	
			searchViewholder.comp.append(listJOB.get(position).com_name);
			}catch(Exception e){}
		try{	
			searchViewholder.comp.setTextColor(Color.parseColor(themeFontColor));
		}catch(Exception e){}
		
		try{
			searchViewholder.posted.setTextColor(Color.parseColor(themeFontColor));
		}catch(Exception e){}
		try{
			
			// Example: a job modified two calendar days ago gives 2 and shows "2 days ago"; 1
			// shows "1 day ago"; 0 shows "Today".
			long days=getPostedDays(listJOB.get(position).modified);
			   if(days==1)
				{
					searchViewholder.posted.append(days+" day ago");
				}
				
				else if(days==0)
				{
				   searchViewholder.posted.append("Today");
				}
				else{
				
					searchViewholder.posted.append(days+" days ago");
				}		
			
			}catch(Exception e){}
		
		try{
			searchViewholder.loc.setTextColor(Color.parseColor(themeFontColor));
		}catch(Exception e){}
		try{
		searchViewholder.loc.append(listJOB.get(position).loc);		
		}catch(Exception e){}
		
		try{
			searchViewholder.infoID.setTextColor(Color.parseColor(themeFontColor));
		}catch(Exception e){}
		try
		{
		searchViewholder.infoID.append(listJOB.get(position).job_id);
		}catch(Exception e){}
		
		
		String description="";
		try{
			description=listJOB.get(position).description;
			// Example: a 250-character description keeps its first 200 characters followed by four
			// dots; one of 200 or fewer is shown whole.
			if(description.length()>200)
			{
				description=description.substring(0,200)+"....";
			}
			
			
		}catch(Exception e){}
		try{
			searchViewholder.desc.setTextColor(Color.parseColor(themeFontColor));
		}catch(Exception e){}
		try{
			searchViewholder.desc.setText(description);
		}catch(Exception e){}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Fields default to empty strings, so the bundle still carries every key when the
				// list is null.
				String applyurl = "";
				String title = ""; 
				String loc = "";
				String comp_name = "";
				String job_id = "";
				String lat="";
				String lon="";
				if(listJOB != null){
					applyurl = listJOB.get(position).applyUrl;
					lat=listJOB.get(position).lat;
					lon=listJOB.get(position).lng;
					title = listJOB.get(position).title;
					loc = listJOB.get(position).loc;
					comp_name = listJOB.get(position).com_name;
					job_id = listJOB.get(position).job_id;
					Log.i("Row Id:", applyurl + "");
				}
				System.out.println("ApplyURL:"+applyurl);
				Intent intent = new Intent(context, DetailedJob.class);
				Bundle b = new Bundle();
				b.putString("APPLY_URL", applyurl);
				// The position is sent as text, not as an int.
				b.putString("POSITION",""+position);
				b.putString("LATITUDE",lat);
				b.putString("LONGITUDE",lon);
				b.putString("SESSION ID", Utility.session_id);
				b.putString("Title", title);
				b.putString("LOC", loc);
				b.putString("COMP", comp_name);
				b.putString("JOB_ID", job_id);
				// Marks the launch as coming from the map list; this extra sits beside the bundle,
				// not inside it.
				intent.putExtra("MapList", "MapListView");
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		
	return convertView;	
	}

	/**
	 * Counts whole days from modDate to today by dividing the millisecond gap down to seconds,
	 * minutes, hours and days, dropping each remainder. Example: a gap of 3 days 5 hours gives 3.
	 * Because integer division truncates toward zero, a modDate less than a day after today gives
	 * 0 and a later one gives a negative count.
	 */
	public static long daysBetween(Date modDate, Date today) {

		long diffInMillisec = today.getTime() - modDate.getTime();
		long diffInSec =TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);
		long sec = diffInSec % 60;
		diffInSec /= 60;
		long min = diffInSec % 60;
		diffInSec /= 60;
		long hrs = diffInSec % 24;
		diffInSec /= 24;

		long days = diffInSec;

		return days;
	}
	/**
	 * Both dates go through the yyyy/MM/dd pattern, which drops the time of day, and are read as
	 * midnight UTC, so a daylight-saving change does not count. A post dated three calendar days
	 * back therefore gives 3, whatever the hour.
	 */
	public long getPostedDays(String modifiedDate)
	{
		// Stays 0 if parsing fails, which getView shows as "Today".
		long days=0;
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		String today = df.format(c.getTime());
		// The zone is set only after today is formatted, so today is the device's local calendar
		// date; setting it earlier would take the UTC date, which can differ near midnight.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		Date modDate;
		
		try {
			modDate = df.parse(modifiedDate);
		    Date toDayDate = df.parse(today);
		    days=daysBetween(modDate, toDayDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return days;
		
	}
	public void getAllLabels() {
		try{		
			// Reads every attribute stored for this screen from the first database object; names
			// match ignoring case, and if a name repeats, the last value wins.
			for(DTO dto : AttributeTableDAO.getInstance().getAttributesByScreen(_screen_id, dbHandler.getDBObject(0)))		
			{
				AttributeTableDTO attributeTable = (AttributeTableDTO)dto;
				if(attributeTable.getName().equalsIgnoreCase("SUCCESS_ALERT")){
					SUCCESS_ALERT = attributeTable.getValue();
				}
				if(attributeTable.getName().equalsIgnoreCase("ALREADY_SAVED_ALERT")){
					ALREADY_SAVED_ALERT = attributeTable.getValue();
				}
				
			}
		}catch(Exception e)
		{
			// Any failure leaves the labels as empty strings.
			e.printStackTrace();
		}
		
	}
	
	//Function to write searched jobs into DB adapter; false when the insert fails
	public boolean writeIntoDataBase(String jobtitle,
									String jobid,
									String location,
									String company,
									String joburl,
									String lat,
									String lon)
	{
		// Opens and closes its own connection within this call, apart from the one getView reads.
		DBAdapter_SavedJob db = new DBAdapter_SavedJob(context);
		db.open();
		Cursor cursor = db.getValue(jobid);
		// Stays 0 when the job is already stored, so that case returns true just as a successful
		// insert does.
		long result = 0;
		if (cursor.getCount() > 0)
		{
			System.out.println("This jobid:"+jobid+"is already in database");
		}
		else
		{
			result = db.insertValues(jobtitle, jobid,location,company, joburl,lat,lon);
			// The insert's -1 is taken as the failure value, and it is the only value that makes
			// the method return false.
			if(result == -1)
			{
				System.out.println("Data Could not inserted into database");
			}
			else
			{
				System.out.println("Data inserted into database");
				Cursor c = db.getAllValues();
				c.close();
			}

		}
		cursor.close();
		db.close();
		return result != -1;
	}
}
