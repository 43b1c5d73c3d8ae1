/*
 * Parses a Weibo friends-list response for FriendAddSinaActivity. Each entry in "users" becomes a
 * UserProfile with account type 2 and is added to sinaFriends. The collected open IDs then go to
 * checkAccountsRegistered, which asks which friends are registered. With no friends, the progress
 * dialog is closed and only the no-friends text is shown.
 */
package com.selbebex.kelu.activity;

import android.util.Log;
import android.view.View;

import com.selbebex.kelu.bean.UserProfile;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

class SinaFriendsListener implements RequestListener {
	final SinaFriendsLoadTask outer;

	SinaFriendsListener(SinaFriendsLoadTask outer) {
		this.outer = outer;

	}

	@Override
	public void onComplete(String arg0) {
		Log.v("FriendAddSinaActivity", arg0);
		try {
			JSONObject jobj = new JSONObject(arg0);
			// Three counters from the response are stored on the activity before the users are
			// read; a missing key throws, and the catch below skips everything after it.
			outer.activity.lastRequestType = jobj.getInt("next_cursor");
			outer.activity.totalCount = jobj.getInt("previous_cursor");
			outer.activity.resultCount = jobj.getInt("total_number");
			JSONArray jarray = jobj.getJSONArray("users");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject item = jarray.getJSONObject(i);
				UserProfile user = new UserProfile();
				user.setAccountType(2);
				user.setOpenID(item.getString("id"));
				user.setNick(item.getString("screen_name"));
				user.setHead(item.getString("profile_image_url"));
				// A gender string ending in "m" maps to 1; anything else maps to 2.
				user.setSex(item.getString("gender").endsWith("m") ? 1 : 2);
				outer.activity.sinaFriends.add(user);
			}

			if (outer.activity.sinaFriends != null
					&& outer.activity.sinaFriends.size() > 0) {
				// Every open ID now in sinaFriends is appended to openIds before the registration
				// check.
				for (int i = 0; i < outer.activity.sinaFriends.size(); i++) {
					outer.activity.openIds.add(outer.activity.sinaFriends.get(
							i).getOpenID());
				}
				outer.activity.checkAccountsRegistered(outer.activity.openIds);
			} else {
				if (null != outer.activity.progressDialog) {
					outer.activity.progressDialog.dismiss();
				}
				outer.activity.friendListView.setVisibility(View.GONE);
				outer.activity.noBindLayout.setVisibility(View.GONE);
				outer.activity.noFriendsTextView.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onWeiboException(WeiboException wex) {
		// On an SDK error the dialog is dismissed and a toast is shown. The visible views are left
		// as they were.
		if (null != this.outer.activity.progressDialog) {
			this.outer.activity.progressDialog.dismiss();
		}
		this.outer.activity.app.showToast(wex.getMessage(), false);
	}
}
