/*
 * Bridges a game engine to the YunvaVideoTroops voice SDK. Engine calls to the interface methods
 * here log in, toggle the microphone, set team mode, record and play AMR files, and drive speech
 * recognition. SDK results come back through listeners and VideoRespondListenerImpl, which turn
 * them into JSON strings and post them to the engine via DorvaZoGlobal.nativeMessage with a
 * numeric event id and the dispatcher handle saved at init. DorvaZoYWinitWithAppId must run
 * before any call that touches mYaYa. DorvaZoYWinitRecognizeManage must run before the
 * recognition calls have any effect.
 */
package com.dravano.engine.ext.yaya;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.yunva.video.sdk.VideoTroopsRespondListener;
import com.yunva.video.sdk.YunvaVideoTroops;
import com.yunva.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.yunva.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.yunva.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.yunva.video.sdk.interfaces.logic.model.LoginResp;
import com.yunva.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.yunva.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.yunva.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageResp;
import com.yunva.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.yunva.video.sdk.interfaces.logic.model.TroopsUser;
import com.yunva.video.sdk.interfaces.logic.model.UploadPicResp;
import com.yunva.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.yunva.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.yunva.video.sdk.interfaces.logic.model.UserStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.yunva.video.sdk.media.voice.AudioAmrFilePlayService;
import com.yunva.video.sdk.media.voice.AudioAmrFileRecordService;
import com.yunva.video.sdk.media.voice.RecordOnCompleteListener;
import com.yunva.video.sdk.media.voice.VoicePlayCompletionListener;
import com.yunva.video.sdk.recognition.AudioRecordListener;
import com.yunva.video.sdk.recognition.ErrorUntils;
import com.yunva.video.sdk.recognition.OnClientVoiceStatusChangeListener;
import com.yunva.video.sdk.recognition.RecognitionVoiceService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as an activity lifecycle listener so that the SDK session is closed in
 * onDestroy.
 */
