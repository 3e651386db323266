/*
 * Gives the init outcome and later platform events. A user switch carries the same user, JSON and
 * mustcheck arguments as a login success. The real-name, exit and anti-addiction results reuse
 * AnyChannelAdapterListener's state enums.
 */
package com.mireto.quickey.callback;

import com.mireto.quickey.callback.AnyChannelAdapterListener.ANTI_STATE;
import com.mireto.quickey.callback.AnyChannelAdapterListener.EXIT_STATE;
import com.mireto.quickey.callback.AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE;
import com.mireto.quickey.platform.bean.KUserInfo;

import org.json.JSONObject;

/**
 * What a channel platform reports to AnyChannel after init.
 */
public interface KPlatformInitCallback {

	void initSuccess();

	void initFailed(String msg);

	void onUserLogout();

	void onSwitchUsered(KUserInfo userInfo, JSONObject jsonExt, boolean mustcheck);

	void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg);

	void onExitResult(EXIT_STATE state, String msg);

	void onAntiAddictionResult(ANTI_STATE state, String msg);
}
