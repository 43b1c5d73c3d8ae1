/*
 * Keeps the friend footprint list of a LocalFriendFootprintActivity in step with footprint
 * broadcasts. It edits the activity's footprints list in place and pushes that list back to its
 * adapter. Post success and failure apply only when the broadcast names this activity's canonical
 * class, so posts started from other screens are ignored. Comment count, reply and distance
 * broadcasts update the first matching footprint. Friend deletion or blacklisting reloads the
 * whole list.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ErrorCodes;

class FriendFootprintReceiver extends BroadcastReceiver {

	final LocalFriendFootprintActivity activity;

	FriendFootprintReceiver(LocalFriendFootprintActivity localFriendFootprintActivity) {
		activity = localFriendFootprintActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.footprint.post.success".equals(action)) {
			String activityName = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			if (null != activityName && LocalFriendFootprintActivity.class.getCanonicalName().equals(activityName)) {
				Footprint footprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
				// A posted footprint with a positive ID that replaced a placeholder drops the
				// entry whose footprintID equals replacedMsgID. The adapter is refreshed even if
				// no entry matched.
				if (null != footprint && footprint.getFootprintID() > 0 && footprint.getReplacedMsgID() > 0) {
					for (Footprint fp : activity.footprints) {
						if (footprint.getReplacedMsgID() == fp.getFootprintID()) {
							// Breaking right after remove stops the for-each on a list that was
							// just changed; iterating on could throw
							// ConcurrentModificationException for standard lists.
							activity.footprints.remove(fp);
							break;
						}
					}
					activity.adapter.setZoneFootprintList(activity.footprints);
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if ("com.selbebex.kelu.footprint.post.failed".equals(action)) {
			String activityName = intent.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			if (null != activityName && LocalFriendFootprintActivity.class.getCanonicalName().equals(activityName)) {
				Footprint footprint = (Footprint) intent.getSerializableExtra("FOOTPRINT_BO");
				// A failed post counts only when the footprint has no server ID (zero or negative)
				// and the error code is ERR_MSG_REPLACED. A missing code defaults to 0 and never
				// matches here.
				if (null != footprint && footprint.getFootprintID() <= 0) {
					int errorCode = intent.getIntExtra("ERROR_CODE", 0);
					if (ErrorCodes.ERR_MSG_REPLACED == errorCode) {
						for (Footprint fp : activity.footprints) {
							if (footprint.getReplacedMsgID() == fp.getFootprintID()) {
								activity.footprints.remove(fp);
								break;
							}
						}
						// An empty list swaps the list view for the placeholder view; otherwise
						// the list is shown, refreshed and its footer updated.
						if (activity.footprints.size() == 0) {
							activity.noneFootprintView.setVisibility(View.VISIBLE);
							activity.listView.setVisibility(View.GONE);
						} else {
							activity.noneFootprintView.setVisibility(View.GONE);
							activity.listView.setVisibility(View.VISIBLE);
							activity.adapter.setZoneFootprintList(activity.footprints);
							activity.adapter.notifyDataSetChanged();
							activity.updateFooter();
						}
					}
				}
			}
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh".equals(action)) {
			long rootMsgID = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0);
			long replyCount = intent.getLongExtra("FOOTPRINT_REPLY_COMMENT_COUNT", 0);
			// A missing extra reads as 0 and is skipped. The count is only raised: with a stored
			// 3, a broadcast of 5 sets 5, while one of 2 changes nothing.
			if (rootMsgID != 0) {
				for (Footprint footprint : activity.footprints) {
					if (rootMsgID == footprint.getRootMsgID() && replyCount > footprint.getReplyCount()) {//评论数量有所改变，则刷新数据
						footprint.setReplyCount(replyCount);
						activity.adapter.setZoneFootprintList(activity.footprints);
						activity.adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if ("com.selbebex.kelu.footprint.reply.success".equals(action)) {
			long rootMsgID = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0);
			// Each reply success adds one to the first footprint with that root ID. A missing
			// extra reads as 0 and is matched like any other ID.
			for (Footprint footprint : activity.footprints) {
				if (footprint.getRootMsgID() == rootMsgID) {
					footprint.setReplyCount(footprint.getReplyCount() + 1);
					activity.adapter.setZoneFootprintList(activity.footprints);
					activity.adapter.notifyDataSetChanged();
					break;
				}
			}
		} else if ("com.selbebex.kelu.footprint.driftingzone.distance.refresh".equals(action)) {
			long rootMsgID = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0);
			double floatDistance = intent.getDoubleExtra("FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", 0d);
			if (rootMsgID != 0) {
				for (Footprint footprint : activity.footprints) {
					// This case matches by footprintID, not rootMsgID, and treats differences up
					// to 0.00001 as unchanged. For example, 1.200001 against 1.2 does not refresh.
					if (rootMsgID == footprint.getFootprintID() && Math.abs(footprint.getFloatDistance() - floatDistance) > 0.00001) {//距离发生了改变 则刷新
						footprint.setFloatDistance(floatDistance);
						activity.adapter.setZoneFootprintList(activity.footprints);
						activity.adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if ("com.selbebex.kelu.delfriend.success".equals(action) || "com.selbebex.kelu.blackfriend.success".equals(action)
				|| "com.selbebex.kelu.blackfriend.report.success".equals(action)) {
			// These three actions reload the whole list instead of editing single entries.
			activity.loadFootprints(false);
		}
	}

}
