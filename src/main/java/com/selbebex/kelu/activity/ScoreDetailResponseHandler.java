/*
 * Receives the score-detail HTTP response for OrganizationUserScoreWeekDetailActivity. On failure
 * it dismisses the loading dialog directly and also posts ScoreDetailFailureTask. On success it
 * passes only the body to ParseScoreDetailTask on the shared thread pool; that task posts the view
 * updates back through the activity's handler.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class ScoreDetailResponseHandler extends KeluResponseHandler {

	final OrganizationUserScoreWeekDetailActivity owner;

	ScoreDetailResponseHandler(
			OrganizationUserScoreWeekDetailActivity parent) {
		owner = parent;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		owner.handler.post(new ScoreDetailFailureTask(this));
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
			ParseScoreDetailTask parse=new ParseScoreDetailTask(this,responseBody);
			MainApplication.getThreadPool().excute(parse);
	}

}
