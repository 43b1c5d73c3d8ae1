/*
 * Applies a parsed page of replies on the UI thread. It binds the post through callBindPost with
 * the given index and append flag, adds any new items to replyList, and always hands the list back
 * to the adapter, even for an empty page.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class ReplyListUpdateRunnable implements Runnable {
	final OrganizationHallPostReplyActivity activity;
	final int index;
	final boolean append;
	final ArrayList items;

	ReplyListUpdateRunnable(OrganizationHallPostReplyActivity context, int index, boolean append, ArrayList items) {
		this.activity = context;
		this.index = index;
		this.append = append;
		this.items = items;
	}

	@Override
	public void run() {
		OrganizationHallPostReplyActivity.callBindPost(activity, index, append);
		if (items.size() > 0) {
			activity.replyList.addAll(items);
		}
		activity.replyAdapter.setList(activity.replyList);
	}
}
