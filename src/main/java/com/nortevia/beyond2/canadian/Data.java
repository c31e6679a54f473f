/*
 * Plain holder for one job record; every field is a public String.
 */
package com.nortevia.beyond2.canadian;

public class Data {

	public String job_id;
	public String title;
	public String modified;
	public String com_name;
	public String loc;
	public String lat;
	public String lng;
	public String description;
	public String applyUrl;
}
