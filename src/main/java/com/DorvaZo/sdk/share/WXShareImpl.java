package com.DorvaZo.sdk.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.DorvaZo.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WXShareImpl implements WXShare {
	
	/**
	 * Computed once when the class loads; the trailing separator lets a relative path be appended
	 * directly.
	 */
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	private static final int THUMB_MIN = 200;
	/**
	 * Compared against getWXAppSupportAPI() at registration to decide whether timeline requests
	 * are allowed.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	
	/**
	 * Static, so it is shared by all instances; it stays false until a registration runs, and the
	 * most recent registration overwrites it.
	 */
	private static boolean isSupportTimeline = false;
	
	/**
	 * Stays null until DorvaZoWXregisterApp runs, so calling any method that uses it before
	 * then throws a NullPointerException.
	 */
	private IWXAPI mIWXAPI;
	private Context mContext;
	private AssetManager mAssetManager;
	
	public WXShareImpl(Context context) {
		mContext = context;
		mAssetManager = mContext.getAssets();
	}
	
	/**
	 * Scales the short side toward THUMB_MIN by re-decoding the bitmap's bytes with a sample size.
	 * For 800x400, ratio is 2.0 and thumbWidth becomes 400, so inSampleSize is 800/400 = 2 and the
	 * result is 400x200. For 400x800, thumbHeight becomes 400 and thumbWidth stays 200, so
	 * inSampleSize is 2 again and the result is 200x400.
	 */
	private Bitmap getThumbFromBitmap(Bitmap src) {
		int thumbWidth = THUMB_MIN;
		int thumbHeight = THUMB_MIN;
		double ratio = 1.0 * src.getWidth() / src.getHeight();
		if (src.getWidth() >= src.getHeight())
			thumbWidth = (int)(thumbWidth * ratio);
		else
			thumbHeight = (int)(thumbHeight / ratio);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// An image whose short side is under 200 gives 0 here, which BitmapFactory treats as 1, so
		// the image is not shrunk.
		options.inSampleSize = src.getWidth() / thumbWidth;
		return BitmapFactory.decodeStream(
				new ByteArrayInputStream(ToByteUtil.bmpToByteArray(src, false)),
				null, options);
	}
	
	/**
	 * Uses the same sizing rule as getThumbFromBitmap, but reads the file twice: first for its
	 * dimensions only, then to decode it with the sample size.
	 */
	private Bitmap getThumbFromPath(String path) {
		int thumbWidth = THUMB_MIN;
		int thumbHeight = THUMB_MIN;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// In bounds-only mode this returns no bitmap; it only fills outWidth and outHeight.
		BitmapFactory.decodeFile(path, options);
		double ratio = 1.0 * options.outWidth / options.outHeight;
		if (options.outWidth >= options.outHeight)
			thumbWidth = (int)(thumbWidth * ratio);
		else
			thumbHeight = (int)(thumbHeight / ratio);
		options.inJustDecodeBounds = false;
		options.inSampleSize = options.outWidth / thumbWidth;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Loads an asset as a bitmap. It estimates the decoded size from the dimensions and the pixel
	 * config, and subsamples only when that size exceeds the limit. It throws IOException when the
	 * asset cannot be opened, and the send methods treat that as a reason to abort.
	 */
	private Bitmap getValidImgAssets(String path) throws IOException {
		Bitmap src = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = mAssetManager.open(path);
		src = BitmapFactory.decodeStream(in, null, options);
		in.close();
		
		int bitmapSize = -1;
		// inPreferredConfig is not set here, so it keeps its default of ARGB_8888 and the
		// 4-bytes-per-pixel case applies; a config not listed leaves bitmapSize at -1, which leads
		// to a full decode.
		switch (options.inPreferredConfig) {
		case ARGB_8888:
			bitmapSize = options.outWidth * options.outHeight * 4;
			break;
		case ARGB_4444:
		case RGB_565:	
			bitmapSize = options.outWidth * options.outHeight * 2;
			break;
		case ALPHA_8:
			bitmapSize = options.outWidth * options.outHeight;
			break;
		}
		
		// 解码后超过10MB则降采样
		if (bitmapSize > 10485760) {
			// For 4000x3000 at 4 bytes per pixel, bitmapSize is 48000000. The integer division
			// 480000000/10485760 gives 45, the square root is about 6.71, and adding 1 gives 7.71,
			// so inSampleSize becomes 7.
			double t = Math.sqrt((bitmapSize * 10 / 10485760));
			t += 1;
			// Guarantees at least a halving whenever the limit is exceeded, even when the square
			// root is small.
			if (t < 2)
				options.inSampleSize = 2;
			else
				options.inSampleSize = (int)t;
			options.inJustDecodeBounds = false;
			in = mAssetManager.open(path);
			src = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} else {
			in = mAssetManager.open(path);
			// Below the limit the asset is decoded at full size with default options.
			src= BitmapFactory.decodeStream(in);
			in.close();
		}
			
		return src;
	}
	
	/**
	 * Applies the same size estimate and subsampling as getValidImgAssets to a file. It throws
	 * nothing, and returns null when the file cannot be decoded.
	 */
	private Bitmap getValidImgSD(File file) {
		Bitmap src = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		
		int bitmapSize = -1;
		switch (options.inPreferredConfig) {
		case ARGB_8888:
			bitmapSize = options.outWidth * options.outHeight * 4;
			break;
		case ARGB_4444:
		case RGB_565:	
			bitmapSize = options.outWidth * options.outHeight * 2;
			break;
		case ALPHA_8:
			bitmapSize = options.outWidth * options.outHeight;
			break;
		}
		
		// 解码后超过10MB则降采样
		if (bitmapSize > 10485760) {
			double t = Math.sqrt((bitmapSize * 10 / 10485760));
			t += 1;
			if (t < 2)
				options.inSampleSize = 2;
			else
				options.inSampleSize = (int)t;
			options.inJustDecodeBounds = false;
			src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		} else {
			src = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
			
		return src;
	}

	@Override
	public void DorvaZoWXOpenWXApp() {
		mIWXAPI.openWXApp();			
	}
	
	@Override
	public String DorvaZoWXgetApiVersion() {
		// Turns the numeric API level into a string by concatenation.
		return mIWXAPI.getWXAppSupportAPI() + "";
	}

	@Override
	public String DorvaZoWXgetWXAppInstallUrl() {
		// Returns a fixed store page address that does not depend on the API handle.
		return "https://play.google.com/store/apps/details?id=com.tencent.mm";
	}

	@Override
	public int DorvaZoWXisWXAppInstalled() {
		// The boolean is mapped to 1 or 0 for callers that expect an int.
		return mIWXAPI.isWXAppInstalled() ? 1 : 0;
	}

	@Override
	public int DorvaZoWXisWXAppSupportApi() {
		return mIWXAPI.isWXAppSupportAPI() ? 1 : 0;
	}

	@Override
	public void DorvaZoWXregisterApp(String appId) {
		DorvaZoLog.d(Tag.SHARE, "DorvaZoWXregisterApp: " + appId);
		// Replaces any earlier handle, so registering again rebinds every later send to the new
		// app id.
		mIWXAPI = WXAPIFactory.createWXAPI(mContext, appId, true);
		mIWXAPI.registerApp(appId);
		// The timeline check is made only here, against the app version installed at registration
		// time.
		isSupportTimeline = mIWXAPI.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
		// Gives the same handle to the entry activity, which needs it to handle responses.
		WXEntryActivity.setIWXAPI(mIWXAPI);
	}

	@Override
	public void DorvaZoWXsendImageContent(int timeline, String url) {		
		DorvaZoLog.e(Tag.SHARE, "DorvaZoWXsendImageContent: type:" + timeline + " url:" + url);
		
		// A null url throws a NullPointerException here, before any branch is chosen.
		url = url.trim();
		if (url.startsWith("http://")) {
			try {
				WXImageObject imgObj = new WXImageObject();
				imgObj.imageUrl = url;
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				
				// The download runs synchronously on the calling thread and serves only to build
				// the thumbnail, because the image itself is sent by URL.
				Bitmap bmp = BitmapFactory.decodeStream(new URL(url).openStream());
				msg.thumbData = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bmp), true);

				// The full bitmap is released once the thumbnail bytes exist, because only
				// imageUrl carries the image.
				bmp.recycle();
				
	    		// 构造一个Req
	    		SendMessageToWX.Req req = new SendMessageToWX.Req();
	    		req.transaction = "img" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
	    		req.message = msg;
	    		// Only 1 asks for the timeline, and it falls back to a private chat when the
	    		// installed app is too old; every other value means a private chat.
	    		if (timeline == 1) {
	    			req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	    		} else {
	    			req.scene = SendMessageToWX.Req.WXSceneSession;
	    		}
	    		boolean state = mIWXAPI.sendReq(req);
	    		DorvaZoLog.e(Tag.SHARE, "DorvaZoWXsendImageContent: sendReq" + state);
	    		
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else {			
    		// 初始化一个WXImageObject对象
    		WXImageObject imgObj = new WXImageObject();

    		// 设置图片
    		String path = SDCARD_ROOT + url;
    		byte[] thumb;
    		// A file that exists is shared by path, so only its thumbnail is decoded here.
    		if (new File(path).exists()) {
    			imgObj.setImagePath(path);
    			thumb = ToByteUtil.compress32KImage2ByteArray(getThumbFromPath(path), true);
    		} else {
    			Bitmap bitmap = null;
				try {
					// When no file exists, the same relative name is tried as an asset.
					bitmap = getValidImgAssets(url);
				} catch (IOException e) {
					e.printStackTrace();
					DorvaZoLog.e(Tag.SHARE, "DorvaZoWXsendImageContent: cant create bitmap");
					return;
				}
    			// An asset has no filesystem path, so the decoded pixels are embedded as bytes
    			// instead.
    			imgObj.imageData = ToByteUtil.bmpToByteArray(bitmap, false);
    			thumb = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bitmap), true);
    		}
    		
    		// 初始化WXMediaMessage对象，填写媒体对象和缩略图
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = imgObj;
    		msg.thumbData = thumb;

    		// 构造一个Req
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = "img" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
    		req.message = msg;
    		if (timeline == 1) {
    			req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    		} else {
    			req.scene = SendMessageToWX.Req.WXSceneSession;
    		}

    		// 调用api接口发送数据到微信
    		boolean state = mIWXAPI.sendReq(req);
    		DorvaZoLog.e(Tag.SHARE, "DorvaZoWXsendImageContent: sendReq:" + state);
		}
	}

	@Override
	public void DorvaZoWXsendLinkContent(int timeline, String title,
			String description, String imgUrl, String linkUrl) {
		// Only the thumbnail source is chosen by prefix; linkUrl is always sent as the page
		// address.
		if (imgUrl.startsWith("http://")) {
			try {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = linkUrl;
				
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = description;
				Bitmap bmp = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
				msg.thumbData = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bmp), true);
				bmp.recycle();
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				
				if (timeline == 1) {
					req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				
				mIWXAPI.sendReq(req);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = linkUrl;
			
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			
			byte[] thumb;
			// As with images, a file under external storage is tried first, then an asset of the
			// same name.
			String path = SDCARD_ROOT + imgUrl;
			if (new File(path).exists()) {
				thumb = ToByteUtil.compress32KImage2ByteArray(getThumbFromPath(path), true);
			} else {
				Bitmap bitmap = null;
				try {
					bitmap = getValidImgAssets(imgUrl);
				} catch (IOException e) {
					e.printStackTrace();
					DorvaZoLog.e(Tag.SHARE, "DorvaZoWXsendLinkContent: cant create bitmap");
					return;
				}
				thumb = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bitmap), true);
			}
			msg.thumbData = thumb;
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			
			if (timeline == 1) {
				req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			
			mIWXAPI.sendReq(req);
		}
	}

	@Override
	public void DorvaZoWXsendMusicContent(int timeline, String title,
			String description, String imgUrl, String musicUrl, String musicLowBandUrl) {		
		// Uses the same thumbnail logic as the link share; musicLowBandUrl is accepted but not
		// placed in the message.
		if (imgUrl.startsWith("http://")) {
			try {
				WXMusicObject music = new WXMusicObject();
				music.musicUrl = musicUrl;
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = music;
				msg.title = title;
				msg.description = description;
				
	    		Bitmap bmp = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
	    		msg.thumbData = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bmp), true);
				bmp.recycle();
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "music" + System.currentTimeMillis();
				req.message = msg;
				
				if (timeline == 1) {
					req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				
				mIWXAPI.sendReq(req);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			WXMusicObject music = new WXMusicObject();
			music.musicUrl = musicUrl;
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;
			msg.title = title;
			msg.description = description;
			
    		// Only external storage is tried here, with no asset fallback, so the thumbnail
    		// depends on the file being readable.
    		Bitmap bmp = getThumbFromPath(SDCARD_ROOT + imgUrl);
    		msg.thumbData = ToByteUtil.compress32KImage2ByteArray(bmp, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "music" + System.currentTimeMillis();
			req.message = msg;
			
			if (timeline == 1) {
				req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			
			mIWXAPI.sendReq(req);
		}
	}

	@Override
	public void DorvaZoWXsendTextContent(int timeline, String content) {		
		DorvaZoLog.e(Tag.SHARE, "DorvaZoWXsendTextContent: type:" + timeline + " content:" + content);
		
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The content is also copied into the description, so the message carries the text in both
		// fields.
		msg.description = content;
		
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "text" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
		req.message = msg;
		if (timeline == 1) {
			req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		
		// 调用api接口发送数据到微信
		boolean state = mIWXAPI.sendReq(req);
		DorvaZoLog.e(Tag.SHARE, "DorvaZoWXsendTextContent: sendReq" + state);
	}

	@Override
	public void DorvaZoWXsendVideoContent(int timeline, String title,
			String description, String imgUrl, String videoUrl) {
		// Uses the same network or local-file split as the music share, with videoUrl as the
		// shared address.
		if (imgUrl.startsWith("http://")) {
			try {
				WXVideoObject video = new WXVideoObject();
				video.videoUrl = videoUrl;
				
				WXMediaMessage msg = new WXMediaMessage(video);
				msg.title = title;
				msg.description = description;
				
	    		Bitmap bmp = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
	    		msg.thumbData = ToByteUtil.compress32KImage2ByteArray(getThumbFromBitmap(bmp), true);
	    		bmp.recycle();
	    		
	    		SendMessageToWX.Req req = new SendMessageToWX.Req();
	    		req.transaction = "video" + System.currentTimeMillis();
	    		req.message = msg;
	    		
				if (timeline == 1) {
					req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
	    		
	    		mIWXAPI.sendReq(req);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			WXVideoObject video = new WXVideoObject();
			video.videoUrl = videoUrl;
			
			WXMediaMessage msg = new WXMediaMessage(video);
			msg.title = title;
			msg.description = description;
			
    		Bitmap bmp = getThumbFromPath(SDCARD_ROOT + imgUrl);
			// In this branch the decoded thumbnail goes straight through bmpToByteArray rather
			// than compress32KImage2ByteArray.
			msg.thumbData = ToByteUtil.bmpToByteArray(bmp, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "video" + System.currentTimeMillis();
			req.message = msg;
			
			if (timeline == 1) {
				req.scene = isSupportTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			
			mIWXAPI.sendReq(req);
		}
	}
	
}
