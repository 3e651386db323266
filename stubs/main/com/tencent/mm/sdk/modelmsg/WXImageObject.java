/*
 * Stand-in for the messaging app's SDK (com.tencent.mm.sdk), which can not be had here. Only what
 * com.DorvaZo.sdk.share.WXShareImpl and com.DorvaZo.sdk.wxapi.WXEntryActivity call.
 */
package com.tencent.mm.sdk.modelmsg;

/** An image by its address, its file path or its bytes. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imageUrl;

	public String imagePath;

	public byte[] imageData;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
