// Stand-in for the Yunva voice SDK's AMR player (com.yunva.video.sdk.media.voice). There is no
// speaker or network: a local file "plays" for the time its 20 ms frames last, then completes.
package com.yunva.video.sdk.media.voice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AudioAmrFilePlayService {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mDone;

	public AudioAmrFilePlayService(Context context) {
	}

	/** Plays a path or a file: url; anything else, or a missing file, fails at once. */
	public void playAudio(String pathOrUrl, VoicePlayCompletionListener listener) {
		stopAudio();
		File f = new File(pathOrUrl.startsWith("file:") ? Uri.parse(pathOrUrl).getPath() : pathOrUrl);
		if (!f.isFile()) {
			listener.playCompletion(1, "cannot play " + pathOrUrl, 0);
			return;
		}
		int ms = (int) Math.max(0, f.length() - 6) / 32 * 20;
		mDone = () -> {
			mDone = null;
			listener.playCompletion(0, null, ms);
		};
		mHandler.postDelayed(mDone, ms);
	}

	/** Stops without a completion. */
	public void stopAudio() {
		if (mDone != null) {
			mHandler.removeCallbacks(mDone);
			mDone = null;
		}
	}
}
