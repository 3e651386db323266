/*
 * A server's answer: a numeric code, a message and a url.
 */
package com.mireto.quickey.callback;

public interface KServerReaultCallback {

	void onResult(int code, String msg, String url);
}
