package com.mireto.quickey.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class KUtils {

	/**
	 * The id of the resource of the given type ("drawable", "id", ...) and name in the app's
	 * package, or 0 when there is none.
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
