/*
 * Posted when parsing score details throws. It dismisses any loading dialog, hides the detail list
 * and shows taskDoingTv, the same panel used for the empty case.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ScoreDetailErrorTask implements Runnable {
	final ParseScoreDetailTask owner;
	ScoreDetailErrorTask(ParseScoreDetailTask parent){
		owner=parent;
	}
	public void run() {
		if (owner.parent.owner.loadingDialog != null) {
			owner.parent.owner.loadingDialog.dismiss();
		}
		owner.parent.owner.detailListView.setVisibility(View.GONE);
		owner.parent.owner.taskDoingTv
				.setVisibility(View.VISIBLE);
		}
}
