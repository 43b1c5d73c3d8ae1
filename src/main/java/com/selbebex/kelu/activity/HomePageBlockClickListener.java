/*
 * Handles the block/report option menu on a user's home page. Any tap first closes the option
 * dialog. The block item builds a fresh confirmation popup wired to activity.chatListener and
 * shows it centred on the page. The report item opens ReportUserActivity for the current peer with
 * report type REPORT_BLOCK.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class HomePageBlockClickListener implements View.OnClickListener{
	
	final HomePageActivity activity;

	HomePageBlockClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.optionDialog != null) {
			activity.optionDialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.block_report_popupwindow_block_tv:
			// A new popup replaces confirmDialog on every tap of the block item.
			activity.confirmDialog = new ConfirmPopupWindow(
					activity, activity.chatListener);
			activity.confirmDialog
					.getTitleTextView()
					.setText(
							R.string.homepage_block_friend_confirm_tip_text);
			activity.confirmDialog.showAtLocation(
					activity.findViewById(R.id.homepage_ll),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.block_report_popupwindow_block_report_tv:
			Intent intent = new Intent();
			intent.setClass(activity,
					ReportUserActivity.class);
			intent.putExtra("SELF_UID",
					activity.selfUid);
			intent.putExtra("PEER_UID",
					activity.peerUid);
			// When peerUser is not loaded, the PEER_NICKNAME extra is simply absent from the
			// intent.
			if (activity.peerUser != null) {
				intent.putExtra(
						"PEER_NICKNAME",
						activity.peerUser.getNickname());
			}
			intent.putExtra(
					"REPORT_TYPE",
					"REPORT_BLOCK");
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
