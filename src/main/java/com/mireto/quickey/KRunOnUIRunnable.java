package com.mireto.quickey;

import android.app.Activity;

/**
 * A Runnable for the UI thread of the activity it is made with.
 */
public abstract class KRunOnUIRunnable implements Runnable {

	protected Activity mActivity;

	public KRunOnUIRunnable(Activity activity) {
		mActivity = activity;
	}
}
