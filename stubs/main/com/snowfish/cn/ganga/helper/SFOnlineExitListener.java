/*
 * Stand-in for the channel sign-in/billing SDK (com.snowfish.cn.ganga.helper), which can not be
 * had here. Only what channel.Channel and channel.ChannelApplication call.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {

	/** The SDK has no exit page of its own: the game shows one. */
	void onNoExiterProvide();

	void onSDKExit(boolean exit);
}
