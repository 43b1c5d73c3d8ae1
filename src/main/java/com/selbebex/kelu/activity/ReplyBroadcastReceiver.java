/*
 * Keeps the reply screen in step with three broadcasts: a reply send succeeding, a reply send
 * failing, and the thread being deleted. Each branch first closes the loading dialog. Each then
 * acts only when the intent's ORGANIZATION_POST_ID matches the screen's postId, and a missing
 * extra reads as 0.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationPostReply;

import java.util.Date;

class ReplyBroadcastReceiver extends BroadcastReceiver {
	final OrganizationHallPostReplyActivity activity;
	ReplyBroadcastReceiver(OrganizationHallPostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.organization.post.reply.succeed".equals(action)) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.app.showToast(R.string.organization_post_reply_del_tip1, true);
			// On success the pending reply object is fetched from the app by its SN key and given
			// its server id and post time. A null lookup skips the update.
			long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0);
			if (activity.postId == postId) {
				long sn = intent.getLongExtra("SN", 0);
				OrganizationPostReply bo = (OrganizationPostReply) activity.app.getObject(sn);
				if (bo != null) {
					long id = intent.getLongExtra("ORGANIZATION_POST_REPLY_ID", 0);
					long postTime = intent.getLongExtra("ORGANIZATION_POST_REPLY_POSTTIME", 0);
					bo.setId(id);
					bo.setPostTime(new Date(postTime));
					// The thread's own count takes the reply too, so a later delete counts from it.
					if (activity.post != null) activity.post.setReplyCount(activity.post.getReplyCount() + 1);
					// The reply is added to the shown list only when isEnd is set. It then rebinds
					// the adapter and refreshes the footer.
					if (activity.isEnd) {
						activity.replyList.add(bo);
						activity.replyAdapter.setList(activity.replyList);
						activity.updateFooter();
					}
				}
			}
		} else if ("com.selbebex.kelu.organization.post.reply.failed"
				.equals(action)) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0);
			if (activity.postId == postId) {
				long sn = intent.getLongExtra("SN", 0);
				for (OrganizationPostReply bo : activity.replyList) {
					// A pending reply's id is the negated SN, so a failed send with SN 7 removes
					// the entry whose id is -7.
					if (bo.getId() == -sn) {
						activity.replyList.remove(bo);
						activity.replyAdapter.setList(activity.replyList);
						// Breaking right after the removal stops the for-each from iterating the
						// changed list, which would throw ConcurrentModificationException. It also
						// means only the first match is removed.
						break;
					}
				}
			}
		} else if ("com.selbebex.kelu.organization.post.has.del".equals(action)) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			long postId = intent.getLongExtra("ORGANIZATION_POST_ID", 0);
			if (activity.postId == postId) {
				// For a deleted thread, the post header and both footers are removed and the empty
				// view is added as the header. That view shows the deleted notice in
				// half-transparent black.
				activity.replyListView.getRefreshableView().removeHeaderView(activity.headerView);
				activity.replyListView.getRefreshableView().removeFooterView(activity.footerView);
				activity.replyListView.getRefreshableView().removeFooterView(activity.noneView);
				activity.replyListView.getRefreshableView().addHeaderView(activity.noneView);
				activity.noneText.setText(activity.getString(R.string.organization_post_reply_del_tip));
				activity.noneText.setTextColor(Color.parseColor("#7f000000"));
				activity.app.showToast(R.string.organization_post_reply_del_tip, false);
				activity.replyList.clear();
				activity.replyAdapter.setList(activity.replyList);
				// The reply input is hidden, and a reply.del broadcast carrying this postId tells
				// other receivers that the thread is gone.
				activity.emojiInputLayout.setVisibility(View.GONE);
				Intent intent1 = new Intent();
				intent1.putExtra("ORGANIZATION_POST_ID", activity.postId);
				intent1.setAction("com.selbebex.kelu.organization.post.reply.del");
				activity.sendBroadcast(intent1);
			}
		}
	}
}
