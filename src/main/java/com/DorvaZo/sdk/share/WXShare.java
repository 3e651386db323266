package com.DorvaZo.sdk.share;

/**
 * The messaging app share calls the game engine makes. A timeline of 1 asks for the timeline,
 * any other value for a private chat.
 */
public interface WXShare {

	void DorvaZoWXOpenWXApp();

	String DorvaZoWXgetApiVersion();

	String DorvaZoWXgetWXAppInstallUrl();

	int DorvaZoWXisWXAppInstalled();

	int DorvaZoWXisWXAppSupportApi();

	void DorvaZoWXregisterApp(String appId);

	void DorvaZoWXsendImageContent(int timeline, String url);

	void DorvaZoWXsendLinkContent(int timeline, String title, String description, String imgUrl, String linkUrl);

	void DorvaZoWXsendMusicContent(int timeline, String title, String description, String imgUrl, String musicUrl, String musicLowBandUrl);

	void DorvaZoWXsendTextContent(int timeline, String content);

	void DorvaZoWXsendVideoContent(int timeline, String title, String description, String imgUrl, String videoUrl);
}
