package com.DorvaZo.sdk.share;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

/**
 * Turns bitmaps into the bytes a share message carries.
 */
public class ToByteUtil {

	/** The most a message's thumbnail may hold. */
	private static final int LIMIT_32K = 32 * 1024;

	/** The bitmap as PNG; recycled afterwards when needRecycle is set. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 100, out);
		if (needRecycle)
			bmp.recycle();
		return out.toByteArray();
	}

	/**
	 * The bitmap as JPEG of at most 32 KB: the quality drops by 10 down to 10, then the image is
	 * halved until it fits.
	 */
	public static byte[] compress32KImage2ByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap img = bmp;
		int quality = 100;
		img.compress(CompressFormat.JPEG, quality, out);
		while (out.size() > LIMIT_32K) {
			out.reset();
			if (quality > 10) {
				quality -= 10;
			} else {
				Bitmap half = Bitmap.createScaledBitmap(img, Math.max(1, img.getWidth() / 2),
						Math.max(1, img.getHeight() / 2), true);
				if (img != bmp)
					img.recycle();
				img = half;
			}
			img.compress(CompressFormat.JPEG, quality, out);
		}
		if (img != bmp)
			img.recycle();
		if (needRecycle)
			bmp.recycle();
		return out.toByteArray();
	}
}
