package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows titleTv and hides detailListView, the same as ShowScorePanelTask.
 */
class ShowScorePanelAltTask implements Runnable{
	final ParseScoreRunnable owner;

	ShowScorePanelAltTask(ParseScoreRunnable parent){
		owner=parent;
	}
	public void run() {
		owner.callback.activity.titleTv
				.setVisibility(View.VISIBLE);
		owner.callback.activity.detailListView
				.setVisibility(View.GONE);
	}
	
}
