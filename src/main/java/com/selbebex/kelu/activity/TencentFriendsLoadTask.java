/*
 * Loads the next page of QQ friends on a pool thread once the end of the list becomes visible. It
 * makes the same SocialFriendsFetcher call and reads the same result keys as the first-page fetch.
 * It also adds a footer while loading and, when friends arrive, posts TencentShowFriendsTask to
 * check which open IDs are registered.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.UserProfile;
import com.selbebex.kelu.util.SocialFriendsFetcher;

import java.util.ArrayList;

class TencentFriendsLoadTask implements Runnable {
	final TencentListLoadListener loader;

	TencentFriendsLoadTask(TencentListLoadListener loader) {
		this.loader = loader;

	}

	@Override
	public void run() {
		// Both lists are cleared before the has-more check, so they end up empty even when nothing
		// is fetched.
		this.loader.activity.openIds.clear();
		this.loader.activity.qqFriends.clear();
		if (this.loader.activity.hasMore) {
			if (this.loader.activity.tencent != null
					&& this.loader.activity.tencent.getOpenId() != null
					&& !"".equals(this.loader.activity.tencent.getOpenId())) {
				// The footer is added through the handler because this method runs on a pool
				// thread.
				this.loader.activity.handler.post(new TencentAddFooterTask(this));

				SocialFriendsFetcher task = new SocialFriendsFetcher();
				this.loader.activity.openIdValue = this.loader.activity.tencent
						.getOpenId();
				this.loader.activity.tokenValue = this.loader.activity.tencent
						.getAccessToken();
				this.loader.activity.requestParams = task.getQQIDoList(
						this.loader.activity.tokenValue,
						this.loader.activity.openIdValue,
						this.loader.activity.pageSize,
						this.loader.activity.pageIndex);
				// An empty map leaves qqFriends as the cleared list, which sends control to the
				// empty branch below.
				if (!this.loader.activity.requestParams.isEmpty()) {
					this.loader.activity.qqFriends = (ArrayList<UserProfile>) this.loader.activity.requestParams
							.get("QQ_FANS_LIST");
					// pageIndex and mode are replaced by the fetcher's values, so the next call
					// asks for the page number it returned.
					this.loader.activity.pageIndex = (Integer) this.loader.activity.requestParams
							.get("QQ_IDO_PAGENUM");
					this.loader.activity.mode = (Integer) this.loader.activity.requestParams
							.get("QQ_IDO_HASNEXT");
				}
				if (this.loader.activity.qqFriends != null
						&& this.loader.activity.qqFriends.size() > 0) {
					for (int i = 0; i < this.loader.activity.qqFriends.size(); i++) {
						this.loader.activity.openIds
								.add(this.loader.activity.qqFriends.get(i)
										.getOpenID());
					}
					this.loader.activity.handler
							.post(new TencentShowFriendsTask(this));
				} else {
					// Nothing came: the footer goes and the next end of the list may load again.
					this.loader.activity.handler.post(new Runnable() {
						@Override
						public void run() {
							loader.activity.loading = false;
							loader.activity.listView.removeFooterView(loader.activity.footerView);
						}
					});
				}
			}
		}

	}

}
