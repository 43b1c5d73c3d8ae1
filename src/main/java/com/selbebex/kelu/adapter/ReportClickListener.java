/*
 * Opens ReportUserActivity to report a user over one history item. The reporter is the app's uid.
 * The peer uid and nickname come from owner.userHistory, not from the message, and the message's
 * root id is passed as rootmsg.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ReportUserActivity;
import com.selbebex.kelu.bean.UserHistoryItem;

class ReportClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	final UserHistoryItem message;
	ReportClickListener(HomepageDynamicAdapter owner, UserHistoryItem message){
		this.owner = owner;
		this.message = message;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.activity,
				ReportUserActivity.class);
		intent.putExtra("SELF_UID", owner.app.getUid());
		intent.putExtra("PEER_UID", owner.userHistory.getUid());
		intent.putExtra("PEER_NICKNAME",
				owner.userHistory.getNickname());
		// REPORT_TYPE and fromType have the same fixed values for every report sent from this
		// list.
		intent.putExtra("REPORT_TYPE", "REPORT_BLOCK");
		intent.putExtra("fromType", 1);
		intent.putExtra("rootmsg",
				message.getRootMsgID());
		owner.activity.startActivity(intent);
	}
}
