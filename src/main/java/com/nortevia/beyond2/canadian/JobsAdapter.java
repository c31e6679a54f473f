/*
 * Shows a list of JOB items in one of two row layouts. The layout depends on the type string given
 * to the constructor: "searchjob" builds search-result rows, and any other value builds plain
 * saved-job rows. A search row has alternating backgrounds, the job's age worked out by
 * getPostedDays and daysBetween, a shortened description, a favourite button and a tap handler
 * that opens DetailedJob. The favourite button stores a job through writeIntoDataBase or removes
 * it through a DBAdapter_SavedJob. The constructor opens the saved-jobs adapter that each search
 * row reads to pick its icon, and it loads the alert text from the attribute table.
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

/**
 * The ArrayAdapter owns the same list that listJOB points to, so getItem(row) and
 * listJOB.get(position) return the same element.
 */
public class JobsAdapter extends ArrayAdapter<JOB> {
    Activity context; String themeFontColor;
    LayoutInflater layoutInflater;
    /**
     * db is opened in the constructor and stays open, because getView reads the saved job IDs from
     * it each time it draws a search row; type chooses the row layout.
     */
    DBAdapter_SavedJob db; String type = "";
    private List<JOB> listJOB = null;
    /**
     * This field is reassigned every time a search row is drawn.
     */
    JobSearchViewHolder searchViewholder;
    String searchListBackgColor = "";
    /**
     * The screen key that getAllLabels passes to the attribute lookup.
     */
    private int _screen_id = 13;
	private DBHandler dbHandler;
    /**
     * Stays an empty string if the lookup fails or finds no attribute with this name.
     */
    private String SUCCESS_ALERT = "";
    private String ALREADY_SAVED_ALERT = "";


    public JobsAdapter(Activity ctx, List<JOB> jobs, String te, String themFontColor, String listBackgroundColor) {
        // Resource 0 is enough here because getView inflates every row itself.
        super(ctx, 0, jobs);
        type = te;
        context = ctx;
        listJOB = jobs;
        themeFontColor = themFontColor;
        searchListBackgColor = listBackgroundColor;

        // dbHandler has to be set before getAllLabels runs, because that call gets its database
        // object from it.
        dbHandler = DBHandler.getInstance(context);

        db = new DBAdapter_SavedJob(context);
        db.open();
        
        getAllLabels();
    }

    /**
     * Each call inflates a new row and replaces whatever convertView was passed in, so no row
     * content carries over from a recycled view.
     */
    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        layoutInflater = context.getLayoutInflater();

