/*
 * Keeps an open home page in step with background results announced by broadcast, matching the
 * action against fixed strings. Report and block results close loadingDialog and show a toast, and
 * home-page permission results close historyLoadingDialog when it is showing. Permission-detail
 * results update a lock state. A new-friend broadcast for the shown peer reloads relations and
 * history. Footprint reply broadcasts adjust reply counts in userHistoryList and rebind
 * dynamicAdapter. Unmatched actions are ignored.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.HashMap;

class HomePageBroadcastReceiver extends BroadcastReceiver {
	
	final HomePageActivity activity;

	HomePageBroadcastReceiver(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.blackfriend.report.fail".equals(action)
				|| "com.selbebex.kelu.block.report.fail".equals(action)) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			String errorMsg;
			// A missing ERROR_CODE reads as 0.
			int errorCode = intent.getIntExtra("ERROR_CODE", 0);
			errorMsg = intent.getStringExtra("ERROR_MSG");
			// Text from ErrorCodes.errMsg for the code replaces the server's ERROR_MSG. For
			// example, an unmapped code (errMsg returns null) with an empty ERROR_MSG ends in the
			// server-busy toast.
			String message = ErrorCodes.errMsg(errorCode, activity.app);
			if (message != null) {
				errorMsg = message;
			}
			if (errorMsg != null && !"".equals(errorMsg)) {
				activity.app.showToast(errorMsg, false);
			} else {
				activity.app.showToast(R.string.err_server_busy, false);
			}
		} else if ("com.selbebex.kelu.blackfriend.report.timeout"
				.equals(action)
				|| "com.selbebex.kelu.block.report.timeout".equals(action)) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.app.showToast(R.string.err_time_out, false);
		} else if ("com.selbebex.kelu.blackfriend.report.success"
				.equals(action)
				|| "com.selbebex.kelu.block.report.success".equals(action)) {
			// On success the relation state is re-resolved before the buttons are redrawn, and the
			// loading dialog closes last.
			activity.app.showToast(R.string.homepage_reprot_success, true);
			activity.resolveRelationState();
			activity.updateRelationButtons();
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
		} else if ("com.selbebex.kelu.new.friend".equals(action)) {
			final int peerUid = intent.getIntExtra(
					"PEER_ID", 0);
			// Only a broadcast for the peer this page shows has any effect;
			// FriendRequestHandleParser sends this action with PEER_ID after an accept. A missing
			// PEER_ID reads as 0.
			if (peerUid == activity.peerUid) {
				activity.resolveRelationState();
				activity.updateRelationButtons();
				activity.loadUserHistory(false, false);
			}
		} else if ("com.selbebex.kelu.modify.home.page.permission.failed"
				.equals(action)) {
			// Dismissal is guarded by isShowing as well as the null check.
			if (activity.historyLoadingDialog != null
					&& activity.historyLoadingDialog.isShowing()) {
				activity.historyLoadingDialog.dismiss();
			}
			String errorMessage = intent
					.getStringExtra("ERROR_MSG");
			if (errorMessage != null && !"".equals(errorMessage)) {
				activity.app.showToast(errorMessage, false);
			} else {
				activity.app.showToast(R.string.err_server_busy,
						false);
			}
		} else if ("com.selbebex.kelu.modify.home.page.permission.timeout"
				.equals(action)) {
			if (activity.historyLoadingDialog != null
					&& activity.historyLoadingDialog.isShowing()) {
				activity.historyLoadingDialog.dismiss();
			}
			activity.app.showToast(R.string.err_time_out, false);
		} else if ("com.selbebex.kelu.modify.home.page.permission.succeed"
				.equals(action)) {
			if (activity.historyLoadingDialog != null
					&& activity.historyLoadingDialog.isShowing()) {
				activity.historyLoadingDialog.dismiss();
			}
			String homePagePermission = intent
					.getStringExtra("HOME_PAGE_PERMISSION");
			// setBannerVisibility receives the raw HOME_PAGE_PERMISSION string, which is null if
			// the extra is absent.
			activity.setBannerVisibility(homePagePermission);
		} else if ("com.selbebex.kelu.modify.home.page.permission.detail.succeed"
				.equals(action)) {
			// The change details are not in the intent itself. SN is a key for an object held by
			// the app, expected to be a HashMap with Integer "type" and "action" entries; a
			// missing entry throws when unboxed.
			long sn = intent.getLongExtra("SN", 0);
			Object object = activity.app.getObject(sn);
			if (object != null && object instanceof HashMap) {
				@SuppressWarnings("unchecked")
				HashMap<String, Integer> changeMap = (HashMap<String, Integer>) object;
				int type = changeMap.get("type");
				int action1 = changeMap.get("action");
				activity.updateLockState(type, action1);
			}
		} else if ("com.selbebex.kelu.modify.home.page.permission.detail.failed"
				.equals(action)) {
			String errorMsg = intent
					.getStringExtra("ERROR_MSG");
			if (errorMsg != null && !"".equals(errorMsg)) {
				activity.app.showToast(errorMsg, false);
			} else {
				activity.app.showToast(R.string.err_server_busy,
						false);
			}
		} else if ("com.selbebex.kelu.modify.home.page.permission.detail.timeout"
				.equals(action)) {
			// Detail failures and timeouts leave both loading dialogs untouched.
			activity.app.showToast(R.string.err_time_out, false);
		} else if ("com.selbebex.kelu.footprint.reply.success".equals(action)) {
			if (activity.userHistoryList != null) {
				// A missing FOOT_PRINT_ROOTMSG_ID reads as -1. Every item with a matching ID gains
				// one reply, and the adapter is rebound even when nothing matched.
				final long rootMsgID = intent.getLongExtra(
						"FOOT_PRINT_ROOTMSG_ID", -1);
				for (UserHistoryItem userHistoryBean : activity.userHistoryList) {
					long selectedRootMsgID = userHistoryBean.getRootMsgID();
					if (selectedRootMsgID == rootMsgID) {
						long replyCount = userHistoryBean.getReplyCount();
						userHistoryBean.setReplyCount(replyCount + 1);
					}
				}
				activity.dynamicAdapter.setUserHistoryBOList(
						activity.peerUser, activity.homePageInfo,
						activity.userHistoryList,
						activity.pendingRequest,
						R.string.homepage_dynamic_no_more_information);
				activity.dynamicAdapter.notifyDataSetChanged();
			}
		} else if ("com.selbebex.kelu.footprint.comment.count.refresh".equals(action)) {
			long rootMsgID = intent.getLongExtra(
					"FOOT_PRINT_ROOTMSG_ID", 0);
			long replyCount = intent.getLongExtra(
					"FOOTPRINT_REPLY_COMMENT_COUNT", 0);
			// A rootMsgID of 0, which is also what a missing extra gives, is treated as having no
			// target.
			if (rootMsgID == 0) {
				return;
			}
			for (UserHistoryItem userHistoryItem : activity.userHistoryList) {
				long selectedRootMsgID = userHistoryItem.getRootMsgID();
				// The count is only raised, never lowered, and the loop stops at the first match.
				// For example, a stored 5 with a broadcast 4 stays 5, while a broadcast 7 becomes
				// 7 and the list redraws.
				if (rootMsgID == selectedRootMsgID
						&& replyCount > userHistoryItem.getReplyCount()) {
					userHistoryItem.setReplyCount(replyCount);
					activity.dynamicAdapter.setUserHistoryBOList(
							activity.peerUser, activity.homePageInfo,
							activity.userHistoryList,
							activity.pendingRequest,
							R.string.homepage_dynamic_no_more_information);
					activity.dynamicAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

}
