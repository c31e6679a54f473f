/*
 * Singleton DAO over the AttributeTable of whichever SQLiteDatabase the caller passes, so one code
 * path serves both the local and the bundled database. Both readers build a query and hand its
 * cursor to read, which maps each row to an AttributeTableDTO and closes the cursor even when
 * mapping throws. insert depends on the UNIQUE (screen_id, name) constraint that DBHandler
 * declares, which turns a second write of the same label into a replacement.
 */
package com.nortevia.beyond.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortevia.beyond.dto.AttributeTableDTO;
import com.nortevia.beyond.dto.DTO;

/**
 * Reads and writes the screens' labels (screen id, name, value) of either database handed in.
 */
public class AttributeTableDAO {

	public static final String TABLE = "AttributeTable";

	private static final AttributeTableDAO instance = new AttributeTableDAO();

	private AttributeTableDAO() {
	}

	public static AttributeTableDAO getInstance() {
		return instance;
	}

	/**
	 * The labels of every screen, in the order stored. Empty, never null, when there are none.
	 */
	public List<DTO> getallLabels(SQLiteDatabase db) {
		// ORDER BY rowid gives insertion order, because SQLite otherwise promises no order.
		return read(db.rawQuery("SELECT screen_id, name, value FROM " + TABLE + " ORDER BY rowid", null));
	}

	/**
	 * The labels of one screen, in the order stored.
	 */
	public List<DTO> getAttributesByScreen(int screenId, SQLiteDatabase db) {
		return read(db.rawQuery("SELECT screen_id, name, value FROM " + TABLE + " WHERE screen_id=? ORDER BY rowid",
				new String[] { String.valueOf(screenId) }));
	}

	/**
	 * Stores the label, replacing the row of the same screen and name. Returns the row id, or -1
	 * when the insert is rejected.
	 */
	public long insert(AttributeTableDTO dto, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("screen_id", dto.getScreenID());
		values.put("name", dto.getName());
		values.put("value", dto.getValue());
		// CONFLICT_REPLACE deletes the clashing row and inserts a new one, so a replaced label
		// gets a new rowid and moves to the end of the order that the readers return.
		return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Column indexes 0 to 2 follow the SELECT lists of both callers, so changing either list means
	 * changing these indexes too.
	 */
	private List<DTO> read(Cursor c) {
		List<DTO> list = new ArrayList<DTO>();
		try {
			while (c.moveToNext()) {
				AttributeTableDTO dto = new AttributeTableDTO();
				dto.setScreenID(c.getInt(0));
				dto.setName(c.getString(1));
				dto.setValue(c.getString(2));
				list.add(dto);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
