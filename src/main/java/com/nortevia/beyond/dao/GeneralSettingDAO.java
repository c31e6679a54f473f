/*
 * Singleton DAO over the GeneralSettings name/value table of the database passed in. The reader
 * returns the rows as DTO in rowid order and always closes its cursor. The writer keeps one row
 * per name by deleting before it inserts.
 */
package com.nortevia.beyond.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortevia.beyond.dto.DTO;
import com.nortevia.beyond.dto.GenralSettingsDTO;

/**
 * Reads the general settings (name, value) of either database handed in.
 */
public class GeneralSettingDAO {

	public static final String TABLE = "GeneralSettings";

	private static final GeneralSettingDAO instance = new GeneralSettingDAO();

	private GeneralSettingDAO() {
	}

	public static GeneralSettingDAO getInstance() {
		return instance;
	}

	/**
	 * Every setting, in the order stored, as GenralSettingsDTO. Empty, never null, when there are
	 * none.
	 */
	public List<DTO> getAllGenerallSettingsRecords(SQLiteDatabase db) {
		List<DTO> list = new ArrayList<DTO>();
		Cursor c = db.rawQuery("SELECT name, value FROM " + TABLE + " ORDER BY rowid", null);
		try {
			while (c.moveToNext()) {
				GenralSettingsDTO dto = new GenralSettingsDTO();
				dto.set_name(c.getString(0));
				dto.set_value(c.getString(1));
				list.add(dto);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Stores the setting, replacing the one of the same name. Returns the row id, or -1 when the
	 * insert is rejected.
	 */
	public long insert(GenralSettingsDTO dto, SQLiteDatabase db) {
		// The table has no unique key, so the old row with this name is removed first. Without
		// this step, every save would add a duplicate and readers would see both rows.
		db.delete(TABLE, "name=?", new String[] { dto.get_name() });
		ContentValues values = new ContentValues();
		values.put("name", dto.get_name());
		values.put("value", dto.get_value());
		return db.insert(TABLE, null, values);
	}
}
