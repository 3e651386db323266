/*
 * Holds five string fields that are filled through setters and have no getters. toString joins
 * them as space-separated name=value pairs and prints null for any field never set.
 */
package com.dravano.engine.ext.yaya;

/**
 * What the voice SDK reported for an uploaded voice message, kept for the log.
 */
public class YaYaUploadVoiceMessage {

	private String filePath;
	private String expand;
	private String voiceDuration;
	private String voiceUrl;
	private String msg;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "filePath=" + filePath + " expand=" + expand + " voiceDuration=" + voiceDuration
				+ " voiceUrl=" + voiceUrl + " msg=" + msg;
	}
}
