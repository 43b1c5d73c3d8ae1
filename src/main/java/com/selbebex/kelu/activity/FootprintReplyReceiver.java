/*
 * Keeps reply counts in the footprint list in step with broadcasts. One action adds one reply to
 * every item with the given root message id. The other raises a single item's count to a reported
 * total. After a change it rebinds the adapter with the activity's current data and loadingFlag.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserHistoryItem;

class FootprintReplyReceiver extends BroadcastReceiver {

	HomePageFootprintActivity activity;

	FootprintReplyReceiver(HomePageFootprintActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.footprint.reply.success".equals(action)) {
			// 回复成功
			if (activity.footprintList != null) {
				// A missing id reads as -1, so an item is only changed if its root message id is
				// -1.
				long rootMsgId = intent.getLongExtra(
						"FOOT_PRINT_ROOTMSG_ID", -1L);
				for (UserHistoryItem item : activity.footprintList) {
					if (item.getRootMsgID() == rootMsgId) {
						item.setReplyCount(item.getReplyCount() + 1);
					}
				}
				activity.adapter
						.setUserHistoryBOList(activity.userInfo,
								activity.homePageInfo, activity.footprintList,
								activity.loadingFlag,
								R.string.homepage_dynamic_no_more_footprint);
				activity.adapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh"
				.equals(action)) {
			// 评论数
			long rootMsgId = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0L);
			long count = intent.getLongExtra(
					"FOOTPRINT_REPLY_COMMENT_COUNT",
					0L);
			// A zero id, which is also the default when the extra is missing, stops processing
			// before the list is touched.
			if (rootMsgId == 0L) {
				return;
			}
			// Counts only move up: a broadcast count of 3 for an item already at 5 is ignored. The
			// loop returns after the first item it changes.
			for (UserHistoryItem item : activity.footprintList) {
				// 评论数是递增的
				if (rootMsgId == item.getRootMsgID()
						&& count > item.getReplyCount()) {
					item.setReplyCount(count);
					activity.adapter
							.setUserHistoryBOList(activity.userInfo,
									activity.homePageInfo, activity.footprintList,
									activity.loadingFlag,
									R.string.homepage_dynamic_no_more_information);
					activity.adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

}
