/*
 * Loads the first page of QQ friends on a background thread. When the Tencent session has a
 * non-empty open ID, SocialFriendsFetcher is asked for a page using the activity's pageSize and
 * pageIndex. The returned map supplies the friend list, the next page number and the has-next
 * mode. If friends are found, TencentShowListTask sends their open IDs to the registration check;
 * otherwise TencentNoDataTask shows the empty state.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.UserProfile;
import com.selbebex.kelu.util.SocialFriendsFetcher;

import java.util.ArrayList;

class TencentFriendsFetchTask implements Runnable {
	final FriendAddTencentActivity activity;

	TencentFriendsFetchTask(FriendAddTencentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both lists are cleared first so that openIds holds only this page's IDs.
		activity.openIds.clear();
		activity.qqFriends.clear();

		if (activity.tencent != null
				&& activity.tencent.getOpenId() != null
				&& !"".equals(activity.tencent.getOpenId())) {
			SocialFriendsFetcher task = new SocialFriendsFetcher();
			activity.openIdValue = activity.tencent.getOpenId();
			activity.tokenValue = activity.tencent.getAccessToken();
			activity.requestParams = task.getQQIDoList(
					activity.tokenValue, activity.openIdValue,
					activity.pageSize, activity.pageIndex);
			if (!activity.requestParams.isEmpty()) {
				activity.qqFriends = (ArrayList<UserProfile>) activity.requestParams
						.get("QQ_FANS_LIST");
				activity.pageIndex = (Integer) activity.requestParams
						.get("QQ_IDO_PAGENUM");
				activity.mode = (Integer) activity.requestParams
						.get("QQ_IDO_HASNEXT");
			} else {
				this.activity.handler.post(new TencentEmptyResultTask(this));
			}
			if (activity.qqFriends != null
					&& activity.qqFriends.size() > 0) {
				for (int i = 0; i < activity.qqFriends.size(); i++) {
					activity.openIds.add(activity.qqFriends.get(i)
							.getOpenID());
				}

				this.activity.handler.post(new TencentShowListTask(this));
			} else {
				this.activity.handler.post(new TencentNoDataTask(this));
			}
		}
	}

}
