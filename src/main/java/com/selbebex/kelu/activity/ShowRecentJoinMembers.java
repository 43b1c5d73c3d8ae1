/*
 * Adds the parsed recent members to the activity's member list and refreshes the adapter. The list
 * is appended to, not cleared, so earlier entries stay. When the list is still empty, the
 * no-members text is shown instead.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

class ShowRecentJoinMembers implements Runnable {
	final OrganizationDetailParseTask task;
	final ArrayList members;

	ShowRecentJoinMembers(OrganizationDetailParseTask parseTask, ArrayList arrayList) {
		task = parseTask;
		members = arrayList;
	}

	@Override
	public void run() {
		if ((this.members != null) && (this.members.size() > 0)) {
			this.task.owner.activity.organizationMemberList.addAll(this.members);
		}
		if (this.task.owner.activity.organizationMemberList.size() > 0) {
			this.task.owner.activity.membersNoneTv.setVisibility(View.GONE);
			this.task.owner.activity.memberAdapter.setOrganizationMemberList(this.task.owner.activity.organizationMemberList);
			this.task.owner.activity.memberAdapter.notifyDataSetChanged();
		} else {
			this.task.owner.activity.membersNoneTv.setVisibility(View.VISIBLE);
		}
	}
}
