// Stand-in for the Yunva voice SDK's troop mode answer (com.yunva.video.sdk); result 0 is success.
package com.yunva.video.sdk.interfaces.logic.model;

public class ModeSettingResp {

	private final int result;
	private final String msg;

	public ModeSettingResp(int result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
