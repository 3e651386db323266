package com.mireto.quickey.db;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Reports that could not be sent: their type (1 device, 2 game, 3 recharge, 4 crash), their
 * params and how often sending them failed again.
 */
public class KNetworkDAO {

	private DBOpenHelper helper;

	public KNetworkDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** type, params */
	public boolean addNetwork(Object[] params) {
		return helper.exec("insert into network(type, params) values(?, ?)", params);
	}

	/** row id */
	public boolean updateNetwork(Object[] params) {
		return helper.exec("update network set num = num + 1 where _id = ?", params);
	}

	/** row id */
	public boolean deleteNetwork(Object[] params) {
		return helper.exec("delete from network where _id = ?", params);
	}

	public List<Map<String, String>> listNetworkMaps(String[] selectionArgs) {
		return helper.maps("select * from network", selectionArgs);
	}
}
