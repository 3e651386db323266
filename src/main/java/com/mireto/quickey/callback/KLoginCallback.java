/*
 * Login result: on success the user, extra JSON and a mustcheck flag; otherwise a message.
 */
package com.mireto.quickey.callback;

import com.mireto.quickey.platform.bean.KUserInfo;

import org.json.JSONObject;

public interface KLoginCallback {

	void onSuccess(KUserInfo userInfo, JSONObject jsonExt, boolean mustcheck);

	void onFailed(String msg);
}
