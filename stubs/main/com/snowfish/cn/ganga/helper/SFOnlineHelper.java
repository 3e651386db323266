/*
 * Stand-in for the channel sign-in/billing SDK (com.snowfish.cn.ganga.helper), which can not be
 * had here. Only what channel.Channel and channel.ChannelApplication call.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in makes the user from the device and the session: each logout starts a new session, so
 * the next sign-in is another account. Billing always answers unpaid, unless a test sets paid.
 * Role data is kept in data, by its key.
 */
public class SFOnlineHelper {

	private static final String TAG = "SFOnline";

	/** Set only by tests. */
	static boolean paid = false;

	public static final Map<String, String> data = new LinkedHashMap<String, String>();

	private static SFOnlineLoginListener loginListener;

	private static int session = 1;

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		Log.i(TAG, "init " + activity.getPackageName());
		listener.onResponse("success", "");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String userId = Integer.toHexString((device + "/" + session).hashCode());
		Log.i(TAG, "login " + userId);
		loginListener.onLoginSuccess(new SFOnlineUser(activity.getPackageName(), userId,
				UUID.randomUUID().toString()), customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		session++;
		Log.i(TAG, "logout");
		loginListener.onLogout(customParams);
	}

	public static void pay(Activity activity, int price, String name, int count, String orderId,
			String callbackUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + orderId + " " + price + " " + name + " x" + count + (paid ? " paid" : " unpaid"));
		if (paid) {
			listener.onSuccess(orderId);
		} else {
			listener.onFailed(orderId);
		}
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		setData(activity, "roleData", roleId + "," + roleName + "," + roleLevel + "," + zoneId + "," + zoneName);
	}

	public static void setData(Activity activity, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
		data.put(key, value);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
