package com.DorvaZo.sdk.utils;

import android.util.Log;

/**
 * The engine's log: each line goes to the Android log under its tag's name.
 */
public class DorvaZoLog {

	public enum Tag {
		GAMEACTIVITY, SHARE, THIRDSDK
	}

	public static void d(Tag tag, String msg) {
		Log.d(tag.name(), msg);
	}

	public static void e(Tag tag, String msg) {
		Log.e(tag.name(), msg);
	}
}
