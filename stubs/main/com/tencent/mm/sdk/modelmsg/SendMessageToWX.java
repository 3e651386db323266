/*
 * Stand-in for the messaging app's SDK (com.tencent.mm.sdk), which can not be had here. Only what
 * com.DorvaZo.sdk.share.WXShareImpl and com.DorvaZo.sdk.wxapi.WXEntryActivity call.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {

		public static final int WXSceneSession = 0;

		public static final int WXSceneTimeline = 1;

		public String transaction;

		public WXMediaMessage message;

		public int scene;
	}
}
