/*
 * Runs on the invite activity's main-thread handler after InviteUsersResultParser has saved the
 * fetched users, and reaches the activity through the parser's owner. The first run creates the
 * adapter, wires the invite listener and candidate IDs, and attaches the adapter to the list.
 * Later runs recompute allLoaded, update the candidate IDs and end the pull-to-refresh.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.InviteFriendAdapter;

class InviteAdapterRefresher implements Runnable {
	
	final InviteUsersResultParser parentTask;
	
	InviteAdapterRefresher(InviteUsersResultParser parent) {
		parentTask = parent;
	}
	
	@Override
	public void run() {
		if (parentTask.owner.activity.adapter == null) {
			parentTask.owner.activity.adapter = new InviteFriendAdapter(parentTask.owner.activity);
			parentTask.owner.activity.adapter.setOnClikeInviteListener(parentTask.owner.activity.inviteClickListener);
			parentTask.owner.activity.adapter.setFriendIDList(parentTask.owner.activity.candidateIds);
			parentTask.owner.activity.listView.setAdapter(parentTask.owner.activity.adapter);
		} else {
			// allLoaded becomes true when one page covers all user IDs; for example, pageSize 20
			// with 15 IDs.
			if (parentTask.owner.activity.pageSize >= parentTask.owner.activity.userIds.size()) {
				parentTask.owner.activity.allLoaded = true;
			} else {
				parentTask.owner.activity.allLoaded = false;
			}
			parentTask.owner.activity.adapter.setFriendIDList(parentTask.owner.activity.candidateIds);
			parentTask.owner.activity.listView.onRefreshComplete();
			parentTask.owner.activity.listView.removeFooterView(parentTask.owner.activity.footerView);
			parentTask.owner.activity.adapter.notifyDataSetChanged();
		}
	}

}
