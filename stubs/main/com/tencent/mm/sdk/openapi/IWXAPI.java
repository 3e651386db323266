/*
 * Stand-in for the messaging app's SDK (com.tencent.mm.sdk), which can not be had here. Only what
 * com.DorvaZo.sdk.share.WXShareImpl and com.DorvaZo.sdk.wxapi.WXEntryActivity call.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * The handle on the messaging app: it is installed, at API level supportApi (a test may lower
 * it), and keeps each request sent in sent. Nothing goes to the network.
 */
public class IWXAPI {

	private static final String TAG = "WXAPI";

	/** The API level of the timeline, the app's default. */
	public static int supportApi = 0x21020001;

	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	public String appId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		Log.d(TAG, "registerApp " + appId);
		return true;
	}

	public boolean isWXAppInstalled() {
		return true;
	}

	public int getWXAppSupportAPI() {
		return supportApi;
	}

	public boolean isWXAppSupportAPI() {
		return supportApi >= 0x21020001;
	}

	public boolean openWXApp() {
		Log.d(TAG, "openWXApp");
		return true;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		sent.add(req);
		Log.d(TAG, "sendReq " + appId + " " + req.transaction + " scene:" + req.scene + " title:" + req.message.title
				+ " description:" + req.message.description + " thumb:"
				+ (req.message.thumbData == null ? 0 : req.message.thumbData.length) + " bytes");
		return true;
	}

	/** The app answers through its entry activity's intent. */
	public boolean handleIntent(Intent intent) {
		Log.d(TAG, "handleIntent " + intent);
		return true;
	}
}
