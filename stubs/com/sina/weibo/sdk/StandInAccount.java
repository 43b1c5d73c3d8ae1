/*
 * Plain stand-in for the Sina Weibo SDK (not the real SDK; it lets the app run without the Weibo
 * app or server). The signed-in account is the one that system properties name:
 *   kelu.weibo.uid (numeric uid; when unset, sign-in reports a cancel), kelu.weibo.token,
 *   kelu.weibo.expires_in (seconds, default 2592000), kelu.weibo.name, kelu.weibo.gender (m/f/n),
 *   kelu.weibo.avatar, and kelu.weibo.friends ("uid:screen_name:gender" entries, comma separated).
 * Answers are delivered on the main looper, as the SDK's async runner does.
 */
package com.sina.weibo.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class StandInAccount {

	private StandInAccount() {
	}

	/** The signed-in uid, or null when no account is named. */
	public static String uid() {
		String uid = System.getProperty("kelu.weibo.uid");
		return uid == null || uid.trim().length() == 0 ? null : uid.trim();
	}

	public static String token() {
		String token = System.getProperty("kelu.weibo.token");
		return token == null || token.length() == 0 ? "weibo-token-" + uid() : token;
	}

	public static String expiresIn() {
		return System.getProperty("kelu.weibo.expires_in", "2592000");
	}

	/** The account's profile as users/show answers it, or null when uid is neither the account nor a friend. */
	public static JSONObject user(long uid) throws JSONException {
		String self = uid();
		if (self != null && self.equals(String.valueOf(uid))) {
			return userJson(self, System.getProperty("kelu.weibo.name", ""),
					System.getProperty("kelu.weibo.gender", "n"),
					System.getProperty("kelu.weibo.avatar", ""));
		}
		for (JSONObject friend : friends()) {
			if (friend.getString("idstr").equals(String.valueOf(uid))) {
				return friend;
			}
		}
		return null;
	}

	/** The friends that kelu.weibo.friends names, in order. */
	public static List<JSONObject> friends() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String value = System.getProperty("kelu.weibo.friends", "");
		for (String entry : value.split(",")) {
			if (entry.trim().length() == 0) {
				continue;
			}
			String[] f = entry.trim().split(":", -1);
			list.add(userJson(f[0], f.length > 1 ? f[1] : "", f.length > 2 ? f[2] : "n", ""));
		}
		return list;
	}

	private static JSONObject userJson(String id, String name, String gender, String avatar) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", Long.parseLong(id));
		user.put("idstr", id);
		user.put("screen_name", name);
		user.put("name", name);
		user.put("gender", gender);
		user.put("profile_image_url", avatar);
		user.put("avatar_large", avatar);
		return user;
	}

	/** Runs the answer on the main looper. */
	public static void deliver(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
