// Stand-in for the Yunva voice SDK's user state notice (com.yunva.video.sdk); with no server
// the stand-in session never sends one.
package com.yunva.video.sdk.interfaces.logic.model;

public class UserStateNotify {

	private Integer state;
	private String msg;
	private Integer type;

	public Integer getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public Integer getType() {
		return type;
	}
}
