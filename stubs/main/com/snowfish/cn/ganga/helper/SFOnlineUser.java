/*
 * Stand-in for the channel sign-in/billing SDK (com.snowfish.cn.ganga.helper), which can not be
 * had here. Only what channel.Channel and channel.ChannelApplication call.
 */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {

	private final String channelId;
	private final String channelUserId;
	private final String token;

	SFOnlineUser(String channelId, String channelUserId, String token) {
		this.channelId = channelId;
		this.channelUserId = channelUserId;
		this.token = token;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}
}
