package com.selbebex.kelu.activity;

/**
 * Dismisses the score-detail loading dialog if present; the failure callback has already dismissed
 * it once before posting this.
 */
class ScoreDetailFailureTask implements Runnable{
	final ScoreDetailResponseHandler owner;

	ScoreDetailFailureTask(ScoreDetailResponseHandler parent){
		owner=parent;
	}
	public void run() {
		if (owner.owner.loadingDialog != null) {
			owner.owner.loadingDialog.dismiss();
		}
		}
}
