/*
 * Requests the first page of the signed-in user's Weibo friends through FriendshipsAPI, using the
 * uid in the access token and the activity's page size, offset and load-more flag. The reply goes
 * to SinaFriendsListener, and nothing is requested without a token.
 */
package com.selbebex.kelu.activity;

import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

/**
 * 新浪微博
 */
class SinaFriendsLoadTask implements Runnable{

	final FriendAddSinaActivity activity;
	SinaFriendsLoadTask(FriendAddSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (null != activity.accessToken) {
			FriendshipsAPI api = new FriendshipsAPI(activity, "YOUR_SINA_APP_KEY",
					activity.accessToken);
			// Long.parseLong throws NumberFormatException if the token's uid is not numeric.
			api.friends(Long.parseLong(activity.accessToken.getUid()),
					activity.pageSize, activity.pageOffset, activity.canLoadMore,
					new SinaFriendsListener(this));
		}
	}

}
