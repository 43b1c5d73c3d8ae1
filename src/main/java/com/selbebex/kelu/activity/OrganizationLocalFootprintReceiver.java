/*
 * Keeps OrganizationLocalFootprintActivity's footprint list in step with app broadcasts. A
 * successful post swaps the local placeholder, matched by its replaced message ID, for the posted
 * footprint when it belongs to the current organization. A failed post with the replaced-message
 * error only drops the placeholder. Comment-count, reply and float-distance broadcasts patch the
 * matching entry in place, and check-in or check-out reloads the list. Every branch reads and
 * writes the activity's list, adapter, empty view and footers directly, so it must run on the
 * thread that owns those views.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ErrorCodes;

/**
 * 更新足迹列表的广播接收器
 */
class OrganizationLocalFootprintReceiver extends BroadcastReceiver {

	/**
	 * The activity whose footprints list, adapter, empty layout and helper methods every branch
	 * uses directly.
	 */
	final OrganizationLocalFootprintActivity activity;

	OrganizationLocalFootprintReceiver(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.selbebex.kelu.footprint.post.success".equals(action)) {
			String postActivity = intent
					.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			// Post broadcasts are handled only when they name this activity's canonical class; a
			// missing extra counts as some other screen's post.
			if (postActivity == null
					|| !OrganizationLocalFootprintActivity.class
							.getCanonicalName().equals(postActivity)) {
				return;
			}

			Footprint bo = (Footprint) intent
					.getSerializableExtra("FOOTPRINT_BO");
			// A successful post must carry a server footprint ID and the ID of the placeholder it
			// replaces; if either is 0 or below, there is nothing to swap.
			if (bo == null || bo.getFootprintID() <= 0
					|| bo.getReplacedMsgID() <= 0) {
				return;
			}

			// 移除已发送状态的足迹
			for (Footprint f : activity.footprints) {
				// The removal inside the for-each is followed at once by break, so the iterator
				// never advances past the change and no ConcurrentModificationException is thrown;
				// only the first match is removed.
				if (bo.getReplacedMsgID() == f.getFootprintID()) {
					activity.footprints.remove(f);
					break;
				}
			}

			// 判断足迹与当前是否同一组织
			if (activity.isCurrentOrganization(bo)) {
				// Index 0 puts the new post at the top; a post for another organization only loses
				// its placeholder.
				activity.footprints.add(0, bo);
			}

			// If removing the placeholder empties the list, the empty view is shown and the
			// adapter, which shares the list, is told; the footers are left unchanged.
			if (activity.footprints.size() == 0) {
				activity.noneFootprintLayout.setVisibility(View.VISIBLE);
				activity.footprintAdapter.notifyDataSetChanged();
				return;
			} else {
				activity.noneFootprintLayout.setVisibility(View.GONE);
			}

			activity.footprintAdapter.setZoneFootprintList(activity.footprints);
			activity.footprintAdapter.notifyDataSetChanged();

			activity.updateFooters();
		} else if ("com.selbebex.kelu.footprint.post.failed".equals(action)) {
			String postActivity = intent
					.getStringExtra("FOOTPRINT_POST_ACTIVITY");
			if (postActivity == null
					|| !OrganizationLocalFootprintActivity.class
							.getCanonicalName().equals(postActivity)) {
				return;
			}

			Footprint bo = (Footprint) intent
					.getSerializableExtra("FOOTPRINT_BO");
			// A failed post still has no server ID (0 or below); an entry that already has one is
			// not a pending placeholder.
			if (bo == null || bo.getFootprintID() > 0) {
				return;
			}

			// 失败原因
			int errorCode = intent.getIntExtra("ERROR_CODE", 0);
			// Only the replaced-message error removes the placeholder; any other failure leaves it
			// listed, and a missing ERROR_CODE reads as 0.
			if (errorCode != ErrorCodes.ERR_MSG_REPLACED) {
				return;
			}

			// 移除已发送状态的足迹
			for (Footprint f : activity.footprints) {
				if (bo.getReplacedMsgID() == f.getFootprintID()) {
					activity.footprints.remove(f);
					break;
				}
			}

			// Nothing is added in this branch, so removing the last placeholder shows the empty
			// view.
			if (activity.footprints.size() == 0) {
				activity.noneFootprintLayout.setVisibility(View.VISIBLE);
				activity.footprintAdapter.notifyDataSetChanged();
				return;
			} else {
				activity.noneFootprintLayout.setVisibility(View.GONE);
			}

			activity.footprintAdapter.setZoneFootprintList(activity.footprints);
			activity.footprintAdapter.notifyDataSetChanged();

			activity.updateFooters();
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh".equals(action)) {
			// Both extras default to 0, so a broadcast without FOOT_PRINT_ROOTMSG_ID is skipped by
			// the check below.
			long footprintID = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0l);
			long commentCount = intent.getLongExtra("FOOTPRINT_REPLY_COMMENT_COUNT", 0l);
			if (footprintID != 0l) {
				for (Footprint bo : activity.footprints) {
					if (footprintID == bo.getRootMsgID()) {
						// Counts only grow. For example, with a reply count of 5, a broadcast of 4
						// changes nothing and a broadcast of 6 sets 6.
						if (commentCount > bo.getReplyCount()) {
							bo.setReplyCount(commentCount);
							activity.footprintAdapter
									.setZoneFootprintList(activity.footprints);
							activity.footprintAdapter.notifyDataSetChanged();
							// The branch returns after the first entry whose count grew; a match
							// whose count did not grow lets the loop go on.
							return;
						}
					}
				}
			}

		} else if ("com.selbebex.kelu.footprint.reply.success".equals(action)) {
			// Each reply adds exactly one to the first entry with this root message ID; there is
			// no zero check, so a missing extra matches an entry whose root message ID is 0.
			long footprintID = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0l);
			
			for (Footprint bo : activity.footprints) {
				if (bo.getRootMsgID() == footprintID) {
					bo.setReplyCount(bo.getReplyCount() + 1l);
					activity.footprintAdapter
							.setZoneFootprintList(activity.footprints);
					activity.footprintAdapter
									.notifyDataSetChanged();
					break;
				}
			}
		} else if ("com.selbebex.kelu.footprint.driftingzone.distance.refresh".equals(action)) {
			long rootMsgId = intent.getLongExtra("FOOT_PRINT_ROOTMSG_ID", 0l);
			double floatDis = intent.getDoubleExtra("FOOTPRINT_ROOTMSG_FLOAT_DISTANCE", 0d);
			if (rootMsgId != 0l) {
				for (Footprint bo : activity.footprints) {
					// The ID is matched against getFootprintID here, whereas the count branches
					// compare it with getRootMsgID.
					if (rootMsgId == bo.getFootprintID()) {
						// The distances are compared with a tolerance of 0.00001. For example,
						// 1.234560 against 1.234565 counts as unchanged and causes no redraw.
						if (Math.abs(bo.getFloatDistance() - floatDis) > 0.00001) {
							bo.setFloatDistance(floatDis);
							activity.footprintAdapter.setZoneFootprintList(activity.footprints);
							activity.footprintAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} else if ("com.selbebex.kelu.check.in.organization.succeed".equals(action)
				|| "com.selbebex.kelu.check.out.organization.succeed".equals(action)) {
			// A check-in or check-out can change which organization is current, so the whole list
			// is loaded again.
			activity.loadMessages(false);
		}
	}

}
