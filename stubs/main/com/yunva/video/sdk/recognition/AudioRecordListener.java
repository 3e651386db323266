// Stand-in for the Yunva voice SDK's recognition recording callback (com.yunva.video.sdk.recognition).
package com.yunva.video.sdk.recognition;

public interface AudioRecordListener {

	/** The recording reached its longest allowed time; it is recognised as it stands. */
	void onRecordTimeOut();
}
