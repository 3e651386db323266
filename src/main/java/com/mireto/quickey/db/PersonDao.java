package com.mireto.quickey.db;

import android.content.Context;

/**
 * Orders whose recharge has not been reported: game order, status and the custom fields.
 */
public class PersonDao {

	private DBOpenHelper helper;

	public PersonDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** corder, status */
	public boolean addPersion(Object[] params) {
		return helper.exec("insert into recharge(corder, status) values(?, ?)", params);
	}

	/** corder, status, ext */
	public boolean updatePerson(Object[] params) {
		return helper.exec("update recharge set status = ?2, ext = ?3 where corder = ?1", params);
	}

	/** corder */
	public boolean deletePerson(Object[] params) {
		return helper.exec("delete from recharge where corder = ?", params);
	}
}
