package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows the title view and hides the detail list; the body is the same as ShowScorePanelAltTask
 * and ShowScorePanelThirdTask.
 */
class ShowScorePanelTask implements Runnable{
	final ParseScoreRunnable owner;

	ShowScorePanelTask(ParseScoreRunnable parent){
		owner=parent;
	}
	public void run() {
		owner.callback.activity.titleTv
				.setVisibility(View.VISIBLE);
		owner.callback.activity.detailListView
				.setVisibility(View.GONE);
	}
}
