/*
 * Logout result, success or failure, with no details either way.
 */
package com.mireto.quickey.callback;

public interface KLogoutCallback {

	void onSuccess();

	void onFailed();
}
