package com.nortevia.beyond.dto;

/**
 * One tile of the home menu. page_type and icon_link are read directly by the home screen.
 */
public class HomeScreenTableDTO extends DTO {

	public String menu_id;
	public String menu_lable;
	public String icon_url;
	public String page_type;
	public String icon_link;

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getMenu_lable() {
		return menu_lable;
	}

	public void setMenu_lable(String menu_lable) {
		this.menu_lable = menu_lable;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}

	public void setIcon_link(String icon_link) {
		this.icon_link = icon_link;
	}
}
