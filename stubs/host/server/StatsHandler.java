/*
 * Stand-in for the game's statistics server, which can not be had here: answers the syn/api paths
 * of GameServer. The status path takes plain form fields and turns counting on; the report paths
 * take a data field encrypted with Security and the platform key. Each report is kept, decrypted,
 * in received and answered with status 1.
 */
package server;

import com.mireto.quickey.security.Security;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsHandler implements HttpHandler {

	/** Each report as {"path": "device" | "game" | "app" | "network" | "health" | "status", "data": ...}. */
	public static final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replace("/syn/api/", "").replace("/index.php", "");
		Map<String, String> form = GameServer.form(ex);
		String data = path.equals("status") ? new JSONObject(form).toString()
				: Security.decryption(GameServer.KEY, form.getOrDefault("data", ""), null);
		System.out.println("stats server " + path + " " + data);
		try {
			if (data != null) {
				received.add(new JSONObject().put("path", path).put("data", data));
			}
			GameServer.answer(ex, new JSONObject().put("status", data == null ? "0" : "1"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
