/*
 * Shows the influence section while the server's score, core-member and influence calculations are
 * unfinished. It sets the default rank text without an arrow, hides the abroad block, puts the
 * task-in-progress text in both internal distribution views, and shows the core-member tip in
 * place of the grid. OrganizationDetailParseTask posts it whenever taskDone is false.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ShowNonInfluenceView implements Runnable {
	final OrganizationDetailParseTask task;

	ShowNonInfluenceView(OrganizationDetailParseTask parseTask) {
		task = parseTask;
	}

	@Override
	public void run() {
		this.task.owner.activity.rankDescTv.setText(task.owner.activity.getString(R.string.organization_rank_text1));
		this.task.owner.activity.rankDescIv.setVisibility(View.GONE);
		this.task.owner.activity.distributionAbroadLl.setVisibility(View.GONE);
		this.task.owner.activity.distributionInternalDescTv.setText(String.format(
				task.owner.activity.getString(R.string.organization_user_score_task_doing_text), new Object[0]));
		this.task.owner.activity.distributionInternalZoneCountTv.setText(String.format(
				task.owner.activity.getString(R.string.organization_user_score_task_doing_text), new Object[0]));
		this.task.owner.activity.coreMembersNoneTv.setText(R.string.organization_core_member_tip_text);
		this.task.owner.activity.coreMembersNoneTv.setVisibility(View.VISIBLE);
		this.task.owner.activity.coreMembersGridView.setVisibility(View.GONE);
	}
}