        if (type.equals("searchjob")) {
            searchViewholder = new JobSearchViewHolder();
            convertView = layoutInflater.inflate(R.layout.jobsearch_row, null);

            // Alternate row backgrounds
            if ((row % 2) == 1) {
                // Odd rows use the configured colour; if that string does not parse, they fall
                // back to light grey (204, 204, 204). Row 0 is white, row 1 is tinted, row 2 is
                // white again.
                try {
                    convertView.setBackgroundColor(Color.parseColor(searchListBackgColor));
                } catch (Exception e) {
                    convertView.setBackgroundColor(Color.rgb(204, 204, 204)); e.printStackTrace();
                }
            } else if ((row % 2) == 0) {
                convertView.setBackgroundColor(Color.rgb(255, 255, 255));
            }            
            
            // The anonymous listeners below need this final copy of the row index.
            final int position = row;
            JOB job = getItem(row);

            searchViewholder.Title = (TextView) convertView.findViewById(R.id.job_title);
            searchViewholder.comp = (TextView) convertView.findViewById(R.id.company);
            searchViewholder.posted = (TextView) convertView.findViewById(R.id.posted);
            searchViewholder.desc = (TextView) convertView.findViewById(R.id.description);
            searchViewholder.loc = (TextView) convertView.findViewById(R.id.location);
            searchViewholder.infoID = (TextView) convertView.findViewById(R.id.job_source_infoID);
            searchViewholder.favButton = (ImageButton) convertView.findViewById(R.id.favButton);
            searchViewholder.favButtonLayout = convertView.findViewById(R.id.favButton_layout);

            // The job's information ID is checked against every saved ID when the row is drawn,
            // which sets the star to on or off.
            List<String> favJobIdList = db.getJobId();
            if (favJobIdList.contains(listJOB.get(position).getInformationID())) {
                searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on));
            } else {
                searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off));
            }

            // Toggle the saved state of this job
            searchViewholder.favButton.setOnClickListener(new View.OnClickListener() {
                // These values are read from the list when the button is clicked, not when the row
                // is drawn.
                String title, location, company, joburl; String lat, lon, jobid;
                @Override
                public void onClick(View v) {                                        
                    title = listJOB.get(position).getTitle();
                    location = listJOB.get(position).getlocation();
                    company = listJOB.get(position).getcompany();
                    joburl = listJOB.get(position).getApplyURL();
                    lat = listJOB.get(position).getLatitude();
                    lon = listJOB.get(position).getLongitude();
                    jobid = listJOB.get(position).getInformationID();

                    // This local adapter shadows the db field; it is opened and closed just for
                    // this lookup, then opened again for the delete.
                    DBAdapter_SavedJob db = new DBAdapter_SavedJob(context);
                    db.open();
                    List<String> jobIdList = db.getJobId();
                    db.close();
                    if (jobIdList != null) {            
                        if (jobIdList.contains(jobid)) {
                            // ID reads the same information ID as jobid, so the row that gets
                            // deleted is the one the membership test matched.
                            String ID = "";
                            try {
                                ID = listJOB.get(position).getInformationID();
                            } catch (Exception e1) {
                            }

                            try {
                                db.open();
                                db.deleteJob(ID);

                                searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off));
                                // Redrawing the list makes every row read the saved IDs again, so
                                // each icon matches the database.
                                notifyDataSetChanged();
                            } catch (Exception e) {
                            } finally {
                                db.close();
                            }
                        } else {
                            // writeIntoDataBase opens its own adapter and inserts only when no row
                            // already has this job ID. The success toast is shown unless the insert fails.
                            if (writeIntoDataBase(title, jobid, location, company, joburl, lat, lon)) {
                                Toast.makeText(context, SUCCESS_ALERT, Toast.LENGTH_LONG).show();

                                searchViewholder.favButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on));
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });

            try {
                // The row view's id is set to its position in the list.
                convertView.setId(row);
            } catch (Exception e) {
            }

            convertView.setTag(searchViewholder);
            try {
                searchViewholder.Title.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e2) {
            }

            try {
                // The view was just inflated, so append adds the value after any default text in
                // the layout.
                searchViewholder.Title.append(job.getTitle());
                searchViewholder.comp.append(job.getcompany());
            } catch (Exception e) {
            }

            try {
                searchViewholder.comp.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e3) {
            }

            try {
                searchViewholder.posted.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e2) {
            }

            try { 
                // One day gives "1 day ago", zero gives "Today" and any other count gives, for
                // example, "5 days ago". Because getPostedDays returns 0 when parsing fails, an
                // unreadable date also shows "Today".
                long days = getPostedDays(job.getmodifed());
                if (days == 1) {
                    searchViewholder.posted.append(days + " day ago");    
                } else if (days == 0) {
                    searchViewholder.posted.append("Today");
                } else {
                    searchViewholder.posted.append(days + " days ago");
                }
            } catch (Exception e) {
            }

            try {
                searchViewholder.loc.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e1) {
            }
            try {
                searchViewholder.loc.append(job.getlocation());
            } catch (Exception e1) {
            }

            try {
                searchViewholder.infoID.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e1) {
            }
            try {
                searchViewholder.infoID.append(job.getInformationID());
            } catch (Exception e1) {
            }

            String description = "";

            try {
                // Anything longer than 200 characters is cut and "...." is added, so a
                // 350-character description becomes 204 characters.
                description = job.getdescription(); 
                if (description.length() > 200) {
                    description = description.substring(0, 200) + "....";
                }

            } catch (Exception e3) {
            }

            try {
                searchViewholder.desc.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e1) {
            }

            try {
                searchViewholder.desc.setText(description);
            } catch (Exception e2) {
            }

            // Open the job details screen
            convertView.setOnClickListener(new View.OnClickListener() {
                String applyurl = "", lat = "", lon = "";

                @Override
                public void onClick(View v) {
                    Intent intent;

                    // If there is no list, empty strings are sent as the URL and coordinates.
                    if (listJOB != null) {
                        applyurl = listJOB.get(position).getApplyURL();
                        lat = listJOB.get(position).getLatitude();                        
                        lon = listJOB.get(position).getLongitude();
                        
                        Log.i("Row Id:", applyurl + "");
                    }
                    
                    System.out.println("ApplyURL:" + applyurl);
                    intent = new Intent(context, DetailedJob.class);
                    Bundle b = new Bundle();
                    // Every extra from the intent that started the hosting activity is copied
                    // first, and the keys below are added on top.
                    b.putAll(context.getIntent().getExtras());
                    b.putString("APPLY_URL", applyurl);
                    b.putString("POSITION", String.valueOf(position));
                    b.putString("ACTIVITY", "SearchResult");
                    b.putString("LATITUDE", lat);
                    b.putString("LONGITUDE", lon);
                    
                    b.putString("SESSION ID", Utility.session_id);
                    intent.putExtras(b);
                    context.startActivity(intent);

                    // The tapped position is stored globally after the details screen is started.
                    Utility.jobsearch_list_index = position;
                }
            });
        } else {
            // This path serves every type except "searchjob". Each field gets its label text first
            // and then the job's value appended to it.
            JOB job = getItem(row);
            SavedJobsViewHolder savedJobHolder = new SavedJobsViewHolder();
            convertView = layoutInflater.inflate(R.layout.savedjob_row, null);

            savedJobHolder.jobTitle = (TextView) convertView.findViewById(R.id.savedjob_row_title);
            savedJobHolder.company = (TextView) convertView.findViewById(R.id.savedjob_row_company);
            savedJobHolder.location = (TextView) convertView.findViewById(R.id.savedjob_row_location);
            convertView.setTag(savedJobHolder);

            try {
                savedJobHolder.jobTitle.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e1) {
            }
            try {
                savedJobHolder.jobTitle.setText(job.getTitle());
            } catch (Exception e1) {
            }

            try {
                savedJobHolder.company.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e1) {
            }
            try {
                // setText replaces the layout's text with the label, and append then adds the
                // company.
                savedJobHolder.company.setText("Company: ");
            } catch (Exception e1) {
            }
            try {
                savedJobHolder.company.append(job.getcompany());
            } catch (Exception e1) {
            }

            try {
                savedJobHolder.location.setTextColor(Color.parseColor(themeFontColor));
            } catch (Exception e1) {
            }
            try {
                savedJobHolder.location.setText("Location: ");
            } catch (Exception e1) {
            }
            try {
                savedJobHolder.location.append(job.getlocation());
            } catch (Exception e1) {
            }
        }

        return convertView;
    }

    /**
     * Holds references to the views of one search row; the holder is kept as the row view's tag.
     */
    public class JobSearchViewHolder {
        TextView Title;
        TextView comp;
        TextView posted;
        TextView desc;
        TextView loc;
        TextView infoID;
        ImageButton favButton;
        View favButtonLayout;
    }

    /**
     * The saved-job counterpart of JobSearchViewHolder, holding the three text views of a saved
     * row.
     */
    public class SavedJobsViewHolder {
        TextView jobTitle;
        TextView company;
        TextView location;
    }

    /**
     * Gets whole days by dividing in steps: milliseconds to seconds, then by 60, 60 and 24. Only
     * the last quotient is returned. For example, 36 hours is 129,600,000 ms, which becomes
     * 129,600 s, then 2,160 min, then 36 h, and finally 1 day. Java division truncates toward
     * zero, so a modification date after today gives zero or a negative count.
     */
    public static long daysBetween(Date modDate, Date today) {
        long diffInMillisec = today.getTime() - modDate.getTime();
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);

        long sec = diffInSec % 60;
        diffInSec /= 60;

        long min = diffInSec % 60;
        diffInSec /= 60;

        long hrs = diffInSec % 24;
        diffInSec /= 24;

        return diffInSec;
    }

    /**
     * Today is the date in the default time zone; both dates are read as midnight UTC, so neither
     * the time of day nor a daylight-saving change counts. Today is formatted and re-parsed to get
     * this. For example, a job modified two days back gives 2 × 86,400,000 ms, which is 2 days.
     */
    public long getPostedDays(String modifiedDate) {
        // Stays 0 if either date fails to parse.
        long days = 0;

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        // Today must be formatted before the time zone is switched to UTC, so that it is the local
        // calendar date. Both strings are then parsed as UTC midnight.
        String today = df.format(c.getTime());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date modDate = df.parse(modifiedDate);
            Date toDayDate = df.parse(today);

            days = daysBetween(modDate, toDayDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }        

        return days;
    }
    
    /**
     * Looks at every attribute stored for the screen key and copies the values whose names match
     * case-insensitively. A later match overwrites an earlier one. Any exception, such as a DTO
     * that is not an AttributeTableDTO, is printed, and the labels keep their current values.
     */
    public void getAllLabels() {
		try {
			List<DTO> list = AttributeTableDAO.getInstance()
					.getAttributesByScreen(_screen_id,
							dbHandler.getDBObject(0));
			for (DTO dto : list) {
				AttributeTableDTO pojo = (AttributeTableDTO) dto;
				if (pojo.getName().equalsIgnoreCase("SUCCESS_ALERT")) {
					SUCCESS_ALERT = pojo.getValue();
				}
				
				if (pojo.getName().equalsIgnoreCase("ALREADY_SAVED_ALERT")) {
					ALREADY_SAVED_ALERT = pojo.getValue();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Inserts one saved job unless the ID is already stored; false when the insert fails. Both the
     * cursor and the adapter are closed before returning, on both branches.
     */
    public boolean writeIntoDataBase(String jobtitle, String jobid, String location, String company, String joburl, String lat, String lon) {
        DBAdapter_SavedJob db = new DBAdapter_SavedJob(context);   
        db.open();
        // A count above zero means this job ID is already saved, so nothing is inserted.
        Cursor cursor = db.getValue(jobid);
        // Starting at 0 means the already-saved branch also returns true.
        long id = 0;

        if (cursor.getCount() <= 0) {
            id = db.insertValues(jobtitle, jobid, location, company, joburl, lat, lon);

            // A return of -1 from the insert is treated as failure, and it is the only value that
            // makes this method return false.
            if (id == -1) {
                System.out.println("Data Could not inserted into database");
            } else {
                System.out.println("Data inserted into database");
                Cursor c = db.getAllValues();
                c.moveToLast();
                c.close();
            }
        } else {
            System.out.println("This jobid:" + jobid + "is already in database");
        }

        // Both branches reach this point, so the lookup cursor and the adapter are closed every
        // time.
        cursor.close();
        db.close();
        return id != -1;
    }
}
