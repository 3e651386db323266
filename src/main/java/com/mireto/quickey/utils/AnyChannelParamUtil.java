package com.mireto.quickey.utils;

import org.json.JSONObject;

/**
 * Reads the SDK's settings from the root object of the config asset (AbsAnyChannel.CONFIG_FILE).
 */
public class AnyChannelParamUtil {

	public static String getKKEY(JSONObject root) {
		return root.optString("kkey", null);
	}

	public static String getAPPKEY(JSONObject root) {
		return root.optString("appkey", null);
	}

	public static String getHostUrl(JSONObject root) {
		return root.optString("host_url", null);
	}

	public static String getLoginUrl(JSONObject root) {
		return root.optString("login_url", null);
	}
}
