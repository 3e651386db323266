/*
 * Reports how platform init ended: onSuccess, or onFailed with the error.
 */
package com.mireto.quickey.callback;

public interface AnyChannelInitListener {

	void onSuccess();

	void onFailed(String error);
}
