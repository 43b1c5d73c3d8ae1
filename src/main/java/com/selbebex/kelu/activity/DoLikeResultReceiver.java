/*
 * Updates the invite screen from invite result broadcasts. Any of the three actions dismisses the
 * loading dialog. Only a success for the activity's own footprint changes the selection.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.database.InviteDoLikeManager;

import java.util.ArrayList;

class DoLikeResultReceiver extends BroadcastReceiver {
	final InviteFriendDoLikeActivity activity;

	DoLikeResultReceiver(InviteFriendDoLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		if ("com.selbebex.kelu.invite.friend.dolike.success".equals(action)) {

			long returnFootprintId = intent.getLongExtra(
					"FOOT_PRINT_ID", 0);
			// A missing FOOT_PRINT_ID extra reads as 0, and results for other footprints are
			// ignored.
			if (returnFootprintId == activity.footprintId) {

				ArrayList<Integer> hasDoLikeUids = intent
						.getIntegerArrayListExtra("HAS_DOLIKE_LIST");
				// Each broadcast uid not yet selected is added once, and the adapter refreshes
				// after each addition.
				if (hasDoLikeUids != null && hasDoLikeUids.size() > 0) {
					for (Integer uid : hasDoLikeUids) {
						if (!activity.selectedUserIds.contains(uid)) {
							activity.selectedUserIds.add(uid);
							activity.adapter.notifyDataSetChanged();
						}
					}
				} else {
					// With no uid list in the intent, the selection is rebuilt from the local
					// do-like record; this replaces the list object, so the adapter is handed the
					// new one.
					InviteDoLikeManager manager = InviteDoLikeManager
							.getInstance(activity.app);
					activity.selectedUserIds = manager.getHasDoLikeUID(activity.footprintId,
							activity.app.getUid());
					activity.adapter.setHasInvitedFriendUidList(activity.selectedUserIds);
					activity.adapter.notifyDataSetChanged();
				}
			}

		} else if ("com.selbebex.kelu.invite.friend.dolike.failed".equals(action)) {

			// For failed and time-out broadcasts, only the dialog dismissal above takes effect.
			long returnFootprintId = intent.getLongExtra(
					"FOOT_PRINT_ID", 0);
			if (returnFootprintId == activity.footprintId) {
			}

		} else if ("com.selbebex.kelu.invite.friend.dolike.time.out".equals(action)) {

			long returnFootprintId = intent.getLongExtra(
					"FOOT_PRINT_ID", 0);
			if (returnFootprintId == activity.footprintId) {
			}
		}
	}
}
