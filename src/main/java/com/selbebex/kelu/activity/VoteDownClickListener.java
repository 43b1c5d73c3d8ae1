/*
 * Handles a down-vote on the thread's post in the reply screen. It removes both vote click
 * handlers and shows the pressed down icon. It sets the tagged post's behavior to -1 with one vote
 * fewer, notifies adapterListener, and refreshes the count text. Finally it broadcasts the new
 * count and behavior under the post id.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationPost;

class VoteDownClickListener implements View.OnClickListener {

	final OrganizationHallPostReplyActivity activity;

	VoteDownClickListener(OrganizationHallPostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.upLayout.setOnClickListener(null);
		activity.downLayout.setOnClickListener(null);
		activity.downIcon
				.setImageResource(R.drawable.organization_post_item_down_img2);
		// The clicked view's tag must hold the OrganizationPost; any other object makes the cast
		// fail.
		OrganizationPost bo = (OrganizationPost) v.getTag();
		bo.setBehavior(-1);
		bo.setBehaviorNumber(bo.getBehaviorNumber() - 1);
		if (activity.adapterListener != null) {
			activity.adapterListener.onClickUpDown(bo.getId(), false);
		}
		long count = bo.getBehaviorNumber();
		// Counts of five or more digits drop to 10dip text. For example, -10000 or 10000 becomes
		// 10dip, while 9999 stays at 13dip.
		if (count < 10000 && count > -10000) {
			activity.behaviorCountText.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP, 13);
		} else {
			activity.behaviorCountText
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}
		activity.behaviorCountText.setText(String
				.valueOf(count));
		Intent intent = new Intent();
		intent.putExtra("ORGANIZATION_POST_ID", bo.getId());
		intent.putExtra("ORGANIZATION_POST_BEHAVIOR_COUNT", bo.getBehaviorNumber());
		intent.putExtra("ORGANIZATION_POST_BEHAVIOR", bo.getBehavior());
		intent.setAction("com.selbebex.kelu.organization.post.reply.up.down");
		activity.sendBroadcast(intent);
	}
}
