// Stand-in for the Yunva voice SDK's AMR recorder (com.yunva.video.sdk.media.voice). There is no
// microphone: stopping writes an AMR-NB file of silent 20 ms frames covering the time recorded.
package com.yunva.video.sdk.media.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

public class AudioAmrFileRecordService {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mMax = () -> finish(true);
	private String mPath;
	private RecordOnCompleteListener mListener;
	private long mStart;

	public AudioAmrFileRecordService(Context context) {
	}

	/** maxDuration is in seconds; 0 or less records until stopRecord. */
	public void startRecord(String path, RecordOnCompleteListener listener, int language, int maxDuration) {
		mPath = path;
		mListener = listener;
		mStart = SystemClock.uptimeMillis();
		if (maxDuration > 0) {
			mHandler.postDelayed(mMax, maxDuration * 1000L);
		}
	}

	public void stopRecord() {
		finish(false);
	}

	private void finish(boolean atMax) {
		RecordOnCompleteListener l = mListener;
		if (l == null) {
			return;
		}
		mListener = null;
		mHandler.removeCallbacks(mMax);
		long ms = SystemClock.uptimeMillis() - mStart;
		// "#!AMR\n", then one 32-byte 12.2 kbit/s frame (header byte 0x3C) per 20 ms
		byte[] data = new byte[6 + (int) (ms / 20) * 32];
		System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
		for (int i = 6; i < data.length; i += 32) {
			data[i] = 0x3C;
		}
		try (FileOutputStream out = new FileOutputStream(mPath)) {
			out.write(data);
		} catch (IOException e) {
			data = null;
		}
		if (atMax) {
			l.onMaxDuration();
		} else {
			l.onComplete(data, ms, mPath);
		}
	}
}
