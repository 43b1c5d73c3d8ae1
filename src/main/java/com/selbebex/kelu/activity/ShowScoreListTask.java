/*
 * Shows the detail list and hides taskDoingTv. It hands weekScores to the adapter before attaching
 * the adapter, so the list binds the newly parsed scores.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ShowScoreListTask implements Runnable{
	final ParseScoreDetailTask owner;
	ShowScoreListTask(ParseScoreDetailTask parent){
		owner=parent;
	}
	public void run() {
		owner.parent.owner.detailListView.setVisibility(View.VISIBLE);
		owner.parent.owner.taskDoingTv.setVisibility(View.GONE);
		owner.parent.owner.adapter
				.setScoreList(owner.parent.owner.weekScores);
		owner.parent.owner.detailListView
				.setAdapter(owner.parent.owner.adapter);
		}
}
