/*
 * Listens for invite success and failure broadcasts and acts only when the broadcast's USER_ID
 * equals the activity's peerUid. On success it dismisses any showing loading dialog and finishes
 * the activity. On failure it only dismisses the dialog, so the user stays on the screen.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 邀请结果广播
 */
class InviteResultReceiver extends BroadcastReceiver {

	final ChooseOrganizationInviteActivity activity;

	InviteResultReceiver(ChooseOrganizationInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.invite.friend.into.organization.succeed"
				.equals(action)) {
			// A missing extra reads as 0, which matches only when peerUid is also 0.
			int userId = intent.getIntExtra("USER_ID", 0);
			if (userId == activity.peerUid) {
				if (activity.loadingDialog != null
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				activity.finish();
			}
		} else if ("com.selbebex.kelu.invite.friend.into.organization.failed"
				.equals(action)) {
			int userId = intent.getIntExtra("USER_ID", 0);
			if (userId == activity.peerUid) {
				if (activity.loadingDialog != null
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			}
		}
	}
}
