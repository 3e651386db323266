/*
 * Drives the voice chat object owned by MainActivity through init, login, recording, playback,
 * message sending, speech recognition and logout. It reads every result back from the log lines
 * tagged THIRDSDK, in the form "nativeMessage 7 <event> <data>". Time moves only when the main
 * looper is idled, so recording and playback lengths are exact millisecond counts.
 */
package com.dravano.engine.ext.yaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.mireto.quickey.TestApp;
import com.xd.wdmxw.MainActivity;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YaYaVoiceImplTest {

	private YaYaVoiceImpl v;

	@Before
	public void setUp() {
		v = Robolectric.buildActivity(MainActivity.class).setup().get().mYaYaVoice;
	}

	@After
	public void tearDown() throws Exception {
		TestApp.reset();
	}

	/** Data of the last event sent to dispatcher 7 with this id, or null. */
	private static String last(int event) {
		String data = null;
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("THIRDSDK")) {
			// The trailing space keeps event 1000 from matching a line for 10000. Later matches
			// overwrite earlier ones, so the newest event wins.
			if (i.msg.startsWith("nativeMessage 7 " + event + " ")) {
				data = i.msg.substring(("nativeMessage 7 " + event + " ").length());
			}
		}
		return data;
	}

	private static JSONObject json(int event) throws Exception {
		return new JSONObject(last(event));
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task that falls due,
		// including the ends of recordings and playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void voiceChatReachesEngine() throws Exception {
		v.DorvaZoYWinitWithAppId(7, "1001", 0, 0);
		v.DorvaZoYWLoginWithSeq("42", 1, 2, 0);
		// Logging in with "42", 1 and 2 gives yunvaid 42, modeType 2 and leader true.
		assertEquals("{\"result\":0,\"msg\":\"\",\"yunvaid\":42,\"modeType\":2,\"leader\":true}", last(10005));

		String path = DorvaZoGlobal.getAppWorkPath() + "rec.amr";
		v.DorvaZoYWstartRecords("rec.amr", 0, 60);
		// One second passes between start and stop, so the recording is 1000 ms long.
		idle(1000);
		v.DorvaZoYWstopRecord();
		assertEquals(1000, json(10000).getLong("voiceDuration"));
		assertEquals(path, json(10000).getString("filePath"));
		// One second of recording gives a file of 6 + 50 * 32 = 1606 bytes.
		assertEquals(6 + 50 * 32, new File(path).length());

		// an existing file completes once its second has played; a missing one at once
		v.DorvaZoYWplayAudio("rec.amr");
		// The file exists, so completion waits for its second of playback and no 10001 event has
		// been sent yet.
		assertNull(last(10001));
		idle(1000);
		assertEquals("", last(10001));
		// Clears the log so that the next check sees only the missing file's event, not the
		// earlier one.
		ShadowLog.clear();
		v.DorvaZoYWplayAudio("none.amr");
		// No idle is needed: a missing file completes straight away with empty data.
		assertEquals("", last(10001));

		String url = "file://" + path;
		// The upload result (10013) and the sent message (10012) both carry the file URL of the
		// local recording.
		v.DorvaZoYWsendVoiceMessage("rec.amr", 1000, "team");
		JSONObject up = json(10013);
		assertEquals(0, up.getInt("result"));
		assertEquals(url, up.getString("voiceUrl"));
		assertEquals("team", up.getString("expand"));
		assertEquals(url, json(10012).getString("voiceUrl"));
		v.DorvaZoYWsendTextMessage("team", "hi");
		assertEquals("hi", json(10008).getString("text"));
		assertEquals("1001", json(10008).getString("chatRoomId"));

		v.DorvaZoYWinitRecognizeManage("1001", 0, 0, "c", "s");
		v.DorvaZoYWstartTextRecognize();
		assertEquals("请说话", last(10023));
		// The recognised text reports the time that passed, so 2000 ms gives "voice 2000ms".
		idle(2000);
		v.DorvaZoYWfinishTextRecognize();
		assertEquals("语音识别完成", last(10023));
		assertEquals("{\"Text\":\"voice 2000ms\"}", last(10020));
		v.DorvaZoYWstartVoiceAndTextRecognize();
		idle(1500);
		v.DorvaZoYWfinishVoiceAndTextRecognize();
		JSONObject bd = json(10021);
		// 1500 ms is shown as "0:01", which means whole seconds are truncated, not rounded.
		assertEquals("0:01", bd.getString("voiceDuration"));
		assertEquals("voice 1500ms", bd.getString("Text"));
		assertTrue(bd.getString("Path").startsWith("file:"));
		v.DorvaZoYWreleaseInstance();

		v.DorvaZoYWLogout();
		assertEquals("{\"result\":0,\"msg\":\"\"}", last(10006));
	}

	@Test
	public void playbackBeforeAnyLocalFileAndThePauseState() {
		v.DorvaZoYWinitWithAppId(7, "1001", 0, 0);
		v.DorvaZoYWstopPlayAudio();
		v.DorvaZoYWstopRecord();
		v.DorvaZoYWplayOnlineAudio("file:///none.amr");
		assertEquals("", last(10001));
		v.DorvaZoYWsetPausePlayRealAudio(1);
		assertEquals(1, v.DorvaZoYWisPausePlayAudio());
		v.DorvaZoYWsetPausePlayRealAudio(0);
		assertEquals(0, v.DorvaZoYWisPausePlayAudio());
	}

	/** Nothing holds a session before init, so a session call fails and recognition does nothing. */
	@Test
	public void callsBeforeInit() {
		v.DorvaZoYWfinishTextRecognize();
		assertNull(last(10023));
		try {
			v.DorvaZoYWLogout();
			// Reached only when logout did not throw. The AssertionError is not caught, so the
			// test fails.
			throw new AssertionError("logout before init");
		} catch (NullPointerException expected) {
		}
	}
}
