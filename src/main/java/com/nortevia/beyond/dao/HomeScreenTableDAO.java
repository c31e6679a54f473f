/*
 * Rows have no key and insert only appends, so refreshing the menu needs deleteHomeScreenTable
 * before the inserts. Both readers share read, which maps the five selected columns, in rowid
 * order, to HomeScreenTableDTO and always closes the cursor.
 */
package com.nortevia.beyond.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortevia.beyond.dto.HomeScreenTableDTO;

/**
 * Reads and writes the home menu's tiles, kept in the order the server sent them.
 */
public class HomeScreenTableDAO {

	public static final String TABLE = "HomeScreenTable";
	/** The sign-up tile, left out of the menu of a signed-in user. */
	public static final String SIGN_UP_MENU_ID = "5";

	private static final HomeScreenTableDAO instance = new HomeScreenTableDAO();

	private HomeScreenTableDAO() {
	}

	public static HomeScreenTableDAO getInstance() {
		return instance;
	}

	public int deleteHomeScreenTable(SQLiteDatabase db) {
		// A null where-clause deletes every row, and the return value is how many rows were
		// removed.
		return db.delete(TABLE, null, null);
	}

	public long insert(HomeScreenTableDTO dto, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		// insert reads the DTO's fields directly, while read fills them through setters.
		values.put("menu_id", dto.menu_id);
		values.put("menu_lable", dto.menu_lable);
		values.put("icon_url", dto.icon_url);
		values.put("page_type", dto.page_type);
		values.put("icon_link", dto.icon_link);
		return db.insert(TABLE, null, values);
	}

	/**
	 * Every tile. Empty, never null, when there are none.
	 */
	public List<HomeScreenTableDTO> getRecords(SQLiteDatabase db) {
		return read(db.rawQuery("SELECT menu_id, menu_lable, icon_url, page_type, icon_link FROM " + TABLE
				+ " ORDER BY rowid", null));
	}

	/**
	 * Every tile except sign-up, for a signed-in user.
	 */
	public List<HomeScreenTableDTO> getRecordsEcept(SQLiteDatabase db) {
		// menu_id is TEXT, so the id is compared as the string "5". A tile whose menu_id is NULL
		// is also left out, because NULL<>'5' is not true in SQL.
		return read(db.rawQuery("SELECT menu_id, menu_lable, icon_url, page_type, icon_link FROM " + TABLE
				+ " WHERE menu_id<>? ORDER BY rowid", new String[] { SIGN_UP_MENU_ID }));
	}

	private List<HomeScreenTableDTO> read(Cursor c) {
		List<HomeScreenTableDTO> list = new ArrayList<HomeScreenTableDTO>();
		try {
			while (c.moveToNext()) {
				HomeScreenTableDTO dto = new HomeScreenTableDTO();
				dto.setMenu_id(c.getString(0));
				dto.setMenu_lable(c.getString(1));
				dto.setIcon_url(c.getString(2));
				dto.setPage_type(c.getString(3));
				dto.setIcon_link(c.getString(4));
				list.add(dto);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
