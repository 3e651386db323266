// Stand-in for the Yunva voice SDK's session (com.yunva.video.sdk.YunvaVideoTroops); the real SDK
// can't be had. There is no server: every request is answered at once through the listener, the
// troop holds only the logged-in user, and what is sent to it comes back as the troop's notice.
package com.yunva.video.sdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.yunva.video.sdk.interfaces.logic.model.LoginResp;
import com.yunva.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.yunva.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.io.File;

public class YunvaVideoTroops {

	private static YunvaVideoTroops sInstance;

	private final VideoTroopsRespondListener mListener;
	private final String mAppId;
	/** Set while logged in: the account id given at login, which must be a number. */
	private Long mYunvaId;
	private String mTroopsId;
	private boolean mLeader;
	private boolean mPausePlay;
	private boolean mVoiceAndTxt;

	private YunvaVideoTroops(String appId, VideoTroopsRespondListener listener) {
		mAppId = appId;
		mListener = listener;
	}

	/** Nothing is process-wide without the native library. */
	public static void initApplicationOnCreate(Application app, String appId) {
	}

	/** Starts a new session, replacing any earlier one. */
	public static YunvaVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener,
			boolean logServer, boolean reLogin) {
		sInstance = new YunvaVideoTroops(appId, listener);
		listener.initComplete();
		return sInstance;
	}

	/** The current session, or null before the first getInstance with a listener. */
	public static YunvaVideoTroops getInstance() {
		return sInstance;
	}

	/** Joins the troop named by the app id. */
	public void login(String accountId, boolean leader, byte modeType, int duration) {
		loginBinding(mAppId, accountId, leader, modeType, duration);
	}

	public void loginBinding(String troopsId, String accountId, boolean leader, byte modeType, int duration) {
		try {
			mYunvaId = Long.valueOf(accountId);
		} catch (NumberFormatException e) {
			mYunvaId = null;
		}
		mTroopsId = troopsId;
		mLeader = leader;
		mListener.onLoginResp(new LoginResp(mYunvaId == null ? 1L : 0L, notIn(), mYunvaId, modeType, leader));
	}

	public void logout() {
		String msg = notIn();
		mYunvaId = null;
		mListener.onLogoutResp(msg == null ? 0 : 1, msg);
	}

	public void mic(String actionType, String config) {
		mListener.onMicResp(notIn() == null ? 0 : 1, notIn(), actionType);
	}

	/** The troop's mode becomes free + leader, i.e. (0,0) is 0, (1,0) is 1 and (1,1) is 2. */
	public void modeSettingReq(byte free, byte leader) {
		mListener.onModeSettingResp(new ModeSettingResp(notIn() == null ? 0 : 1, notIn()));
		if (notIn() == null) {
			mListener.onTroopsModeChangeNotify(new TroopsModeChangeNotify(free + leader, mLeader));
		}
	}

	public void sendTextMessage(String expand, String text) {
		if (notIn() == null) {
			mListener.onTextMessageNotify(new TextMessageNotify(mYunvaId, mTroopsId, text, expand, System.currentTimeMillis()));
		}
	}

	/** "Uploads" a file by answering with its file: url; duration is in milliseconds. */
	public void uploadVoiceMessage(String path, int duration, String expand) {
		File f = new File(path);
		String url = f.isFile() ? Uri.fromFile(f).toString() : null;
		mListener.onUploadVoiceMessageResp(url == null ? 1 : 0, url == null ? "no file " + path : null, url, duration,
				path, expand);
		if (url != null && notIn() == null) {
			mListener.onVoiceMessageNotify(new VoiceMessageNotify(mYunvaId, mTroopsId, url, (long) duration, expand,
					System.currentTimeMillis()));
		}
	}

	/**
	 * Hands a finished recognition to the session: the text alone, or the recording's url and text
	 * when setSupportVoiceAndTxt(true) asked for both. Called by the recognition stand-in.
	 */
	public void recognized(String text, File file, long duration) {
		if (mVoiceAndTxt) {
			mListener.onUploadBdVoiceMessageResp(0, null, Uri.fromFile(file).toString(), duration, file.getPath(), null,
					text);
		} else {
			mListener.onBdMineTxtMsg(text);
		}
	}

	public void setSupportVoiceAndTxt(boolean voiceAndTxt) {
		mVoiceAndTxt = voiceAndTxt;
	}

	/** Nobody else speaks in the stand-in's troop, so there is nothing to mute or auto-play. */
	public void setAutoMute(boolean autoMute) {
	}

	public void setAutoPlayVoiceMessage(boolean autoPlay) {
	}

	public void setPausePlayAudio(boolean pause) {
		mPausePlay = pause;
	}

	public boolean isPausePlayAudio() {
		return mPausePlay;
	}

	public void onDestroy() {
		if (sInstance == this) {
			sInstance = null;
		}
	}

	private String notIn() {
		return mYunvaId == null ? "not logged in" : null;
	}
}
