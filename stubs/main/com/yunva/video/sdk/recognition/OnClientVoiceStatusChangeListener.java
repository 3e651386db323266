// Stand-in for the Yunva voice SDK's recognition status callback (com.yunva.video.sdk.recognition).
package com.yunva.video.sdk.recognition;

public interface OnClientVoiceStatusChangeListener {

	/** 0 speak now, 4 recognising, 5 done (obj is the text), 61440 cancelled. */
	void onClientStatusChange(int status, Object obj);

	void onNetworkStatusChange(int status, Object obj);

	/** errorCode is one that ErrorUntils.getErrorMsgs explains. */
	void onError(int type, int errorCode);
}
