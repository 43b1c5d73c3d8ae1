/*
 * Handles one page of Weibo friends requested by SinaLoadMoreListener. onComplete replaces the
 * activity's sinaFriends and openIds with this page and stores the paging numbers from the reply.
 * It then asks the server which of these open ids are registered, or posts SinaEmptyFooterTask if
 * the page is empty. onWeiboException clears the loading flag and removes the footer on the UI
 * thread, and shows the error text.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import com.selbebex.kelu.bean.UserProfile;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

class SinaFriendsRequestListener implements RequestListener {

	final SinaLoadMoreListener listener;

	SinaFriendsRequestListener(SinaLoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(String response) {
		Log.v("FriendAddSinaActivity", response);
		try {
			// 清空列表
			listener.activity.sinaFriends.clear();
			listener.activity.openIds.clear();

			JSONObject resultJson = new JSONObject(response);
			// next_cursor becomes lastRequestType, which SinaLoadMoreListener uses as the next
			// cursor and treats as the end when it is 0.
			listener.activity.lastRequestType = resultJson
					.getInt("next_cursor");
			listener.activity.totalCount = resultJson.getInt("previous_cursor");
			listener.activity.resultCount = resultJson
					.getInt("total_number");
			JSONArray jsonArray = resultJson.getJSONArray("users");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject friendObject = jsonArray.getJSONObject(i);
				// 构建User对象
				UserProfile user = new UserProfile();
				user.setAccountType(2);
				user.setOpenID(friendObject.getString("id"));
				user.setNick(friendObject
						.getString("screen_name"));
				user.setHead(friendObject
						.getString("profile_image_url"));
				// A gender string ending in m gives 1 and anything else gives 2, so f gives 2.
				int sex = friendObject
						.getString("gender").endsWith(
								"m") ? 1 : 2;
				user.setSex(sex);
				listener.activity.sinaFriends.add(user);
			}
			// 请求Kelu之前先把所有的新浪 paltformId 取出来
			if (null != listener.activity.sinaFriends
					&& listener.activity.sinaFriends.size() > 0) {
				// openIds gets one entry per friend, in list order, before the registration check.
				for (int i = 0; i < listener.activity.sinaFriends.size(); i++) {
					listener.activity.openIds
							.add(listener.activity.sinaFriends.get(i)
									.getOpenID());
				}
				listener.activity.checkAccountsRegistered(listener.activity.openIds);
			} else {
				// An empty page means there is nothing more to load.
				listener.activity.handler.post(new SinaEmptyFooterTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// The footer goes and loading is cleared on the UI thread, so a later scroll asks for the
		// page again.
		listener.activity.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.activity.loading = false;
				listener.activity.friendListView.removeFooterView(listener.activity.footerView);
			}
		});
		listener.activity.app.showToast(e.getMessage(), false);
	}

}
