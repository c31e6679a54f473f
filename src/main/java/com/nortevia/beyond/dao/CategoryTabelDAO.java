/*
 * Singleton DAO over the CategoryTable of the database passed in. getRecords maps each row, in
 * rowid order, to a CategoryTableDTO and always closes its cursor, and insert appends one row. The
 * table has no unique key, so inserting the same category twice stores two rows, and nothing here
 * removes rows.
 */
package com.nortevia.beyond.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortevia.beyond.dto.CategoryTableDTO;

/**
 * Reads and writes the job categories (id, name), kept in the order the server sent them.
 */
public class CategoryTabelDAO {

	public static final String TABLE = "CategoryTable";

	private static final CategoryTabelDAO instance = new CategoryTabelDAO();

	private CategoryTabelDAO() {
	}

	public static CategoryTabelDAO getInstance() {
		return instance;
	}

	/**
	 * Every category, as a new list the caller may change. Empty, never null, when there are none.
	 */
	public List<CategoryTableDTO> getRecords(SQLiteDatabase db) {
		List<CategoryTableDTO> list = new ArrayList<CategoryTableDTO>();
		Cursor c = db.rawQuery("SELECT cat_id, cat_name FROM " + TABLE + " ORDER BY rowid", null);
		try {
			while (c.moveToNext()) {
				CategoryTableDTO dto = new CategoryTableDTO();
				dto.setCat_id(c.getString(0));
				dto.setCat_name(c.getString(1));
				list.add(dto);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Stores the DTO's values as they are now; the caller may reuse the DTO.
	 */
	public long insert(CategoryTableDTO dto, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("cat_id", dto.getCat_id());
		values.put("cat_name", dto.getCat_name());
		// Returns the new row id, or -1 when SQLite rejects the row.
		return db.insert(TABLE, null, values);
	}
}
