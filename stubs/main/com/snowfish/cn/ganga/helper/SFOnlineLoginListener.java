/*
 * Stand-in for the channel sign-in/billing SDK (com.snowfish.cn.ganga.helper), which can not be
 * had here. Only what channel.Channel and channel.ChannelApplication call.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {

	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}
