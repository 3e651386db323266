package com.mireto.quickey;

/**
 * Work for MyAsyncTas: getResponse runs on its thread, onResutl or onCancel on the UI thread.
 */
public interface KRunnable {

	String getResponse();

	void onResutl(String result);

	void onCancel();
}
