package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows taskDoingView and hides scoreLayout, the same as ShowScorePanelTask.
 */
class ShowScorePanelAltTask implements Runnable{
	final ParseScoreRunnable owner;

	ShowScorePanelAltTask(ParseScoreRunnable parent){
		owner=parent;
	}
	public void run() {
		owner.callback.activity.taskDoingView
				.setVisibility(View.VISIBLE);
		owner.callback.activity.scoreLayout
				.setVisibility(View.GONE);
	}
	
}
