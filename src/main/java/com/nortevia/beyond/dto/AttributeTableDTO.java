/*
 * Plain holder for one AttributeTable row. AttributeTableDAO fills it from a cursor and reads it
 * back for insert, and screenID is 0 until it is set.
 */
package com.nortevia.beyond.dto;

/**
 * One label of a screen: the screen id, the label's name and its value.
 */
public class AttributeTableDTO extends DTO {

	private int screenID;
	private String name;
	private String value;

	public int getScreenID() {
		return screenID;
	}

	public void setScreenID(int screenID) {
		this.screenID = screenID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
