/*
 * Part of the stand-in server (see StandInServer): QQ's open graph API, which the app calls
 * directly over HTTP for the QQ friends of the signed-in account (/relation/get_idollist). The
 * account is the one the QQ sign-in stand-in answers for (system property kelu.qq.openid and its
 * token); its friends are named by kelu.qq.friends ("openid:name:nick:sex" entries, comma
 * separated; sex 1 male, 2 female).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class QqGraphApi {

	private QqGraphApi() {
	}

	static Object handle(Req req, String p) {
		if (!"/relation/get_idollist".equals(p)) {
			return null;
		}
		JsonObject o = new JsonObject();
		String openId = System.getProperty("kelu.qq.openid", "");
		if (openId.isEmpty() || !openId.equals(req.str("openid")) || req.str("access_token").isEmpty()) {
			o.addProperty("ret", 100014);
			o.addProperty("msg", "access token is invalid");
			return o;
		}
		List<JsonObject> friends = new ArrayList<JsonObject>();
		for (String entry : System.getProperty("kelu.qq.friends", "").split(",")) {
			String[] f = entry.trim().split(":");
			if (f.length < 4) {
				continue;
			}
			JsonObject u = new JsonObject();
			u.addProperty("openid", f[0]);
			u.addProperty("name", f[1]);
			u.addProperty("nick", f[2]);
			u.addProperty("sex", Integer.parseInt(f[3]));
			u.addProperty("head", "");
			friends.add(u);
		}
		int from = Math.max(0, req.integer("startindex"));
		int count = req.integer("reqnum") > 0 ? req.integer("reqnum") : friends.size();
		JsonArray info = new JsonArray();
		for (int i = from; i < friends.size() && i < from + count; i++) {
			info.add(friends.get(i));
		}
		JsonObject data = new JsonObject();
		data.addProperty("hasnext", from + count < friends.size() ? 1 : 0);
		data.add("info", info);
		o.addProperty("ret", 0);
		o.addProperty("msg", "ok");
		o.add("data", data);
		return o;
	}
}
