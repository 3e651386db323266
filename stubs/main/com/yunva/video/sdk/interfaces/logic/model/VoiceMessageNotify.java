// Stand-in for the Yunva voice SDK's voice message notice (com.yunva.video.sdk): a voice message
// that reached the troop.
package com.yunva.video.sdk.interfaces.logic.model;

public class VoiceMessageNotify {

	private final Long yunvaId;
	private final String troopsId;
	private final String voiceUrl;
	private final Long voiceTime;
	private final String expand;
	private final Long time;

	public VoiceMessageNotify(Long yunvaId, String troopsId, String voiceUrl, Long voiceTime, String expand, Long time) {
		this.yunvaId = yunvaId;
		this.troopsId = troopsId;
		this.voiceUrl = voiceUrl;
		this.voiceTime = voiceTime;
		this.expand = expand;
		this.time = time;
	}

	public Long getYunvaId() {
		return yunvaId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public Long getVoiceTime() {
		return voiceTime;
	}

	public String getExpand() {
		return expand;
	}

	public Long getTime() {
		return time;
	}
}
