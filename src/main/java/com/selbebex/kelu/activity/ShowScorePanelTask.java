package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows the task-doing view and hides the score layout; the body is the same as ShowScorePanelAltTask
 * and ShowScorePanelThirdTask.
 */
class ShowScorePanelTask implements Runnable{
	final ParseScoreRunnable owner;

	ShowScorePanelTask(ParseScoreRunnable parent){
		owner=parent;
	}
	public void run() {
		owner.callback.activity.taskDoingView
				.setVisibility(View.VISIBLE);
		owner.callback.activity.scoreLayout
				.setVisibility(View.GONE);
	}
}
