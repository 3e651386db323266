/*
 * Declares the voice chat and speech-recognition calls the engine makes: setup with an app id,
 * login and logout, mic control, recording, playback, sending voice and text messages, and
 * starting, finishing or cancelling recognition. Switches such as enabled, isTurnOn and autoPlay
 * are passed as ints.
 */
package com.dravano.engine.ext.yaya;

/**
 * The voice chat calls the game engine makes; results come back to the engine as nativeMessage
 * events.
 */
public interface YaYaVoiceInterface {

	void DorvaZoYWAudioMeteringEnabled(int enabled);

	void DorvaZoYWAudioProximityMonitoringEnabled(int enabled);

	void DorvaZoYWChatMic(int isTurnOn, String config);

	void DorvaZoYWLoginBindingWithTT(String bindingId, String zhanghaoId, int isLeader, int modeType, int duration);

	void DorvaZoYWLoginWithSeq(String zhangHaoId, int isLeader, int modeType, int duration);

	void DorvaZoYWLogout();

	void DorvaZoYWMeteringEnabled(int enabled);

	void DorvaZoYWMicModeSettingWithmodeType(int modeType);

	void DorvaZoYWcancelRecognize();

	void DorvaZoYWcancelVoiceAndTextRecognize();

	void DorvaZoYWfinishRealVoiceRecognize();

	void DorvaZoYWfinishTextRecognize();

	void DorvaZoYWfinishVoiceAndTextRecognize();

	void DorvaZoYWgetCurrentMicState(int token);

	void DorvaZoYWinitApplication(String appId);

	void DorvaZoYWinitRecognizeManage(String appId, int recognizeType, int recognizeMode, String clientId, String secretKey);

	/**
	 * Takes the engine's event dispatcher as an int, the same type nativeMessage takes for its
	 * dispatcher.
	 */
	void DorvaZoYWinitWithAppId(int eventDispatcher, String appId, int logServer, int reLoginConfig);

	void DorvaZoYWisAutoPlayVoiceMessage(int autoPlay);

	/**
	 * The only call here that returns a value, and it is an int, not a boolean.
	 */
	int DorvaZoYWisPausePlayAudio();

	void DorvaZoYWplayAudio(String audio);

	void DorvaZoYWplayOnlineAudio(String url);

	void DorvaZoYWreleaseInstance();

	void DorvaZoYWsendTextMessage(String recipientId, String text);

	void DorvaZoYWsendVoiceMessage(String pathFileName, int duration, String recipientId);

	void DorvaZoYWsetPausePlayRealAudio(int isPausePlayRealAudio);

	void DorvaZoYWstartRealVoiceRecognize();

	void DorvaZoYWstartRecords(String pathFileName, int language, int maxDuration);

	void DorvaZoYWstartTextRecognize();

	void DorvaZoYWstartVoiceAndTextRecognize();

	void DorvaZoYWstopPlayAudio();

	void DorvaZoYWstopRecord();

	void MobiMiragestartRecordRecognize();

	void MobiMiragestopRecordRecognize();
}
