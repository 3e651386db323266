/*
 * Stand-in for the messaging app's SDK (com.tencent.mm.sdk), which can not be had here. Only what
 * com.DorvaZo.sdk.share.WXShareImpl and com.DorvaZo.sdk.wxapi.WXEntryActivity call.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** What a message carries: text, an image, a web page, music or video. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;

	public String title;

	public String description;

	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
