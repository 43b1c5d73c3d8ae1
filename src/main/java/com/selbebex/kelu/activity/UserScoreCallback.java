/*
 * Handles the user score request: in both outcomes it first dismisses the loading dialog if one
 * exists, then on failure posts the outer score-panel task, and on success passes the body to a
 * pooled ParseScoreRunnable that decides what to show.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class UserScoreCallback extends KeluResponseHandler {

	final OrganizationUserScoreActivity activity;

	UserScoreCallback(OrganizationUserScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.handler.post(new ShowScorePanelOuterTask(this));
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		ParseScoreRunnable task = new ParseScoreRunnable(this, responseBody);
		MainApplication.getThreadPool().excute(task);
	}

}
