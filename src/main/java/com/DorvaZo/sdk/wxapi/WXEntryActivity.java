package com.DorvaZo.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * The messaging app answers a request by starting this activity; the handle registered by
 * WXShareImpl reads the answer from the intent.
 */
public class WXEntryActivity extends Activity {

	private static IWXAPI mIWXAPI;

	public static void setIWXAPI(IWXAPI api) {
		mIWXAPI = api;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIWXAPI != null)
			mIWXAPI.handleIntent(getIntent());
		finish();
	}
}
