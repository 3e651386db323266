package com.mireto.quickey.platform.bean;

/**
 * The app as the statistics server sees it: app id, channel, channel SDK version, quickey SDK
 * version and any extra text.
 */
public class KappInfo {

	private String id;
	private String channel;
	private String channelver;
	private String sdkver;
	private String ext;

	public KappInfo(String id, String channel, String channelver, String sdkver, String ext) {
		this.id = id;
		this.channel = channel;
		this.channelver = channelver;
		this.sdkver = sdkver;
		this.ext = ext;
	}

	public String getId() {
		return id;
	}

	public String getChannel() {
		return channel;
	}

	public String getChannelver() {
		return channelver;
	}

	public String getSdkver() {
		return sdkver;
	}

	public String getExt() {
		return ext;
	}
}
