// Stand-in for the Yunva voice SDK's playback callback (com.yunva.video.sdk.media.voice).
package com.yunva.video.sdk.media.voice;

public interface VoicePlayCompletionListener {

	/** Playback ended (result 0) or could not start (result 1, msg says why). */
	void playCompletion(int result, String msg, int duration);

	void loadOnlineVoiceProgress(int progress, int total, String url, int id);

	void loadOnlineVoiceFinished(int result, String url, String path, int id);
}
