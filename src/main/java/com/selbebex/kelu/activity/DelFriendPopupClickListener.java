/*
 * Handles taps inside the home page's delete-friend popup. It first dismisses the popup held in
 * activity.progressOverlay. The tapped view's id then picks the follow-up: a centred confirmation
 * popup wired to one of the activity's listeners, or a launch of ReportUserActivity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class DelFriendPopupClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	DelFriendPopupClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.progressOverlay != null) {
			activity.progressOverlay.dismiss();
		}
		switch (view.getId()) {
			case R.id.delfriend_report_popupwindow_delfriend_tv: {//解除朋友
				// Stored in activity.alertDialog, built with activity.unblockListener, and centred
				// over the homepage_ll view.
				activity.alertDialog = new ConfirmPopupWindow(activity, activity.unblockListener);
				activity.alertDialog.getTitleTextView().setText(R.string.homepage_delfriend_confirm_tip_text);
				activity.alertDialog.showAtLocation(activity.findViewById(R.id.homepage_ll),Gravity.CENTER, 0, 0);
			}
			break;

			case R.id.delfriend_report_popupwindow_blackfriend_tv: {
				// A separate field, activity.tipDialog, holds this confirmation, which is built
				// with activity.delFriendListener.
				activity.tipDialog = new ConfirmPopupWindow(activity, activity.delFriendListener);
				activity.tipDialog.getTitleTextView().setText(R.string.homepage_blackfriend_confirm_tip_text);
				activity.tipDialog.showAtLocation(activity.findViewById(R.id.homepage_ll),Gravity.CENTER, 0, 0);
			}
			break;

			case R.id.delfriend_report_popupwindow_blackfriend_report_tv: {
				Intent intent = new Intent();
				intent.setClass(activity, ReportUserActivity.class);
				intent.putExtra("SELF_UID", activity.selfUid);
				intent.putExtra("PEER_UID", activity.peerUid);
				if (activity.peerUser != null) {
					intent.putExtra("PEER_NICKNAME", activity.peerUser.getNickname());
				}
				// REPORT_DELFRIEND marks a report started from this popup, unlike the REPORT_BLOCK
				// that HomePageOptionClickListener sends. The nickname extra is left out while
				// peerUser is null.
				intent.putExtra("REPORT_TYPE", "REPORT_DELFRIEND");
				activity.startActivity(intent);
			}
			break;

			default:
			break;
		}
	}
}
