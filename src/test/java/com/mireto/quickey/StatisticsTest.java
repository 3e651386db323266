/*
 * Checks that statistics reports reach the server's StatsHandler.received, and that a report which
 * fails is stored in the KNetworkDAO queue. A stored report is sent on the "network" path with the
 * next game report and then dropped. A crash under KApplication is also stored as a queued report.
 */
package com.mireto.quickey;

import android.app.Application;

import com.mireto.quickey.db.KNetworkDAO;
import com.xd.wdmxw.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.GameServer;
import server.StatsHandler;

import static com.mireto.quickey.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@After
	public void reset() throws Exception {
		// Restarts the server, because a test may have stopped it, and clears the recorded
		// reports.
		GameServer.start();
		StatsHandler.received.clear();
		TestApp.reset();
	}

	private static boolean received(String path, String text) {
		// Matches on the report's path and on a substring of its data.
		return StatsHandler.received.stream().anyMatch(r -> r.optString("path").equals(path) && r.optString("data").contains(text));
	}

	private static int kept() {
		return new KNetworkDAO(RuntimeEnvironment.getApplication()).listNetworkMaps(null).size();
	}

	private static void start() throws Exception {
		GameServer.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		Quickey4cpp.init();
		// Setup counts as done only when both the status report and the device report have
		// arrived.
		await("count switch and device report", () -> received("status", "xdwdmxwandroid1") && received("device", "\"sdkver\""));
	}

	@Test
	public void reportsAreSentOrKeptUntilTheServerIsBack() throws Exception {
		start();
		Quickey4cpp.enterGame("s1", "Server1", "Bob", "u1", "r1", 3);
		await("game report", () -> received("game", "\"rolename\":\"Bob\""));

		GameServer.stop();
		Quickey4cpp.enterGame("s1", "Server1", "Bob", "u1", "r1", 4);
		// With the server away, the level 4 report is stored instead of being lost.
		await("kept report", () -> kept() == 1);

		GameServer.start();
		Quickey4cpp.enterGame("s1", "Server1", "Bob", "u1", "r1", 5);
		// The next game report also sends the stored one, with level as the string "4", and then
		// the queue is empty.
		await("kept report sent and dropped", () -> received("network", "\"level\":\"4\"") && kept() == 0);
	}

	@Test
	@Config(application = KApplication.class)
	public void crashUnderKApplicationIsKept() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The needed parameters are set on the application before start. Without them, its crash
		// handling would have nothing to report with.
		AnyChannel.getInstance().setNeadParams(app, true, false, null, null, null);
		start();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		// The handler runs on the crashing thread before that thread ends, so join waits until the
		// crash report is stored.
		crashing.join();
		String params = new KNetworkDAO(app).listNetworkMaps(null).get(0).get("params");
		assertEquals("boom", new JSONObject(params).getJSONObject("crash").getString("msg"));
		assertTrue(kept() == 1);
	}
}
