/*
 * Tests three helpers. KHttpClient is run against GameServer, a stopped server and a raw socket
 * that cuts a body short. MyAsyncTas is checked for showing its progress dialog and then handing
 * on its result. MGUtils is checked for hashing, copying, manifest meta-data and signing.
 */
package com.mireto.quickey;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.mireto.quickey.exception.HttpException;
import com.mireto.quickey.http.KHttpClient;
import com.xd.wdmxw.MGUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

import static com.mireto.quickey.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private static final String HOST = "http://localhost:18080/";

	@Test
	public void httpClientReadsOnly200AndFailsAsWritten() throws Exception {
		GameServer.start();
		KHttpClient client = new KHttpClient();
		// orderstatus.php without parameters still answers 200, with a body that contains "no such
		// order".
		assertTrue(client.get(HOST + "orderstatus.php", null, null).contains("no such order"));
		// A 404 gives null from get and from the form post, but the raw post throws.
		assertNull(client.get(HOST + "missing", null, null));
		assertNull(client.post(HOST + "missing", null, new TreeMap<String, String>(), null));
		try {
			client.post(HOST + "missing", null, "raw", null);
			fail("raw post of a 404");
		} catch (HttpException expected) {
		}
		// the refused answers gave their connections back to the pool
		assertTrue(client.get(HOST + "orderstatus.php", null, null).contains("no such order"));
		GameServer.stop();
		try {
			client.post(HOST + "orderstatus.php", null, new TreeMap<String, String>(), null);
			fail("form post with the server away");
		} catch (HttpException expected) {
		} finally {
			// Restarted in finally, so the rest of this test has a server even when the post does
			// not throw.
			GameServer.start();
		}

		// a 200 whose body breaks off is a failure, not an empty body
		try (ServerSocket cut = new ServerSocket(0)) {
			Thread server = new Thread(() -> {
				// Two connections: one for the get and one for the form post.
				for (int i = 0; i < 2; i++) {
					try (Socket s = cut.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						// Reads request header lines up to the blank line that ends them.
						while (!in.readLine().isEmpty()) {
						}
						// Announces 100 bytes but sends only the 7 bytes {"code", then closes the
						// socket, so the body is cut short.
						s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\"".getBytes());
					} catch (IOException e) {
					}
				}
			});
			// A daemon thread, so a blocked accept cannot keep the JVM running.
			server.setDaemon(true);
			server.start();
			String url = "http://localhost:" + cut.getLocalPort() + "/";
			try {
				client.get(url, null, null);
				fail("get of a broken body");
			} catch (IOException expected) {
			}
			try {
				client.post(url, null, new TreeMap<String, String>(), null);
				fail("form post of a broken body");
			} catch (HttpException expected) {
			}
		}
	}

	@Test
	public void taskShowsItsProgressViewThenHandsOnTheResponse() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] result = new String[1];
		new MyAsyncTas(activity, true, "helper", new KRunnable() {
			public String getResponse() {
				return "done";
			}

			public void onResutl(String r) {
				result[0] = r;
			}

			public void onCancel() {
			}
		}).execute();
		// Runs the main looper's pending work, so the progress dialog has been shown before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(com.game456.mxdgl.R.id.progressbar) != null);
		await("result", () -> "done".equals(result[0]));
		// The dialog has been dismissed by the time the result arrives.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void utilsHashCopyAndReadTheManifest() throws Exception {
		File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt");
		Files.write(src.toPath(), "abc".getBytes());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MGUtils.getMD5Str("abc"));
		// The file hash is the same digest as the string hash, but in upper-case hex.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MGUtils.getFileMD5(src));
		// The missing parent directory b is created by the copy. A missing source gives false.
		assertTrue(MGUtils.copyFile(src, new File(src.getParentFile(), "b/c.txt")));
		assertFalse(MGUtils.copyFile(new File(src.getParentFile(), "none"), new File(src.getParentFile(), "d.txt")));

		assertEquals(1001, MGUtils.getIntMetaData(RuntimeEnvironment.getApplication(), "QUICKEY_GAME_ID"));
		assertEquals("sfonline", MGUtils.getStringMetaData(RuntimeEnvironment.getApplication(), "QUICKEY_CHANNEL"));

		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("b", 2);
		map.put("a", 1);
		map.put("sign", "x");
		// The sign entry is left out, the other keys are joined in sorted order as a=1&b=2, and
		// the signing key is appended before hashing.
		assertEquals(MGUtils.getMD5Str("a=1&b=2YOUR_SIGN_KEY"), MGUtils.getSignedJson(map).getString("sign"));
	}
}
