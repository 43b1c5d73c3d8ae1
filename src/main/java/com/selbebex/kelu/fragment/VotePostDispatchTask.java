/*
 * Runnable that starts posting a vote footprint from the post menu, based on the user's stored
 * vote post type. Type 0 queries the server. Type 1 shows a guide popup with the user's vote
 * counts. Type 2 opens the vote posting screen. Any other value does nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintVotePostActivity;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.widget.LoadingDialog;
import com.selbebex.kelu.widget.PostVoteGuidePopupWindow;

class VotePostDispatchTask implements Runnable {
	final PostMenuClickListener holder;

	VotePostDispatchTask(PostMenuClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// The user ID keys the stored vote type and both counts read below.
		int uid = holder.fragment.app.getUid();

		switch (holder.fragment.app.getVotePostType(uid)) {
		// Type 0 shows a cancelable loading dialog and asks the server for the joined vote count;
		// touching outside the dialog does not dismiss it.
		case 0:
			holder.fragment.zoneTipDialog = LoadingDialog
					.createDialog(holder.fragment.activity);
			holder.fragment.zoneTipDialog.setCancelable(true);
			holder.fragment.zoneTipDialog.setCanceledOnTouchOutside(false);
			holder.fragment.zoneTipDialog.show();
			// false marks this query as a new post rather than the replace flow, which passes
			// true.
			holder.fragment.queryJoinedVoteCount(false);
			break;
		case 1:
			// The guide popup gets the total joined and needed vote counts plus the organization
			// info, centered over zone_footprint_browse_fl through rootLayout.
			int totalVoteCount= holder.fragment.app.getUserJoinedVoteCount(uid);
			int needVoteCount=holder.fragment.app.getUserJoinedNeedCount(uid);
			OrganizationInfo organization2=holder.fragment.app.getOrgXiaoGuangbo();
			PostVoteGuidePopupWindow popupWindow=new PostVoteGuidePopupWindow(holder.fragment.activity,totalVoteCount,needVoteCount,organization2);
			popupWindow.showAtLocation((View) holder.fragment.rootLayout
					.findViewById(R.id.zone_footprint_browse_fl),
					Gravity.CENTER, 0, 0);
			break;
		case 2:
			// The shared pendingIntent is reused in place, so earlier extras are sent with the
			// vote screen's class and activity name.
			holder.fragment.pendingIntent.setClass(holder.fragment.activity,
					FootprintVotePostActivity.class);
			holder.fragment.pendingIntent.putExtra("FOOTPRINT_POST_ACTIVITY",
					holder.fragment.activity.getClass().getCanonicalName());
			holder.fragment.activity
					.startActivity(holder.fragment.pendingIntent);
			holder.fragment.activity.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

}
