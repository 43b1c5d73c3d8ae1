/*
 * Edits the activity's allFriends and displayedFriends lists in place and pushes displayedFriends
 * to the adapter after each change. Removal builds a UserInfo2 holding only the uid. So contains
 * and remove find the real entry only if UserInfo2 equality depends on uid alone.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.UserInfo2;

/**
 * 根据好友变动及邀请结果的广播更新好友列表和加载框
 * 
 */
class InviteFriendsReceiver extends BroadcastReceiver {

	final InviteFriendIntoOrganizationActivity activity;

	InviteFriendsReceiver(InviteFriendIntoOrganizationActivity inviteFriendIntoOrganizationActivity) {
		activity = inviteFriendIntoOrganizationActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.delfriend.success".equals(action)) {
			int toDelId = intent.getIntExtra("BLACK_DEL_UID", 0);
			UserInfo2 temp = new UserInfo2();
			temp.setUid(toDelId);
			if (activity.allFriends.contains(temp)) {
				activity.allFriends.remove(temp);
			}
			if (activity.displayedFriends.contains(temp)) {
				activity.displayedFriends.remove(temp);
				activity.adapter.setList(activity.displayedFriends);
			}
		} else if ("com.selbebex.kelu.new.friend".equals(action)) {
			int peerId = intent.getIntExtra("PEER_ID", 0);
			UserInfo2 newFriend = activity.userDatabase.getUserById(peerId);
			// A new friend is loaded from the local user database and placed at the top of the
			// displayed list only; allFriends stays unchanged. An unknown ID, or one already
			// shown, is ignored.
			if (newFriend != null && !activity.displayedFriends.contains(newFriend)) {
				activity.displayedFriends.add(0, newFriend);
				activity.adapter.setList(activity.displayedFriends);
			}
		} else if("com.selbebex.kelu.invite.friend.into.organization.succeed".equals(action)) {
			// An invite success and an invite failure both just close the loading dialog if it is
			// showing.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		} else if("com.selbebex.kelu.invite.friend.into.organization.failed".equals(action)) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
	}

}
