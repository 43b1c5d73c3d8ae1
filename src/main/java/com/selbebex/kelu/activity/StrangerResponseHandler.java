/*
 * Handles the stranger list HTTP result. A failure closes the progress dialog and shows a busy
 * toast. A success is parsed by StrangerParseTask on the shared thread pool.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class StrangerResponseHandler extends KeluResponseHandler {

    final RecommendStrangerActivity activity;

    StrangerResponseHandler(RecommendStrangerActivity activity) {
        this.activity = activity;
    }

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.application.showToast(R.string.err_server_busy, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The response status code is passed along, and the parse task acts only on 200.
        StrangerParseTask task = new StrangerParseTask(this, statusCode, responseBody);
        MainApplication.getThreadPool().excute(task);
	}

}
