/*
 * Shows taskDoingTv in place of the detail list when the response reports the week's scores as not
 * yet calculated.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class ShowScoreEmptyTask implements Runnable{
	final ParseScoreDetailTask owner;
	ShowScoreEmptyTask(ParseScoreDetailTask parent){
		owner=parent;
	}
	public void run() {
		owner.parent.owner.detailListView.setVisibility(View.GONE);
		owner.parent.owner.taskDoingTv.setVisibility(View.VISIBLE);
		}
}
