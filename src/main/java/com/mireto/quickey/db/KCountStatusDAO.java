/*
 * Backs KCountStatuService with the countstatus table through DBOpenHelper. Each params array is
 * bound to the ? marks in order, so it must follow the column order of its statement. updatePerson
 * matches rows on the autoincrement _id, and listPersonMaps returns every row as a column-to-text
 * map.
 */
package com.mireto.quickey.db;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class KCountStatusDAO implements KCountStatuService {

	private DBOpenHelper helper;

	public KCountStatusDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	@Override
	public boolean addPersion(Object[] params) {
		return helper.exec("insert into countstatus(id, channel, pakgever, kstatus, kcount) values(?, ?, ?, ?, ?)", params);
	}

	@Override
	public boolean updatePerson(Object[] params) {
		return helper.exec("update countstatus set kstatus = ?, kcount = ? where _id = ?", params);
	}

	@Override
	public List<Map<String, String>> listPersonMaps(String[] selectionArgs) {
		return helper.maps("select * from countstatus", selectionArgs);
	}
}
