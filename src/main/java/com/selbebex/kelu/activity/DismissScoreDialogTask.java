package com.selbebex.kelu.activity;

/**
 * Dismisses the score-detail activity's loading dialog, reached through the parse task and its
 * response handler, and skips it when null.
 */
class DismissScoreDialogTask implements Runnable{
	final ParseScoreDetailTask owner;
	DismissScoreDialogTask(ParseScoreDetailTask parent){
		owner=parent;
	}
	public void run() {
		if (owner.parent.owner.loadingDialog != null) {
			owner.parent.owner.loadingDialog.dismiss();
		}
		}
}
