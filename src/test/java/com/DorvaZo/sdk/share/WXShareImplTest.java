/*
 * Drives the share object owned by MainActivity. It writes a large noisy PNG under the storage
 * root of WXShareImpl, then registers and sends text, image, link, music and video shares. Each
 * request lands in the list IWXAPI.sent, and the test checks its payload, its scene and its
 * thumbnail size. It also checks that a missing image sends nothing, and that a timeline share
 * falls back to the private chat when supportApi is lowered. tearDown restores supportApi so the
 * next test starts from the normal value.
 */
package com.DorvaZo.sdk.share;

import static com.mireto.quickey.TestApp.logged;
import static com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
import static com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.mireto.quickey.TestApp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.xd.wdmxw.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXShareImplTest {

	@After
	public void tearDown() throws Exception {
		IWXAPI.supportApi = 0x21020001;
		TestApp.reset();
	}

	@Test
	public void sharesReachTheMessagingApp() throws Exception {
		// a noisy 1200x800 photo on external storage, far over 32 KB
		int[] px = new int[1200 * 800];
		// A fixed seed gives the same pixels on every run. Random pixels barely compress, which
		// keeps the PNG over 32 KB.
		Random r = new Random(1);
		// The alpha byte is forced to 0xff so every pixel is opaque.
		for (int i = 0; i < px.length; i++)
			px[i] = 0xff000000 | r.nextInt();
		// the storage root that WXShareImpl took when its class was loaded in this sandbox
		Field root = WXShareImpl.class.getDeclaredField("SDCARD_ROOT");
		// SDCARD_ROOT is private, so it is read by reflection. The image must be written where
		// WXShareImpl itself looks.
		root.setAccessible(true);
		File shot = new File((String) root.get(null), "shot.png");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(px, 1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(shot.length() > 32 * 1024);

		WXShareImpl wx = Robolectric.buildActivity(MainActivity.class).setup().get().mWXShare;
		wx.DorvaZoWXregisterApp("wx123");
		assertEquals(1, wx.DorvaZoWXisWXAppInstalled());
		// Cleared after registering, so that indexes 0 to 4 below are exactly the five shares sent
		// next.
		IWXAPI.sent.clear();
		// The first argument picks the scene. Per the scenes array, 0 gives the private chat and 1
		// gives the timeline.
		wx.DorvaZoWXsendTextContent(0, "hello");
		wx.DorvaZoWXsendImageContent(1, "shot.png");
		wx.DorvaZoWXsendLinkContent(1, "T", "D", "shot.png", "http://localhost:18080/page");
		wx.DorvaZoWXsendMusicContent(0, "M", "D", "shot.png", "http://localhost:18080/a.mp3", "low");
		wx.DorvaZoWXsendVideoContent(1, "V", "D", "shot.png", "http://localhost:18080/v.mp4");
		// neither a file nor an asset: the code's own failure branch, nothing sent
		wx.DorvaZoWXsendImageContent(0, "none.png");
		assertTrue(logged("SHARE", "cant create bitmap"));

		List<Req> s = IWXAPI.sent;
		// Five, not six: the failed none.png share added no request.
		assertEquals(5, s.size());
		assertEquals("hello", ((WXTextObject) s.get(0).message.mediaObject).text);
		assertEquals(shot.getAbsolutePath(), ((WXImageObject) s.get(1).message.mediaObject).imagePath);
		assertEquals("http://localhost:18080/page", ((WXWebpageObject) s.get(2).message.mediaObject).webpageUrl);
		assertEquals("T", s.get(2).message.title);
		assertEquals("http://localhost:18080/a.mp3", ((WXMusicObject) s.get(3).message.mediaObject).musicUrl);
		assertEquals("http://localhost:18080/v.mp4", ((WXVideoObject) s.get(4).message.mediaObject).videoUrl);
		int[] scenes = { WXSceneSession, WXSceneTimeline, WXSceneTimeline, WXSceneSession, WXSceneTimeline };
		for (int i = 0; i < 5; i++)
			assertEquals(scenes[i], s.get(i).scene);
		// the thumbnails of the image, page and music are shrunk to 32 KB
		for (int i = 1; i < 4; i++)
			assertTrue(s.get(i).message.thumbData.length <= 32 * 1024);

		// an app too old for the timeline: a timeline request goes to the private chat
		IWXAPI.supportApi = 0x21020000;
		wx.DorvaZoWXregisterApp("wx123");
		wx.DorvaZoWXsendTextContent(1, "again");
		// s is the same list as IWXAPI.sent, so the new request shows up at index 5.
		assertEquals(WXSceneSession, s.get(5).scene);
	}
}
