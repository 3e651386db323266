/*
 * Tests AnyChannel through the Quickey4cpp entry points against the local GameServer and the
 * channel sign-in helper. Results are observed by counting exact log lines under the tag "tag",
 * and await polls until the wanted count appears. The static session of SFOnlineHelper is shifted
 * by reflection to choose whether the next sign-in is the same account or another one. Each test
 * resets the shared singleton in reset.
 */
package com.mireto.quickey;

import android.os.Looper;

import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.callback.KServerReaultCallback;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KUserInfo;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.xd.wdmxw.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

import static com.mireto.quickey.TestApp.await;
import static com.mireto.quickey.TestApp.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	/**
	 * AnyChannel is a singleton, so this field refers to the same object that Quickey4cpp uses.
	 */
	private final AnyChannel channel = AnyChannel.getInstance();

	@Before
	public void start() throws Exception {
		// The server is started before the activity and init, so calls made during setup can reach
		// it.
		GameServer.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		Quickey4cpp.init();
	}

	@After
	public void reset() throws Exception {
		TestApp.reset();
	}

	private static long count(String text) {
		// Counts exact matches, so a line that only contains the text does not count.
		return ShadowLog.getLogsForTag("tag").stream().filter(l -> l.msg.equals(text)).count();
	}

	/**
	 * times is the running total of login successes in this test, so a second login waits for 2,
	 * not for 1 again.
	 */
	private void login(long times) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past login's one-second guard
		Quickey4cpp.login();
		await("login", () -> count("onUserState----e_stateLOGIN_SUCC") == times);
	}

	@Test
	public void loginIsVerifiedByTheGameServer() throws Exception {
		login(1);
		assertTrue(channel.getUid().length() > 0);
		// The game server names the player "player_" plus the uid.
		assertEquals("player_" + channel.getUid(), channel.getNickName());
	}

	@Test
	public void loginFailsWhenRefusedOrNotInited() throws Exception {
		Method checkLogin = AnyChannel.class.getDeclaredMethod("checkLogin", KUserInfo.class, JSONObject.class, boolean.class);
		checkLogin.setAccessible(true);
		// checkLogin is private and is called by reflection. An empty user ID is refused by the
		// game server, which logs "Bad channel id".
		checkLogin.invoke(channel, new KUserInfo("", "n", "", "t", "", ""), null, true);
		await("refusal", () -> logged("tag", "Bad channel id"));

		TestApp.set(AnyChannel.class, channel, "mInited", false);
		Quickey4cpp.login();
		// No await is used here, because the not-initialised answer is logged synchronously within
		// login().
		assertTrue(logged("tag", "onUserState----errMsg未进行初始化"));
	}

	/** Moves the sign-in stand-in's session, which decides the account that signs in next. */
	private static void session(int by) throws Exception {
		Field f = SFOnlineHelper.class.getDeclaredField("session");
		f.setAccessible(true);
		// Adds by to the static session int; -1 undoes the step that a sign-in takes.
		f.setInt(null, f.getInt(null) + by);
	}

	@Test
	public void theSameAccountSignsInAgainAfterEitherLogout() throws Exception {
		login(1);
		String first = channel.getUid();
		Quickey4cpp.logout();
		await("logout", () -> count("onUserState----e_stateLOGOUT_SUCC") == 1);
		// Stepping the session back one makes the next sign-in give the first account again.
		session(-1);
		login(2);
		assertEquals(first, channel.getUid());

		// A logout begun by the SDK reports USER_INITIATIVE_LOGOUT_SUCC instead of LOGOUT_SUCC.
		SFOnlineHelper.logout(null, "from the SDK's own window");
		await("sdk logout", () -> count("onUserState----e_stateUSER_INITIATIVE_LOGOUT_SUCC") == 1);
		session(-1);
		login(3);
		assertEquals(first, channel.getUid());
	}

	@Test
	public void anotherAccountWhileSignedInSwitches() throws Exception {
		login(1);
		String first = channel.getUid();
		session(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past login's one-second guard
		Quickey4cpp.login();
		// Logging in while signed in with a different account first logs the old one out. Only
		// after that does the second login success arrive.
		await("switch", () -> count("onUserState----e_stateUSER_INITIATIVE_LOGOUT_SUCC") == 1);
		login(2);
		assertNotEquals(first, channel.getUid());
	}

	/** Records the native init callbacks. */
	@Implements(Quickey4cpp.class)
	public static class NativeInit {
		/**
		 * Static, so it is cleared in the test before any init callback can run.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void initSuccess() {
			calls.add("initSuccess");
		}

		@Implementation
		protected static void initFailed(String msg) {
			calls.add("initFailed");
		}
	}

	@Test
	@Config(shadows = NativeInit.class)
	public void initBeforeTheQueuedSdkResultGetsThatResult() throws Exception {
		// Drops the state left by init in start, so that this test's init is the first one.
		TestApp.reset();
		List<Runnable> glThread = new ArrayList<Runnable>();
		// Runnables meant for the engine's thread are collected here instead of run, so that the
		// order of delivery is controlled by hand.
		Quickey4cpp.threadEnqueue = glThread::add;
		NativeInit.calls.clear();
		// The SDK's result is delivered before init is called, so it has to wait for init.
		Quickey4cpp.getQuickeyAdapterCallback().onInitializeResult(AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS, null);
		Quickey4cpp.init();
		while (!glThread.isEmpty()) {
			// Runs the queue until it is empty, including any runnable that was added while
			// another one ran.
			glThread.remove(0).run();
		}
		// Exactly one initSuccess and no initFailed.
		assertEquals(Arrays.asList("initSuccess"), NativeInit.calls);
	}

	@Test
	public void payIsRefusedByTheLicenceCheck() throws Exception {
		login(1);
		int orders = GameServer.orders.size();
		Quickey4cpp.pay("s1", "u1", "1", "Gold", 6.0, 1, "c1", "x1", 3);
		assertTrue(logged("tag", "onPayResult----e_statePAY_FAILED_ERROR"));
		assertTrue(logged("tag", "onPayResult----errMsg使用过期,注册会员会提供更加优质的服务"));
		// The order count is unchanged, which shows the refusal came before any order reached the
		// server.
		assertEquals(orders, GameServer.orders.size());
	}

	@Test
	public void orderServerGivesAnOrderForTheSignedInUser() throws Exception {
		login(1);
		List<String> answer = new ArrayList<String>();
		channel.getOrderID(new KPayInfo("s1", "u1", "1", "Gold", 6.0, 2, "c1", "x1", 3), new KServerReaultCallback() {
			public void onResult(int code, String msg, String url) {
				answer.add(code + " " + msg + " " + url);
			}
		});
		await("order", () -> !answer.isEmpty());
		// The answer reads code 1, then an order id of O followed by digits, then the server's
		// callback URL.
		assertTrue(answer.get(0), answer.get(0).matches("1 O\\d+ http://localhost:18080/ordercallback.php"));
		// 6.0 times a count of 2 gives the server amount "12.00". The order id, the second token
		// of the answer, is looked up in the server's orders.
		assertEquals("12.00", GameServer.orders.get(answer.get(0).split(" ")[1]).getString("amount"));
	}

	@Test
	public void roleReportsReachTheChannelSdk() throws Exception {
		Quickey4cpp.createRole("s1", "Server1", "Bob", "u1", "r1", 1);
		Quickey4cpp.enterGame("s1", "Server1", "Bob", "u1", "r1", 3);
		Quickey4cpp.roleUpgrade("s1", "Server1", "Bob", "u1", "r1", 4);
		assertEquals(1, new JSONObject(SFOnlineHelper.data.get("createrole")).getInt("roleLevel"));
		assertEquals(3, new JSONObject(SFOnlineHelper.data.get("enterServer")).getInt("roleLevel"));
		// roleData still shows level 3 from enterGame, not 4, so roleUpgrade does not rewrite it.
		assertEquals("r1,Bob,3,s1,Server1", SFOnlineHelper.data.get("roleData"));
		assertEquals("Bob", new JSONObject(SFOnlineHelper.data.get("levelup")).getString("roleName"));
	}
}
