/*
 * Builds the JSON parts of statistics reports and keeps two kinds of stored state. The first is
 * the single health row, which holds a day-end time and send and fail counters. The second is the
 * queue of reports that could not be sent. Each counter update first calls Healthe, so the row
 * exists before it is incremented. All times are whole seconds since the epoch, from now(), which
 * is why DAY is counted in seconds.
 */
package com.mireto.quickey.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.mireto.quickey.db.DBOpenHelper;
import com.mireto.quickey.db.KNetworkDAO;
import com.mireto.quickey.db.PersonDao;
import com.mireto.quickey.platform.bean.KRechargeInfo;
import com.mireto.quickey.platform.bean.KTGuserInfo;
import com.mireto.quickey.platform.bean.KappInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the statistics reports are made of (device, app, user, recharge, crash), the queue of
 * reports not sent yet and the day's health counters of sent and failed reports.
 */
public class KStatistics {

	/**
	 * 86400 seconds, added to now() to set a day end, for example 1000 + 86400 = 87400.
	 */
	private static final long DAY = 24 * 60 * 60;

	public static JSONObject getDevice(Context context) throws JSONException {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		JSONObject device = new JSONObject();
		device.put("brand", Build.BRAND);
		device.put("model", Build.MODEL);
		device.put("os", "android");
		device.put("osver", Build.VERSION.RELEASE);
		// Uses the display metrics of the current orientation, so a 1080x1920 screen held sideways
		// reports "1920*1080".
		device.put("screen", dm.widthPixels + "*" + dm.heightPixels);
		return device;
	}

	public static JSONObject getApp(Context context, KappInfo kapp) throws JSONException {
		JSONObject app = new JSONObject();
		app.put("package", context.getPackageName());
		// getAppVersionName gives "" when the package info cannot be read. The package and version
		// keys are therefore always present, and the five kapp keys only when kapp is not null.
		app.put("pakgever", getAppVersionName(context));
		if (kapp != null) {
			app.put("id", kapp.getId());
			app.put("channel", kapp.getChannel());
			app.put("channelver", kapp.getChannelver());
			app.put("sdkver", kapp.getSdkver());
			// With org.json, putting a null value removes the key, so any kapp field that is null
			// is simply absent from the object.
			app.put("ext", kapp.getExt());
		}
		return app;
	}

	public static JSONObject getUser(KTGuserInfo user, Context context) throws JSONException {
		JSONObject json = new JSONObject();
		// A null user yields an empty object rather than an exception.
		if (user != null) {
			json.put("uid", user.getUid());
			json.put("rolename", user.getRolename());
			json.put("roleid", user.getRoleid());
			json.put("level", user.getLevel());
			json.put("server", user.getServer());
		}
		return json;
	}

	public static JSONObject getrecharge(KRechargeInfo info) throws JSONException {
		// info must not be null. Every one of its seven fields is read with no check.
		JSONObject json = new JSONObject();
		json.put("corder", info.getCorder());
		json.put("porder", info.getPorder());
		json.put("amount", info.getAmount());
		json.put("pstatus", info.getPstatus());
		json.put("ptime", info.getPtime());
		json.put("gstatus", info.getGstatus());
		json.put("gtime", info.getGtime());
		return json;
	}

	public static JSONObject getother(String type) throws JSONException {
		return new JSONObject().put("type", type).put("time", now());
	}

	public static JSONObject carsh(String type, Throwable ex) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", type);
		json.put("name", ex.getClass().getName());
		// A throwable without a message leaves "msg" out, by the same null rule of org.json.
		json.put("msg", ex.getMessage());
		json.put("stack", Log.getStackTraceString(ex));
		return json;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Whether the health day that ends at ctimeend is over at now (both in seconds). */
	public static boolean KgametDate(String ctimeend, String now) {
		// Both strings must be plain decimal longs, or parseLong throws. The day counts as over
		// once now reaches the end, so ctimeend 87400 and now 87400 gives true.
		return Long.parseLong(now) >= Long.parseLong(ctimeend);
	}

	/** The day's health counters, made when there are none yet. */
	public static JSONObject Healthe(Context context) {
		DBOpenHelper helper = new DBOpenHelper(context);
		List<Map<String, String>> rows = helper.maps("select * from health", null);
		if (rows.isEmpty()) {
			// When the table is empty, one row is inserted with only ctimeend set, one day ahead,
			// and the table is then read again.
			helper.exec("insert into health(ctimeend) values(?)", new Object[] { now() + DAY });
			rows = helper.maps("select * from health", null);
		}
		// Only the first row is returned. Its column values come from the string map, so the
		// counters appear as strings in the JSON.
		return new JSONObject(rows.get(0));
	}

	/** Starts the next health day. */
	public static void upCtimeend(Context context) {
		// Moves ctimeend one day ahead on every row and leaves the counters as they are.
		new DBOpenHelper(context).exec("update health set ctimeend = ?", new Object[] { now() + DAY });
	}

	public static void upAsend(Context context) {
		count(context, "asend");
	}

	public static void upAfail(Context context) {
		count(context, "afail");
	}

	public static void upDsend(Context context) {
		count(context, "dsend");
	}

	public static void upDfail(Context context) {
		count(context, "dfail");
	}

	public static void upGsend(Context context) {
		count(context, "gsend");
	}

	public static void upGfail(Context context) {
		count(context, "gfail");
	}

	public static void upNsend(Context context) {
		count(context, "nsend");
	}

	public static void upNfail(Context context) {
		count(context, "nfail");
	}

	/** Keeps a report that could not be sent, to be sent with the next game report. */
	public static void addNetwork(Context context, String type, String params) {
		// The row arguments are the type, then the params text, in that order.
		new KNetworkDAO(context).addNetwork(new Object[] { type, params });
	}

	/** Counts one more failure for each kept report that was sent again and failed. */
	public static void UdapateNetwork(Context context, JSONArray rows) {
		KNetworkDAO dao = new KNetworkDAO(context);
		for (int i = 0; i < rows.length(); i++) {
			// Each element's "_id" is read with optString, so an element with no id passes "" to
			// the DAO.
			dao.updateNetwork(new Object[] { rows.optJSONObject(i).optString("_id") });
		}
	}

	/** Drops the kept reports that have been sent. */
	public static void DeleteNetwork(Context context, JSONArray rows) {
		KNetworkDAO dao = new KNetworkDAO(context);
		for (int i = 0; i < rows.length(); i++) {
			dao.deleteNetwork(new Object[] { rows.optJSONObject(i).optString("_id") });
		}
	}

	/** Drops the order whose recharge has been reported. */
	public static void deletePerson(Context context, String corder) {
		new PersonDao(context).deletePerson(new Object[] { corder });
	}

	private static void count(Context context, String column) {
		// Makes sure the health row exists. An update on an empty table would match nothing and
		// the count would be lost.
		Healthe(context);
		// column is one of the eight fixed names passed by the upX methods above, so the statement
		// always names a real counter.
		new DBOpenHelper(context).exec("update health set " + column + " = " + column + " + 1", new Object[0]);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
