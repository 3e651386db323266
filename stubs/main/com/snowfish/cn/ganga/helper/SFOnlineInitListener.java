/*
 * Stand-in for the channel sign-in/billing SDK (com.snowfish.cn.ganga.helper), which can not be
 * had here. Only what channel.Channel and channel.ChannelApplication call.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {

	/** status is "success" or "fail". */
	void onResponse(String status, String msg);
}
