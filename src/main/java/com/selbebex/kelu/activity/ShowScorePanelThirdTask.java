package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows titleTv and hides detailListView; it changes nothing else on the activity.
 */
class ShowScorePanelThirdTask implements Runnable{
	final ParseScoreRunnable owner;

	ShowScorePanelThirdTask(ParseScoreRunnable parent){
		owner=parent;
	}
	public void run() {
		owner.callback.activity.titleTv
				.setVisibility(View.VISIBLE);
		owner.callback.activity.detailListView
				.setVisibility(View.GONE);
	}
}
