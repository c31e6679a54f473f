/*
 * Plain holder for one GeneralSettings row; GeneralSettingDAO reads and writes it through these
 * accessors, and both fields start as null.
 */
package com.nortevia.beyond.dto;

/**
 * One general setting: a name and its value.
 */
public class GenralSettingsDTO extends DTO {

	private String _name;
	private String _value;

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_value() {
		return _value;
	}

	public void set_value(String _value) {
		this._value = _value;
	}
}
