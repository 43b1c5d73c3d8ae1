/*
 * Stand-in (small working replacement) for the servers the app talks to, which can't be had: its
 * own API server (/rivenAllInOne on kelu.server.host), its upload host (/rivenUploader on
 * kelu.upload.host) and the music API (/api and /sdk on kelu.music.host). It runs on the JDK's
 * com.sun.net.httpserver on a loopback port, keeps in memory what the app sends, and answers in
 * the envelope the app's handlers read: one flat JSON object with "result", "errorCode",
 * "errorMsg" and the payload keys at the top. It holds no content of its own; ids and times are
 * its own. Each endpoint family has its own class (UserApi, ZoneApi, FootprintApi, ...). QQ's open
 * graph API, which the app calls directly for QQ friends, is served under /qq (kelu.qq.graph), and
 * the push service the Getui stand-in connects to under /getui (kelu.push.host, PushApi).
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StandInServer {

	private static HttpServer server;
	private static String host;

	/** What the server keeps; cleared by reset(). */
	static final Data data = new Data();

	private StandInServer() {
	}

	/**
	 * Starts the server once on a loopback port and points the app's three hosts at it (system
	 * properties kelu.server.host, kelu.upload.host and kelu.music.host, and kelu.server.scheme and
	 * kelu.music.scheme http).
	 * When the build has already set kelu.server.host to a loopback port (so that the app reads it
	 * from its very start), that port is used; otherwise a free one.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		int port = 0;
		String given = System.getProperty("kelu.server.host", "");
		if (given.startsWith("127.0.0.1:")) {
			port = Integer.parseInt(given.substring("127.0.0.1:".length()));
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext("/", new Router());
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin-http");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
			host = "127.0.0.1:" + s.getAddress().getPort();
			System.setProperty("kelu.server.host", host);
			System.setProperty("kelu.upload.host", host);
			System.setProperty("kelu.music.host", host);
			System.setProperty("kelu.server.scheme", "http");
			System.setProperty("kelu.music.scheme", "http");
			System.setProperty("kelu.qq.graph", "http://" + host + "/qq");
			System.setProperty("kelu.push.host", host);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	/** Forgets everything the app has sent: accounts, zones, footprints, messages, files, ... */
	public static void reset() {
		data.clear();
	}

	/** The code the server "sent" by text message to phone for getCaptcha, or null. */
	public static String captcha(String phone) {
		return UserApi.captcha(phone);
	}

	/** A zone's term runs out (the server closes it); false when there is no such zone. */
	public static boolean expireZone(long zoneID) {
		synchronized (data) {
			return ZoneApi.expire(zoneID);
		}
	}

	/**
	 * The server acts for the account with that email as his own phone would (for the start command's
	 * other user): it posts form to /rivenAllInOne/PATH signed in as him (signing him in when he is
	 * not; with no such account yet, unsigned, as when he registers), where a value "@EMAIL" stands
	 * for that account's uid. Returns the answer.
	 */
	public static String actAs(String email, String path, String form) throws IOException {
		StringBuilder body = new StringBuilder();
		synchronized (data) {
			Data.Account a = data.byEmail(email);
			body.append("version=1&sn=1");
			if (a != null) {
				if (a.userKey == null) {
					a.userKey = java.util.UUID.randomUUID().toString().replace("-", "");
				}
				body.append("&uid=").append(a.uid).append("&userKey=").append(a.userKey);
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.startsWith("@", eq + 1)) {
					Data.Account other = data.byEmail(pair.substring(eq + 2));
					pair = pair.substring(0, eq + 1) + (other == null ? 0 : other.uid);
				}
				body.append('&').append(pair);
			}
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://" + host + "/rivenAllInOne/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** "127.0.0.1:port", or null before start(). */
	public static String host() {
		return host;
	}

	/** The URL under which an uploaded file is served. */
	static String fileUrl(long fileId) {
		return "http://" + host + "/rivenUploader/file/" + fileId;
	}

	private static final class Router implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				Req req = new Req(ex);
				Object answer;
				if (path.startsWith("/rivenUploader/")) {
					answer = UploadApi.handle(req, path.substring("/rivenUploader".length()));
				} else if (path.startsWith("/rivenAllInOne/")) {
					answer = route(req, path.substring("/rivenAllInOne".length()));
				} else if (path.startsWith("/getui/")) {
					answer = PushApi.handle(req, path.substring("/getui".length()));
				} else if (path.startsWith("/qq/")) {
					answer = QqGraphApi.handle(req, path.substring("/qq".length()));
				} else if (path.equals("/api") || path.equals("/sdk") || path.startsWith("/api/")
						|| path.startsWith("/sdk/") || path.startsWith("/music/")) {
					answer = MusicApi.handle(req, path);
				} else {
					answer = null;
				}
				if (answer == null) {
					send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				} else if (answer instanceof Raw) {
					Raw raw = (Raw) answer;
					send(ex, raw.status, raw.contentType, raw.body);
				} else {
					send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}

		private Object route(Req req, String p) {
			if (p.startsWith("/user/") || p.startsWith("/password/")) {
				return UserApi.handle(req, p);
			}
			if (p.startsWith("/area/") || p.startsWith("/zone/")) {
				return ZoneApi.handle(req, p);
			}
			if (p.startsWith("/footprint/")) {
				return FootprintApi.handle(req, p);
			}
			if (p.startsWith("/friend/")) {
				return FriendApi.handle(req, p);
			}
			if (p.startsWith("/im/")) {
				return ImApi.handle(req, p);
			}
			if (p.startsWith("/org/forum/")) {
				return ForumApi.handle(req, p);
			}
			if (p.startsWith("/organization/") || p.startsWith("/org/")) {
				return OrgApi.handle(req, p);
			}
			if (p.startsWith("/maintenance/") || p.startsWith("/push/") || p.startsWith("/pages/")) {
				return MaintenanceApi.handle(req, p);
			}
			return null;
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** A non-JSON answer (a file, a page). */
	static final class Raw {
		final int status;
		final String contentType;
		final byte[] body;

		Raw(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	// ---- the envelope ----

	static final int ERR_INVALID_PARAMETER = 1;
	static final int ERR_USER_NOT_LOGIN = 3;

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", true);
		o.addProperty("errorCode", 0);
		o.addProperty("errorMsg", "");
		return o;
	}

	static JsonObject fail(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", false);
		o.addProperty("errorCode", code);
		o.addProperty("errorMsg", msg);
		return o;
	}

	/**
	 * The caller's account when uid and userKey match a signed-in session, else null (the handler
	 * answers fail(ERR_USER_NOT_LOGIN, ...)).
	 */
	static Data.Account session(Req req) {
		Data.Account a = data.accounts.get(req.integer("uid"));
		if (a == null) {
			a = data.accounts.get(req.integer("userID"));
		}
		if (a == null || a.userKey == null || !a.userKey.equals(req.str("userKey"))) {
			return null;
		}
		return a;
	}

	static JsonObject notLogin() {
		return fail(ERR_USER_NOT_LOGIN, "not signed in");
	}
}
