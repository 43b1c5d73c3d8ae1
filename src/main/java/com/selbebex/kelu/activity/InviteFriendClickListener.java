/*
 * Invites a single friend: when the network is up and a footprint is loaded, it starts KeluService
 * with the footprint and a one-item uid list. Otherwise it shows a network error toast.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;

import java.util.ArrayList;

class InviteFriendClickListener implements View.OnClickListener {
	final InviteFriendDoLikeActivity activity;

	InviteFriendClickListener(InviteFriendDoLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.app.isNetworkAvailable() && activity.footprint != null) {
			if (activity.loadingDialog != null) {
				// DoLikeResultReceiver dismisses this dialog when a result broadcast arrives.
				activity.loadingDialog.show();
			}

			// The clicked view's tag must hold the friend's uid as an Integer; a null tag fails on
			// unboxing.
			int uid = (Integer) v.getTag();
			ArrayList<Integer> friendIDList = new ArrayList<Integer>();
			friendIDList.add(uid);

			Intent intent = new Intent();
			intent.setClass(activity, KeluService.class);
			intent.putExtra("ACTION", 18);
			intent.putExtra("FOOTPRINT_BO", activity.footprint);
			intent.putExtra("INVITED_FRIEND_ID_LIST", friendIDList);

			activity.startService(intent);
		} else {
			activity.app.showToast(R.string.err_network_not_available, false);
		}
	}
}
