/*
 * Stand-in for the messaging app's SDK (com.tencent.mm.sdk), which can not be had here. Only what
 * com.DorvaZo.sdk.share.WXShareImpl and com.DorvaZo.sdk.wxapi.WXEntryActivity call.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
