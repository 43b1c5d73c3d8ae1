/*
 * Receives the like-list HTTP response for RecommendDoLikePersonActivity. On failure it dismisses
 * the progress dialog if present and shows the server-busy toast. On success it hands the status
 * code and body to RecommendDoLikeParseTask on the shared thread pool, which does the parsing and
 * posts the results.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class RecommendDoLikeResponseHandler extends KeluResponseHandler{

	final RecommendDoLikePersonActivity owner;
	RecommendDoLikeResponseHandler(RecommendDoLikePersonActivity parent){
		owner=parent;
	}
	@Override
	public void keluOnFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.application.showToast(
						R.string.err_server_busy, false);
		}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		RecommendDoLikeParseTask parse=new RecommendDoLikeParseTask(this,statusCode,responseBody);
		MainApplication.getThreadPool().excute(parse);
		}

}
