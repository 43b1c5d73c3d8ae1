package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows taskDoingView and hides scoreLayout; it changes nothing else on the activity.
 */
class ShowScorePanelThirdTask implements Runnable{
	final ParseScoreRunnable owner;

	ShowScorePanelThirdTask(ParseScoreRunnable parent){
		owner=parent;
	}
	public void run() {
		owner.callback.activity.taskDoingView
				.setVisibility(View.VISIBLE);
		owner.callback.activity.scoreLayout
				.setVisibility(View.GONE);
	}
}
