/*
 * Holds one row of the friends' job search as plain strings, filled through setters;
 * FacebookJobDetail reads these rows from FacebookSearchResult.outerDataList.
 */
package com.nortevia.beyond2.canadian;

/** A job at a company where a Facebook friend works, as the friends' job search returns it. */
public class FacebookData {

	/**
	 * Every value is kept as a String with no parsing or checks, coordinates and counts included,
	 * so readers convert and null-check it themselves; all fields start null.
	 */
	private String companyName, jobTitle, compDesc, location, applyUrl, jobId, latitude, longitude, imageUrl,
			frnd_name, moreFriendCount;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getCompDesc() {
		return compDesc;
	}

	public void setCompDesc(String compDesc) {
		this.compDesc = compDesc;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * FacebookJobDetail puts this name into its friend line as it is.
	 */
	public String getFrnd_name() {
		return frnd_name;
	}

	public void setFrnd_name(String frnd_name) {
		this.frnd_name = frnd_name;
	}

	/**
	 * A count kept as text; nothing here checks that it holds digits.
	 */
	public String getMoreFriendCount() {
		return moreFriendCount;
	}

	public void setMoreFriendCount(String moreFriendCount) {
		this.moreFriendCount = moreFriendCount;
	}
}
