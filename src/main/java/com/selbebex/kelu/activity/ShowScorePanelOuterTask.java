/*
 * Shows taskDoingView and hides scoreLayout on the activity held by the UserScoreCallback it was
 * created with.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ShowScorePanelOuterTask implements Runnable{
	final UserScoreCallback owner;

	ShowScorePanelOuterTask(UserScoreCallback parent){
		owner=parent;
	}
	public void run() {
		owner.activity.taskDoingView
				.setVisibility(View.VISIBLE);
		owner.activity.scoreLayout
				.setVisibility(View.GONE);
		}
}
