package com.xd.wdmxw;

import android.app.Activity;
import android.os.Handler;

/**
 * The game object that MainActivity hands to the engine: the activity and the handler that the
 * engine talks back through.
 */
public class NULL {

	public final Activity activity;
	public final Handler handler;

	public NULL(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
}
