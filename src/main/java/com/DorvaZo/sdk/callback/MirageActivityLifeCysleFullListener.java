package com.DorvaZo.sdk.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Told of each lifecycle step of the game activity that it is registered with.
 */
public interface MirageActivityLifeCysleFullListener {

	void onStart(Activity act);

	void onResume(Activity act);

	void onRestart(Activity act);

	void onPause(Activity act);

	void onStop(Activity act);

	void onDestroy(Activity act);

	void onNewIntent(Intent intent);
}
