/*
 * Part of the stand-in server (see StandInServer): the music API the com.selvanix SDK calls.
 * /api and /sdk take method=search.songs (key, page, limit), song.detail (song_id, quality) and
 * account.oauth (token) and answer {"state", "message", "data"}; /api/oauth2/token refreshes an
 * access token; /music/listen/{song_id} is a song's listen file. The songs are those of the
 * catalog file stubs/standin/music_catalog.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

final class MusicApi {

	static final String CATALOG_FILE = "stubs/standin/music_catalog.json";
	static final long TOKEN_LIFE_SECONDS = 3600;

	private static JsonArray catalog;

	private MusicApi() {
	}

	/** The catalog, read from the file in the working directory (the project root) or the class path. */
	static synchronized JsonArray catalog() {
		if (catalog == null) {
			try {
				String path = System.getProperty("kelu.music.catalog", CATALOG_FILE);
				File f = new File(path);
				if (f.isFile()) {
					catalog = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
				} else {
					InputStream in = MusicApi.class.getResourceAsStream("music_catalog.json");
					try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
						catalog = JsonParser.parseReader(r).getAsJsonArray();
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("the music catalog can't be read", e);
			}
		}
		return catalog;
	}

	private static JsonObject song(JsonObject entry) {
		JsonObject s = entry.deepCopy();
		s.addProperty("listen_file", "http://" + StandInServer.host() + "/music/listen/" + entry.get("song_id").getAsLong());
		return s;
	}

	private static JsonObject answer(int state, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("message", message);
		if (data != null) {
			o.add("data", data);
		}
		return o;
	}

	static Object handle(Req req, String path) {
		if (path.startsWith("/music/listen/")) {
			return new StandInServer.Raw(200, "audio/wav", silence());
		}
		if (path.equals("/api/oauth2/token")) {
			return token(req);
		}
		String method = req.str("method");
		switch (method) {
			case "search.songs":
				return search(req);
			case "song.detail":
				for (JsonElement e : catalog()) {
					if (e.getAsJsonObject().get("song_id").getAsLong() == req.lng("song_id")) {
						return answer(0, "", song(e.getAsJsonObject()));
					}
				}
				return answer(1, "no such song", null);
			case "account.oauth":
				if (!req.has("token")) {
					return answer(1, "a token is needed", null);
				}
				return answer(0, "", newToken(req.str("token")));
			default:
				return answer(1, "unknown method " + method, null);
		}
	}

	/** Songs whose name, singers or album hold the key, a page at a time. */
	private static JsonObject search(Req req) {
		String key = req.str("key").trim().toLowerCase();
		int page = Math.max(1, req.integer("page"));
		int limit = req.integer("limit") > 0 ? req.integer("limit") : 20;
		JsonArray found = new JsonArray();
		for (JsonElement e : catalog()) {
			JsonObject s = e.getAsJsonObject();
			String text = (s.get("song_name").getAsString() + " " + s.get("singers").getAsString() + " "
					+ s.get("album_name").getAsString()).toLowerCase();
			if (!key.isEmpty() && text.contains(key)) {
				found.add(song(s));
			}
		}
		JsonArray songs = new JsonArray();
		for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
			songs.add(found.get(i));
		}
		JsonObject data = new JsonObject();
		data.add("songs", songs);
		data.addProperty("total", found.size());
		data.addProperty("more", page * limit < found.size());
		return answer(0, "", data);
	}

	private static JsonObject newToken(String grant) {
		Data d = StandInServer.data;
		synchronized (d) {
			String refresh = UUID.randomUUID().toString().replace("-", "");
			long userId = Math.abs((long) grant.hashCode());
			d.musicTokens.put(refresh, userId);
			JsonObject t = new JsonObject();
			t.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
			t.addProperty("token_type", "bearer");
			t.addProperty("refresh_token", refresh);
			t.addProperty("expires_in", TOKEN_LIFE_SECONDS);
			t.addProperty("user_id", userId);
			return t;
		}
	}

	/** The OAuth 2 token endpoint: a refresh token the server gave out buys a new access token. */
	private static Object token(Req req) {
		Data d = StandInServer.data;
		String refresh = req.str("refresh_token");
		synchronized (d) {
			if (!"refresh_token".equals(req.str("grant_type")) || !d.musicTokens.containsKey(refresh)) {
				JsonObject err = new JsonObject();
				err.addProperty("error", "invalid_grant");
				return new StandInServer.Raw(400, "application/json;charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
			}
			d.musicTokens.remove(refresh);
		}
		return newToken(refresh);
	}

	/** One second of silence, 8 kHz 8-bit mono PCM in a WAV container. */
	private static byte[] silence() {
		int samples = 8000;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeAscii(out, "RIFF");
		writeInt(out, 36 + samples);
		writeAscii(out, "WAVEfmt ");
		writeInt(out, 16);
		writeShort(out, 1);
		writeShort(out, 1);
		writeInt(out, 8000);
		writeInt(out, 8000);
		writeShort(out, 1);
		writeShort(out, 8);
		writeAscii(out, "data");
		writeInt(out, samples);
		for (int i = 0; i < samples; i++) {
			out.write(128);
		}
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
		out.write((v >> 16) & 0xff);
		out.write((v >> 24) & 0xff);
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}
}
