/*
 * Stand-in for the game's account and order servers, which can not be had here: one small HTTP
 * server on this machine, at the host url of the config asset (src/main/assets/quickey_config.json).
 * It reads what the SDK sends with Security and the platform key of that asset, and answers what
 * AnyChannel reads. The statistics paths are answered by StatsHandler.
 */
package server;

import com.mireto.quickey.security.Security;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GameServer {

	static final JSONObject CONFIG;
	static final String KEY;

	/** Orders by their number, as ordercreate made them and ordercallback reported them. */
	public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

	private static final AtomicInteger nextOrder = new AtomicInteger(1);
	private static HttpServer server;

	static {
		try {
			CONFIG = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/quickey_config.json")),
					StandardCharsets.UTF_8));
			KEY = CONFIG.getString("kkey");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		URI host = URI.create(CONFIG.getString("host_url"));
		server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
		server.createContext("/accountverify.php", on(GameServer::accountVerify));
		server.createContext("/ordercreate.php", on(GameServer::orderCreate));
		server.createContext("/ordercallback.php", on(GameServer::orderCallback));
		server.createContext("/orderstatus.php", on(GameServer::orderStatus));
		server.createContext("/syn/api/", new StatsHandler());
		server.start();
		System.out.println("game server stand-in on " + host);
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static JSONObject accountVerify(JSONObject req) throws Exception {
		String uid = req.optString("uid");
		if (uid.isEmpty()) {
			return new JSONObject().put("code", 0).put("msg", "empty uid");
		}
		JSONObject account = new JSONObject().put("uid", uid).put("username", req.optString("username"))
				.put("nickname", "player_" + uid).put("token", Integer.toHexString((uid + req.optString("token")).hashCode()))
				.put("email", "").put("avatar", "");
		return new JSONObject().put("code", 1).put("data", Security.encryption(KEY, account.toString(), null));
	}

	static JSONObject orderCreate(JSONObject req) throws Exception {
		if (req.optString("uid").isEmpty()) {
			return new JSONObject().put("code", 0).put("msg", "not signed in");
		}
		String order = "O" + nextOrder.getAndIncrement();
		orders.put(order, new JSONObject().put("order", order).put("amount", new JSONObject(req.getString("ext")).getString("amount"))
				.put("gstatus", "0").put("gtime", now()));
		JSONObject data = new JSONObject().put("order", order).put("paycallback", CONFIG.getString("host_url") + "ordercallback.php");
		return new JSONObject().put("code", 1).put("data", Security.encryption(KEY, data.toString(), null));
	}

	static JSONObject orderCallback(JSONObject req) throws Exception {
		JSONObject order = orders.get(req.optString("order"));
		if (order == null) {
			return new JSONObject().put("code", 0).put("msg", "no such order");
		}
		order.put("porder", req.optString("porder")).put("pstatus", req.optString("status")).put("ptime", now());
		return new JSONObject().put("code", 1).put("msg", "ok");
	}

	static JSONObject orderStatus(JSONObject req) throws Exception {
		JSONObject order = orders.get(req.optString("order"));
		if (order == null) {
			return new JSONObject().put("code", 0).put("msg", "no such order");
		}
		JSONObject data = new JSONObject().put("order", order.get("order")).put("porder", order.optString("porder"))
				.put("amount", order.get("amount")).put("pstatus", order.optString("pstatus", "0"))
				.put("ptime", order.optString("ptime", "null")).put("gstatus", order.get("gstatus")).put("gtime", order.get("gtime"));
		return new JSONObject().put("code", 1).put("data", Security.encryption_tg(KEY, data.toString(), null));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
	}

	/** The form fields of a POST, with its data field decrypted into a JSON object. */
	static JSONObject request(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		String data = Security.decryption(KEY, form.getOrDefault("data", ""), null);
		System.out.println("game server " + ex.getRequestURI() + " " + form.get("pid") + " " + data);
		try {
			return data == null ? new JSONObject() : new JSONObject(data);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	static void answer(HttpExchange ex, Object body) throws IOException {
		byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	interface Answer {
		JSONObject apply(JSONObject request) throws Exception;
	}

	static HttpHandler on(Answer answer) {
		return ex -> {
			try {
				answer(ex, answer.apply(request(ex)));
			} catch (Exception e) {
				throw new IOException(e);
			}
		};
	}
}
