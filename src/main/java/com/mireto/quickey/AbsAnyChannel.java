package com.mireto.quickey;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.callback.AnyChannelInitListener;
import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.platform.AbsPlatform;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.utils.KLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The SDK's entry points that the game calls, and what they share: the settings read from the
 * config asset, the channel platform named there, the licence check and the game's exit callback.
 */
public abstract class AbsAnyChannel {

	/** The SDK's settings: the platform class, the keys and the servers' urls. */
	public static final String CONFIG_FILE = "quickey_config.json";

	protected JSONObject rootObject = new JSONObject();

	protected KExitCallback exitCallback = null;

	protected boolean mQUICKEYKeyChecked = false;

	protected boolean mQUICKEYKeyAccessable = false;

	/** The last answer of the statistics status server. */
	protected String post = null;

	/**
	 * Reads the config asset into rootObject and creates the platform class that it names, or
	 * gives null when either fails.
	 */
	protected AbsPlatform findPlatform(Application application, boolean neadForceLogin, boolean neadForceLoOut,
			String platformKey, String appKey, String channelID) {
		try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			rootObject = new JSONObject(out.toString("UTF-8"));
			return (AbsPlatform) Class.forName(rootObject.getString("platform")).newInstance();
		} catch (Exception e) {
			KLog.w(e);
			return null;
		}
	}

	/**
	 * Asks the licence server whether the key may be used. That server can't be had, and its
	 * stand-in here refuses every key: the check is done, and the key is not accessible.
	 */
	protected void checkKey(Activity activity, String key) {
		mQUICKEYKeyChecked = true;
		mQUICKEYKeyAccessable = false;
		KLog.e(KLog.Tag.QUICKEY, "licence check refused: " + key);
	}

	public void setKExitListener(KExitCallback callback) {
		exitCallback = callback;
	}

	public abstract void antiAddiction();

	public abstract void createRole(KRoleInfo roleinfo);

	public abstract void enterBBS();

	public abstract void enterGame(KRoleInfo roleinfo);

	public abstract void exitPage();

	public abstract String getAppKey();

	public abstract String getChannel();

	public abstract String getCustomData();

	public abstract String getEmail();

	public abstract String getNickName();

	public abstract String getOrderID();

	public abstract String getPlatformKey();

	public abstract String getPlatformOrderID();

	public abstract String getSessionID();

	public abstract String getUid();

	public abstract String getUserAvatar();

	public abstract String getUserName();

	public abstract String getVersion();

	public abstract boolean hasBBS();

	public abstract boolean hasExitPage();

	public abstract boolean hasFeedBack();

	public abstract boolean hasUserCenter();

	public abstract void initPlatform(Activity activity, GLSurfaceView surfaceView, AnyChannelInitListener initListener);

	public abstract void initPlatform(Activity activity, AnyChannelAdapterListener callback);

	public abstract void initPlatform(Activity activity, AnyChannelInitListener initListener);

	public abstract void login();

	public abstract void logout();

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onCatchCrash(Thread thread, Throwable ex, Context context);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onDestroy(Activity activity);

	public abstract void onOpenGl(String version, String type);

	public abstract void onPause(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onSaveInstanceState(Activity activity, Bundle bundle);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void pay(KPayInfo payinfo);

	public abstract void realNameSignIn();

	public abstract void roleUpgrade(KRoleInfo roleinfo);

	public abstract void setGLSurfaceView(GLSurfaceView surfaceView);

	public abstract void setNeedBusyAnimattion(boolean need);

	public abstract void showBalance();

	public abstract void showPausePage();

	public abstract void submitExtendData(KRoleInfo roleinfo);

	public abstract void userCenter();

	public abstract void userFeedBack();
}
