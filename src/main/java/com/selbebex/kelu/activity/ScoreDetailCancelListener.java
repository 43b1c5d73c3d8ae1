/*
 * When the score-detail dialog is cancelled, cancels the activity's HTTP requests, letting running
 * ones be interrupted, then dismisses the dialog.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class ScoreDetailCancelListener implements DialogInterface.OnCancelListener{

	final OrganizationUserScoreWeekDetailActivity owner;

	ScoreDetailCancelListener(OrganizationUserScoreWeekDetailActivity parent){
		owner=parent;
	}
	public void onCancel(DialogInterface dialog) {
		owner.httpClient.cancelRequests(owner,
				true);
		dialog.dismiss();
		}
}
