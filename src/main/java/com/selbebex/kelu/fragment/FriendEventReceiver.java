/*
 * Applies app-wide broadcasts to the FriendFragment it was built with. Footprint events edit items
 * of the fragment's footprintList in place, hand that same list back to footprintAdapter and call
 * notifyDataSetChanged to redraw. Friend-set events clear friendListLoaded and reload friends and
 * footprints, and the new-post event shows or hides the dynamicNewIv badge. The receiver keeps no
 * state of its own.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Footprint;

class FriendEventReceiver extends BroadcastReceiver {
	FriendEventReceiver(final FriendFragment fragment) {
		friendFragment = fragment;
	}

	final FriendFragment friendFragment;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// A footprintId of 0 means the extra was missing, so no item is searched. An item changes
		// only when the distance moves by more than 0.00001: 12.3 against 12.300004 is ignored,
		// while 12.3 against 12.4 is stored and redrawn, and then the loop stops.
		if ("com.selbebex.kelu.footprint.driftingzone.distance.refresh".equals(action)) {
			final long footprintId = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0L);
			final double newFloatDistance = intent.getDoubleExtra("FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", 0);
			if (footprintId != 0) {
				for (Footprint item : friendFragment.footprintList) {
					if (footprintId == item.getFootprintID()) {
						double oldFloatDistance = item.getFloatDistance();
						if (Math.abs(oldFloatDistance - newFloatDistance) > 0.00001) {
							item.setFloatDistance(newFloatDistance);
							friendFragment.footprintAdapter.setZoneFootprintList(friendFragment.footprintList);
							friendFragment.footprintAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} else if ("com.selbebex.kelu.click.like.tip.disappear".equals(action)) {
			if (friendFragment.footprintAdapter != null) {
				friendFragment.footprintAdapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.like.success".equals(action)) {
			// 点赞成功
			final long footprintId = intent.getLongExtra("FOOT_PRINT_ID", 0);
			String source = intent.getStringExtra("FOOTPRINT_LIKE_SOURCE");
			// A broadcast whose source equals FriendFragment's own canonical class name is
			// skipped. For any other source, only the first matching footprint is marked liked and
			// has its click-like tip hidden.
			if (friendFragment.footprintList != null && !FriendFragment.class.getCanonicalName().equals(source)) {
				for (Footprint footprint : friendFragment.footprintList) {
					if (footprint.getFootprintID() == footprintId) {
						footprint.setLike(true);
						footprint.setShowClickLike(false);
						friendFragment.footprintAdapter.setZoneFootprintList(friendFragment.footprintList);
						friendFragment.footprintAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if ("com.selbebex.kelu.footprint.reply.success".equals(action)) {
			if (friendFragment.footprintAdapter != null) {
				final long footprintRootMsgId = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", -1L);
				// This loop has no break, so every footprint whose root id matches gets one more
				// reply. The list is refreshed even when nothing matched.
				for (Footprint footprint : friendFragment.footprintList) {
					if (footprint.getRootMsgID() == footprintRootMsgId) {
						footprint.setReplyCount(footprint.getReplyCount() + 1L);
					}
				}
				friendFragment.footprintAdapter.setZoneFootprintList(friendFragment.footprintList);
				// 刷新足迹列表
				friendFragment.footprintAdapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh".equals(action)) {
			// 更新评论数
			final long footprintId = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0);
			final long newReplyCount = intent.getLongExtra("FOOTPRINT_REPLY_COMMENT_COUNT", 0);
			if (footprintId != 0) {
				for (Footprint footprint : friendFragment.footprintList) {
					if (footprintId == footprint.getRootMsgID()) {
						final long oldReplyCount = footprint.getReplyCount();
						// Reply counts only grow here: a new count of 5 over a stored 7 is
						// ignored, while 9 replaces 7.
						if (newReplyCount > oldReplyCount) {
							footprint.setReplyCount(newReplyCount);
							friendFragment.footprintAdapter.setZoneFootprintList(friendFragment.footprintList);
							friendFragment.footprintAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} else if ("com.selbebex.kelu.delfriend.success".equals(action)
				|| "com.selbebex.kelu.blackfriend.report.success".equals(action)
				|| "com.selbebex.kelu.blackfriend.success".equals(action)
				|| "com.selbebex.kelu.recover.friend.success".equals(action)) {
			// 删除好友后、拉黑或恢复拉黑好友后，重新加载好友
			friendFragment.friendListLoaded = false;
			// friendListLoaded is cleared before loadFriends runs, and footprints are then
			// reloaded with true. The new-friend branch below does the same steps in the same
			// order.
			friendFragment.loadFriends();
			friendFragment.loadFootprints(true);
		} else if ("com.selbebex.kelu.new.friend".equals(action)) {
			friendFragment.friendListLoaded = false;
			// 重新加载好友
			friendFragment.loadFriends();
			friendFragment.loadFootprints(true);
		} else if ("com.selbebex.kelu.check.friend.new.post.success".equals(action)) {
			// The result is stored on the fragment before the badge is shown or hidden, and GONE
			// frees the badge's space.
			friendFragment.hasNewPost = friendFragment.app.hasNewPost(friendFragment.app.getUid());
			// 更新动态按钮有没有新内容
			if (friendFragment.hasNewPost) {
				friendFragment.dynamicNewIv.setVisibility(View.VISIBLE);
			} else {
				friendFragment.dynamicNewIv.setVisibility(View.GONE);
			}
		}
	}
}