public class YaYaVoiceImpl implements YaYaVoiceInterface,
		MirageActivityLifeCysleFullListener {

	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	/**
	 * SDK session object, assigned only in DorvaZoYWinitWithAppId; every method that
	 * dereferences it depends on that call having happened first.
	 */
	private YunvaVideoTroops mYaYa;
	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Holds the player created by the most recent DorvaZoYWplayAudio call, or by the first online
	 * playback before any; online playback and stop reuse this same instance.
	 */
	private AudioAmrFilePlayService mAudioAmrFilePlayService;
	/**
	 * Holds the recorder created by the most recent DorvaZoYWstartRecords call, which
	 * DorvaZoYWstopRecord stops.
	 */
	private AudioAmrFileRecordService mAudioAmrFileRecordService;
	/**
	 * Engine-side handle passed as the first argument of every nativeMessage, so results reach the
	 * dispatcher registered at init.
	 */
	private int mEventDispatcher;
	/**
	 * Stays null until DorvaZoYWinitRecognizeManage runs, which is why every recognition method
	 * checks it before use.
	 */
	private RecognitionVoiceService recognitionVoiceService;

	/**
	 * Only stores the activity; no SDK object exists until the init methods are called.
	 */
	public YaYaVoiceImpl(DorvaZoBaseGameActivity act) {
		mActivity = act;
	}

	@Override
	public void DorvaZoYWAudioMeteringEnabled(int enabled) {
		DorvaZoLog.d(tag, "DorvaZoYWAudioMeteringEnabled");
	}

	@Override
	public void DorvaZoYWAudioProximityMonitoringEnabled(int enabled) {
		DorvaZoLog.d(tag, "DorvaZoYWAudioProximityMonitoringEnabled");
		// Only the value 1 enables auto-mute; 0, 2 or any other value passes false.
		mYaYa.setAutoMute(enabled == 1);
	}

	@Override
	public void DorvaZoYWChatMic(int isTurnOn, String config) {
		DorvaZoLog.d(tag, "DorvaZoYWChatMic : " + isTurnOn);
		// Maps the engine flag to the SDK's string action type: 1 gives "1", and any other value,
		// including 2, gives "0".
		String actionType = isTurnOn == 1 ? "1" : "0";
		mYaYa.mic(actionType, "");// 并没有使用到 TypeConfiguration config属性
	}

	@Override
	public void DorvaZoYWLoginBindingWithTT(String bindingId,
			String zhanghaoId, int isLeader, int modeType, int duration) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginBindingWithTT");
		// The int modeType is narrowed to a byte, so only values in -128..127 pass through
		// unchanged; isLeader is true only when it equals 1.
		mYaYa.loginBinding(bindingId, zhanghaoId, isLeader == 1,
				(byte) modeType, duration);
	}

	@Override
	public void DorvaZoYWLoginWithSeq(String zhangHaoId, int isLeader,
			int modeType, int duration) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginWithSeq");
		Log.e("chuanshen", "DorvaZoYWLoginWithSeq");
		mYaYa.login(zhangHaoId, isLeader == 1, (byte) modeType, duration);
	}

	@Override
	public void DorvaZoYWLogout() {
		DorvaZoLog.d(tag, "DorvaZoYWLogout");
		mYaYa.logout();
	}

	@Override
	public void DorvaZoYWMeteringEnabled(int enabled) {
		DorvaZoLog.d(tag, "DorvaZoYWMeteringEnabled");
	}

	@Override
	public void DorvaZoYWMicModeSettingWithmodeType(int modeType) {
		DorvaZoLog.d(tag, "DorvaZoYWMicModeSettingWithmodeType : "
				+ modeType);
		// Translates the engine's mode number into the two byte arguments of modeSettingReq: 0
		// sends (0,0), 1 sends (1,0), 2 sends (1,1). Any other value sends nothing and gets no
		// 10017 reply.
		if (modeType == 0) {
			mYaYa.modeSettingReq((byte) 0, (byte) 0);
		}
		if (modeType == 1) {
			mYaYa.modeSettingReq((byte) 1, (byte) 0);
		}
		if (modeType == 2) {
			mYaYa.modeSettingReq((byte) 1, (byte) 1);
		}
	}

	@Override
	public void DorvaZoYWcancelRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWcancelRecognize");
	}

	@Override
	public void DorvaZoYWcancelVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWcancelVoiceAndTextRecognize");
	}

	@Override
	public void DorvaZoYWfinishRealVoiceRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishRealVoiceRecognize");
	}

	@Override
	public void DorvaZoYWfinishTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");
		if (recognitionVoiceService != null) {
			recognitionVoiceService.stopRecord();
		}
	}

	@Override
	public void DorvaZoYWfinishVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWfinishVoiceAndTextRecognize");
		if (recognitionVoiceService != null) {
			recognitionVoiceService.speakFinish();
		}

	}

	@Override
	public void DorvaZoYWgetCurrentMicState(int token) {
	}

	@Override
	public void DorvaZoYWinitApplication(String appId) {
		// A static SDK call tied to the Application rather than to the activity, so it can run
		// before DorvaZoYWinitWithAppId creates the session.
		YunvaVideoTroops.initApplicationOnCreate(mActivity.getApplication(),
				appId);

	}

	@Override
	public void DorvaZoYWinitRecognizeManage(String appId, int recognizeType, int recognizeMode, String clientId, String secretKey) {

		// Takes the recognition service singleton for this activity and attaches a listener that
		// reports status changes to the engine as event 10023, using a text label as the payload.
		recognitionVoiceService = RecognitionVoiceService
				.getInstance(mActivity);
		// 设置语音识别数据监听
		recognitionVoiceService
				.setOnClientVoiceStatusChangeListener(new OnClientVoiceStatusChangeListener() {

					@Override
					public void onClientStatusChange(final int status,
							Object obj) {
						// Only statuses 0, 2, 4, 5 and 61440 produce an engine event. Any other
						// status is dropped silently, and for status 5 the result in obj is not
						// forwarded.
						switch (status) {
						case 2:// 说话中
							DorvaZoLog.d(tag, "当前状态:说话中");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "说话中");
							break;
						case 0: // 请说话
							DorvaZoLog.d(tag, "当前状态:请说话");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "请说话");
							break;
						case 4:// 正在识别
							DorvaZoLog.d(tag, "当前状态:正在识别....");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "正在识别");
							break;
						case 61440:
							DorvaZoLog.d(tag, "用户取消");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "用户取消");
							break;
						case 5:
							DorvaZoLog
									.d(tag, "语音识别完成，显示obj中的结果");
							DorvaZoGlobal.nativeMessage(mEventDispatcher,
									10023, "语音识别完成");
							break;
						default:
							break;
						}
					}

					@Override
					public void onNetworkStatusChange(int status, Object obj) {
						// Looks up readable text for the status and logs it only when a non-null
						// message comes back; no engine event is sent for network changes.
						String msgs = ErrorUntils.getErrorMsgs(status);
						if (msgs != null) {
							DorvaZoLog.d(tag, "onClientStatusChange:"
									+ msgs);
						}
					}

					@Override
					public void onError(int type, int errorCode) {
						// Errors are only logged when a message text exists; the engine is not
						// notified of recognition errors.
						String onError = ErrorUntils.getErrorMsgs(errorCode);
						if (onError != null) {
							DorvaZoLog.d(tag, "onError:" + onError);
						}
					}
				});
	}

	@Override
	public void DorvaZoYWinitWithAppId(int eventDispatcher, String appId, int logServer, int reLoginConfig) {
		DorvaZoLog.d(tag, "DorvaZoYWinitWithAppId");
		Log.e("chuanshen", "DorvaZoYWinitWithAppId");
		// Saved before the session is created, so every later callback posts to this dispatcher.
		mEventDispatcher = eventDispatcher;
		// The two int flags become booleans only when they equal 1. VideoRespondListenerImpl
		// receives all session callbacks from the SDK.
		mYaYa = YunvaVideoTroops.getInstance(mActivity, appId,
				new VideoRespondListenerImpl(), logServer == 1,
				reLoginConfig == 1);
		// Registration is what makes onDestroy below log out and destroy the SDK session when the
		// activity ends.
		mActivity.addFullLifeCyscleListener(this);
	}

	@Override
	public void DorvaZoYWisAutoPlayVoiceMessage(int autoPlay) {
		DorvaZoLog.d(tag, "DorvaZoYWisAutoPlayVoiceMessage");
		mYaYa.setAutoPlayVoiceMessage(autoPlay == 1);
	}

	@Override
	public int DorvaZoYWisPausePlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWisPausePlayAudio");
		// The SDK boolean becomes an int: paused returns 1, not paused returns 0.
		return mYaYa.isPausePlayAudio() ? 1 : 0;
	}

	@Override
	public void DorvaZoYWplayAudio(String audio) {
		DorvaZoLog.d(tag, "DorvaZoYWplayAudio");
		// A new player is created on every call and replaces the stored reference, so
		// DorvaZoYWstopPlayAudio stops only the latest one.
		mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		// The file name is appended directly to the app work path with no separator added, so the
		// caller's name must carry any needed leading slash.
		mAudioAmrFilePlayService.playAudio(DorvaZoGlobal.getAppWorkPath()
				+ audio, new VoicePlayCompletionListener() {

			@Override
			public void playCompletion(int arg0, String arg1, int arg2) {
				DorvaZoLog.d(tag, "DorvaZoYWplayAudio playCompletion");
				// Completion reports event 10001 with an empty payload. Download progress
				// callbacks are ignored because local files do not use them.
				DorvaZoGlobal.nativeMessage(mEventDispatcher, 10001, "");
			}

			@Override
			public void loadOnlineVoiceProgress(int arg0, int arg1, String arg2,
					int arg3) {
			}

			@Override
			public void loadOnlineVoiceFinished(int arg0, String arg1,
					String arg2, int arg3) {
			}
		});
	}

	@Override
	public void DorvaZoYWplayOnlineAudio(String url) {
		DorvaZoLog.d(tag, "DorvaZoYWplayOnlineAudio");
		// Uses the player left by the previous DorvaZoYWplayAudio call, and creates one only when
		// no local file has been played yet.
		if (mAudioAmrFilePlayService == null) {
			mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		}
		mAudioAmrFilePlayService.playAudio(url,
				new VoicePlayCompletionListener() {

					@Override
					public void playCompletion(int arg0, String arg1, int arg2) {
						DorvaZoGlobal.nativeMessage(mEventDispatcher,
								10001, "");
					}

					@Override
					public void loadOnlineVoiceProgress(int arg0, int arg1,
							String arg2, int arg3) {
					}

					@Override
					public void loadOnlineVoiceFinished(int arg0, String arg1,
							String arg2, int arg3) {
					}
				});
	}

	@Override
	public void DorvaZoYWreleaseInstance() {
		DorvaZoLog.d(tag, "DorvaZoYWreleaseResource");
		// Releases only the recognition service; the SDK session itself is ended in onDestroy.
		if (recognitionVoiceService != null) {
			recognitionVoiceService.realseRecognitionService();
		}
	}

	@Override
	public void DorvaZoYWsendTextMessage(String recipientId, String text) {
		DorvaZoLog.d(tag, "DorvaZoYWsendTextMessage");
		mYaYa.sendTextMessage(recipientId, text);
	}

	@Override
	public void DorvaZoYWsendVoiceMessage(String pathFileName, int duration,
			String recipientId) {
		DorvaZoLog.d(tag, "DorvaZoYWsendVoiceMessage");
		// The path is built the same way as in playback: work path plus the caller's relative
		// name.
		mYaYa.uploadVoiceMessage(DorvaZoGlobal.getAppWorkPath() + pathFileName,
				duration, recipientId);
	}

	@Override
	public void DorvaZoYWsetPausePlayRealAudio(int isPausePlayRealAudio) {
		DorvaZoLog.d(tag, "DorvaZoYWsetPausePlayRealAudio");
		// Unlike the other toggles, which test for equality with 1, this treats any nonzero value
		// as true, so 2 also pauses.
		mYaYa.setPausePlayAudio(isPausePlayRealAudio != 0);
	}

	@Override
	public void DorvaZoYWstartRealVoiceRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartRealVoiceRecognize");

	}

	@Override
	public void DorvaZoYWstartRecords(final String pathFileName,
			int language, final int maxDuration) {
		DorvaZoLog.d(tag, "DorvaZoYWstartRecords");
		Log.e("yaya", "DorvaZoYWstartRecords路径：" + DorvaZoGlobal.getAppWorkPath()
				+ pathFileName);
		// Each call creates a fresh recorder and replaces the stored one, so
		// DorvaZoYWstopRecord stops the latest recording.
		mAudioAmrFileRecordService = new AudioAmrFileRecordService(mActivity);
		mAudioAmrFileRecordService.startRecord(DorvaZoGlobal.getAppWorkPath()
				+ pathFileName, new RecordOnCompleteListener() {
			@Override
			public void onComplete(byte[] voiceData, long duration, String path) {
				DorvaZoLog.d(tag, "DorvaZoYWstartRecords onComplete");
				Log.e("yaya", "DorvaZoYWstartRecords onComplete");
				// A null or zero-length recording posts no event; only a log line marks it.
				if (voiceData != null && voiceData.length != 0) {
					Log.e("yaya", "语音识别 ：voiceData size：" + voiceData.length);
					Log.e("yaya", "语音识别 ：path：" + path);
					// The payload uses the duration and file path the recorder reports, under the
					// same keys as the onMaxDuration payload.
					JSONObject json = new JSONObject();
					try {
						json.put("voiceDuration", duration);
						json.put("filePath", path);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String args = json.toString();
					DorvaZoGlobal.nativeMessage(mEventDispatcher, 10000,
							args);
				} else {
					Log.e("yaya", "语音数据为空");
				}
			}

			@Override
			public void onMaxDuration() {
				DorvaZoLog.d(tag, "DorvaZoYWstartRecords onMaxDuration");
				Log.e("yaya", "DorvaZoYWstartRecords onMaxDuration");
				JSONObject json = new JSONObject();
				try {
					json.put("voiceDuration", maxDuration);
					json.put("filePath", pathFileName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String args = json.toString();
				Log.e("yaya", "json:" + args);
				DorvaZoGlobal.nativeMessage(mEventDispatcher, 10000, args);
			}
		}, language, maxDuration);
	}

	// 文本模式接口
	@Override
	public void DorvaZoYWstartTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartTextRecognize");

		// 设置是否只有语音识别
		YunvaVideoTroops.getInstance().setSupportVoiceAndTxt(false);
		if (recognitionVoiceService != null) {
			// The timeout callback is empty, so a recording timeout gives the engine no event.
			recognitionVoiceService.startRecord(new AudioRecordListener() {

				@Override
				public void onRecordTimeOut() {
				}
			});
		}
	}

	// 文本模式接口
	@Override
	public void DorvaZoYWstartVoiceAndTextRecognize() {
		DorvaZoLog.d(tag, "DorvaZoYWstartVoiceAndTextRecognize");
		// 设置是否支持语音和文本
		YunvaVideoTroops.getInstance().setSupportVoiceAndTxt(true);
		if (recognitionVoiceService != null) {
			recognitionVoiceService.startVoiceRecognition(0, 0, "开始语音识别");
		}
	}

	@Override
	public void DorvaZoYWstopPlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWstopPlayAudio");
		// Stops the player of the last playback; before any playback there is nothing to stop.
		if (mAudioAmrFilePlayService != null) {
			mAudioAmrFilePlayService.stopAudio();
		}
	}

	@Override
	public void DorvaZoYWstopRecord() {
		DorvaZoLog.d(tag, "DorvaZoYWstopRecord");
		// Stops the recorder of the last DorvaZoYWstartRecords; before any there is nothing to stop.
		if (mAudioAmrFileRecordService != null) {
			mAudioAmrFileRecordService.stopRecord();
		}
	}

	// 开始录音
	@Override
	public void MobiMiragestartRecordRecognize() {
		// Starts a recognition recording like DorvaZoYWstartTextRecognize, but leaves the
		// voice-and-text flag at its current value.
		if (recognitionVoiceService != null) {
			recognitionVoiceService.startRecord(new AudioRecordListener() {

				@Override
				public void onRecordTimeOut() {
				}
			});
		}
	}

	@Override
	public void MobiMiragestopRecordRecognize() {
		if (recognitionVoiceService != null) {
			recognitionVoiceService.stopRecord();
		}
	}

	@Override
	public void onDestroy(Activity act) {
		DorvaZoLog.d(tag, "mYaYa.onDestroy");
		// Logs out first, then destroys the session, so the logout runs while the session still
		// exists.
		mYaYa.logout();
		mYaYa.onDestroy();
	}

	@Override
	public void onStart(Activity act) {
	}

	@Override
	public void onResume(Activity act) {
	}

	@Override
	public void onRestart(Activity act) {
	}

	@Override
	public void onPause(Activity act) {
	}

	@Override
	public void onStop(Activity act) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	/**
	 * Receives every SDK session callback. Callbacks the engine needs become flat JSON strings
	 * posted with fixed event ids; the rest only log or do nothing.
	 */
	public class VideoRespondListenerImpl implements VideoTroopsRespondListener {

		@Override
		public void onTextMessageNotify(TextMessageNotify textMessage) {
			DorvaZoLog.d(tag, "textMessageNotify=" + textMessage.toString());
			// Fields are put without null substitution. Android's JSONObject.put drops a key whose
			// value is null, so a missing field is absent from the payload rather than empty.
			JSONObject json = new JSONObject();
			try {
				json.put("yunvaId", textMessage.getYunvaId());
				json.put("chatRoomId", textMessage.getTroopsId());
				json.put("text", textMessage.getText());
				json.put("expand", textMessage.getExpand());
				json.put("time", textMessage.getTime());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String data = json.toString();
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10008, data);
		}

		@Override
		public void onVoiceMessageNotify(VoiceMessageNotify voiceMessage) {
			DorvaZoLog.d(tag, "voiceMessageNotify=" + voiceMessage.toString());
			JSONObject json = new JSONObject();
			try {
				json.put("yunvaId", voiceMessage.getYunvaId());
				json.put("chatRoomId", voiceMessage.getTroopsId());
				json.put("voiceUrl", voiceMessage.getVoiceUrl());
				json.put("voiceTime", voiceMessage.getVoiceTime());
				json.put("expand", voiceMessage.getExpand());
				json.put("time", voiceMessage.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = json.toString();
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10012, data);
		}

		@Override
		public void onSendTextMessageResp(TextMessageResp arg0) {
		}

		@Override
		public void onLoginResp(LoginResp resp) {
			// Result and id arrive boxed, so a null Long leaves its key out of the payload instead
			// of throwing here.
			Long result = resp.getResult();
			Long yunvaId = resp.getYunvaId();
			String msg = resp.getMsg();
			int modeType = resp.getModeType();
			boolean isLeader = resp.isLeader();
			DorvaZoLog.d(tag, "onLoginResp--result=" + result + "yunvaId=" + yunvaId);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				// Null messages become "" so the engine always finds the msg key.
				json.put("msg", (msg == null) ? "" : msg);
				json.put("yunvaid", yunvaId);
				json.put("modeType", modeType);
				json.put("leader", isLeader);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String data = json.toString();
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10005, data);
		}

		@Override
		public void onLogoutResp(int result, String msg) {
			DorvaZoLog.d(tag, "onLogoutResp--result=" + result + "msg=" + msg);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", (msg == null) ? "" : msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String data = json.toString();
			// 注销回调
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10006, data);
		}

		@Override
		public void onMicResp(int result, String msg, String type) {
			// 麦克风开/关回调
			DorvaZoLog.d(tag, "onMicResp--result=" + result + "actionType=" + type + "msg=" + msg);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", (msg == null) ? "" : msg);
				// Only the exact string "1" reports onoff 1; "0", null or any other type reports
				// 0.
				if ("1".equals(type)) {
					json.put("onoff", 1);
				} else {
					json.put("onoff", 0);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String data = json.toString();
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10009, data);
		}

		@Override
		public void onSendRealTimeVoiceMessageResp(int result, String msg) {
			// 发送speek数据回调
			DorvaZoLog.d(tag, "onSendRealTimeVoiceMessageResp--result=" + result + "msg=" + msg);
			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", (msg == null) ? "" : msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String data = json.toString();
			// 发送音频信息
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10010, data);
		}

		@Override
		public void onUploadVoiceMessageResp(int result, String msg,
				String voiceUrl, long voiceDuration, String filePath,
				String expand) {
			// 上传语音接口
			YaYaUploadVoiceMessage uploadVoiceMessage = new YaYaUploadVoiceMessage();
			uploadVoiceMessage.setFilePath(filePath);
			uploadVoiceMessage.setExpand(expand);
			uploadVoiceMessage
					.setVoiceDuration(YaYaTimeUtil
							.getViceDurationString((int) voiceDuration / 1000));
			uploadVoiceMessage.setVoiceUrl(voiceUrl);
			uploadVoiceMessage.setMsg(msg);

			DorvaZoLog.d(tag, "onUploadVoiceMessageResp--result="
					+ result + "uploadVoiceMessage="
					+ uploadVoiceMessage.toString());

			JSONObject json = new JSONObject();
			try {
				json.put("result", result);
				json.put("msg", (msg == null) ? "" : msg);
				json.put("voiceUrl", (voiceUrl == null) ? "" : voiceUrl);
				// Event 10013 sends the raw long duration, while event 10021 below sends a
				// formatted string of the same value divided by 1000.
				json.put("voiceDuration", voiceDuration);
				json.put("filePath", (filePath == null) ? "" : filePath);
				json.put("expand", (expand == null) ? "" : expand);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String data = json.toString();
			// 发送音频信息
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10013, data);
		}

		@Override
		public void onTroopsKickOutNotify(String msg) {
			DorvaZoLog.d(tag, "onTroopsKickOutNotify : " + msg);
			JSONObject json = new JSONObject();
			try {
				json.put("msg", (msg == null) ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = json.toString();
			// 10016	被踢出麦队通知
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10016, data);
		}

		@Override
		public void onTroopsIsDisconnectNotify() {
		}

		@Override
		public void onQueryUserListResp(QueryUserListResp notify) {
			DorvaZoLog.d(tag, "onQueryUserListResp : " + notify);
		}

		@Override
		public void onUserStateNotify(UserStateNotify notify) {
			DorvaZoLog.d(tag, "onUserStateNotify : " + notify);
			JSONObject json = new JSONObject();

			try {
				// Fields are put as returned, with no empty-string fallback, so a null msg drops
				// the key.
				json.put("state", notify.getState());
				json.put("msg", notify.getMsg());
				json.put("type", notify.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = json.toString();
			// 10018	用户状态通知
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10018, data);
		}

		@Override
		public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify) {
			DorvaZoLog.d(tag, "onRealTimeVoiceMessageNotify : "
					+ notify.toString());
		}

		@Override
		public void onInviteUserVideoNotify(InviteUserVideoNotify notify) {
			DorvaZoLog.d(tag, "onInviteUserVideoNotify : " + notify.toString());
		}

		@Override
		public void onInviteUserVideoRespNotify(
				InviteUserVideoRespNotify notify) {
			DorvaZoLog.d(tag, "onInviteUserVideoRespNotify : " + notify.toString());
		}

		@Override
		public void onQueryHistoryMsgResp(QueryHistoryMsgResp notify) {
		}

		@Override
		public void onQueryBlackUserResp(QueryBlackUserResp notify) {
			DorvaZoLog.d(tag, "onQueryBlackUserResp : " + notify);
		}

		@Override
		public void onModeSettingResp(ModeSettingResp resp) {
			DorvaZoLog.d(tag, "队伍模式设置接口  回应结果 :  " + resp);
			JSONObject json = new JSONObject();
			try {
				// The result and message are copied as returned; a null msg leaves its key out of
				// the 10017 payload.
				json.put("result", resp.getResult());
				json.put("msg", resp.getMsg());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String data = json.toString();
			// 10017	队伍模式设置回调
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10017, data);
		}

		@Override
		public void onUserLoginNotify(UserLoginNotify notify) {
			DorvaZoLog.d(tag, "onUserLoginNotify : " + notify);
		}

		@Override
		public void onBeginAutoReLoginWithTryTimes(int tryTimes) {
		}

		@Override
		public void onTroopsModeChangeNotify(TroopsModeChangeNotify notify) {
			DorvaZoLog.d(tag, " 麦模式更改通知  : " + notify);
			JSONObject json = new JSONObject();
			try {
				// Mode and leader flag are read from the notify object itself.
				json.put("modeType", notify.getModeType());
				json.put("isLeader", notify.isLeader());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = json.toString();
			// 10019	麦模式更改通知
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10019, data);
		}

		@Override
		public void httpVoiceRecognizeResp(SpeechDiscernResp arg0) {
		}

		@Override
		public void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify notify) {
		}

		@Override
		public void onVideoStateNotify(VideoStateNotify notify) {
			DorvaZoLog.d(tag, "onVideoStateNotify : " + notify.toString());
		}

		@Override
		public void onUsersVideoStateNotify(List<TroopsUser> users) {
			DorvaZoLog.d(tag, "onUsersVideoStateNotify : " + users);
		}

		@Override
		public void onUserVideoManageNotify(int arg0) {
			DorvaZoLog.d(tag, "onUserVideoManageNotify : " + arg0);
		}

		// 权限完成后回调
		@Override
		public void onAuthResp(int resultCode, String msg) {
		}

		@Override
		public void onBdMineTxtMsg(String Text) {
			JSONObject json = new JSONObject();
			// A null Text is replaced with "" so the Text key is always present in event 10020.
			try {
				json.put("Text", (Text == null) ? "" : Text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DorvaZoLog.d(tag, "onBdMineTxtMsg Text:" + Text);
			String data = json.toString();
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10020, data);
		}

		@Override
		public void onSendRichMessageResp(SendRichMessageResp arg0) {
		}

		@Override
		public void onUploadBdVoiceMessageResp(int code, String msg,
				String voiceUrl, long voiceDuration, String filePath,
				String expand, String text) {
			JSONObject json = new JSONObject();
			try {
				// Expand and Path are put without null checks, so they vanish from the payload
				// when null, while Text falls back to "".
				json.put("Expand", expand);
				// The cast binds before the division: the long is narrowed to int, then integer
				// division by 1000 truncates, so 4500 becomes 4 before formatting.
				json.put("voiceDuration", YaYaTimeUtil.getViceDurationString((int) voiceDuration / 1000));
				json.put("Path", voiceUrl);
				json.put("Text", (text == null) ? "" : text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DorvaZoLog.d(tag, "onUploadBdVoiceMessageResp: " + "expand:" + expand + " filePath" + filePath + " voiceDuration:"
					+ YaYaTimeUtil.getViceDurationString((int) voiceDuration / 1000) + " voiceUrl:" + voiceUrl + " msg:" + msg + " text:" + text);
			String data = json.toString();
			DorvaZoGlobal
					.nativeMessage(mEventDispatcher, 10021, data);
		}

		@Override
		public void onVoicePathOrTextResp(int code, String msg, int handleId,
				int action_type, boolean status, String Path, String Text,
				Long voiceDuration) {
		}

		@Override
		public void onUploadVoiceResp(UploadVoiceResp arg0) {
		}

		@Override
		public void onUploadPicResp(UploadPicResp arg0) {
		}

		@Override
		public void onOnlyUploadVoiceMessageResp(int result, String msg) {
			DorvaZoLog.d(tag, "onOnlyUploadVoiceMessageResp:上传语音文件回调");
		}

		@Override
		public void initComplete() {
			DorvaZoLog.d(tag, "initComplete");
		}

	}

}
