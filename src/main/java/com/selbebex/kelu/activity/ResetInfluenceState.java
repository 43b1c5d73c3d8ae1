/*
 * Puts the activity back into the not-yet-calculated influence state: it clears taskDone, shows
 * the task-in-progress text for the score, and shows the core-member tip in place of the
 * core-member grid.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ResetInfluenceState implements Runnable {
	final OrgDetailResponseHandler loader;

	ResetInfluenceState(OrgDetailResponseHandler responseHandler) {
		loader = responseHandler;
	}

	@Override
	public void run() {
		this.loader.activity.taskDone = false;
		this.loader.activity.myScoreTv.setText(R.string.organization_user_score_task_doing_text);
		this.loader.activity.coreMembersNoneTv.setText(R.string.organization_core_member_tip_text);
		this.loader.activity.coreMembersNoneTv.setVisibility(View.VISIBLE);
		this.loader.activity.coreMembersGridView.setVisibility(View.GONE);
	}
}
