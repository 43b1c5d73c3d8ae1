/*
 * Plain stand-in for the Sina Weibo SDK's legacy FriendshipsAPI: friendships/friends pages through the
 * friends that the system property kelu.weibo.friends names (see com.sina.weibo.sdk.StandInAccount).
 */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.StandInAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class FriendshipsAPI {
	private final Oauth2AccessToken accessToken;

	public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * trimStatus is ignored in this stub, while the SDK's FriendshipsAPI sends it with the request
	 * as trim_status.
	 */
	public void friends(final long uid, final int count, final int cursor, boolean trimStatus,
			final RequestListener listener) {
		StandInAccount.deliver(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().length() == 0) {
					listener.onWeiboException(new WeiboException("invalid_access_token"));
					return;
				}
				if (!String.valueOf(uid).equals(StandInAccount.uid())) {
					listener.onWeiboException(new WeiboException("User does not exists!"));
					return;
				}
				try {
					List<JSONObject> all = StandInAccount.friends();
					JSONArray users = new JSONArray();
					int end = Math.min(all.size(), cursor + count);
					for (int i = Math.max(cursor, 0); i < end; i++) {
						users.put(all.get(i));
					}
					JSONObject answer = new JSONObject();
					answer.put("users", users);
					answer.put("next_cursor", end < all.size() ? end : 0);
					answer.put("previous_cursor", cursor);
					answer.put("total_number", all.size());
					listener.onComplete(answer.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e));
				}
			}
		});
	}
}
