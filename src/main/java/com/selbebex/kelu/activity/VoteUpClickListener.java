/*
 * Handles an up-vote on the thread's post in the reply screen. It swaps both vote controls to
 * handlers that only show a toast, and shows the pressed up icon. It sets the tagged post's
 * behavior to 1 with one more vote, notifies adapterListener, and refreshes the count text.
 * Finally it broadcasts the new state under the post id.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationPost;

class VoteUpClickListener implements View.OnClickListener {

	final OrganizationHallPostReplyActivity activity;

	VoteUpClickListener(OrganizationHallPostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// After these listeners are installed, any further tap on up or down shows the
		// already-voted toast instead of voting again.
		activity.upLayout.setOnClickListener(new VoteUpDisabledListener(this));
		activity.downLayout.setOnClickListener(new VoteUpDisabledListener2(this));
		activity.upIcon.setImageResource(R.drawable.organization_post_item_up_img2);
		OrganizationPost bo = (OrganizationPost) v.getTag();
		bo.setBehavior(1);
		bo.setBehaviorNumber(bo.getBehaviorNumber() + 1);
		if (activity.adapterListener != null) {
			activity.adapterListener.onClickUpDown(bo.getId(), true);
		}
		long count = bo.getBehaviorNumber();
		// For example, 9998 plus one vote is 9999 and stays at 13dip, while 9999 plus one vote is
		// 10000 and switches to 10dip.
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
