/*
 * Pay result: an order on success or unknown outcome, else an error text.
 */
package com.mireto.quickey.callback;

import com.mireto.quickey.platform.bean.KOrderInfo;

public interface KPayCallback {

	void onSuccess(KOrderInfo orderinfo);

	void onUnknownResult(KOrderInfo orderinfo);

	void onFailed(String errormsg);
}
