// Stand-in for the Yunva voice SDK's recording callback (com.yunva.video.sdk.media.voice).
package com.yunva.video.sdk.media.voice;

public interface RecordOnCompleteListener {

	/** The recording stopped: its bytes (null if the file could not be written), milliseconds and path. */
	void onComplete(byte[] voiceData, long duration, String path);

	/** The recording reached its longest allowed time; its file is written. */
	void onMaxDuration();
}
