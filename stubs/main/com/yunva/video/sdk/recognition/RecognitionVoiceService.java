// Stand-in for the Yunva voice SDK's speech recognition (com.yunva.video.sdk.recognition). It
// records like AudioAmrFileRecordService; as that has no microphone, the "recognised" text only
// describes the recording. The result goes to the status listener and to the current session.
package com.yunva.video.sdk.recognition;

import android.content.Context;

import com.yunva.video.sdk.YunvaVideoTroops;
import com.yunva.video.sdk.media.voice.AudioAmrFileRecordService;
import com.yunva.video.sdk.media.voice.RecordOnCompleteListener;

import java.io.File;

public class RecognitionVoiceService {

	private static final int MAX_SECONDS = 60;
	private static RecognitionVoiceService sInstance;

	private final File mFile;
	private final AudioAmrFileRecordService mRecorder;
	private OnClientVoiceStatusChangeListener mListener;
	private boolean mRecording;

	private RecognitionVoiceService(Context context) {
		mFile = new File(context.getCacheDir(), "recognition.amr");
		mRecorder = new AudioAmrFileRecordService(context);
	}

	public static RecognitionVoiceService getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RecognitionVoiceService(context);
		}
		return sInstance;
	}

	public void setOnClientVoiceStatusChangeListener(OnClientVoiceStatusChangeListener listener) {
		mListener = listener;
	}

	/** Records until stopRecord, or until the time limit, which also calls the listener. */
	public void startRecord(final AudioRecordListener listener) {
		mRecording = true;
		status(0, null);
		mRecorder.startRecord(mFile.getPath(), new RecordOnCompleteListener() {

			@Override
			public void onComplete(byte[] voiceData, long duration, String path) {
				if (voiceData == null) {
					mRecording = false;
					if (mListener != null) {
						mListener.onError(0, ErrorUntils.RECORD_FAILED);
					}
				} else {
					recognize(duration);
				}
			}

			@Override
			public void onMaxDuration() {
				if (listener != null) {
					listener.onRecordTimeOut();
				}
				recognize(MAX_SECONDS * 1000L);
			}
		}, 0, MAX_SECONDS);
	}

	public void startVoiceRecognition(int type, int mode, String prompt) {
		startRecord(null);
	}

	public void stopRecord() {
		mRecorder.stopRecord();
	}

	public void speakFinish() {
		mRecorder.stopRecord();
	}

	/** Drops a recording in progress unrecognised (status 61440) and the service itself. */
	public void realseRecognitionService() {
		if (mRecording) {
			mRecording = false;
			mRecorder.stopRecord();
			status(61440, null);
		}
		sInstance = null;
	}

	private void recognize(long duration) {
		if (!mRecording) {
			return;
		}
		mRecording = false;
		status(4, null);
		String text = "voice " + duration + "ms";
		status(5, text);
		YunvaVideoTroops session = YunvaVideoTroops.getInstance();
		if (session != null) {
			session.recognized(text, mFile, duration);
		}
	}

	private void status(int status, Object obj) {
		if (mListener != null) {
			mListener.onClientStatusChange(status, obj);
		}
	}
}
