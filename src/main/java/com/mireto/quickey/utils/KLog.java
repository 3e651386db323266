package com.mireto.quickey.utils;

import android.util.Log;

/**
 * The SDK's log. Debug lines show only while showAllLogs is set; errors and warnings always show.
 */
public class KLog {

	public enum Tag {
		QUICKEY, KHTTPCLIENT, KPLATFORM
	}

	public static boolean showAllLogs = true;

	public static void d(Tag tag, String msg) {
		if (showAllLogs) {
			Log.d(tag.name(), msg);
		}
	}

	public static void e(Tag tag, String msg) {
		Log.e(tag.name(), msg);
	}

	public static void w(Throwable e) {
		Log.w(Tag.QUICKEY.name(), e);
	}
}
