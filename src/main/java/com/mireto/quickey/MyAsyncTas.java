/*
 * Runs a KRunnable's getResponse() on its own named thread and hands the result back on the
 * activity's UI thread, optionally showing a modal loading dialog meanwhile. The caller calls
 * execute(), not start(). execute() first queues the dialog build on the UI thread, then starts
 * the thread. run() fetches the response and posts delivery back to the UI thread. mDialog and
 * mCanceled are set on the UI thread and read there at delivery time. Cancelling the dialog does
 * not stop getResponse(); it only changes which callback is invoked.
 */
package com.mireto.quickey;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mireto.quickey.utils.KUtils;

// 模拟AsyncTask，在后台线程执行任务，在UI线程返回结果
class MyAsyncTas extends Thread {

	private KRunnable mRunnable = null;
	private Activity mActivity = null;
	private boolean mCanceled = false;
	private Dialog mDialog = null;
	private boolean needAnimation = false;

	public MyAsyncTas(Activity activity,boolean needAnimation,String threadName,KRunnable runnable) {
		super(threadName);
		mRunnable = runnable;
		mActivity = activity;
		this.needAnimation = needAnimation;
	}

	/**
	 * The dialog work is handed to the UI thread before the thread starts. It is either run at
	 * once or queued ahead of the result, so the dialog exists before delivery checks it.
	 */
	public void execute() {
		onPreExecute();
		start();
	}

	protected void onPostExecute(final String result) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mCanceled is only set by the dialog's cancel listener, so without animation the
				// result is always delivered.
				if (mCanceled) {
					mRunnable.onCancel();
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					mRunnable.onResutl(result);
				}
			}
		});
	}

	protected void onPreExecute() {
		if (needAnimation) {
			mActivity.runOnUiThread(new Runnable() { // 需要添加到uithread中
						@Override
						public void run() {
							DisplayMetrics dm = new DisplayMetrics();
							mActivity.getWindowManager().getDefaultDisplay()
									.getMetrics(dm); // 获取分辨率
							float density = dm.density;
							RelativeLayout rl = new RelativeLayout(mActivity);
							rl.setLayoutParams(new LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));

							rl.setBackgroundResource(KUtils.getIdByName(mActivity,
									"drawable", "pop_line"));
							ProgressBar pb = new ProgressBar(mActivity);
							pb.setId(KUtils.getIdByName(mActivity, "id",
									"progressbar"));
							// Sizes are in dp, scaled by screen density. For example, at density
							// 2.0, 45 becomes 90 px and the 18 margin becomes 36 px.
							LayoutParams params1 = new LayoutParams(
									(int) (45 * density),
									(int) (45 * density));
							params1.leftMargin = (int) (18 * density);
							params1.addRule(RelativeLayout.CENTER_VERTICAL);

							pb.setLayoutParams(params1);

							TextView tv = new TextView(mActivity);
							tv.setId(KUtils.getIdByName(mActivity, "id",
									"textview"));
							LayoutParams params2 = new LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							// Places the label to the right of the progress bar by looking up the
							// same named id that was assigned to the bar.
							params2.addRule(RelativeLayout.RIGHT_OF, KUtils
									.getIdByName(mActivity, "id",
											"progressbar"));
							params2.leftMargin = (int) (18 * density);
							params2.addRule(RelativeLayout.CENTER_VERTICAL);
							tv.setLayoutParams(params2);
							tv.setText("加载中...");
							tv.setTextSize(20);

							TextView tip = new TextView(mActivity);
							LayoutParams params3 = new LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							params3.addRule(RelativeLayout.RIGHT_OF, KUtils
									.getIdByName(mActivity, "id", "textview"));
							params3.leftMargin = (int) (18 * density);
							params3.addRule(RelativeLayout.CENTER_VERTICAL);
							tip.setLayoutParams(params3);
							tip.setText("");

							rl.addView(pb);
							rl.addView(tv);
							rl.addView(tip);

							mDialog = new Dialog(mActivity,
									android.R.style.Theme_Translucent_NoTitleBar);
							mDialog.setContentView(rl);
							// Touching outside does not cancel the dialog, but the back key still
							// does, which triggers the listener below.
							mDialog.setCanceledOnTouchOutside(false);
							mDialog.setOnCancelListener(new OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									mCanceled = true; // 是否取消
								}
							});

							Window window = mDialog.getWindow();
							window.getWindowStyle();
							WindowManager.LayoutParams wl = window.getAttributes();
							window.setGravity(Gravity.CENTER);
							wl.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
							wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
							window.setAttributes(wl);
							mDialog.show();
						}
					});
		}
	}

	@Override
	public void run() {
		// The response is computed on this background thread. super.run() does nothing here
		// because the thread was built with a name and no target Runnable.
		onPostExecute(mRunnable.getResponse());
		super.run();
	}
}
