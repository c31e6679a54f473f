/*
 * Adds page_type to the menu fields inherited from SocialData, so one HomeScreenTable row fits in
 * one object.
 */
package com.nortevia.beyond.dto;

import com.nortevia.beyond2.canadian.SocialData;

/**
 * One tile of the home menu: a menu entry (SocialData) with its page type. page_type and icon_link
 * are read directly by the home screen.
 */
public class HomeScreenTableDTO extends SocialData {

	public String page_type;

	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}
}
