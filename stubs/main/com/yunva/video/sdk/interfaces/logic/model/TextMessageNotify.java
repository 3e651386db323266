// Stand-in for the Yunva voice SDK's text message notice (com.yunva.video.sdk): a text that
// reached the troop.
package com.yunva.video.sdk.interfaces.logic.model;

public class TextMessageNotify {

	private final Long yunvaId;
	private final String troopsId;
	private final String text;
	private final String expand;
	private final Long time;

	public TextMessageNotify(Long yunvaId, String troopsId, String text, String expand, Long time) {
		this.yunvaId = yunvaId;
		this.troopsId = troopsId;
		this.text = text;
		this.expand = expand;
		this.time = time;
	}

	public Long getYunvaId() {
		return yunvaId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getText() {
		return text;
	}

	public String getExpand() {
		return expand;
	}

	public Long getTime() {
		return time;
	}
}
