/*
 * Holds one job listing as plain strings (id, title, apply URL, company, location, type, modified
 * time, description and coordinates), all set through the constructor and read back through
 * getters.
 */
package com.nortevia.beyond2.canadian;

public class JOB {

	
	/**
	 * Every field starts as an empty string; the constructor replaces all of them except posted
	 * with its arguments, which may be null.
	 */
	String informationid="",title="",company="",location="",jobtype="",posted="",Description="",modified="",applyURL="",latitude="", longitude="";

	/**
	 * The argument order differs from the field order: applyURL comes third and the coordinates
	 * come last, so callers must follow it.
	 */
	public JOB( String infoid , String title ,String applyURL, String company, String location, String jobtype, String modified,String desc, String latString, String lonString){
		this.informationid = infoid;
		this.title = title;
		this.applyURL = applyURL;
		this.company = company;
		this.location = location;
		this.jobtype = jobtype;
		this.modified = modified;
		this.Description = desc;
		this.latitude = latString;
		this.longitude = lonString;
	}

	/**
	 * Coordinates are kept as text and may be replaced after construction; nothing checks that
	 * they parse as numbers.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getTitle(){
		return title;
	}
	public void setTitle(String title1){
		 this.title=title1;
	}
	
	public String getInformationID(){
		return informationid;
	}
	public void setInformationID(String infoID){
		 this.informationid=infoID;
	}
	public String getApplyURL(){
		return applyURL;
	}
	public String getcompany(){
		return company;
	}

	public String getlocation(){
		return location;
	}

	public String getjobtype(){
		return jobtype;
	}

	public String getmodifed(){
		return modified;
	}
	public String getdescription(){
		return Description;
	}
}
