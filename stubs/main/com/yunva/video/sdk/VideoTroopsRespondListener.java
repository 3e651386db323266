// Stand-in for the Yunva voice SDK's session callback interface (com.yunva.video.sdk): the
// answers and notices a YunvaVideoTroops session delivers.
package com.yunva.video.sdk;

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

import java.util.List;

public interface VideoTroopsRespondListener {

	void onTextMessageNotify(TextMessageNotify textMessage);

	void onVoiceMessageNotify(VoiceMessageNotify voiceMessage);

	void onSendTextMessageResp(TextMessageResp resp);

	void onLoginResp(LoginResp resp);

	void onLogoutResp(int result, String msg);

	void onMicResp(int result, String msg, String type);

	void onSendRealTimeVoiceMessageResp(int result, String msg);

	void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath, String expand);

	void onTroopsKickOutNotify(String msg);

	void onTroopsIsDisconnectNotify();

	void onQueryUserListResp(QueryUserListResp resp);

	void onUserStateNotify(UserStateNotify notify);

	void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify);

	void onInviteUserVideoNotify(InviteUserVideoNotify notify);

	void onInviteUserVideoRespNotify(InviteUserVideoRespNotify notify);

	void onQueryHistoryMsgResp(QueryHistoryMsgResp resp);

	void onQueryBlackUserResp(QueryBlackUserResp resp);

	void onModeSettingResp(ModeSettingResp resp);

	void onUserLoginNotify(UserLoginNotify notify);

	void onBeginAutoReLoginWithTryTimes(int tryTimes);

	void onTroopsModeChangeNotify(TroopsModeChangeNotify notify);

	void httpVoiceRecognizeResp(SpeechDiscernResp resp);

	void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify notify);

	void onVideoStateNotify(VideoStateNotify notify);

	void onUsersVideoStateNotify(List<TroopsUser> users);

	void onUserVideoManageNotify(int state);

	void onAuthResp(int resultCode, String msg);

	/** Text recognised from the user's own speech, when only text is asked for. */
	void onBdMineTxtMsg(String text);

	void onSendRichMessageResp(SendRichMessageResp resp);

	/** A recognised recording, uploaded, with its text, when voice and text are asked for. */
	void onUploadBdVoiceMessageResp(int code, String msg, String voiceUrl, long voiceDuration, String filePath,
			String expand, String text);

	void onVoicePathOrTextResp(int code, String msg, int handleId, int actionType, boolean status, String path,
			String text, Long voiceDuration);

	void onUploadVoiceResp(UploadVoiceResp resp);

	void onUploadPicResp(UploadPicResp resp);

	void onOnlyUploadVoiceMessageResp(int result, String msg);

	void initComplete();
}
