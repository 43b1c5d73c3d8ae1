/*
 * Receives the reply to a new hall post. On success, parsing moves to PostParseRunnable on the app
 * thread pool, which keeps JSON work off the callback's thread. On failure the handler only closes
 * the loading dialog if it is showing.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class PostResponseHandler extends KeluResponseHandler {
	final OrganizationHallPostActivity activity;

	PostResponseHandler(OrganizationHallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		PostParseRunnable run = new PostParseRunnable(this, body);
		MainApplication.getThreadPool().excute(run);
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] error,
			Throwable ex) {
		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
	}

}
