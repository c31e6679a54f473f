/*
 * Plain holder of five string fields for one alert, all null until set. It does no validation or
 * conversion, so every value stays exactly as the caller supplied it.
 */
package com.nortevia.beyond.sms;

/** One SMS job alert of the registered phone. */
public class SMSData {

	private String id, keyword, location, industry, category_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
