// Stand-in for the Yunva voice SDK's recognition error texts (com.yunva.video.sdk.recognition).
package com.yunva.video.sdk.recognition;

public class ErrorUntils {

	static final int RECORD_FAILED = 1;

	/** The text for a code the recognition stand-in reports, else null. */
	public static String getErrorMsgs(int code) {
		return code == RECORD_FAILED ? "recording could not be written" : null;
	}
}
