/*
 * Applies the friend uid list from InviteFriendResponseHandler to InviteFriendDoLikeActivity. It
 * dismisses the loading dialog and moves already-invited friends to the end of the list, marking
 * them as selected. It then queries the first page of user details, or shows the empty view when
 * no uids came back.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.database.InviteDoLikeManager;

import java.util.ArrayList;

class ApplyFriendListRunnable implements Runnable {
	final InviteFriendResponseHandler parent;
	final ArrayList friendUids;

	ApplyFriendListRunnable(InviteFriendResponseHandler r,
			ArrayList arraylist) {
		parent = r;
		friendUids = arraylist;
	}

	public void run() {
		InviteFriendDoLikeActivity activity = parent.activity;
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		ArrayList<Integer> itemIdsTemp = new ArrayList<Integer>();
		if (friendUids != null && friendUids.size() > 0) {
			itemIdsTemp.addAll(friendUids);
			InviteDoLikeManager manager = InviteDoLikeManager
					.getInstance(activity.app);
			ArrayList<Integer> hasInvited = manager.getHasDoLikeUID(
					activity.footprintId, activity.app.getUid());
			// remove is given an Integer, so it removes by value, not by index, and only the first
			// matching entry is dropped.
			for (Integer integer : hasInvited) {
				if (itemIdsTemp.contains(integer)) {
					itemIdsTemp.remove(integer);
				}
			}

			// Invited uids are appended after the rest, including any the server list lacked; for
			// example, [5,7,9] with [7] invited becomes [5,9,7].
			if (hasInvited.size() > 0) {
				itemIdsTemp.addAll(hasInvited);
				activity.selectedUserIds.addAll(hasInvited);
				activity.adapter.setHasInvitedFriendUidList(activity.selectedUserIds);
			}

			activity.listView.setVisibility(View.VISIBLE);
			activity.noFriendView.setVisibility(View.GONE);

			activity.userIds.addAll(itemIdsTemp);

			// With pageSize 20 and 45 uids, the else branch queries ids 0 to 19 and sets
			// loadedCount to 20, and LoadMoreListener pages on from there.
			if (activity.userIds.size() <= activity.pageSize) {
				activity.loadedCount = activity.userIds.size();
				activity.allLoaded = true;
				activity.candidateIds.addAll(activity.userIds);
				activity.queryUsers(activity.candidateIds);
			} else {
				activity.pageOffset = 0;
				activity.loadedCount = activity.pageSize;
				activity.candidateIds.addAll(activity.userIds.subList(activity.pageOffset,
						activity.loadedCount));
				activity.queryUsers(activity.candidateIds);
			}
			activity.adapter.setFriendIDList(activity.candidateIds);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.noFriendView.setVisibility(View.VISIBLE);
		}
	}
}
