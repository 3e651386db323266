package com.mireto.quickey.db;

import java.util.List;
import java.util.Map;

/**
 * The store of the statistics server's count switch: whether counting is on (kstatus) and how many
 * starts since it was last asked (kcount).
 */
public interface KCountStatuService {

	/** id, channel, pakgever, kstatus, kcount */
	boolean addPersion(Object[] params);

	/** kstatus, kcount, row id */
	boolean updatePerson(Object[] params);

	List<Map<String, String>> listPersonMaps(String[] selectionArgs);
}
