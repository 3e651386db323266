/*
 * Hosts the game. onCreate reads DorvaZo.properties from assets into mProperties, sets up a
 * main-thread handler that logs engine messages, and creates the share and voice extensions with
 * this activity. Each lifecycle override calls the superclass first and then passes the step to
 * every registered listener, in the order the listeners were added. onNewIntent passes only the
 * intent. Listeners can be added but never removed.
 */
package com.MobiMirages.sdk.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.share.WXShareImpl;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.dravano.engine.ext.yaya.YaYaVoiceImpl;
import com.xd.wdmxw.NULL;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The engine's game activity: it loads the engine's properties, creates the engine's share and
 * voice extensions, starts the game and tells its lifecycle listeners of each lifecycle step.
 */
public class DorvaZoBaseGameActivity extends Activity {

	public static final String PROPERTIES_FILE = "DorvaZo.properties";

	protected Properties mProperties = new Properties();

	protected Handler baseGameActivtiyHandler;

	public WXShareImpl mWXShare;

	public YaYaVoiceImpl mYaYaVoice;

	private NULL mGame;

	private final List<MirageActivityLifeCysleFullListener> mListeners = new ArrayList<MirageActivityLifeCysleFullListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or unreadable properties file is only logged, and onCreate carries on with
		// mProperties left empty.
		try (InputStream in = getAssets().open(PROPERTIES_FILE)) {
			mProperties.load(in);
		} catch (IOException e) {
			DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "no " + PROPERTIES_FILE + ": " + e);
		}
		// Bound to the main looper, so a message sent from any thread is handled on the UI thread.
		baseGameActivtiyHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "engine message " + msg.what);
			}
		};
		mWXShare = new WXShareImpl(this);
		mYaYaVoice = new YaYaVoiceImpl(this);
	}

	/**
	 * Starts the game; the native engine is a host, so its stand-in only keeps the game object.
	 */
	public void enterGame(Activity activity, NULL game) {
		mGame = game;
		DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "enterGame " + activity.getLocalClassName());
	}

	/**
	 * The engine draws on no GL view of its own here.
	 */
	public GLSurfaceView getGLView() {
		return null;
	}

	/**
	 * contains compares with equals, so a listener registered twice still receives each step only
	 * once.
	 */
	public void addFullLifeCyscleListener(MirageActivityLifeCysleFullListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (MirageActivityLifeCysleFullListener l : mListeners) {
			l.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (MirageActivityLifeCysleFullListener l : mListeners) {
			l.onResume(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (MirageActivityLifeCysleFullListener l : mListeners) {
			l.onRestart(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (MirageActivityLifeCysleFullListener l : mListeners) {
			l.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (MirageActivityLifeCysleFullListener l : mListeners) {
			l.onStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Listeners get onDestroy only after the superclass call, so the activity they receive is
		// already being torn down.
		super.onDestroy();
		for (MirageActivityLifeCysleFullListener l : mListeners) {
			l.onDestroy(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (MirageActivityLifeCysleFullListener l : mListeners) {
			l.onNewIntent(intent);
		}
	}
}
