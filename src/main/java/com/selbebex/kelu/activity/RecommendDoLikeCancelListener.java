/*
 * When the dialog is cancelled, dismisses it and cancels the HTTP requests tied to
 * RecommendDoLikePersonActivity, passing true so running ones may be interrupted.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class RecommendDoLikeCancelListener implements DialogInterface.OnCancelListener {

	final RecommendDoLikePersonActivity owner;

	RecommendDoLikeCancelListener(RecommendDoLikePersonActivity parent) {
		owner = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.httpClient.cancelRequests(owner, true);
	}
}
