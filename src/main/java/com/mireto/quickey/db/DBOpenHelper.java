package com.mireto.quickey.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's statistics store: the server's count switch (countstatus), the reports that could not
 * be sent yet (network), the orders waiting for their recharge report (recharge) and the day's
 * health counters (health).
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String NAME = "quickey_count.db";
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table countstatus(_id integer primary key autoincrement, id text, channel text, pakgever text, kstatus text, kcount integer)");
		db.execSQL("create table network(_id integer primary key autoincrement, type text, params text, num integer default 0)");
		db.execSQL("create table recharge(_id integer primary key autoincrement, corder text, status text, ext text)");
		db.execSQL("create table health(asend integer default 0, afail integer default 0, dsend integer default 0, dfail integer default 0, gsend integer default 0, gfail integer default 0, nsend integer default 0, nfail integer default 0, ctimeend text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Runs an update, insert or delete; false when it fails. */
	public boolean exec(String sql, Object[] params) {
		try {
			getWritableDatabase().execSQL(sql, params);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Each row of a query as a map from column name to text. */
	public List<Map<String, String>> maps(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
